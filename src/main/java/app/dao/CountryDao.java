/*
 * Declares reading all stored countries as LiveData and inserting a batch.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.KeyName;

public interface CountryDao {
    LiveData<List<KeyName>> getAll();

    void insertAll(List<KeyName> items);
}
