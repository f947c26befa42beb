/*
 * Exercises the Room stores and DAOs of AppDatabase through the singleton the app uses, plus two
 * view models built on them. Writes go through onWorker, which blocks until a single worker thread
 * has finished the job; reads go through await or read, which observe a LiveData while draining
 * the main looper. After each test the singleton is closed and its INSTANCE field cleared, so the
 * next getInstance opens the database again. The last test rewrites two tables into an older
 * shape, sets the file to version 7 and reopens it so that the migrations run.
 */
package com.welmeria.tougoaonline.model.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.citizen.model.ActionRecord;
import app.citizen.model.DashboardCounts;
import app.citizen.model.MediaAttachment;
import app.citizen.model.ReportSlot;
import app.citizen.model.ViolationEntry;
import app.entity.BeachPeriod;
import app.entity.ItemRecord;
import app.entity.MediaItem;
import app.entity.Offence;
import app.entity.ServiceDetail;
import app.entity.VehicleOffence;
import app.model.InOutRecord;
import app.model.ItemDetail;
import app.model.ItemStock;
import app.model.VersionInfo;
import app.viewmodel2.AttachmentViewModel;
import app.viewmodel2.RecordViewModel;

/**
 * The offline stores as the app opens them (AppDatabase.getInstance). Room refuses queries on the
 * main thread and the app does not allow them, so writes run on a worker thread and LiveData reads
 * are observed on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {
    /**
     * A single thread, so jobs run in the order they are submitted and off the main thread, where
     * queries are refused.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Application app;
    private AppDatabase db;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        db = AppDatabase.getInstance(app);
    }

    @After
    public void close() throws Exception {
        // INSTANCE is private; reflection closes the open instance and sets the field to null so
        // that the next getInstance builds a new database instead of returning a closed one.
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Null when the test itself has already closed it, as the migration test does.
        if (instance.get(null) != null) {
            ((AppDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
        worker.shutdown();
    }

    private void onWorker(Runnable job) throws Exception {
        // get blocks until the job ends and rethrows its exception wrapped, so a failing write
        // fails the test.
        worker.submit(job).get();
    }

    /**
     * The observer keeps only the latest emission; each pass drains the main looper so that Room's
     * posted value is delivered, then tests it, for up to 500 passes of 10 ms.
     */
    private <T> T await(LiveData<T> data, Predicate<T> until) throws Exception {
        AtomicReference<T> last = new AtomicReference<>();
        Observer<T> observer = last::set;
        data.observeForever(observer);
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // Null means nothing has been emitted yet.
                if (last.get() != null && until.test(last.get())) {
                    return last.get();
                }
                Thread.sleep(10);
            }
            throw new AssertionError("no matching value; last was " + last.get());
        } finally {
            // Removed in finally so the forever-observer does not outlive this read.
            data.removeObserver(observer);
        }
    }

    private <T> List<T> read(LiveData<List<T>> data) throws Exception {
        // Accepts the first non-null emission, even an empty list.
        return await(data, list -> true);
    }

    @Test
    public void offenceQueueIsReadInOrderAndLosesTheRowAfterUpload() throws Exception {
        VehicleOffence second = new VehicleOffence("u1", "o2", "TOU0101", "GA01", "Y", "P",
                "2024-05-02 10:00:00", "mark", "GPS", "b.jpg", "image", "jpg", "V1", 15.4, 73.8, "Calangute", 2);
        VehicleOffence first = new VehicleOffence("u1", "o1", "TOU0101", "GA02", "Y", "P",
                "2024-05-01 09:00:00", "mark", "GPS", "a.jpg", "image", "jpg", "V2", 15.4, 73.8, "Baga", 1);
        // Inserted newest first, so o1 coming first shows the query sorts the rows rather than
        // keeping insertion order.
        onWorker(() -> {
            db.vehicleOffenceDao().insert(second);
            db.vehicleOffenceDao().insert(first);
        });
        AttachmentViewModel queue = new AttachmentViewModel(app);
        List<VehicleOffence> pending = read(queue.getAllAttachments());
        assertEquals(2, pending.size());
        assertEquals("o1", pending.get(0).getOid());
        assertEquals("2024-05-01 09:00:00", pending.get(0).getOffenseDateTime());

        // what UploadService does after the server accepted the offence
        queue.deleteAttachment(pending.get(0));
        // await rather than read, because the first emission may still hold both rows.
        List<VehicleOffence> left = await(queue.getAllAttachments(), list -> list.size() == 1);
        assertEquals("o2", left.get(0).getOid());
    }

    /**
     * Only beach, slot id, date and user vary; all other fields are fixed.
     */
    private static ReportSlot slot(String beach, String slotId, String date, String user) {
        return new ReportSlot("1", beach, slotId, "Morning", "TOU2001", "N", "Y", "06:00", "09:00",
                "05:45", "09:15", "open", "#fff", "0", "3", date, user, "100",
                15.1, 73.1, 15.2, 73.2, "K" + slotId, "1", "Item", null);
    }

    @Test
    public void complianceDashboardSavesSlotsPerBeachAndReadsThemBackForBeachDateAndUser() throws Exception {
        ServiceDetail report = new ServiceDetail(1, "u1", "c1", "TOU2001", "2024-05-01 08:00:00", "P",
                15.0, 73.0, "loc", "mark", "ok", "GPS", "m.jpg", "image", "jpg", "key", "S1", "B1", "Baga",
                "Morning", "N", "K1", "Item", "C1", 1);
        ItemDetail item = new ItemDetail("BI1", "bin", "Bin", "C1", 15.0, 73.0, "2024-05-01", "T1", "B1",
                "Baga", "OK", "#fff:OK", "PENDING", "#000", "");
        // First save: two slots for beach B1, one report, one item and no in-out records.
        onWorker(() -> db.submitActionBase().saveAllLists(
                Arrays.asList(slot("B1", "S1", "2024-05-01", "u1"), slot("B1", "S2", "2024-05-01", "u2")),
                Collections.singletonList(report), Collections.singletonList(item),
                Collections.<InOutRecord>emptyList(), "B1", "2024-05-01", "2024-05-01 12:00"));
        // the dashboards' second save of the beach replaces its slots
        onWorker(() -> db.submitActionBase().saveAllLists(
                Collections.singletonList(slot("B1", "S3", "2024-05-01", "u1")), null, null, null,
                "B1", "2024-05-01", "2024-05-01 13:00"));

        // Only S3 remains for u1 on B1, carrying the second save's sync time.
        List<ReportSlot> slots = read(db.submitActionBase().getReports("2024-05-01", "B1", "u1", "0"));
        assertEquals(1, slots.size());
        assertEquals("S3", slots.get(0).getReportSlotId());
        assertEquals("2024-05-01 13:00", slots.get(0).getSyncDate());
        // S2 belonged to u2, so u1 has just the one slot.
        assertEquals(1, read(db.submitActionBase().getAllByUserId("u1")).size());

        // a report sent for the slot counts it as submitted
        onWorker(() -> db.submitActionBase().updateSignature("u1", "B1", "S3"));
        // Read back through reportDao; await waits past emissions made before the count became 1.
        assertEquals("1", await(db.reportDao().getReports("2024-05-01", "B1", "u1", "0"),
                list -> "1".equals(list.get(0).getSubmittedCount())).get(0).getSubmittedCount());
    }

    @Test
    public void beachCaptureStoresStartThenEndPoint() throws Exception {
        // Inserted with zeroed points and null dates, then start and end are filled by separate
        // updates.
        onWorker(() -> db.beachPeriodDao().insert(new BeachPeriod("B1", 0, 0, null, 0, 0, null)));
        onWorker(() -> db.beachPeriodDao().updateStart("B1", 15.5, 73.7, "2024-05-01 07:00"));
        onWorker(() -> db.beachPeriodDao().updateEnd("B1", 15.6, 73.8, "2024-05-01 07:30"));
        List<BeachPeriod> points = read(db.beachPeriodDao().observeByBeachId("B1"));
        assertEquals(1, points.size());
        assertEquals(15.5, points.get(0).getStartLatitude(), 0);
        assertEquals("2024-05-01 07:00", points.get(0).getStartDate());
        assertEquals(73.8, points.get(0).getEndLongitude(), 0);
        assertEquals("2024-05-01 07:30", points.get(0).getEndDate());
    }

    @Test
    public void inventoryCountsAreReplacedPerBeachAndAnUploadedItemCountsAndLeavesTheQueue() throws Exception {
        // The second replaceAll for B1 leaves BIN alone with a total of 12, dropping SIGN.
        onWorker(() -> {
            db.inventoryDaoBase().replaceAll(Arrays.asList(
                    new ItemStock("BIN", "Bin", 10, 3, 7, 3, 0, 0, "B1", "u1", "Baga"),
                    new ItemStock("SIGN", "Sign", 4, 0, 4, 0, 0, 0, "B1", "u1", "Baga")), "B1");
            db.inventoryDaoBase().replaceAll(Collections.singletonList(
                    new ItemStock("BIN", "Bin", 12, 3, 9, 3, 0, 0, "B1", "u1", "Baga")), "B1");
        });
        ItemRecord uploaded = new ItemRecord("BIN", "k", "B1", "Baga", "m.jpg", "image", "P", "jpg",
                "Bin", "C1", "", 15.0, 73.0, "", "u1", "i1", "Y", "2024-05-01", "loc", "GPS", 1);
        onWorker(() -> db.itemRecordDao().insert(uploaded));
        // The queued row is read back as stored, and that row is what upsert applies.
        ItemRecord queued = read(db.itemRecordDao().getPending("u1")).get(0);

        onWorker(() -> db.inventoryUpsertBase().upsert(queued));
        // The predicate waits for the emission made after the upsert; the row before it had
        // itemEntered 3.
        List<ItemStock> counts = await(db.inventoryDaoBase().observeInventory("B1", "u1"),
                list -> list.size() == 1 && list.get(0).getItemEntered() == 4);
        assertEquals(12, counts.get(0).getItemTotal());
        assertEquals(4, counts.get(0).getItemAvailable());
        // After the upsert, the record no longer appears for u1.
        assertTrue(await(db.itemRecordDao().getItemsByUser("u1"), List::isEmpty).isEmpty());
    }

    @Test
    public void capturedMediaIsInsertedUpdatedAndDeletedPerUser() throws Exception {
        onWorker(() -> {
            db.mediaDao().insert(new MediaItem("u1", "a.jpg", "a_t.jpg", 0, "image", 15.0, 73.0, "Baga", "t1"));
            db.mediaDao().insert(new MediaItem("u2", "b.jpg", "b_t.jpg", 0, "image", 15.0, 73.0, "Baga", "t2"));
        });
        // The row is read back from the store before it is changed and updated.
        MediaItem mine = read(db.mediaDao().getByUser("u1")).get(0);
        mine.setMedia("a2.jpg");
        mine.setRotation(90);
        onWorker(() -> db.mediaDao().update(mine));
        MediaItem updated = await(db.mediaDao().getByUser("u1"), l -> "a2.jpg".equals(l.get(0).getMedia())).get(0);
        assertEquals(90, updated.getRotation());

        onWorker(() -> db.mediaDao().delete(updated));
        assertTrue(await(db.mediaDao().getByUser("u1"), List::isEmpty).isEmpty());
        // Deleting u1's row leaves u2's in place.
        assertEquals(1, read(db.mediaDao().getByUser("u2")).size());
    }

    @Test
    public void responderActionIsSavedWithItsChildRowsCleanedAndRemovedAfterUpload() throws Exception {
        onWorker(() -> {
            // Child rows for F1 are written first, so processOffence has rows to remove.
            db.offenceViolationDaoBase().insertAll(Collections.singletonList(new ViolationEntry("F1", "V1", "Litter", "1")));
            db.responderActionDao().insertAll5(Collections.singletonList(new ActionRecord("F1", "Officer", "PSI",
                    "Police", "2024-05-01", "done", "R", "999", "1", "N", null, null, "A1")));
            db.offenceMediaDao().insertAll7(Collections.singletonList(new MediaAttachment("F1", "1", "p.jpg", "jpg", "image", "M1")));
        });
        Offence action = new Offence("F1", "R", "obj", "p.jpg", "image", "P", "jpg", "V1", "done",
                "2024-05-01 10:00:00", "u1", 15.0, 73.0, "GPS", "Baga", 1);
        onWorker(() -> db.offenceListDao().processOffence(action));

        RecordViewModel records = new RecordViewModel(app);
        assertEquals("F1", read(records.getAllRecords()).get(0).getOffenceId());
        // After processOffence, all three child lookups for F1 are empty while the record itself
        // is listed.
        assertTrue(read(db.offenceListDao().getByKey("F1")).isEmpty());
        assertTrue(read(db.offenceListDao().getByOffId("F1")).isEmpty());
        assertTrue(read(db.offenceListDao().getOffenceMedia("F1")).isEmpty());

        // Checked with await, since the deletion may land after the call returns.
        records.deleteRecord(action);
        assertTrue(await(records.getAllRecords(), List::isEmpty).isEmpty());
    }

    @Test
    public void dashboardCountsAreSavedAndReadBackPerUser() throws Exception {
        DashboardCounts counts = new DashboardCounts();
        counts.setUserId("u1");
        counts.setOffenceList(7);
        counts.setAllBsEscalated(2);
        onWorker(() -> db.dashItemDao().insertAll(Collections.singletonList(counts)));
        List<DashboardCounts> mine = read(db.dashItemDao().getByUserId("u1"));
        assertEquals(7, mine.get(0).getOffenceList());
        assertEquals(2, mine.get(0).getAllBsEscalated());
        // A different user id reads nothing.
        assertTrue(read(db.dashItemDao().getByUserId("u2")).isEmpty());
    }

    @Test
    public void aVersion7FileIsMigratedAndKeepsItsRows() throws Exception {
        // The current schema less what MIGRATION_7_8 and MIGRATION_8_9 add is version 7.
        onWorker(() -> db.getOpenHelper().getWritableDatabase());
        // The database file has to exist with the current schema and be closed before it is edited
        // directly.
        close();
        // Opened with plain SQLite while no Room instance holds the file.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(app.getDatabasePath("beachmonitor_db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        file.execSQL("DROP TABLE UserServiceItem");
        // The recreated table lacks the columns the migrations add; one row is inserted to check
        // that it survives.
        file.execSQL("CREATE TABLE IF NOT EXISTS `UserServiceItem` (`regNo` TEXT NOT NULL, `userId` TEXT, `servicedtlId` TEXT, `userRole` TEXT, `version` TEXT, `versionCode` INTEGER NOT NULL, `appUrl` TEXT, `userDesg` TEXT, `isForceUpdate` TEXT, `updatemessage` TEXT, PRIMARY KEY(`regNo`))");
        file.execSQL("INSERT INTO UserServiceItem (regNo, userId, userRole, versionCode) VALUES ('R1', 'u1', 'warden', 41)");
        file.execSQL("DROP TABLE SubmitOffence");
        file.execSQL("CREATE TABLE IF NOT EXISTS `SubmitOffence` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `oid` TEXT, `servicedtlid` TEXT, `vehno` TEXT, `vehnovisibleyn` TEXT, `evidencetype` TEXT, `offencedattime` TEXT, `landmark` TEXT, `gpssource` TEXT, `media` TEXT, `mediatype` TEXT, `fileext` TEXT, `violationlist` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `location` TEXT, `position` INTEGER NOT NULL)");
        // Marking the file as version 7 makes the next open run both migrations up to version 9.
        file.setVersion(7);
        file.close();

        AppDatabase migrated = AppDatabase.getInstance(app);
        // A separate executor, because opening the database must stay off the main thread.
        ExecutorService again = Executors.newSingleThreadExecutor();
        Callable<Integer> version = () -> migrated.getOpenHelper().getWritableDatabase().getVersion();
        assertEquals(9, (int) again.submit(version).get());
        again.shutdown();
        // Stored in db so that the closing step in @After closes the migrated instance.
        db = migrated;
        List<VersionInfo> rows = read(migrated.userServiceDao().getAll());
        assertEquals(1, rows.size());
        assertEquals("u1", rows.get(0).getUserId());
    }
}
