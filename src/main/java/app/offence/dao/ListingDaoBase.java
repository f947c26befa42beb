/*
 * Refreshes listing rows: calls deleteAll6, then inserts the given reports through insertRecords,
 * in that order.
 */
package app.offence.dao;

import java.util.List;

import app.citizen.model.OffenceReport;
import app.dao.RecordDao2;

public abstract class ListingDaoBase implements RecordDao2 {
    public void replaceAll(List<OffenceReport> list) {
        deleteAll6();
        insertRecords(list);
    }
}
