/*
 * Stores version records in Room and asks LaunchCheck whether the launch must be blocked. Records
 * are removed after each test so later tests start with none. Database calls run on a separate
 * thread that the test joins.
 */
package check;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.welmeria.tougoaonline.BuildConfig;
import com.welmeria.tougoaonline.model.room.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.model.VersionInfo;

/** What does not block: the blocking case runs through SplashGifActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class LaunchCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetRecords() throws Exception {
        // deleteAll3 clears the version records the test inserted.
        onDatabaseThread(() -> AppDatabase.getInstance(context).userServiceDao().deleteAll3());
    }

    @Test
    public void aForcedUpdateToThisBuildOrAnUnforcedNewerOneLetsTheLaunchThrough() throws Exception {
        // One forced update at this build's own version code and one unforced record a version
        // higher: neither is expected to block.
        VersionInfo current = record("S1", "Y", BuildConfig.VERSION_CODE);
        VersionInfo optional = record("S2", "N", BuildConfig.VERSION_CODE + 1);
        onDatabaseThread(() -> AppDatabase.getInstance(context).userServiceDao().insertAll3(Arrays.asList(current, optional)));

        assertFalse(new LaunchCheck(context).shouldBlockLaunch());
    }

    private static VersionInfo record(String regNo, String forceUpdate, int versionCode) {
        VersionInfo record = new VersionInfo();
        record.setRegNo(regNo);
        record.setForceUpdate(forceUpdate);
        record.setVersionCode(versionCode);
        return record;
    }

    /**
     * Starts the work on a new thread and joins it, so the rows are written or deleted before the
     * next step.
     */
    private static void onDatabaseThread(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }
}
