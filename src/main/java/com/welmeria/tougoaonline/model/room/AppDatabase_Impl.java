/*
 * Implements the app's Room database: it builds one DAO object per accessor on first use, defines
 * 22 app tables plus room_master_table, and supplies the create, drop, open, migrate and validate
 * steps that RoomOpenHelper drives. When a file is opened through createOpenHelper, a new file
 * gets createAllTables and then onCreate, while an older file gets migrations or dropAllTables.
 * onValidateSchema then compares every table with the shapes written here, and onOpen runs last.
 * createAllTables, dropAllTables, clearAllTables, createInvalidationTracker and onValidateSchema
 * all name the same 22 tables, so adding, removing or renaming a table means changing every one of
 * those places. The DAO accessors share this object's monitor and its volatile cache fields, and
 * each DAO is built with this database as its only constructor argument.
 */
package com.welmeria.tougoaonline.model.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.CountryDao;
import app.dao.CountryDaoImpl;
import app.dao.StatesDao;
import app.dao.StatesDaoImpl;
import app.dao.SubmitActionDao2;
import app.dao.SubmitActionDao2Impl;
import app.dao.DashItemDao;
import app.dao.DashItemDaoImpl;
import app.dao.AttendanceDao;
import app.dao.AttendanceDaoImpl;
import app.dao.ComplianceDashDao;
import app.dao.OffenceMediaDao;
import app.dao.ReportDao;
import app.dao.ReportSubmissionDao;
import app.dao.ReportSubmissionDaoImpl;
import app.dao.UserServiceDao;
import app.dao.UserServiceDaoImpl;
import app.dao.ViolationDao;
import app.dao.ViolationDaoImpl;
import app.dao2.CaptureLocationDao;
import app.dao2.CaptureLocationDaoImpl;
import app.dao2.ComplianceReportDaoImpl;
import app.dao2.EvidenceDao;
import app.dao2.EvidenceDaoImpl;
import app.dao2.ItemRecordListDao;
import app.dao2.MediaDao;
import app.dao2.MediaDaoImpl;
import app.dao2.OffenceDao;
import app.dao2.OffenceDao2;
import app.dao2.OffenceDaoImpl;
import app.dao2.ServiceDetailListDao;
import app.offence.dao.AbstractOffenceActionDao;
import app.offence.dao.AbstractOffenceDetailDao;
import app.offence.dao.BeachDaoBase;
import app.offence.dao.BeachDaoImpl;
import app.offence.dao.InventoryDaoBase;
import app.offence.dao.InventoryDaoImpl;
import app.offence.dao.InventoryUpsertBase;
import app.offence.dao.InventoryUpsertBaseImpl;
import app.offence.dao.ListingDaoBase;
import app.offence.dao.ListingDaoImpl;
import app.offence.dao.OffenceActionDao;
import app.offence.dao.OffenceDetailDaoImpl;
import app.offence.dao.OffenceMediaDaoImpl;
import app.offence.dao.OffenceViolationDaoBase;
import app.offence.dao.OffenceViolationDaoImpl;
import app.offence.dao.ResponderActionDaoImpl;
import app.offence.dao.SubmitActionBase;
import app.offence.dao.SubmitActionBaseImpl;

