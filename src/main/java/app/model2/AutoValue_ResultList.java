package app.model2;

import com.google.android.datatransport.cct.internal.LogRequest;

import java.util.List;

/** What the AutoValue processor would generate for ResultList (the build runs no processor). */
final class AutoValue_ResultList extends ResultList {
    private final List<LogRequest> items;

    AutoValue_ResultList(List<LogRequest> items) {
        if (items == null) {
            throw new NullPointerException("Null items");
        }
        this.items = items;
    }

    @Override
    public List<LogRequest> getItems() {
        return items;
    }
}
