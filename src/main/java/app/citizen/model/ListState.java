/*
 * Keeps paging state for a list view: visibility, current page, total, page size and a filter
 * string.
 */
package app.citizen.model;

public class ListState {

    /**
     * These package-private fields start at Java defaults, so page is 0 and filter is null until
     * set; total and pageSize have setters but no getters.
     */
    boolean visible;
    int page;
    int total;
    int pageSize;
    String filter;

    public String getFilter() {
        return filter;
    }

    public int getPage() {
        return page;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
