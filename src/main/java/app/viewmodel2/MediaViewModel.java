/*
 * Manages MediaItem rows in the shared AppDatabase and, for two of the deletes, the files their
 * media paths name. Every write runs on a new thread and reports nothing back. getMediaList reads
 * the current user id from SessionPrefs and returns that user's LiveData.
 */
package app.viewmodel2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.entity.MediaItem;
import app.prefs.SessionPrefs;

import com.welmeria.tougoaonline.model.room.AppDatabase;

import java.util.List;

public class MediaViewModel extends AndroidViewModel {

    private AppDatabase database;

    public MediaViewModel(Application app) {
        super(app);
        database = AppDatabase.getInstance(getApplication());
    }

    public void insert(final MediaItem media) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.mediaDao().insert(media);
            }
        }).start();
    }

    public void update(final MediaItem item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.mediaDao().update(item);
            }
        }).start();
    }

    public void delete(final MediaItem item) {
        // Removes only the row; the file at the media path stays on disk.
        new Thread(() -> database.mediaDao().delete(item)).start();
    }

    /** The gallery's delete of one capture: the row goes, and its file with it. */
    public void deleteMedia(final MediaItem item) {
        new Thread(() -> {
            database.mediaDao().delete(item);
            // Runs after the row is deleted. File.delete signals failure by returning false, and
            // that result is ignored.
            new java.io.File(item.getMedia()).delete();
        }).start();
    }

    public void deleteMediaList(final List<MediaItem> items) {
        new Thread(() -> {
            // All rows go in one DAO call before any file is touched; the files are then deleted
            // in list order.
            database.mediaDao().deleteAll(items);
            for (MediaItem item : items) {
                new java.io.File(item.getMedia()).delete();
            }
        }).start();
    }

    public void insertMediaList(final List<MediaItem> mediaList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.mediaDao().insertAll(mediaList);
            }
        }).start();
    }

    public LiveData<List<MediaItem>> getMediaList(Context context) {
        // The user id is read once, so the returned LiveData keeps following that user even if the
        // session changes later.
        String user= SessionPrefs.getUserId(context);
        return database.mediaDao().getByUser(user);
    }

}
