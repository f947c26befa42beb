package app.offence.dao;

import java.util.List;

import app.citizen.model.OffenseReport;
import app.dao.SubmitActionDao;

/**
 * Data access object for offence detail records.
 */
public abstract class AbstractOffenceDetailDao implements SubmitActionDao {

    /**
     * Deletes the offence details that no submit action refers to,
     * then stores the given list.
     *
     * @param offenceDetails The offence details to store.
     */
    public void replaceAll(List<OffenseReport> offenceDetails) {
        // Delete first. Deleting after the insert would drop new rows whose offence has no submit
        // action.
        deleteAll5();
        insertAll6(offenceDetails);
    }
}
