/*
 * Declares bulk insert, wholesale deletion and unfiltered live observation of the cached offence
 * reports.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.citizen.model.OffenceReport;

/**
 * BeachListingItem (OffenceReport): the cached offence list.
 */
public interface RecordDao2 {
    void insertRecords(List<OffenceReport> list);

    void deleteAll6();

    LiveData<List<OffenceReport>> observeRecords();
}
