package app.dao2;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.entity.MediaItem;

/**
 * OffenceMedia (MediaItem): photos and videos captured before a report is written.
 */
public interface MediaDao {
    void insert(MediaItem item);

    void insertAll(List<MediaItem> items);

    void update(MediaItem item);

    void delete(MediaItem item);

    void deleteAll(List<MediaItem> items);

    LiveData<List<MediaItem>> getByUser(String userId);
}
