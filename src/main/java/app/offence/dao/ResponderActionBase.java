/*
 * Declares storage operations for offences and the reports, violations, media and action records
 * tied to them, leaving every query to subclasses. Its two concrete processOffence overloads only
 * fix the order of calls to those abstract methods: one removes an offence, the other stores one
 * and then clears data keyed by its offence id.
 */
package app.offence.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.citizen.model.ActionRecord;
import app.citizen.model.MediaAttachment;
import app.citizen.model.OffenceReport;
import app.citizen.model.OffenseReport;
import app.citizen.model.ViolationEntry;
import app.entity.Offence;

public abstract class ResponderActionBase {
    // SubmitAction and its child tables, as OffenceActionDao implements them.
    public abstract void insert(Offence offence);

    public abstract void insertRecords(List<OffenceReport> beachListItems);

    public abstract void delete(Offence offence);

    public abstract void deleteById(String offIds);

    public abstract void deleteByKeys(String offId, String entry);

    public abstract void deleteAll();

    public abstract void deleteById2(String offIds);

    public abstract void deleteAll2();

    public abstract void deleteByOffenceId(String offId);

    public abstract void deleteAll3();

    public abstract void deleteByOffenceId2(String offId);

    public abstract void deleteAll4();

    public abstract void deleteAll5();

    public abstract void deleteAll6(String offId);

    public abstract LiveData<List<Offence>> getAll();

    public abstract LiveData<List<Offence>> getAllByOffenceId(String offId);

    public abstract LiveData<List<OffenceReport>> observeRecords();

    public abstract LiveData<List<OffenseReport>> getByOffenceId(String offId);

    public abstract LiveData<List<ViolationEntry>> getByKey(String offId);

    public abstract LiveData<List<MediaAttachment>> getAll2();

    public abstract LiveData<List<MediaAttachment>> getOffenceMedia(String offId);

    public abstract LiveData<List<ActionRecord>> getByOffId(String offId);

    /**
     * Deletes the offence first, then whatever deleteByKeys matches; the offence id and app
     * reference id are passed through as given, not read from the offence.
     */
    public void processOffence(Offence offence, String offenceId, String appRefId) {
        delete(offence);
        deleteByKeys(offenceId, appRefId);
    }

    /**
     * Inserts the offence first, then runs five deletions, each given the value of
     * offence.getOffenceId().
     */
    public void processOffence(Offence offence) {
        insert(offence);
        deleteById2(offence.getOffenceId());
        deleteByOffenceId(offence.getOffenceId());
        deleteById(offence.getOffenceId());
        deleteByOffenceId2(offence.getOffenceId());
        deleteAll6(offence.getOffenceId());
    }
}
