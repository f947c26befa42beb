package check;

import android.content.Context;
import android.database.Cursor;

import com.welmeria.tougoaonline.BuildConfig;
import com.welmeria.tougoaonline.model.room.AppDatabase;

/**
 * The app's force-update gate: the launch is blocked while a stored user-service record
 * (UserServiceItem, app.model.VersionInfo) demands a forced update to a newer versionCode.
 */
public class LaunchCheck {
    private final Context context;

    public LaunchCheck(Context context) {
        this.context = context;
    }

    public boolean shouldBlockLaunch() {
        try (Cursor c = AppDatabase.getInstance(context).getOpenHelper().getReadableDatabase().query(
                "select count(*) from UserServiceItem where isForceUpdate = ? and versionCode > ?",
                new Object[]{"Y", BuildConfig.VERSION_CODE})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }
}
