/*
 * Serves the beach list straight from the database and, on every call, asks the server for a fresh
 * list in the background; a successful reply replaces the stored rows off the main thread.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.model.Beach;
import app.util.Logger;

import com.welmeria.tougoaonline.model.room.AppDatabase;
import com.welmeria.tougoaonline.retro.ApiRequests;

import java.util.List;

import response.BeachDropdownResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The beaches the user works on (BaseActivity's beachRepository): the screens read Room's copy,
 * which each read refreshes from the server's list (BEACHLIST); offline the stored copy serves.
 */
public class BeachRepository extends AndroidViewModel {

    private static final String TAG = BeachRepository.class.getSimpleName();

    private final AppDatabase database;

    public BeachRepository(@NonNull Application application) {
        super(application);
        database = AppDatabase.getInstance(application);
    }

    public LiveData<List<Beach>> getAll3() {
        // The request is started and getAll3 returns without waiting, so the returned LiveData
        // first carries the stored rows and the reply's write happens later.
        ApiRequests.fetchBeachList(getApplication(), new Callback<BeachDropdownResponse>() {
            @Override
            public void success(BeachDropdownResponse reply, Response response) {
                // A failed, unsuccessful or list-less reply leaves the stored rows as they are, so
                // offline the last list keeps serving.
                if (reply.getApiSuccess() && reply.getList() != null) {
                    new Thread(() -> database.beachDaoBase().replaceAll(reply.getList())).start();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError(TAG, "beach list not refreshed " + error.getMessage());
            }
        });
        return database.beachDaoBase().getAll3();
    }
}
