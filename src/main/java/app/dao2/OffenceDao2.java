/*
 * Declares storage operations for VehicleOffence rows: insert, update, delete, and a LiveData list
 * of every stored offence.
 */
package app.dao2;

import androidx.lifecycle.LiveData;

import app.entity.VehicleOffence;

import java.util.List;

public interface OffenceDao2 {
    void insert(VehicleOffence vehicleOffence);

    public LiveData<List<VehicleOffence>> observeAll();
    void delete(VehicleOffence vehicleOffence);

    void update(VehicleOffence vehicleOffence);
}
