/*
 * Defines the app's single Room SQLite database file: the @Database annotation lists every entity
 * class that becomes a table and fixes the schema at version 9. Eight Migration objects carry an
 * existing file forward one version at a time by adding columns. getInstance builds the database
 * once with all of these migrations registered and hands the same object to every caller. The
 * abstract accessors are the way to reach the tables, each returning a DAO that Room implements,
 * so changing any entity's columns means raising the version and registering a matching migration
 * here.
 */
package com.welmeria.tougoaonline.model.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.citizen.model.ActionRecord;
import app.citizen.model.DashboardCounts;
import app.citizen.model.MediaAttachment;
import app.citizen.model.OffenceReport;
import app.citizen.model.OffenseReport;
import app.citizen.model.ReportSlot;
import app.citizen.model.ViolationEntry;
import app.dao.AttendanceDao;
import app.dao.CountryDao;
import app.dao.DashItemDao;
import app.dao.OffenceMediaDao;
import app.dao.ReportDao;
import app.dao.ReportSubmissionDao;
import app.dao.StatesDao;
import app.dao.SubmitActionDao2;
import app.dao.UserServiceDao;
import app.dao.ViolationDao;
import app.dao2.CaptureLocationDao;
import app.dao2.EvidenceDao;
import app.dao2.ItemRecordListDao;
import app.dao2.MediaDao;
import app.dao2.OffenceDao;
import app.dao2.OffenceDao2;
import app.dao2.ServiceDetailListDao;
import app.entity.BeachPeriod;
import app.entity.ItemRecord;
import app.entity.MediaItem;
import app.entity.Offence;
import app.entity.ServiceDetail;
import app.entity.VehicleOffence;
import app.model.Beach;
import app.model.InOutRecord;
import app.model.ItemDetail;
import app.model.ItemStock;
import app.model.KeyName;
import app.model.State;
import app.model.Violation;
import app.model.VersionInfo;
import app.offence.dao.AbstractOffenceActionDao;
import app.offence.dao.AbstractOffenceDetailDao;
import app.offence.dao.BeachDaoBase;
import app.offence.dao.InventoryDaoBase;
import app.offence.dao.InventoryUpsertBase;
import app.offence.dao.ListingDaoBase;
import app.offence.dao.OffenceActionDao;
import app.offence.dao.OffenceViolationDaoBase;
import app.offence.dao.SubmitActionBase;

/**
 * After migrating, Room compares the schema derived from these classes with the file on disk, and
 * any difference in a table's columns, types or nullability makes opening fail. An entity change
 * therefore needs both a higher version here and a new Migration in getInstance; adding a field,
 * for example, would need version 10 plus a MIGRATION_9_10 in the addMigrations list.
 */
@Database(entities = { KeyName.class, State.class, app.model.ServiceDetail.class, VersionInfo.class, Violation.class,
                        VehicleOffence.class, MediaItem.class, ServiceDetail.class, ItemRecord.class, ItemStock.class,
                        Beach.class, Offence.class, OffenceReport.class, DashboardCounts.class, ViolationEntry.class,
                        MediaAttachment.class, ActionRecord.class, OffenseReport.class, ReportSlot.class, BeachPeriod.class,
                        ItemDetail.class, InOutRecord.class},
            version = 9)
