package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.model.VersionInfo;
import app.util.Logger;

import com.welmeria.tougoaonline.model.room.AppDatabase;
import com.welmeria.tougoaonline.retro.ApiRequests;

import java.util.List;

import response.UserServicesResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The user's services with their version record (Room table UserServiceItem), as the screens read
 * them through BaseActivity.userServiceModel. Each write starts its own thread.
 */
public class UserServiceViewModel extends AndroidViewModel {

    private AppDatabase database;

    public UserServiceViewModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(getApplication());
    }

    public LiveData<List<VersionInfo>> getAllUserServices() {
        return database.userServiceDao().getAll();
    }

    public void save(final List<VersionInfo> items) {
        new Thread(() -> database.userServiceDao().insertAll3(items)).start();
    }

    /** Fetches the records from the server again and stores them. */
    public void refresh() {
        ApiRequests.fetchUserServices(getApplication(), new Callback<UserServicesResponse>() {
            @Override
            public void success(UserServicesResponse reply, Response response) {
                if (reply.getApiSuccess() && reply.getList() != null) {
                    save(reply.getList());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("UserServiceViewModel", "refresh failed " + error.getMessage());
            }
        });
    }
}
