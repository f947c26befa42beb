/*
 * Declares observation of all stored states and their bulk insertion.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.State;

public interface StatesDao {
    LiveData<List<State>> getAll();

    void insertAll(List<State> items);
}