public abstract class AppDatabase extends RoomDatabase {
    // Room picks migrations by start and end version and chains them, so a file at version 5 runs
    // MIGRATION_5_6, 6_7, 7_8 and 8_9 in that order before use. A version with no path to 9 in the
    // registered list makes opening the database throw instead of upgrading.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {


        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite's ADD COLUMN takes one column per statement, hence two calls; existing rows
            // get NULL in the new columns, so the matching entity fields must map to nullable
            // TEXT.
            database.execSQL("ALTER TABLE UserServiceItem "
                    +
                    "ADD COLUMN version TEXT ");
            database.execSQL("ALTER TABLE UserServiceItem "
                    + "ADD COLUMN appUrl TEXT ");
        }
    };
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {


        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows get NULL for syncDate, and nothing here backfills it.
            database.execSQL("ALTER TABLE ComplianceDashCount "
                    +
                    "ADD COLUMN syncDate TEXT ");
        }
    };

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite refuses to add a NOT NULL column without a non-null default, so DEFAULT 0 is
            // required; it also gives every existing row versionCode 0.
            database.execSQL("ALTER TABLE UserServiceItem "
                    + "ADD COLUMN versionCode INTEGER DEFAULT 0 NOT NULL ");
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UserServiceItem "
                    + "ADD COLUMN userDesg TEXT");
        }
    };

    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UserServiceItem "
                    + "ADD COLUMN isForceUpdate TEXT");
            database.execSQL("ALTER TABLE UserServiceItem "
                    + "ADD COLUMN updatemessage TEXT");
            // One migration may alter several tables, so both UserServiceItem and
            // OffenceDetailItem must already exist at version 5, and an exception from any
            // statement aborts the upgrade.
            database.execSQL("ALTER TABLE OffenceDetailItem "
                    + "ADD COLUMN reportedbyusermobile TEXT");
            database.execSQL("ALTER TABLE OffenceDetailItem "
                    + "ADD COLUMN allowviewreportbyyn TEXT");
            database.execSQL("ALTER TABLE OffenceDetailItem "
                    + "ADD COLUMN allowviewsectionyn TEXT");
            database.execSQL("ALTER TABLE OffenceDetailItem "
                    + "ADD COLUMN sectionname TEXT");
            database.execSQL("ALTER TABLE OffenceDetailItem "
                    + "ADD COLUMN reportedbyusername TEXT");
        }
    };

    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE AttendanceItem "
                    + "ADD COLUMN attinoutmessage TEXT");
            database.execSQL("ALTER TABLE AttendanceItem "
                    + "ADD COLUMN attinouticoncolor TEXT");
        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UserServiceItem "
                    + "ADD COLUMN mediaskipvisibleyn TEXT");
        }
    };

    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE SubmitOffence "
                    + "ADD COLUMN comments TEXT");
        }
    };

    // Holds the one instance per process; it is guarded by the class lock that getInstance takes.
    private static AppDatabase INSTANCE;

    // synchronized so that two threads making the first call at the same time cannot each build a
    // database over the same file. Building does not open the file; Room opens it, and runs any
    // pending migrations, on the first query, so upgrade errors surface there.
    public static synchronized AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            // The application context is stored so that the singleton does not keep an Activity
            // alive, and the file name fixes which on-disk database every later launch reopens.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "beachmonitor_db").
                    addMigrations(MIGRATION_1_2, MIGRATION_2_3,MIGRATION_3_4,MIGRATION_4_5,MIGRATION_5_6,MIGRATION_6_7,MIGRATION_7_8,MIGRATION_8_9).build();
        }
        return INSTANCE;
    }

    // Room's generated subclass implements these getters and caches each DAO, so repeated calls
    // return the same object. One accessor per table that has a DAO; SubmitComplianceReport and
    // SubmitInventory have two.
    public abstract CountryDao countryDao();

    public abstract StatesDao statesDao();

    public abstract SubmitActionDao2 submitActionDao2();

    public abstract UserServiceDao userServiceDao();

    public abstract DashItemDao dashItemDao();

    public abstract ViolationDao violationDao();

    public abstract OffenceDao2 vehicleOffenceDao();

    public abstract MediaDao mediaDao();

    public abstract OffenceDao serviceDetailDao();

    public abstract ServiceDetailListDao serviceDetailListDao();

    public abstract EvidenceDao itemRecordDao();

    public abstract ItemRecordListDao itemRecordListDao();

    public abstract InventoryDaoBase inventoryDaoBase();

    public abstract BeachDaoBase beachDaoBase();

    public abstract OffenceActionDao offenceListDao();

    public abstract ListingDaoBase listingDaoBase();

    public abstract AbstractOffenceDetailDao abstractOffenceDetailDao();

    public abstract OffenceViolationDaoBase offenceViolationDaoBase();

    public abstract OffenceMediaDao offenceMediaDao();

    public abstract AbstractOffenceActionDao responderActionDao();

    public abstract ReportDao reportDao();

    public abstract ReportSubmissionDao reportSubmissionDao();

    public abstract AttendanceDao attendanceDao();

    public abstract CaptureLocationDao beachPeriodDao();

    // The compliance dashboards' store over SubmitComplianceReport, ComplianceDashCount,
    // ComplianceItem and AttendanceItem.
    public abstract SubmitActionBase submitActionBase();

    // SubmitInventory and InventoryCnt together.
    public abstract InventoryUpsertBase inventoryUpsertBase();
}
