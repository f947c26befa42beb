/*
 * replaceAll runs deleteAll and then insertAll, both left to RecordDao implementations, in that
 * order.
 */
package app.offence.dao;

import java.util.List;

import app.citizen.model.ViolationEntry;

import app.dao.RecordDao;

public abstract class OffenceViolationDaoBase implements RecordDao {
    public void replaceAll(List<ViolationEntry> violations) {
        deleteAll();
        insertAll(violations);
    }
}