/**
 * Concrete subclass of AppDatabase that fills in its DAO accessors and schema hooks. Unchecked and
 * deprecation warnings are silenced for the whole class, so new code added here gets no such
 * warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each of the 26 fields below caches the DAO that its accessor builds and stays null until that
  // accessor is first called. volatile lets the accessor's unlocked null check see a fully
  // constructed object that another thread built. No code here ever sets a field back to null, so
  // a cached DAO lasts as long as this database object, including after clearAllTables.
  private volatile CountryDao _countryDao;

  private volatile StatesDao _statesDao;

  private volatile SubmitActionDao2 _submitActionDao2;

  private volatile DashItemDao _dashItemDao;

  private volatile UserServiceDao _userServiceDao;

  private volatile ViolationDao _violationDao;

  // Filled by vehicleOffenceDao with an OffenceDaoImpl, which is handed out as OffenceDao2.
  private volatile OffenceDao2 _vehicleOffenceDao;

  private volatile MediaDao _mediaDao;

  // Filled by serviceDetailDao with its own ComplianceReportDaoImpl. That object is separate from
  // the one cached in _serviceDetailListDao, even though both come from the same class.
  private volatile OffenceDao _serviceDetailDao;

  private volatile ServiceDetailListDao _serviceDetailListDao;

  // Filled by itemRecordDao with an EvidenceDaoImpl. That object is separate from the one cached
  // in _itemRecordListDao.
  private volatile EvidenceDao _itemRecordDao;

  private volatile ItemRecordListDao _itemRecordListDao;

  private volatile InventoryDaoBase _inventoryDaoBase;

  private volatile BeachDaoBase _beachDaoBase;

  // Filled by offenceListDao with an OffenceActionDao built directly, not through an Impl class.
  private volatile OffenceActionDao _offenceListDao;

  private volatile ListingDaoBase _listingDaoBase;

  private volatile AbstractOffenceDetailDao _abstractOffenceDetailDao;

  private volatile OffenceViolationDaoBase _offenceViolationDaoBase;

  private volatile OffenceMediaDao _offenceMediaDao;

  // Filled by responderActionDao with a ResponderActionDaoImpl, typed as AbstractOffenceActionDao.
  private volatile AbstractOffenceActionDao _responderActionDao;

  private volatile ReportDao _reportDao;

  private volatile ReportSubmissionDao _reportSubmissionDao;

  private volatile AttendanceDao _attendanceDao;

  // Filled by beachPeriodDao with a CaptureLocationDaoImpl.
  private volatile CaptureLocationDao _beachPeriodDao;

  private volatile SubmitActionBase _submitActionBase;

  private volatile InventoryUpsertBase _inventoryUpsertBase;

  // Returns the one UserServiceDaoImpl for this database and creates it on first use. The DAO is
  // built with this database, so it belongs to this AppDatabase instance only.
  @Override
  public UserServiceDao userServiceDao() {
    // Fast path: once the field is set, callers return without taking the lock. Because the field
    // is volatile, a non-null read here also shows the finished object and never a half-built one.
    if (_userServiceDao != null) {
      return _userServiceDao;
    } else {
      // Every accessor locks on this same database object. While one thread builds a DAO, a first
      // call to any other accessor on another thread waits briefly.
      synchronized(this) {
        // The second check inside the lock stops two threads that both saw null from each building
        // a UserServiceDaoImpl. The thread that enters second finds the field already set and
        // reuses it.
        if(_userServiceDao == null) {
          _userServiceDao = new UserServiceDaoImpl(this);
        }
        // The return reads the field while still holding the lock, so every caller gets the single
        // instance stored by whichever thread won.
        return _userServiceDao;
      }
    }
  }

  // This accessor and every one below follow the same order as userServiceDao: read the field, lock,
  // check again, then create. The result is one instance per database, made on the first call.
  @Override
  public ViolationDao violationDao() {
    // Builds a ViolationDaoImpl. getRequiredTypeConverters registers its converter needs under
    // ViolationDao.class, so the key there matches the type this accessor returns.
    if (_violationDao != null) {
      return _violationDao;
    } else {
      synchronized(this) {
        if(_violationDao == null) {
          _violationDao = new ViolationDaoImpl(this);
        }
        return _violationDao;
      }
    }
  }

  // Returns an OffenceDaoImpl typed as OffenceDao2. The converter map lists OffenceDao2.class with
  // OffenceDaoImpl's required converters, matching the class built here.
  @Override
  public OffenceDao2 vehicleOffenceDao() {
    if (_vehicleOffenceDao != null) {
      return _vehicleOffenceDao;
    } else {
      synchronized(this) {
        if(_vehicleOffenceDao == null) {
          _vehicleOffenceDao = new OffenceDaoImpl(this);
        }
        return _vehicleOffenceDao;
      }
    }
  }

  // Builds a MediaDaoImpl on first call. Later calls get that same object from _mediaDao.
  @Override
  public MediaDao mediaDao() {
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDaoImpl(this);
        }
        return _mediaDao;
      }
    }
  }

  // Builds a ComplianceReportDaoImpl typed as OffenceDao. serviceDetailListDao builds a second,
  // separate ComplianceReportDaoImpl, so the two accessors never return the same object and an
  // identity check between them is false.
  @Override
  public OffenceDao serviceDetailDao() {
    if (_serviceDetailDao != null) {
      return _serviceDetailDao;
    } else {
      synchronized(this) {
        if(_serviceDetailDao == null) {
          _serviceDetailDao = new ComplianceReportDaoImpl(this);
        }
        return _serviceDetailDao;
      }
    }
  }

  // Gives the ServiceDetailListDao view of ComplianceReportDaoImpl. Its instance is cached in its
  // own field, independent of the one serviceDetailDao creates, and is created under the shared
  // lock on first use.
  @Override
  public ServiceDetailListDao serviceDetailListDao() {
    if (_serviceDetailListDao != null) {
      return _serviceDetailListDao;
    } else {
      synchronized(this) {
        if(_serviceDetailListDao == null) {
          _serviceDetailListDao = new ComplianceReportDaoImpl(this);
        }
        return _serviceDetailListDao;
      }
    }
  }

  // Builds an EvidenceDaoImpl typed as EvidenceDao. itemRecordListDao builds another
  // EvidenceDaoImpl of its own, so the two results are distinct objects of one class.
  @Override
  public EvidenceDao itemRecordDao() {
    if (_itemRecordDao != null) {
      return _itemRecordDao;
    } else {
      synchronized(this) {
        if(_itemRecordDao == null) {
          _itemRecordDao = new EvidenceDaoImpl(this);
        }
        return _itemRecordDao;
      }
    }
  }

  // Second EvidenceDaoImpl, exposed as ItemRecordListDao. A call to itemRecordDao never fills this
  // field, and a call to this accessor never fills that one.
  @Override
  public ItemRecordListDao itemRecordListDao() {
    if (_itemRecordListDao != null) {
      return _itemRecordListDao;
    } else {
      synchronized(this) {
        if(_itemRecordListDao == null) {
          _itemRecordListDao = new EvidenceDaoImpl(this);
        }
        return _itemRecordListDao;
      }
    }
  }

  // Builds an InventoryDaoImpl, exposed as InventoryDaoBase.
  @Override
  public InventoryDaoBase inventoryDaoBase() {
    if (_inventoryDaoBase != null) {
      return _inventoryDaoBase;
    } else {
      synchronized(this) {
        if(_inventoryDaoBase == null) {
          _inventoryDaoBase = new InventoryDaoImpl(this);
        }
        return _inventoryDaoBase;
      }
    }
  }

  // Builds a BeachDaoImpl, exposed as BeachDaoBase.
  @Override
  public BeachDaoBase beachDaoBase() {
    if (_beachDaoBase != null) {
      return _beachDaoBase;
    } else {
      synchronized(this) {
        if(_beachDaoBase == null) {
          _beachDaoBase = new BeachDaoImpl(this);
        }
        return _beachDaoBase;
      }
    }
  }

  // Unlike most accessors, this one constructs OffenceActionDao itself rather than an Impl class.
  // The converter map likewise calls OffenceActionDao's own static getRequiredConverters.
  @Override
  public OffenceActionDao offenceListDao() {
    if (_offenceListDao != null) {
      return _offenceListDao;
    } else {
      synchronized(this) {
        if(_offenceListDao == null) {
          _offenceListDao = new OffenceActionDao(this);
        }
        return _offenceListDao;
      }
    }
  }

  // Builds a ListingDaoImpl, exposed as ListingDaoBase.
  @Override
  public ListingDaoBase listingDaoBase() {
    if (_listingDaoBase != null) {
      return _listingDaoBase;
    } else {
      synchronized(this) {
        if(_listingDaoBase == null) {
          _listingDaoBase = new ListingDaoImpl(this);
        }
        return _listingDaoBase;
      }
    }
  }

  // Builds an OffenceDetailDaoImpl, exposed as AbstractOffenceDetailDao.
  @Override
  public AbstractOffenceDetailDao abstractOffenceDetailDao() {
    if (_abstractOffenceDetailDao != null) {
      return _abstractOffenceDetailDao;
    } else {
      synchronized(this) {
        if(_abstractOffenceDetailDao == null) {
          _abstractOffenceDetailDao = new OffenceDetailDaoImpl(this);
        }
        return _abstractOffenceDetailDao;
      }
    }
  }

  // Builds an OffenceViolationDaoImpl, exposed as OffenceViolationDaoBase.
  @Override
  public OffenceViolationDaoBase offenceViolationDaoBase() {
    if (_offenceViolationDaoBase != null) {
      return _offenceViolationDaoBase;
    } else {
      synchronized(this) {
        if(_offenceViolationDaoBase == null) {
          _offenceViolationDaoBase = new OffenceViolationDaoImpl(this);
        }
        return _offenceViolationDaoBase;
      }
    }
  }

  // Builds an OffenceMediaDaoImpl and returns it as OffenceMediaDao. The interface and its Impl
  // come from different packages, as the imports show.
  @Override
  public OffenceMediaDao offenceMediaDao() {
    if (_offenceMediaDao != null) {
      return _offenceMediaDao;
    } else {
      synchronized(this) {
        if(_offenceMediaDao == null) {
          _offenceMediaDao = new OffenceMediaDaoImpl(this);
        }
        return _offenceMediaDao;
      }
    }
  }

  // Builds a ResponderActionDaoImpl and returns it as AbstractOffenceActionDao, the type the
  // converter map also uses as its key.
  @Override
  public AbstractOffenceActionDao responderActionDao() {
    if (_responderActionDao != null) {
      return _responderActionDao;
    } else {
      synchronized(this) {
        if(_responderActionDao == null) {
          _responderActionDao = new ResponderActionDaoImpl(this);
        }
        return _responderActionDao;
      }
    }
  }

  // Builds a ComplianceDashDao and returns it as ReportDao. getRequiredTypeConverters takes
  // ReportDao's entry from ComplianceDashDao for the same reason.
  @Override
  public ReportDao reportDao() {
    if (_reportDao != null) {
      return _reportDao;
    } else {
      synchronized(this) {
        if(_reportDao == null) {
          _reportDao = new ComplianceDashDao(this);
        }
        return _reportDao;
      }
    }
  }

  // Builds a ReportSubmissionDaoImpl, exposed as ReportSubmissionDao.
  @Override
  public ReportSubmissionDao reportSubmissionDao() {
    if (_reportSubmissionDao != null) {
      return _reportSubmissionDao;
    } else {
      synchronized(this) {
        if(_reportSubmissionDao == null) {
          _reportSubmissionDao = new ReportSubmissionDaoImpl(this);
        }
        return _reportSubmissionDao;
      }
    }
  }

  // Builds an AttendanceDaoImpl, exposed as AttendanceDao.
  @Override
  public AttendanceDao attendanceDao() {
    if (_attendanceDao != null) {
      return _attendanceDao;
    } else {
      synchronized(this) {
        if(_attendanceDao == null) {
          _attendanceDao = new AttendanceDaoImpl(this);
        }
        return _attendanceDao;
      }
    }
  }

  // Returns a CaptureLocationDaoImpl typed as CaptureLocationDao and caches it in _beachPeriodDao.
  @Override
  public CaptureLocationDao beachPeriodDao() {
    if (_beachPeriodDao != null) {
      return _beachPeriodDao;
    } else {
      synchronized(this) {
        if(_beachPeriodDao == null) {
          _beachPeriodDao = new CaptureLocationDaoImpl(this);
        }
        return _beachPeriodDao;
      }
    }
  }

  // Builds a SubmitActionBaseImpl, exposed as SubmitActionBase.
  @Override
  public SubmitActionBase submitActionBase() {
    if (_submitActionBase != null) {
      return _submitActionBase;
    } else {
      synchronized(this) {
        if(_submitActionBase == null) {
          _submitActionBase = new SubmitActionBaseImpl(this);
        }
        return _submitActionBase;
      }
    }
  }

  // Builds an InventoryUpsertBaseImpl, exposed as InventoryUpsertBase.
  @Override
  public InventoryUpsertBase inventoryUpsertBase() {
    if (_inventoryUpsertBase != null) {
      return _inventoryUpsertBase;
    } else {
      synchronized(this) {
        if(_inventoryUpsertBase == null) {
          _inventoryUpsertBase = new InventoryUpsertBaseImpl(this);
        }
        return _inventoryUpsertBase;
      }
    }
  }

  // Builds a CountryDaoImpl, exposed as CountryDao.
  @Override
  public CountryDao countryDao() {
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDaoImpl(this);
        }
        return _countryDao;
      }
    }
  }

  // Builds a StatesDaoImpl, exposed as StatesDao.
  @Override
  public StatesDao statesDao() {
    if (_statesDao != null) {
      return _statesDao;
    } else {
      synchronized(this) {
        if(_statesDao == null) {
          _statesDao = new StatesDaoImpl(this);
        }
        return _statesDao;
      }
    }
  }

  // Builds a SubmitActionDao2Impl, exposed as SubmitActionDao2.
  @Override
  public SubmitActionDao2 submitActionDao2() {
    if (_submitActionDao2 != null) {
      return _submitActionDao2;
    } else {
      synchronized(this) {
        if(_submitActionDao2 == null) {
          _submitActionDao2 = new SubmitActionDao2Impl(this);
        }
        return _submitActionDao2;
      }
    }
  }

  // Builds a DashItemDaoImpl, exposed as DashItemDao. This is the last of the 26 accessors, and
  // each has a matching entry in getRequiredTypeConverters.
  @Override
  public DashItemDao dashItemDao() {
    if (_dashItemDao != null) {
      return _dashItemDao;
    } else {
      synchronized(this) {
        if(_dashItemDao == null) {
          _dashItemDao = new DashItemDaoImpl(this);
        }
        return _dashItemDao;
      }
    }
  }

  // Empties every app table in one transaction, then checkpoints the write-ahead log and compacts
  // the file. Rows go, but the tables, room_master_table and the stored schema version stay, so
  // the next open needs no create or migration step.
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless the builder allowed main-thread queries.
    // Twenty-two deletes plus a VACUUM can take long enough to stall the UI.
    super.assertNotMainThread();
    // The handle is fetched outside the try, so the finally block always has a database to
    // checkpoint and vacuum.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through RoomDatabase rather than on _db directly. It pairs with
      // super.endTransaction below, which lets the invalidation tracker learn that these tables
      // changed.
      super.beginTransaction();
      // No table declares a foreign key, since every foreign-key set in onValidateSchema is empty.
      // The order of these deletes therefore breaks no constraint.
      _db.execSQL("DELETE FROM `Country`");
      _db.execSQL("DELETE FROM `States`");
      _db.execSQL("DELETE FROM `ServiceItem`");
      _db.execSQL("DELETE FROM `UserServiceItem`");
      _db.execSQL("DELETE FROM `ViolationMaster`");
      // A DELETE without WHERE leaves the AUTOINCREMENT counter that SQLite keeps in
      // sqlite_sequence. New rows in SubmitOffence, OffenceMedia and SubmitInventory keep getting
      // ids above the largest ever used, not starting again at 1.
      _db.execSQL("DELETE FROM `SubmitOffence`");
      _db.execSQL("DELETE FROM `OffenceMedia`");
      _db.execSQL("DELETE FROM `SubmitComplianceReport`");
      _db.execSQL("DELETE FROM `SubmitInventory`");
      _db.execSQL("DELETE FROM `InventoryCnt`");
      _db.execSQL("DELETE FROM `Beach`");
      _db.execSQL("DELETE FROM `SubmitAction`");
      _db.execSQL("DELETE FROM `BeachListingItem`");
      _db.execSQL("DELETE FROM `DashItem`");
      _db.execSQL("DELETE FROM `OffenceViolationItem`");
      _db.execSQL("DELETE FROM `OffenceMediaItem`");
      _db.execSQL("DELETE FROM `ResponderActionItem`");
      _db.execSQL("DELETE FROM `OffenceDetailItem`");
      _db.execSQL("DELETE FROM `ComplianceDashCount`");
      _db.execSQL("DELETE FROM `SubmitCaptureLocation`");
      _db.execSQL("DELETE FROM `ComplianceItem`");
      _db.execSQL("DELETE FROM `AttendanceItem`");
      // Reached only when all 22 deletes succeed. If any one throws, endTransaction rolls the
      // whole batch back, so no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike and closes the transaction opened above. The checkpoint
      // and VACUUM below follow it in both cases.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
      // transaction, endTransaction only closed the inner level, inTransaction stays true, and
      // compaction is skipped.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so pages freed by the deletes are released and the file
        // shrinks.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Builds the tracker Room uses to tell observing queries which tables changed. Both maps are
  // empty because the schema has no FTS shadow tables and no views. A query that observes a table
  // missing from the name list cannot be tracked, so a new entity table has to be added here as
  // well.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The same 22 names, in the same order, as createAllTables, dropAllTables and clearAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Country","States","ServiceItem","UserServiceItem","ViolationMaster","SubmitOffence","OffenceMedia","SubmitComplianceReport","SubmitInventory","InventoryCnt","Beach","SubmitAction","BeachListingItem","DashItem","OffenceViolationItem","OffenceMediaItem","ResponderActionItem","OffenceDetailItem","ComplianceDashCount","SubmitCaptureLocation","ComplianceItem","AttendanceItem");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 9 is the schema version. A file with a lower stored version goes through migrations, or
    // through dropAllTables and createAllTables if destructive fallback is allowed. A higher
    // stored version is a downgrade, which Room rejects unless destructive fallback on downgrade
    // is allowed. The two strings at the end of this call are the identity hash and the legacy
    // hash. The first must equal the value createAllTables writes into room_master_table, and Room
    // refuses a file whose stored hash differs. Any change to a column, key or table must update
    // the version, both hash places and onValidateSchema together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      // Runs when Room creates a new file, and again after dropAllTables in a destructive
      // fallback. IF NOT EXISTS leaves a table that is already present untouched instead of
      // failing. This also means an existing table with an old shape is not corrected here; only
      // onValidateSchema catches that.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by the text column key. A second insert with the same key hits the primary key,
        // and whether that fails, replaces or is ignored is decided by each DAO's insert strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Country` (`key` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`key`))");
        // statecode is the key and may not be null. statename may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `States` (`statecode` TEXT NOT NULL, `statename` TEXT, PRIMARY KEY(`statecode`))");
        // One row per servicedtlId. Every other column is nullable TEXT, so a row needs nothing
        // but its key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceItem` (`servicedtlId` TEXT NOT NULL, `serviceName` TEXT, `deptId` TEXT, `deptName` TEXT, `regCompulsoryYN` TEXT, `servType` TEXT, `icon` TEXT, `serviceURL` TEXT, PRIMARY KEY(`servicedtlId`))");
        // regNo is the key. versionCode is the only non-key column declared NOT NULL, so every row
        // must carry a number there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserServiceItem` (`regNo` TEXT NOT NULL, `userId` TEXT, `servicedtlId` TEXT, `userRole` TEXT, `version` TEXT, `versionCode` INTEGER NOT NULL, `appUrl` TEXT, `userDesg` TEXT, `isForceUpdate` TEXT, `updatemessage` TEXT, `mediaskipvisibleyn` TEXT, PRIMARY KEY(`regNo`))");
        // points is INTEGER NOT NULL. The remaining non-key columns are nullable TEXT, so code
        // reading them must allow null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ViolationMaster` (`violationId` TEXT NOT NULL, `violationName` TEXT, `points` INTEGER NOT NULL, `category` TEXT, `sentinelyn` TEXT, `activeyn` TEXT, `dontallow` TEXT, PRIMARY KEY(`violationId`))");
        // id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. An insert with a null id lets
        // SQLite assign the next id, which is never lower than any id the table has held.
        // latitude, longitude and position are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubmitOffence` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `oid` TEXT, `servicedtlid` TEXT, `vehno` TEXT, `vehnovisibleyn` TEXT, `evidencetype` TEXT, `offencedattime` TEXT, `landmark` TEXT, `gpssource` TEXT, `media` TEXT, `mediatype` TEXT, `fileext` TEXT, `violationlist` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `location` TEXT, `position` INTEGER NOT NULL, `comments` TEXT)");
        // Uses the same auto-assigned id as SubmitOffence. rotation and both coordinates are NOT
        // NULL, and the rest of the columns are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OffenceMedia` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `media` TEXT, `thumb` TEXT, `rotation` INTEGER NOT NULL, `mediaType` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `location` TEXT, `datetime` TEXT)");
        // The key is the TEXT column oid, not the first column. region, latitude, longitude and
        // position are NOT NULL, and oid must be non-null because it is the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubmitComplianceReport` (`region` INTEGER NOT NULL, `userId` TEXT, `oid` TEXT NOT NULL, `servicedtlid` TEXT, `datetime` TEXT, `evidencetype` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `location` TEXT, `landmark` TEXT, `comments` TEXT, `gpssource` TEXT, `media` TEXT, `mediatype` TEXT, `fileext` TEXT, `optionalkey` TEXT, `timeslotid` TEXT, `beachid` TEXT, `beachname` TEXT, `slotName` TEXT, `syncedYN` TEXT, `itemKey` TEXT, `itemName` TEXT, `itemCode` TEXT, `position` INTEGER NOT NULL, PRIMARY KEY(`oid`))");
        // Another auto-id table, with 22 columns. Only the coordinates and position are NOT NULL,
        // so most fields may be stored empty.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubmitInventory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `itemType` TEXT, `keyMain` TEXT, `beachId` TEXT, `beachName` TEXT, `media` TEXT, `mediatype` TEXT, `evidencetype` TEXT, `fileext` TEXT, `itemName` TEXT, `itemCode` TEXT, `comments` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `remarks` TEXT, `userId` TEXT, `oid` TEXT, `functionalYN` TEXT, `dateSubmitted` TEXT, `location` TEXT, `gpssource` TEXT, `position` INTEGER NOT NULL)");
        // Composite key (itemType, beachId), so one itemType can appear once per beachId. For
        // example, a row for item type T at beach A and another for T at beach B can coexist, but
        // not two rows for T at A. The six count columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InventoryCnt` (`itemType` TEXT NOT NULL, `itemName` TEXT, `itemtotal` INTEGER NOT NULL, `itementered` INTEGER NOT NULL, `itempending` INTEGER NOT NULL, `itemavailable` INTEGER NOT NULL, `itemnotavailable` INTEGER NOT NULL, `itemdamaged` INTEGER NOT NULL, `beachId` TEXT NOT NULL, `userId` TEXT, `beachName` TEXT, PRIMARY KEY(`itemType`, `beachId`))");
        // Two columns, keyed by beachId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Beach` (`beachId` TEXT NOT NULL, `beachName` TEXT, PRIMARY KEY(`beachId`))");
        // Keyed by offenceId, so the table holds at most one row per offenceId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubmitAction` (`offenceId` TEXT NOT NULL, `mode` TEXT, `oid` TEXT, `media` TEXT, `mediatype` TEXT, `evidencetype` TEXT, `fileext` TEXT, `violationlist` TEXT, `comments` TEXT, `datetime` TEXT, `userId` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `gpssource` TEXT, `location` TEXT, `position` INTEGER NOT NULL, PRIMARY KEY(`offenceId`))");
        // Keyed by offenceID. Every other column is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeachListingItem` (`offenceID` TEXT NOT NULL, `oid` TEXT, `datetime` TEXT, `touristSpot` TEXT, `locationName` TEXT, `landmark` TEXT, `violations` TEXT, `redyn` TEXT, `userid` TEXT, `status` TEXT, PRIMARY KEY(`offenceID`))");
        // One row per userId, with twelve INTEGER NOT NULL counters.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DashItem` (`userId` TEXT NOT NULL, `repoff` INTEGER NOT NULL, `responderPending` INTEGER NOT NULL, `responderClosed` INTEGER NOT NULL, `confirmationPending` INTEGER NOT NULL, `resolved` INTEGER NOT NULL, `pendingtoClosed` INTEGER NOT NULL, `rs_pendingE` INTEGER NOT NULL, `rs_resolved` INTEGER NOT NULL, `all_bs_pend` INTEGER NOT NULL, `all_bs_resolved` INTEGER NOT NULL, `all_reported` INTEGER NOT NULL, `all_bsescalated` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Unlike the three auto-id tables above, id here is declared NOT NULL, which
        // onValidateSchema mirrors with notNull true. offid is NOT NULL but not unique, so many
        // rows may share one offid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OffenceViolationItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `offid` TEXT NOT NULL, `vioid` TEXT, `vioname` TEXT, `viosrno` TEXT)");
        // Keyed by oid, the last column. offid is nullable and has no index, like every column in
        // this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OffenceMediaItem` (`offid` TEXT, `mediasrno` TEXT, `mediapath` TEXT, `mediaext` TEXT, `mediatype` TEXT, `oid` TEXT NOT NULL, PRIMARY KEY(`oid`))");
        // Same id shape as OffenceViolationItem: auto-assigned, declared NOT NULL, with a NOT NULL
        // offid that many rows may share.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ResponderActionItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `offid` TEXT NOT NULL, `officer` TEXT, `designation` TEXT, `agency` TEXT, `actiondate` TEXT, `actioncomments` TEXT, `actionstatus` TEXT, `actionmobile` TEXT, `srno` TEXT, `mediayn` TEXT, `media` TEXT, `mediatype` TEXT, `appRefId` TEXT)");
        // The widest table, with 32 columns and keyed by offenceId. Only latitude, longitude and
        // actiondistance are NOT NULL besides the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OffenceDetailItem` (`offenceId` TEXT NOT NULL, `reportedbyusername` TEXT, `reportedbyusermobile` TEXT, `allowviewreportbyyn` TEXT, `allowviewsectionyn` TEXT, `sectionname` TEXT, `appRefId` TEXT, `reportedbyuserid` TEXT, `datetime` TEXT, `location` TEXT, `landmark` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `datesubmitted` TEXT, `comments` TEXT, `touristspotname` TEXT, `touristspotid` TEXT, `status` TEXT, `evidence` TEXT, `mediacount` TEXT, `showstatusyn` TEXT, `allowresolveyn` TEXT, `allowviewresolveyn` TEXT, `allowcloseyn` TEXT, `allowviewclosedyn` TEXT, `closedstatus` TEXT, `closedby` TEXT, `closeddate` TEXT, `closedcomments` TEXT, `markresolveyn` TEXT, `viewresolveyn` TEXT, `actiondistance` INTEGER NOT NULL, PRIMARY KEY(`offenceId`))");
        // Three-part key (touristspotid, itemkey, slot). reportslot_id is NOT NULL without being
        // part of the key, and touristspot_id is a separate nullable column from touristspotid.
        // The four REAL coordinates are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ComplianceDashCount` (`touristspot_id` TEXT, `touristspotid` TEXT NOT NULL, `reportslot_id` TEXT NOT NULL, `reportslot_name` TEXT, `tou_offence_id` TEXT, `submitted_yn` TEXT, `allow_submit_yn` TEXT, `report_fromtime` TEXT, `report_totime` TEXT, `report_bufferfromtime` TEXT, `report_buffertotime` TEXT, `status` TEXT, `color` TEXT, `submittedcount` TEXT, `totalcount` TEXT, `date` TEXT, `userid` TEXT, `distance` TEXT, `startlat` REAL NOT NULL, `startlong` REAL NOT NULL, `endlat` REAL NOT NULL, `endlong` REAL NOT NULL, `itemkey` TEXT NOT NULL, `slot` TEXT NOT NULL, `itemname` TEXT, `syncDate` TEXT, PRIMARY KEY(`touristspotid`, `itemkey`, `slot`))");
        // One row per beachId. The four start and end coordinates are NOT NULL, while startdate
        // and enddate may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubmitCaptureLocation` (`beachId` TEXT NOT NULL, `startlatitude` REAL NOT NULL, `startlongitude` REAL NOT NULL, `startdate` TEXT, `endlatitude` REAL NOT NULL, `endlongitude` REAL NOT NULL, `enddate` TEXT, PRIMARY KEY(`beachId`))");
        // The key order (beachId, bikey, itemtype) differs from the column order. Validation
        // records beachId as key position 1, bikey as 2 and itemtype as 3 to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ComplianceItem` (`bikey` TEXT NOT NULL, `item` TEXT, `itemname` TEXT, `itemcode` TEXT, `itemlan` REAL NOT NULL, `itemlong` REAL NOT NULL, `statusdt` TEXT, `itemtype` TEXT NOT NULL, `beachId` TEXT NOT NULL, `beachName` TEXT, `status` TEXT, `statusWithColor` TEXT, `uploadStatus` TEXT, `uploadStatusColor` TEXT, `comments` TEXT, PRIMARY KEY(`beachId`, `bikey`, `itemtype`))");
        // Composite key (beachId, attKey). distance is INTEGER NOT NULL, as are both coordinates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AttendanceItem` (`attKey` TEXT NOT NULL, `attType` TEXT, `datetime` TEXT, `attInOut` TEXT, `attinoutmessage` TEXT, `attinouticoncolor` TEXT, `displayYN` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `beachId` TEXT NOT NULL, `beachName` TEXT, `status` TEXT, `distance` INTEGER NOT NULL, PRIMARY KEY(`beachId`, `attKey`))");
        // Room's own bookkeeping table, where a single row holds the identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row if it already exists, so running createAllTables
        // again still leaves exactly one row with id 42.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '41368d6ba36070a821d8001c2a2f2f8e')");
      }

      // Drops every app table and with it all rows. Room uses this in a destructive fallback and
      // afterwards recreates the tables through createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets this run against a file that lacks some of the tables without failing
        // partway.
        _db.execSQL("DROP TABLE IF EXISTS `Country`");
        _db.execSQL("DROP TABLE IF EXISTS `States`");
        _db.execSQL("DROP TABLE IF EXISTS `ServiceItem`");
        _db.execSQL("DROP TABLE IF EXISTS `UserServiceItem`");
        _db.execSQL("DROP TABLE IF EXISTS `ViolationMaster`");
        _db.execSQL("DROP TABLE IF EXISTS `SubmitOffence`");
        _db.execSQL("DROP TABLE IF EXISTS `OffenceMedia`");
        _db.execSQL("DROP TABLE IF EXISTS `SubmitComplianceReport`");
        _db.execSQL("DROP TABLE IF EXISTS `SubmitInventory`");
        _db.execSQL("DROP TABLE IF EXISTS `InventoryCnt`");
        _db.execSQL("DROP TABLE IF EXISTS `Beach`");
        _db.execSQL("DROP TABLE IF EXISTS `SubmitAction`");
        _db.execSQL("DROP TABLE IF EXISTS `BeachListingItem`");
        _db.execSQL("DROP TABLE IF EXISTS `DashItem`");
        _db.execSQL("DROP TABLE IF EXISTS `OffenceViolationItem`");
        _db.execSQL("DROP TABLE IF EXISTS `OffenceMediaItem`");
        _db.execSQL("DROP TABLE IF EXISTS `ResponderActionItem`");
        _db.execSQL("DROP TABLE IF EXISTS `OffenceDetailItem`");
        _db.execSQL("DROP TABLE IF EXISTS `ComplianceDashCount`");
        _db.execSQL("DROP TABLE IF EXISTS `SubmitCaptureLocation`");
        _db.execSQL("DROP TABLE IF EXISTS `ComplianceItem`");
        _db.execSQL("DROP TABLE IF EXISTS `AttendanceItem`");
        // mCallbacks holds callbacks added on the builder and may be null when none were added.
        // Each callback hears of the destructive step after all drops, before the tables are
        // rebuilt.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called for a brand-new file after createAllTables and only forwards to the builder
      // callbacks. Rows a callback inserts here land in the freshly made, empty tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so RoomDatabase methods that the callbacks below call already have a
        // database to use.
        mDatabase = _db;
        // Sets up change tracking on this connection before the callbacks run, so the tracker is
        // ready when they use the database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops Room's FTS sync triggers before migrations run. No table made here is an FTS table,
      // and the shadow map in createInvalidationTracker is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty because there are no FTS tables or views here to rebuild after migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table, in createAllTables order, with what the file actually holds.
      // TableInfo.read reads the columns, foreign keys and indices from the file. equals needs the
      // same table name, the same column names with matching type affinity, notNull flag and key
      // position, and equal key and index sets. The first mismatch returns false with an
      // Expected/Found text, later tables go unchecked, and Room then refuses to open the database
      // and reports that text.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, notNull, primary-key position (0 when the
        // column is outside the key) and default value. key gets true and 1 as a TEXT NOT NULL
        // single-column key. The 2 passed to the map is only a capacity hint.
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(2);
        _columnsCountry.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The sets are empty, so a table in the file that has gained any foreign key or index no
        // longer matches.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountry = new TableInfo("Country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final TableInfo _existingCountry = TableInfo.read(_db, "Country");
        // Reading a table that does not exist gives no columns, so a missing table also fails
        // here.
        if (! _infoCountry.equals(_existingCountry)) {
          // The message names the table and its entity class, so the resulting error shows which
          // entity no longer matches the file.
          return new RoomOpenHelper.ValidationResult(false, "Country(com.welmeria.tougoaonline.model.room.model.Country).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        // Same shape as Country: statecode is the key at position 1 and statename is nullable.
        final HashMap<String, TableInfo.Column> _columnsStates = new HashMap<String, TableInfo.Column>(2);
        _columnsStates.put("statecode", new TableInfo.Column("statecode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStates.put("statename", new TableInfo.Column("statename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStates = new TableInfo("States", _columnsStates, _foreignKeysStates, _indicesStates);
        final TableInfo _existingStates = TableInfo.read(_db, "States");
        if (! _infoStates.equals(_existingStates)) {
          return new RoomOpenHelper.ValidationResult(false, "States(com.welmeria.tougoaonline.model.room.model.States).\n"
                  + " Expected:\n" + _infoStates + "\n"
                  + " Found:\n" + _existingStates);
        }
        // Eight columns, where only servicedtlId is notNull. Adding a field to the entity without
        // a matching column in an existing file makes equals fail at this table.
        final HashMap<String, TableInfo.Column> _columnsServiceItem = new HashMap<String, TableInfo.Column>(8);
        _columnsServiceItem.put("servicedtlId", new TableInfo.Column("servicedtlId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("deptId", new TableInfo.Column("deptId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("deptName", new TableInfo.Column("deptName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("regCompulsoryYN", new TableInfo.Column("regCompulsoryYN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("servType", new TableInfo.Column("servType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("serviceURL", new TableInfo.Column("serviceURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceItem = new TableInfo("ServiceItem", _columnsServiceItem, _foreignKeysServiceItem, _indicesServiceItem);
        final TableInfo _existingServiceItem = TableInfo.read(_db, "ServiceItem");
        if (! _infoServiceItem.equals(_existingServiceItem)) {
          return new RoomOpenHelper.ValidationResult(false, "ServiceItem(com.welmeria.tougoaonline.model.room.model.ServiceItem).\n"
                  + " Expected:\n" + _infoServiceItem + "\n"
                  + " Found:\n" + _existingServiceItem);
        }
        // versionCode is notNull true with position 0, meaning required but outside the key. A
        // file where that column was created nullable fails here, because createAllTables never
        // alters an existing table.
        final HashMap<String, TableInfo.Column> _columnsUserServiceItem = new HashMap<String, TableInfo.Column>(11);
        _columnsUserServiceItem.put("regNo", new TableInfo.Column("regNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserServiceItem.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserServiceItem.put("servicedtlId", new TableInfo.Column("servicedtlId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserServiceItem.put("userRole", new TableInfo.Column("userRole", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserServiceItem.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserServiceItem.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserServiceItem.put("appUrl", new TableInfo.Column("appUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserServiceItem.put("userDesg", new TableInfo.Column("userDesg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserServiceItem.put("isForceUpdate", new TableInfo.Column("isForceUpdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserServiceItem.put("updatemessage", new TableInfo.Column("updatemessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserServiceItem.put("mediaskipvisibleyn", new TableInfo.Column("mediaskipvisibleyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserServiceItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserServiceItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserServiceItem = new TableInfo("UserServiceItem", _columnsUserServiceItem, _foreignKeysUserServiceItem, _indicesUserServiceItem);
        final TableInfo _existingUserServiceItem = TableInfo.read(_db, "UserServiceItem");
        if (! _infoUserServiceItem.equals(_existingUserServiceItem)) {
          return new RoomOpenHelper.ValidationResult(false, "UserServiceItem(com.welmeria.tougoaonline.model.room.model.UserServiceItem).\n"
                  + " Expected:\n" + _infoUserServiceItem + "\n"
                  + " Found:\n" + _existingUserServiceItem);
        }
        // points is the only non-key notNull column. The other five non-key columns are nullable
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsViolationMaster = new HashMap<String, TableInfo.Column>(7);
        _columnsViolationMaster.put("violationId", new TableInfo.Column("violationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViolationMaster.put("violationName", new TableInfo.Column("violationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViolationMaster.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViolationMaster.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViolationMaster.put("sentinelyn", new TableInfo.Column("sentinelyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViolationMaster.put("activeyn", new TableInfo.Column("activeyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViolationMaster.put("dontallow", new TableInfo.Column("dontallow", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViolationMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViolationMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViolationMaster = new TableInfo("ViolationMaster", _columnsViolationMaster, _foreignKeysViolationMaster, _indicesViolationMaster);
        final TableInfo _existingViolationMaster = TableInfo.read(_db, "ViolationMaster");
        if (! _infoViolationMaster.equals(_existingViolationMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "ViolationMaster(com.welmeria.tougoaonline.model.room.model.ViolationMaster).\n"
                  + " Expected:\n" + _infoViolationMaster + "\n"
                  + " Found:\n" + _existingViolationMaster);
        }
        // id is recorded as notNull false at position 1, matching INTEGER PRIMARY KEY
        // AUTOINCREMENT without NOT NULL. The file reports such a column as nullable, so true here
        // would never match.
        final HashMap<String, TableInfo.Column> _columnsSubmitOffence = new HashMap<String, TableInfo.Column>(19);
        _columnsSubmitOffence.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("oid", new TableInfo.Column("oid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("servicedtlid", new TableInfo.Column("servicedtlid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("vehno", new TableInfo.Column("vehno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("vehnovisibleyn", new TableInfo.Column("vehnovisibleyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("evidencetype", new TableInfo.Column("evidencetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("offencedattime", new TableInfo.Column("offencedattime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("landmark", new TableInfo.Column("landmark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("gpssource", new TableInfo.Column("gpssource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("mediatype", new TableInfo.Column("mediatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("fileext", new TableInfo.Column("fileext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("violationlist", new TableInfo.Column("violationlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitOffence.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubmitOffence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubmitOffence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubmitOffence = new TableInfo("SubmitOffence", _columnsSubmitOffence, _foreignKeysSubmitOffence, _indicesSubmitOffence);
        final TableInfo _existingSubmitOffence = TableInfo.read(_db, "SubmitOffence");
        if (! _infoSubmitOffence.equals(_existingSubmitOffence)) {
          return new RoomOpenHelper.ValidationResult(false, "SubmitOffence(com.welmeria.tougoaonline.model.room.model.submit.SubmitOffence).\n"
                  + " Expected:\n" + _infoSubmitOffence + "\n"
                  + " Found:\n" + _existingSubmitOffence);
        }
        // Ten columns, with id shaped as in SubmitOffence. The key is mediaType here, while other
        // tables use mediatype, and map keys are compared exactly, so each spelling must match the
        // file.
        final HashMap<String, TableInfo.Column> _columnsOffenceMedia = new HashMap<String, TableInfo.Column>(10);
        _columnsOffenceMedia.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMedia.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMedia.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMedia.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMedia.put("rotation", new TableInfo.Column("rotation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMedia.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMedia.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMedia.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMedia.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMedia.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffenceMedia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffenceMedia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOffenceMedia = new TableInfo("OffenceMedia", _columnsOffenceMedia, _foreignKeysOffenceMedia, _indicesOffenceMedia);
        final TableInfo _existingOffenceMedia = TableInfo.read(_db, "OffenceMedia");
        if (! _infoOffenceMedia.equals(_existingOffenceMedia)) {
          return new RoomOpenHelper.ValidationResult(false, "OffenceMedia(com.welmeria.tougoaonline.model.room.model.submit.OffenceMedia).\n"
                  + " Expected:\n" + _infoOffenceMedia + "\n"
                  + " Found:\n" + _existingOffenceMedia);
        }
        // region is first and notNull but has position 0. oid carries position 1 as the single key
        // column, so the key need not be the first column.
        final HashMap<String, TableInfo.Column> _columnsSubmitComplianceReport = new HashMap<String, TableInfo.Column>(25);
        _columnsSubmitComplianceReport.put("region", new TableInfo.Column("region", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("oid", new TableInfo.Column("oid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("servicedtlid", new TableInfo.Column("servicedtlid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("evidencetype", new TableInfo.Column("evidencetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("landmark", new TableInfo.Column("landmark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("gpssource", new TableInfo.Column("gpssource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("mediatype", new TableInfo.Column("mediatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("fileext", new TableInfo.Column("fileext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("optionalkey", new TableInfo.Column("optionalkey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("timeslotid", new TableInfo.Column("timeslotid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("beachid", new TableInfo.Column("beachid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("beachname", new TableInfo.Column("beachname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("slotName", new TableInfo.Column("slotName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("syncedYN", new TableInfo.Column("syncedYN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("itemKey", new TableInfo.Column("itemKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("itemName", new TableInfo.Column("itemName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("itemCode", new TableInfo.Column("itemCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitComplianceReport.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubmitComplianceReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubmitComplianceReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubmitComplianceReport = new TableInfo("SubmitComplianceReport", _columnsSubmitComplianceReport, _foreignKeysSubmitComplianceReport, _indicesSubmitComplianceReport);
        final TableInfo _existingSubmitComplianceReport = TableInfo.read(_db, "SubmitComplianceReport");
        if (! _infoSubmitComplianceReport.equals(_existingSubmitComplianceReport)) {
          return new RoomOpenHelper.ValidationResult(false, "SubmitComplianceReport(com.welmeria.tougoaonline.model.room.model.submit.SubmitComplianceReport).\n"
                  + " Expected:\n" + _infoSubmitComplianceReport + "\n"
                  + " Found:\n" + _existingSubmitComplianceReport);
        }
        // 22 columns, and the size hint says so. Only id, latitude, longitude and position are not
        // nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsSubmitInventory = new HashMap<String, TableInfo.Column>(22);
        _columnsSubmitInventory.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("itemType", new TableInfo.Column("itemType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("keyMain", new TableInfo.Column("keyMain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("beachId", new TableInfo.Column("beachId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("beachName", new TableInfo.Column("beachName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("mediatype", new TableInfo.Column("mediatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("evidencetype", new TableInfo.Column("evidencetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("fileext", new TableInfo.Column("fileext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("itemName", new TableInfo.Column("itemName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("itemCode", new TableInfo.Column("itemCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("oid", new TableInfo.Column("oid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("functionalYN", new TableInfo.Column("functionalYN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("dateSubmitted", new TableInfo.Column("dateSubmitted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("gpssource", new TableInfo.Column("gpssource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitInventory.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubmitInventory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubmitInventory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubmitInventory = new TableInfo("SubmitInventory", _columnsSubmitInventory, _foreignKeysSubmitInventory, _indicesSubmitInventory);
        final TableInfo _existingSubmitInventory = TableInfo.read(_db, "SubmitInventory");
        if (! _infoSubmitInventory.equals(_existingSubmitInventory)) {
          return new RoomOpenHelper.ValidationResult(false, "SubmitInventory(com.welmeria.tougoaonline.model.room.model.submit.SubmitInventory).\n"
                  + " Expected:\n" + _infoSubmitInventory + "\n"
                  + " Found:\n" + _existingSubmitInventory);
        }
        // itemType has position 1 and beachId position 2, following PRIMARY KEY(itemType,
        // beachId). Swapping the key order in the CREATE statement without swapping these numbers
        // would fail validation.
        final HashMap<String, TableInfo.Column> _columnsInventoryCnt = new HashMap<String, TableInfo.Column>(11);
        _columnsInventoryCnt.put("itemType", new TableInfo.Column("itemType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryCnt.put("itemName", new TableInfo.Column("itemName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryCnt.put("itemtotal", new TableInfo.Column("itemtotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryCnt.put("itementered", new TableInfo.Column("itementered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryCnt.put("itempending", new TableInfo.Column("itempending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryCnt.put("itemavailable", new TableInfo.Column("itemavailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryCnt.put("itemnotavailable", new TableInfo.Column("itemnotavailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryCnt.put("itemdamaged", new TableInfo.Column("itemdamaged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryCnt.put("beachId", new TableInfo.Column("beachId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryCnt.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryCnt.put("beachName", new TableInfo.Column("beachName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInventoryCnt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInventoryCnt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInventoryCnt = new TableInfo("InventoryCnt", _columnsInventoryCnt, _foreignKeysInventoryCnt, _indicesInventoryCnt);
        final TableInfo _existingInventoryCnt = TableInfo.read(_db, "InventoryCnt");
        if (! _infoInventoryCnt.equals(_existingInventoryCnt)) {
          return new RoomOpenHelper.ValidationResult(false, "InventoryCnt(com.welmeria.tougoaonline.model.room.model.InventoryCnt).\n"
                  + " Expected:\n" + _infoInventoryCnt + "\n"
                  + " Found:\n" + _existingInventoryCnt);
        }
        // Two columns, with beachId as the key at position 1.
        final HashMap<String, TableInfo.Column> _columnsBeach = new HashMap<String, TableInfo.Column>(2);
        _columnsBeach.put("beachId", new TableInfo.Column("beachId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeach.put("beachName", new TableInfo.Column("beachName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeach = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeach = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeach = new TableInfo("Beach", _columnsBeach, _foreignKeysBeach, _indicesBeach);
        final TableInfo _existingBeach = TableInfo.read(_db, "Beach");
        if (! _infoBeach.equals(_existingBeach)) {
          return new RoomOpenHelper.ValidationResult(false, "Beach(com.welmeria.tougoaonline.model.room.model.Beach).\n"
                  + " Expected:\n" + _infoBeach + "\n"
                  + " Found:\n" + _existingBeach);
        }
        // Sixteen columns keyed by offenceId. Besides the key, only latitude, longitude and
        // position are notNull.
        final HashMap<String, TableInfo.Column> _columnsSubmitAction = new HashMap<String, TableInfo.Column>(16);
        _columnsSubmitAction.put("offenceId", new TableInfo.Column("offenceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("mode", new TableInfo.Column("mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("oid", new TableInfo.Column("oid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("mediatype", new TableInfo.Column("mediatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("evidencetype", new TableInfo.Column("evidencetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("fileext", new TableInfo.Column("fileext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("violationlist", new TableInfo.Column("violationlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("gpssource", new TableInfo.Column("gpssource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAction.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubmitAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubmitAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubmitAction = new TableInfo("SubmitAction", _columnsSubmitAction, _foreignKeysSubmitAction, _indicesSubmitAction);
        final TableInfo _existingSubmitAction = TableInfo.read(_db, "SubmitAction");
        if (! _infoSubmitAction.equals(_existingSubmitAction)) {
          return new RoomOpenHelper.ValidationResult(false, "SubmitAction(com.welmeria.tougoaonline.model.room.model.submit.SubmitAction).\n"
                  + " Expected:\n" + _infoSubmitAction + "\n"
                  + " Found:\n" + _existingSubmitAction);
        }
        // Ten TEXT columns, of which offenceID is the only notNull one and the key at position 1.
        final HashMap<String, TableInfo.Column> _columnsBeachListingItem = new HashMap<String, TableInfo.Column>(10);
        _columnsBeachListingItem.put("offenceID", new TableInfo.Column("offenceID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeachListingItem.put("oid", new TableInfo.Column("oid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeachListingItem.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeachListingItem.put("touristSpot", new TableInfo.Column("touristSpot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeachListingItem.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeachListingItem.put("landmark", new TableInfo.Column("landmark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeachListingItem.put("violations", new TableInfo.Column("violations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeachListingItem.put("redyn", new TableInfo.Column("redyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeachListingItem.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeachListingItem.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeachListingItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeachListingItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeachListingItem = new TableInfo("BeachListingItem", _columnsBeachListingItem, _foreignKeysBeachListingItem, _indicesBeachListingItem);
        final TableInfo _existingBeachListingItem = TableInfo.read(_db, "BeachListingItem");
        if (! _infoBeachListingItem.equals(_existingBeachListingItem)) {
          return new RoomOpenHelper.ValidationResult(false, "BeachListingItem(com.welmeria.tougoaonline.model.BeachListingItem).\n"
                  + " Expected:\n" + _infoBeachListingItem + "\n"
                  + " Found:\n" + _existingBeachListingItem);
        }
        // Thirteen columns: userId is the key at position 1, and the twelve notNull INTEGER
        // counters sit at position 0.
        final HashMap<String, TableInfo.Column> _columnsDashItem = new HashMap<String, TableInfo.Column>(13);
        _columnsDashItem.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("repoff", new TableInfo.Column("repoff", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("responderPending", new TableInfo.Column("responderPending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("responderClosed", new TableInfo.Column("responderClosed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("confirmationPending", new TableInfo.Column("confirmationPending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("resolved", new TableInfo.Column("resolved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("pendingtoClosed", new TableInfo.Column("pendingtoClosed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("rs_pendingE", new TableInfo.Column("rs_pendingE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("rs_resolved", new TableInfo.Column("rs_resolved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("all_bs_pend", new TableInfo.Column("all_bs_pend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("all_bs_resolved", new TableInfo.Column("all_bs_resolved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("all_reported", new TableInfo.Column("all_reported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashItem.put("all_bsescalated", new TableInfo.Column("all_bsescalated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashItem = new TableInfo("DashItem", _columnsDashItem, _foreignKeysDashItem, _indicesDashItem);
        final TableInfo _existingDashItem = TableInfo.read(_db, "DashItem");
        if (! _infoDashItem.equals(_existingDashItem)) {
          return new RoomOpenHelper.ValidationResult(false, "DashItem(com.welmeria.tougoaonline.model.DashItem).\n"
                  + " Expected:\n" + _infoDashItem + "\n"
                  + " Found:\n" + _existingDashItem);
        }
        // id is notNull true here, unlike in SubmitOffence, because this CREATE statement says NOT
        // NULL. offid is notNull but outside the key.
        final HashMap<String, TableInfo.Column> _columnsOffenceViolationItem = new HashMap<String, TableInfo.Column>(5);
        _columnsOffenceViolationItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceViolationItem.put("offid", new TableInfo.Column("offid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceViolationItem.put("vioid", new TableInfo.Column("vioid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceViolationItem.put("vioname", new TableInfo.Column("vioname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceViolationItem.put("viosrno", new TableInfo.Column("viosrno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffenceViolationItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffenceViolationItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOffenceViolationItem = new TableInfo("OffenceViolationItem", _columnsOffenceViolationItem, _foreignKeysOffenceViolationItem, _indicesOffenceViolationItem);
        final TableInfo _existingOffenceViolationItem = TableInfo.read(_db, "OffenceViolationItem");
        if (! _infoOffenceViolationItem.equals(_existingOffenceViolationItem)) {
          return new RoomOpenHelper.ValidationResult(false, "OffenceViolationItem(com.welmeria.tougoaonline.model.OffenceViolationItem).\n"
                  + " Expected:\n" + _infoOffenceViolationItem + "\n"
                  + " Found:\n" + _existingOffenceViolationItem);
        }
        // oid is put last, but the map has no order, so only each column's name, type, notNull
        // flag and key position count.
        final HashMap<String, TableInfo.Column> _columnsOffenceMediaItem = new HashMap<String, TableInfo.Column>(6);
        _columnsOffenceMediaItem.put("offid", new TableInfo.Column("offid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMediaItem.put("mediasrno", new TableInfo.Column("mediasrno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMediaItem.put("mediapath", new TableInfo.Column("mediapath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMediaItem.put("mediaext", new TableInfo.Column("mediaext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMediaItem.put("mediatype", new TableInfo.Column("mediatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceMediaItem.put("oid", new TableInfo.Column("oid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffenceMediaItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffenceMediaItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOffenceMediaItem = new TableInfo("OffenceMediaItem", _columnsOffenceMediaItem, _foreignKeysOffenceMediaItem, _indicesOffenceMediaItem);
        final TableInfo _existingOffenceMediaItem = TableInfo.read(_db, "OffenceMediaItem");
        if (! _infoOffenceMediaItem.equals(_existingOffenceMediaItem)) {
          return new RoomOpenHelper.ValidationResult(false, "OffenceMediaItem(com.welmeria.tougoaonline.model.OffenceMediaItem).\n"
                  + " Expected:\n" + _infoOffenceMediaItem + "\n"
                  + " Found:\n" + _existingOffenceMediaItem);
        }
        // Fourteen columns, with id and offid shaped as in OffenceViolationItem.
        final HashMap<String, TableInfo.Column> _columnsResponderActionItem = new HashMap<String, TableInfo.Column>(14);
        _columnsResponderActionItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("offid", new TableInfo.Column("offid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("officer", new TableInfo.Column("officer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("designation", new TableInfo.Column("designation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("agency", new TableInfo.Column("agency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("actiondate", new TableInfo.Column("actiondate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("actioncomments", new TableInfo.Column("actioncomments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("actionstatus", new TableInfo.Column("actionstatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("actionmobile", new TableInfo.Column("actionmobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("srno", new TableInfo.Column("srno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("mediayn", new TableInfo.Column("mediayn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("mediatype", new TableInfo.Column("mediatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponderActionItem.put("appRefId", new TableInfo.Column("appRefId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResponderActionItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResponderActionItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResponderActionItem = new TableInfo("ResponderActionItem", _columnsResponderActionItem, _foreignKeysResponderActionItem, _indicesResponderActionItem);
        final TableInfo _existingResponderActionItem = TableInfo.read(_db, "ResponderActionItem");
        if (! _infoResponderActionItem.equals(_existingResponderActionItem)) {
          return new RoomOpenHelper.ValidationResult(false, "ResponderActionItem(com.welmeria.tougoaonline.model.ResponderActionItem).\n"
                  + " Expected:\n" + _infoResponderActionItem + "\n"
                  + " Found:\n" + _existingResponderActionItem);
        }
        // Thirty-two columns. The notNull ones are offenceId, latitude, longitude and
        // actiondistance.
        final HashMap<String, TableInfo.Column> _columnsOffenceDetailItem = new HashMap<String, TableInfo.Column>(32);
        _columnsOffenceDetailItem.put("offenceId", new TableInfo.Column("offenceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("reportedbyusername", new TableInfo.Column("reportedbyusername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("reportedbyusermobile", new TableInfo.Column("reportedbyusermobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("allowviewreportbyyn", new TableInfo.Column("allowviewreportbyyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("allowviewsectionyn", new TableInfo.Column("allowviewsectionyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("sectionname", new TableInfo.Column("sectionname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("appRefId", new TableInfo.Column("appRefId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("reportedbyuserid", new TableInfo.Column("reportedbyuserid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("landmark", new TableInfo.Column("landmark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("datesubmitted", new TableInfo.Column("datesubmitted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("touristspotname", new TableInfo.Column("touristspotname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("touristspotid", new TableInfo.Column("touristspotid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("evidence", new TableInfo.Column("evidence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("mediacount", new TableInfo.Column("mediacount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("showstatusyn", new TableInfo.Column("showstatusyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("allowresolveyn", new TableInfo.Column("allowresolveyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("allowviewresolveyn", new TableInfo.Column("allowviewresolveyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("allowcloseyn", new TableInfo.Column("allowcloseyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("allowviewclosedyn", new TableInfo.Column("allowviewclosedyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("closedstatus", new TableInfo.Column("closedstatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("closedby", new TableInfo.Column("closedby", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("closeddate", new TableInfo.Column("closeddate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("closedcomments", new TableInfo.Column("closedcomments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("markresolveyn", new TableInfo.Column("markresolveyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("viewresolveyn", new TableInfo.Column("viewresolveyn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffenceDetailItem.put("actiondistance", new TableInfo.Column("actiondistance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffenceDetailItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffenceDetailItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOffenceDetailItem = new TableInfo("OffenceDetailItem", _columnsOffenceDetailItem, _foreignKeysOffenceDetailItem, _indicesOffenceDetailItem);
        final TableInfo _existingOffenceDetailItem = TableInfo.read(_db, "OffenceDetailItem");
        if (! _infoOffenceDetailItem.equals(_existingOffenceDetailItem)) {
          return new RoomOpenHelper.ValidationResult(false, "OffenceDetailItem(com.welmeria.tougoaonline.model.OffenceDetailItem).\n"
                  + " Expected:\n" + _infoOffenceDetailItem + "\n"
                  + " Found:\n" + _existingOffenceDetailItem);
        }
        // Key positions 1, 2 and 3 go to touristspotid, itemkey and slot, matching PRIMARY
        // KEY(touristspotid, itemkey, slot). reportslot_id is notNull at position 0.
        final HashMap<String, TableInfo.Column> _columnsComplianceDashCount = new HashMap<String, TableInfo.Column>(26);
        _columnsComplianceDashCount.put("touristspot_id", new TableInfo.Column("touristspot_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("touristspotid", new TableInfo.Column("touristspotid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("reportslot_id", new TableInfo.Column("reportslot_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("reportslot_name", new TableInfo.Column("reportslot_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("tou_offence_id", new TableInfo.Column("tou_offence_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("submitted_yn", new TableInfo.Column("submitted_yn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("allow_submit_yn", new TableInfo.Column("allow_submit_yn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("report_fromtime", new TableInfo.Column("report_fromtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("report_totime", new TableInfo.Column("report_totime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("report_bufferfromtime", new TableInfo.Column("report_bufferfromtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("report_buffertotime", new TableInfo.Column("report_buffertotime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("submittedcount", new TableInfo.Column("submittedcount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("totalcount", new TableInfo.Column("totalcount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("distance", new TableInfo.Column("distance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("startlat", new TableInfo.Column("startlat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("startlong", new TableInfo.Column("startlong", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("endlat", new TableInfo.Column("endlat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("endlong", new TableInfo.Column("endlong", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("itemkey", new TableInfo.Column("itemkey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("slot", new TableInfo.Column("slot", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("itemname", new TableInfo.Column("itemname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceDashCount.put("syncDate", new TableInfo.Column("syncDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComplianceDashCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComplianceDashCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComplianceDashCount = new TableInfo("ComplianceDashCount", _columnsComplianceDashCount, _foreignKeysComplianceDashCount, _indicesComplianceDashCount);
        final TableInfo _existingComplianceDashCount = TableInfo.read(_db, "ComplianceDashCount");
        if (! _infoComplianceDashCount.equals(_existingComplianceDashCount)) {
          return new RoomOpenHelper.ValidationResult(false, "ComplianceDashCount(com.welmeria.tougoaonline.model.ComplianceDashCount).\n"
                  + " Expected:\n" + _infoComplianceDashCount + "\n"
                  + " Found:\n" + _existingComplianceDashCount);
        }
        // beachId is the key, the four REAL coordinates are notNull, and both dates are nullable.
        final HashMap<String, TableInfo.Column> _columnsSubmitCaptureLocation = new HashMap<String, TableInfo.Column>(7);
        _columnsSubmitCaptureLocation.put("beachId", new TableInfo.Column("beachId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitCaptureLocation.put("startlatitude", new TableInfo.Column("startlatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitCaptureLocation.put("startlongitude", new TableInfo.Column("startlongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitCaptureLocation.put("startdate", new TableInfo.Column("startdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitCaptureLocation.put("endlatitude", new TableInfo.Column("endlatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitCaptureLocation.put("endlongitude", new TableInfo.Column("endlongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitCaptureLocation.put("enddate", new TableInfo.Column("enddate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubmitCaptureLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubmitCaptureLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubmitCaptureLocation = new TableInfo("SubmitCaptureLocation", _columnsSubmitCaptureLocation, _foreignKeysSubmitCaptureLocation, _indicesSubmitCaptureLocation);
        final TableInfo _existingSubmitCaptureLocation = TableInfo.read(_db, "SubmitCaptureLocation");
        if (! _infoSubmitCaptureLocation.equals(_existingSubmitCaptureLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "SubmitCaptureLocation(com.welmeria.tougoaonline.model.room.model.submit.SubmitCaptureLocation).\n"
                  + " Expected:\n" + _infoSubmitCaptureLocation + "\n"
                  + " Found:\n" + _existingSubmitCaptureLocation);
        }
        // bikey is listed first but has position 2. beachId has 1 and itemtype has 3, the order of
        // PRIMARY KEY(beachId, bikey, itemtype).
        final HashMap<String, TableInfo.Column> _columnsComplianceItem = new HashMap<String, TableInfo.Column>(15);
        _columnsComplianceItem.put("bikey", new TableInfo.Column("bikey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("item", new TableInfo.Column("item", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("itemname", new TableInfo.Column("itemname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("itemcode", new TableInfo.Column("itemcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("itemlan", new TableInfo.Column("itemlan", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("itemlong", new TableInfo.Column("itemlong", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("statusdt", new TableInfo.Column("statusdt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("itemtype", new TableInfo.Column("itemtype", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("beachId", new TableInfo.Column("beachId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("beachName", new TableInfo.Column("beachName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("statusWithColor", new TableInfo.Column("statusWithColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("uploadStatus", new TableInfo.Column("uploadStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("uploadStatusColor", new TableInfo.Column("uploadStatusColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplianceItem.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComplianceItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComplianceItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComplianceItem = new TableInfo("ComplianceItem", _columnsComplianceItem, _foreignKeysComplianceItem, _indicesComplianceItem);
        final TableInfo _existingComplianceItem = TableInfo.read(_db, "ComplianceItem");
        if (! _infoComplianceItem.equals(_existingComplianceItem)) {
          return new RoomOpenHelper.ValidationResult(false, "ComplianceItem(com.welmeria.tougoaonline.model.room.model.ComplianceItem).\n"
                  + " Expected:\n" + _infoComplianceItem + "\n"
                  + " Found:\n" + _existingComplianceItem);
        }
        // beachId has key position 1 and attKey has 2, matching PRIMARY KEY(beachId, attKey).
        // distance is a notNull INTEGER.
        final HashMap<String, TableInfo.Column> _columnsAttendanceItem = new HashMap<String, TableInfo.Column>(13);
        _columnsAttendanceItem.put("attKey", new TableInfo.Column("attKey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("attType", new TableInfo.Column("attType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("attInOut", new TableInfo.Column("attInOut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("attinoutmessage", new TableInfo.Column("attinoutmessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("attinouticoncolor", new TableInfo.Column("attinouticoncolor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("displayYN", new TableInfo.Column("displayYN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("beachId", new TableInfo.Column("beachId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("beachName", new TableInfo.Column("beachName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceItem.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttendanceItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttendanceItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttendanceItem = new TableInfo("AttendanceItem", _columnsAttendanceItem, _foreignKeysAttendanceItem, _indicesAttendanceItem);
        final TableInfo _existingAttendanceItem = TableInfo.read(_db, "AttendanceItem");
        if (! _infoAttendanceItem.equals(_existingAttendanceItem)) {
          return new RoomOpenHelper.ValidationResult(false, "AttendanceItem(com.welmeria.tougoaonline.model.room.model.AttendanceItem).\n"
                  + " Expected:\n" + _infoAttendanceItem + "\n"
                  + " Found:\n" + _existingAttendanceItem);
        }
        // Reached only when all 22 tables matched, so the message is null because there is nothing
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "41368d6ba36070a821d8001c2a2f2f8e", "7236325746d70e1787e2442136b34827");
    // configuration.name is the file name. A null name gives an in-memory database that lasts only
    // while it stays open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, which is where the SQLite backend is
    // chosen. The callback built above ties create, upgrade and open on that backend to the schema
    // code in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No auto-migrations are declared, so the list is empty and the spec map passed in is not read.
  // Version upgrades therefore depend on migrations added to the builder or on destructive
  // fallback.
  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList(new Migration[0]);
  }

  // Empty because no auto-migration needs a spec class, so the builder has no spec instances to
  // supply.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  // Room uses this map to check the converter instances given to the builder against the converter
  // classes each DAO needs.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // One entry per DAO: 26 entries for the 26 cached DAO fields. A DAO left out here would not
    // have its converters checked.
    _typeConvertersMap.put(UserServiceDao.class, UserServiceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ViolationDao.class, ViolationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OffenceDao2.class, OffenceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MediaDao.class, MediaDaoImpl.getRequiredConverters());
    // OffenceDao.class and ServiceDetailListDao.class both take ComplianceReportDaoImpl's list,
    // mirroring the two accessors that build that class. The keys differ, so neither entry
    // replaces the other.
    _typeConvertersMap.put(OffenceDao.class, ComplianceReportDaoImpl.getRequiredConverters());
    // EvidenceDao.class and ItemRecordListDao.class both draw on EvidenceDaoImpl, the class their
    // two accessors build.
    _typeConvertersMap.put(EvidenceDao.class, EvidenceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ServiceDetailListDao.class, ComplianceReportDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ItemRecordListDao.class, EvidenceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(InventoryDaoBase.class, InventoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BeachDaoBase.class, BeachDaoImpl.getRequiredConverters());
    // OffenceActionDao is both key and source, because offenceListDao builds this class directly.
    _typeConvertersMap.put(OffenceActionDao.class, OffenceActionDao.getRequiredConverters());
    _typeConvertersMap.put(ListingDaoBase.class, ListingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AbstractOffenceDetailDao.class, OffenceDetailDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OffenceViolationDaoBase.class, OffenceViolationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OffenceMediaDao.class, OffenceMediaDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AbstractOffenceActionDao.class, ResponderActionDaoImpl.getRequiredConverters());
    // ReportDao's list comes from ComplianceDashDao, the class that reportDao builds.
    _typeConvertersMap.put(ReportDao.class, ComplianceDashDao.getRequiredConverters());
    _typeConvertersMap.put(ReportSubmissionDao.class, ReportSubmissionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AttendanceDao.class, AttendanceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CaptureLocationDao.class, CaptureLocationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SubmitActionBase.class, SubmitActionBaseImpl.getRequiredConverters());
    _typeConvertersMap.put(InventoryUpsertBase.class, InventoryUpsertBaseImpl.getRequiredConverters());
    _typeConvertersMap.put(CountryDao.class, CountryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StatesDao.class, StatesDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SubmitActionDao2.class, SubmitActionDao2Impl.getRequiredConverters());
    _typeConvertersMap.put(DashItemDao.class, DashItemDaoImpl.getRequiredConverters());
    // Holds 26 distinct keys, one for each cached DAO field, so no put replaced an earlier one.
    return _typeConvertersMap;
  }
}
