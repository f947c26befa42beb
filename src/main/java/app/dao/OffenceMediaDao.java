/*
 * Declares operations on MediaAttachment rows: two deletes, a batch insert, and observable lists
 * of all rows or of one offence's rows.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import app.citizen.model.MediaAttachment;

import java.util.List;

public interface OffenceMediaDao {
    public void deleteByOffenceId2(String offenceId);

    public LiveData<List<MediaAttachment>> getAll2();

    public void deleteUnsubmitted();

    public void insertAll7(List<MediaAttachment> posts);

    public LiveData<List<MediaAttachment>> getByOffenceId2(String offenceId);
}
