/*
 * Replaces action records by calling deleteOrphans and then insertAll5 with the given list, in
 * that order.
 */
package app.offence.dao;

import java.util.List;

import app.citizen.model.ActionRecord;
import app.dao.ResponderActionDao;

public abstract class AbstractOffenceActionDao implements ResponderActionDao {

    public void replaceAll(List<ActionRecord> actionRecords) {
        deleteOrphans();
        insertAll5(actionRecords);
    }
}
