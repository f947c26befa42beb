package app.citizen.model;

import d8.c_2;
import java.io.Serializable;
import java.util.List;

/**
 * Both lists stay null unless filled from outside; the getters return them uncopied.
 */
public class StatusBundle implements Serializable {

    @c_2("status")
    private List<StatusEntry> statuses;
    @c_2("detail")
    private List<StatusItem> details;


    public List<StatusItem> getDetails() {
        return details;
    }

    public List<StatusEntry> getStatuses() {
        return statuses;
    }
}
