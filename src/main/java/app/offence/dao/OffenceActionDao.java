/*
 * Stores and reads offence data in six SQLite tables through Room: SubmitAction, BeachListingItem,
 * OffenceDetailItem, OffenceViolationItem, OffenceMediaItem and ResponderActionItem. The
 * constructor prepares, for each table, an INSERT OR REPLACE adapter and a delete-by-key adapter,
 * plus shared statements for deletes and one status update, all tied to the same RoomDatabase.
 * Each write method binds its arguments, runs in a transaction and then releases any shared
 * statement it borrowed. Each read method returns LiveData that Room re-queries whenever its table
 * changes. SubmitAction is the anchor table: the deleteAll-style sweeps remove rows elsewhere
 * whose offence id no longer appears in it.
 */
package app.offence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.entity.Offence;
import app.citizen.model.ActionRecord;
import app.citizen.model.MediaAttachment;
import app.citizen.model.OffenceReport;
import app.citizen.model.OffenseReport;
import app.citizen.model.ViolationEntry;

/**
 * Overrides ResponderActionBase's persistence methods with direct SQL against one RoomDatabase.
 * The two processOffence overrides are the only methods that delegate back to the base class,
 * wrapping that logic in an outer transaction.
 */
public final class OffenceActionDao extends ResponderActionBase {
  /**
   * Every adapter, shared statement and LiveData query in this class is built against this one
   * database, and every transaction begins and ends on it. A write made while another transaction
   * on it is open nests inside that outer transaction instead of committing on its own.
   */
  private final RoomDatabase __db;

  /**
   * Each insert adapter pairs an INSERT OR REPLACE statement with a binder that fills its
   * placeholders in column-list order. OR REPLACE means a new row that clashes with an existing
   * row on a unique key removes the old row first, so writing the same offence twice overwrites it
   * rather than failing with a constraint error.
   */
  private final EntityInsertionAdapter<Offence> __insertionAdapterOfOffence;

  private final EntityInsertionAdapter<OffenceReport> __insertionAdapterOfOffenceReport;

  private final EntityInsertionAdapter<OffenseReport> __insertionAdapterOfOffenseReport;

  private final EntityInsertionAdapter<ViolationEntry> __insertionAdapterOfViolationEntry;

  private final EntityInsertionAdapter<MediaAttachment> __insertionAdapterOfMediaAttachment;

  private final EntityInsertionAdapter<ActionRecord> __insertionAdapterOfActionRecord;

  /**
   * Each delete adapter removes rows matching one key column taken from the entity: offenceId for
   * SubmitAction and OffenceDetailItem, offenceID for BeachListingItem, oid for OffenceMediaItem,
   * and the numeric id for OffenceViolationItem and ResponderActionItem.
   */
  private final EntityDeletionOrUpdateAdapter<Offence> __deletionAdapterOfOffence;

  private final EntityDeletionOrUpdateAdapter<OffenceReport> __deletionAdapterOfOffenceReport;

  private final EntityDeletionOrUpdateAdapter<OffenseReport> __deletionAdapterOfOffenseReport;

  private final EntityDeletionOrUpdateAdapter<ViolationEntry> __deletionAdapterOfViolationEntry;

  private final EntityDeletionOrUpdateAdapter<MediaAttachment> __deletionAdapterOfMediaAttachment;

  private final EntityDeletionOrUpdateAdapter<ActionRecord> __deletionAdapterOfActionRecord;

  /**
   * Shared statements compile their SQL once. acquire() hands out the cached statement when it is
   * free and builds a fresh one when it is already in use, and release() frees it again. Every
   * method below releases in a finally block so a failed delete cannot leave the cached statement
   * locked.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearSubmitActions;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Despite its name, this statement runs an UPDATE rather than a delete. It sets
   * BeachListingItem.status for one offenceID. The status value is the first placeholder and the
   * id is the second.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKeys;

  /**
   * Every "not in (select offenceID from SubmitAction)" sweep follows SQLite's NOT IN rules. If
   * SubmitAction is empty, every row is deleted. If any SubmitAction row has a null offenceId, the
   * test yields NULL for all rows and nothing is deleted. A row whose own offence key is null
   * survives unless SubmitAction is empty. The column is declared offenceId but written offenceID
   * here; SQLite matches column names without regard to case.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOffenceId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll3;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOffenceId2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll4;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll5;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll6;

  public OffenceActionDao(RoomDatabase __db) {
    this.__db = __db;
    // Binds an Offence into SubmitAction's sixteen columns in the order of the column list, so the
    // third placeholder is the oid column fed from getObjectId. Each String getter that returns
    // null becomes SQL NULL. Latitude, longitude and position are bound with no null branch, so a
    // number is always written for them.
    this.__insertionAdapterOfOffence = new EntityInsertionAdapter<Offence>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SubmitAction` (`offenceId`,`mode`,`oid`,`media`,`mediatype`,`evidencetype`,`fileext`,`violationlist`,`comments`,`datetime`,`userId`,`latitude`,`longitude`,`gpssource`,`location`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Offence value) {
        if (value.getOffenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenceId());
        }
        if (value.getMode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMode());
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getObjectId());
        }
        if (value.getMedia() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMedia());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMediaType());
        }
        if (value.getEvidenceType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEvidenceType());
        }
        if (value.getFileExt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileExt());
        }
        if (value.getViolationList() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getViolationList());
        }
        if (value.getComments() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getComments());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDateTime());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserId());
        }
        stmt.bindDouble(12, value.getLatitude());
        stmt.bindDouble(13, value.getLongitude());
        if (value.getGpsSource() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGpsSource());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLocation());
        }
        stmt.bindLong(16, value.getPosition());
      }
    };
    // Maps an OffenceReport onto BeachListingItem. Two columns do not match their getters by name:
    // getReadYn fills `redyn` and getReportedBy fills `userid`. observeRecords reads them back
    // through the same pairing, so renaming a column on one side alone breaks the round trip.
    this.__insertionAdapterOfOffenceReport = new EntityInsertionAdapter<OffenceReport>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BeachListingItem` (`offenceID`,`oid`,`datetime`,`touristSpot`,`locationName`,`landmark`,`violations`,`redyn`,`userid`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OffenceReport value) {
        if (value.getOffenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenceId());
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectId());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateTime());
        }
        if (value.getTouristSpot() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTouristSpot());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocationName());
        }
        if (value.getLandmark() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLandmark());
        }
        if (value.getViolations() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getViolations());
        }
        if (value.getReadYn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReadYn());
        }
        if (value.getReportedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReportedBy());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
      }
    };
    // Writes all 32 OffenceDetailItem columns from an OffenseReport. getOffenseId, spelled with an
    // s, supplies the offenceId key column. The next five values are read from public fields
    // rather than getters. Only latitude, longitude and actionDistance skip the null check; every
    // other value may be NULL in the row.
    this.__insertionAdapterOfOffenseReport = new EntityInsertionAdapter<OffenseReport>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `OffenceDetailItem` (`offenceId`,`reportedbyusername`,`reportedbyusermobile`,`allowviewreportbyyn`,`allowviewsectionyn`,`sectionname`,`appRefId`,`reportedbyuserid`,`datetime`,`location`,`landmark`,`latitude`,`longitude`,`datesubmitted`,`comments`,`touristspotname`,`touristspotid`,`status`,`evidence`,`mediacount`,`showstatusyn`,`allowresolveyn`,`allowviewresolveyn`,`allowcloseyn`,`allowviewclosedyn`,`closedstatus`,`closedby`,`closeddate`,`closedcomments`,`markresolveyn`,`viewresolveyn`,`actiondistance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OffenseReport value) {
        if (value.getOffenseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenseId());
        }
        if (value.reportedByUserName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.reportedByUserName);
        }
        if (value.reportedByUserMobile == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.reportedByUserMobile);
        }
        if (value.allowViewReportByYn == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.allowViewReportByYn);
        }
        if (value.allowViewSectionYn == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.allowViewSectionYn);
        }
        if (value.sectionName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sectionName);
        }
        if (value.getAppRefId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAppRefId());
        }
        if (value.getReportedByUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReportedByUserId());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDateTime());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocation());
        }
        if (value.getLandmark() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLandmark());
        }
        stmt.bindDouble(12, value.getLatitude());
        stmt.bindDouble(13, value.getLongitude());
        if (value.getDateSubmitted() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDateSubmitted());
        }
        if (value.getComments() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getComments());
        }
        if (value.getTouristSpotName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTouristSpotName());
        }
        if (value.getTouristSpotId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTouristSpotId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatus());
        }
        if (value.getEvidence() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getEvidence());
        }
        if (value.getMediaCount() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMediaCount());
        }
        if (value.getShowStatusYn() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getShowStatusYn());
        }
        if (value.getAllowResolveYn() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAllowResolveYn());
        }
        if (value.getAllowViewResolveYn() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAllowViewResolveYn());
        }
        if (value.getAllowCloseYn() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAllowCloseYn());
        }
        if (value.getAllowViewClosedYn() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAllowViewClosedYn());
        }
        if (value.getClosedStatus() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getClosedStatus());
        }
        if (value.getClosedBy() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getClosedBy());
        }
        if (value.getClosedDate() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getClosedDate());
        }
        if (value.getClosedComments() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getClosedComments());
        }
        if (value.getMarkResolveYn() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getMarkResolveYn());
        }
        if (value.getViewResolveYn() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getViewResolveYn());
        }
        stmt.bindLong(32, value.getActionDistance());
      }
    };
    // `nullif(?, 0)` turns a bound id of 0 into NULL. Where id is the table's integer primary key,
    // SQLite then picks a new row id, so a ViolationEntry with id 0 is added as a new row. A
    // ViolationEntry with id 7 instead replaces any existing row 7 under OR REPLACE.
    this.__insertionAdapterOfViolationEntry = new EntityInsertionAdapter<ViolationEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `OffenceViolationItem` (`id`,`offid`,`vioid`,`vioname`,`viosrno`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViolationEntry value) {
        stmt.bindLong(1, value.getId());
        if (value.getOffenceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOffenceId());
        }
        if (value.getViolationId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getViolationId());
        }
        if (value.getViolationName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getViolationName());
        }
        if (value.getSerialNo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSerialNo());
        }
      }
    };
    // Media rows carry both an offid and an oid. The delete adapter below removes by oid, whereas
    // deleteByOffenceId2, deleteAll4 and getOffenceMedia all filter on offid. The two paths can
    // therefore remove or return different sets of rows.
    this.__insertionAdapterOfMediaAttachment = new EntityInsertionAdapter<MediaAttachment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `OffenceMediaItem` (`offid`,`mediasrno`,`mediapath`,`mediaext`,`mediatype`,`oid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaAttachment value) {
        if (value.getOffenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenceId());
        }
        if (value.getMediaSrNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaSrNo());
        }
        if (value.getMediaPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMediaPath());
        }
        if (value.getMediaExt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediaExt());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMediaType());
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getObjectId());
        }
      }
    };
    // Applies the same zero-id rule as OffenceViolationItem: an ActionRecord whose getRecordId()
    // is 0 is written with a NULL id. The `srno` column is filled from getStdTlSrNo, and
    // getByOffId maps it back the same way.
    this.__insertionAdapterOfActionRecord = new EntityInsertionAdapter<ActionRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ResponderActionItem` (`id`,`offid`,`officer`,`designation`,`agency`,`actiondate`,`actioncomments`,`actionstatus`,`actionmobile`,`srno`,`mediayn`,`media`,`mediatype`,`appRefId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionRecord value) {
        stmt.bindLong(1, value.getRecordId());
        if (value.getOffenceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOffenceId());
        }
        if (value.getOfficer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOfficer());
        }
        if (value.getDesignation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesignation());
        }
        if (value.getAgency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAgency());
        }
        if (value.getActionDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getActionDate());
        }
        if (value.getActionComments() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActionComments());
        }
        if (value.getActionStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActionStatus());
        }
        if (value.getActionMobile() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActionMobile());
        }
        if (value.getStdTlSrNo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStdTlSrNo());
        }
        if (value.getMediaYn() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMediaYn());
        }
        if (value.getMedia() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMedia());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMediaType());
        }
        if (value.getAppRefId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAppRefId());
        }
      }
    };
    // handle() binds only the offence id and runs the DELETE. A null id binds NULL, and `offenceId
    // = NULL` is never true in SQL, so nothing is removed. Rows for the same offence in the other
    // five tables stay in place until a by-id method or a sweep removes them.
    this.__deletionAdapterOfOffence = new EntityDeletionOrUpdateAdapter<Offence>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SubmitAction` WHERE `offenceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Offence value) {
        if (value.getOffenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenceId());
        }
      }
    };
    this.__deletionAdapterOfOffenceReport = new EntityDeletionOrUpdateAdapter<OffenceReport>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BeachListingItem` WHERE `offenceID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OffenceReport value) {
        if (value.getOffenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenceId());
        }
      }
    };
    this.__deletionAdapterOfOffenseReport = new EntityDeletionOrUpdateAdapter<OffenseReport>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `OffenceDetailItem` WHERE `offenceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OffenseReport value) {
        if (value.getOffenseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOffenseId());
        }
      }
    };
    // Violation and action rows are deleted by their numeric id. An entry read through getByKey or
    // getByOffId has its stored id set and so can be passed here directly. One still holding 0
    // only removes a row whose id is actually 0.
    this.__deletionAdapterOfViolationEntry = new EntityDeletionOrUpdateAdapter<ViolationEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `OffenceViolationItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViolationEntry value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Binds the attachment's oid. A null oid matches no row, for the same `= NULL` reason as the
    // other key-based deletes.
    this.__deletionAdapterOfMediaAttachment = new EntityDeletionOrUpdateAdapter<MediaAttachment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `OffenceMediaItem` WHERE `oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaAttachment value) {
        if (value.getObjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getObjectId());
        }
      }
    };
    this.__deletionAdapterOfActionRecord = new EntityDeletionOrUpdateAdapter<ActionRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ResponderActionItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionRecord value) {
        stmt.bindLong(1, value.getRecordId());
      }
    };
    // Deletes every SubmitAction row with no WHERE clause. Once it has run, the subquery in every
    // NOT IN sweep is empty, so each sweep would then clear its whole table.
    this.__preparedStmtOfClearSubmitActions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from SubmitAction";
        return _query;
      }
    };
    // Removes one BeachListingItem row by offence id. It is the statement behind deleteById and
    // does the same work as the delete adapter, but takes a plain String instead of an entity.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from BeachListingItem where offenceID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByKeys = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update BeachListingItem set status=? where offenceID=?";
        return _query;
      }
    };
    // Backs deleteAll: prunes BeachListingItem rows whose offenceID is absent from SubmitAction.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from BeachListingItem where offenceID not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from OffenceDetailItem where offenceID=?";
        return _query;
      }
    };
    // Prunes OffenceDetailItem in the same way; its key column is offenceId, written here as
    // offenceID.
    this.__preparedStmtOfDeleteAll2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from OffenceDetailItem where offenceID not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByOffenceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from OffenceViolationItem where offid=?";
        return _query;
      }
    };
    // OffenceViolationItem keys offences by offid, so its sweep compares offid with SubmitAction's
    // offence ids.
    this.__preparedStmtOfDeleteAll3 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from OffenceViolationItem where offid not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByOffenceId2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from OffenceMediaItem where offid=?";
        return _query;
      }
    };
    // Sweeps OffenceMediaItem by offid, so attachments are pruned per offence, not per oid.
    this.__preparedStmtOfDeleteAll4 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from OffenceMediaItem where offid not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
    // Sweeps ResponderActionItem by offid against SubmitAction.
    this.__preparedStmtOfDeleteAll5 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ResponderActionItem where offid not in (select offenceID from SubmitAction) ";
        return _query;
      }
    };
    // Although it is named like the sweeps, this statement takes an offid and deletes only that
    // offence's ResponderActionItem rows; SubmitAction plays no part.
    this.__preparedStmtOfDeleteAll6 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ResponderActionItem where offid=?";
        return _query;
      }
    };
  }

  /**
   * Writes one Offence in its own transaction. If the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the insert back. Observers of getAll and getAllByOffenceId
   * are re-queried after the commit, because SubmitAction is the table they watch.
   */
  @Override
  public void insert(final Offence offence) {
    // Fails fast when called from inside a suspending Room transaction, where starting a blocking
    // transaction on this thread is not allowed. Every single-statement write here starts with
    // this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOffence.insert(offence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list under one transaction, so an exception partway through rolls back every
   * row already written by this call. An empty list executes no INSERT but still opens and commits
   * an empty transaction. Rows whose offence id already exists are replaced, not duplicated.
   */
  @Override
  public void insertRecords(final List<OffenceReport> beachListItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOffenceReport.insert(beachListItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the SubmitAction row keyed by this Offence's id. Because the sweeps compare against
   * SubmitAction, deleting here and then calling deleteAll through deleteAll5 removes that
   * offence's rows in the other tables. Running those sweeps before this delete leaves them
   * behind.
   */
  @Override
  public void delete(final Offence offence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOffence.handle(offence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Arguments are bound before the transaction opens. release() runs in the finally block after
   * endTransaction, so the shared statement is unlocked even when the delete throws. Example:
   * deleteById("A1") removes the BeachListingItem row with offenceID A1 and leaves that offence's
   * detail, violation, media and action rows untouched.
   */
  @Override
  public void deleteById(final String offIds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    if (offIds == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, offIds);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Sets status to entry on the BeachListingItem whose offenceID equals offId. The parameters
   * arrive in the opposite order to the SQL placeholders: entry binds to the first and offId to
   * the second. A null entry writes NULL into status. A null offId matches nothing, so no row
   * changes.
   */
  @Override
  public void deleteByKeys(final String offId, final String entry) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKeys.acquire();
    if (entry == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, entry);
    }
    if (offId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, offId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKeys.release(_stmt);
    }
  }

  /**
   * Example: with SubmitAction holding A1 and B2 and BeachListingItem holding A1, B2 and C3, only
   * C3 is deleted. With SubmitAction empty, all three rows go.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Removes one OffenceDetailItem row by id. Observers of getByOffenceId for that id then receive
   * an empty list.
   */
  @Override
  public void deleteById2(final String offIds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById2.acquire();
    if (offIds == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, offIds);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById2.release(_stmt);
    }
  }

  /**
   * Prunes OffenceDetailItem against SubmitAction under the NOT IN rules described above. It is
   * independent of deleteAll, so each table needs its own sweep call.
   */
  @Override
  public void deleteAll2() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll2.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll2.release(_stmt);
    }
  }

  /**
   * Deletes every OffenceViolationItem row for one offid, whatever their individual ids. A null
   * offId deletes nothing.
   */
  @Override
  public void deleteByOffenceId(final String offId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOffenceId.acquire();
    if (offId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, offId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByOffenceId.release(_stmt);
    }
  }

  /**
   * Prunes violation rows whose offid is absent from SubmitAction. getByKey observers of a removed
   * offence then receive an empty list.
   */
  @Override
  public void deleteAll3() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll3.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll3.release(_stmt);
    }
  }

  /**
   * Deletes every OffenceMediaItem row sharing this offid. It differs from the entity delete,
   * which matches a single oid.
   */
  @Override
  public void deleteByOffenceId2(final String offId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOffenceId2.acquire();
    if (offId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, offId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByOffenceId2.release(_stmt);
    }
  }

  /**
   * Prunes media rows whose offid is absent from SubmitAction. It refreshes both getAll2 and
   * getOffenceMedia observers, since both watch OffenceMediaItem.
   */
  @Override
  public void deleteAll4() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll4.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll4.release(_stmt);
    }
  }

  /**
   * Prunes ResponderActionItem rows whose offid is absent from SubmitAction. After deleteAll
   * through deleteAll5 have all run, each of the five dependent tables holds only rows tied to an
   * offence still in SubmitAction.
   */
  @Override
  public void deleteAll5() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll5.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll5.release(_stmt);
    }
  }

  /**
   * Removes the action rows for one offid only. A null offId binds NULL and removes nothing.
   */
  @Override
  public void deleteAll6(final String offId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll6.acquire();
    if (offId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, offId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll6.release(_stmt);
    }
  }

  // Runs the base implementation inside a single database transaction.
  @Override
  public void processOffence(final Offence offence, final String first, final String second) {
    // Unlike the single-statement writes, this skips assertNotSuspendingTransaction. Any write
    // made on __db while the base logic runs nests inside this transaction. If the base logic or
    // any nested write throws, the outer transaction is never marked successful, and
    // endTransaction discards everything done during the call.
    __db.beginTransaction();
    try {
      super.processOffence(offence, first, second);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base implementation inside a single database transaction.
  @Override
  public void processOffence(final Offence offence) {
    // Nothing written during the call is committed until this outer endTransaction runs. LiveData
    // observers are therefore refreshed once, after the combined result is in place, rather than
    // after each intermediate write.
    __db.beginTransaction();
    try {
      super.processOffence(offence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The query does not run when this method is called. Room runs it on a background executor once
   * the LiveData is observed, and again after every committed change to SubmitAction. ORDER BY
   * datetime compares the stored strings as text, so "9:30" sorts after "10:15"; the order matches
   * time order only when the stored format has fixed width.
   */
  @Override
  public LiveData<List<Offence>> getAll() {
    final String _sql = "select * from SubmitAction ORDER BY datetime ASC";
    // The pooled query object is held for as long as the returned LiveData lives. Each refresh
    // reuses it rather than compiling the SQL again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means Room does not wrap each re-query in a transaction. The String array
    // names the tables whose changes trigger a refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SubmitAction"}, false, new Callable<List<Offence>>() {
      @Override
      public List<Offence> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run, so the physical column order of
          // the table does not matter. A missing or renamed column makes getColumnIndexOrThrow
          // throw, and the refresh fails instead of returning a partial list.
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offenceId");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfEvidenceType = CursorUtil.getColumnIndexOrThrow(_cursor, "evidencetype");
          final int _cursorIndexOfFileExt = CursorUtil.getColumnIndexOrThrow(_cursor, "fileext");
          final int _cursorIndexOfViolationList = CursorUtil.getColumnIndexOrThrow(_cursor, "violationlist");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfGpsSource = CursorUtil.getColumnIndexOrThrow(_cursor, "gpssource");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // Pre-sizes the list to the row count, so an empty table yields an empty list, never
          // null.
          final List<Offence> _result = new ArrayList<Offence>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Offence _item;
            _item = new Offence();
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            _item.setOffenceId(_tmpOffenceId);
            final String _tmpMode;
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _tmpMode = null;
            } else {
              _tmpMode = _cursor.getString(_cursorIndexOfMode);
            }
            _item.setMode(_tmpMode);
            final String _tmpObjectId;
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _tmpObjectId = null;
            } else {
              _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            _item.setObjectId(_tmpObjectId);
            final String _tmpMedia;
            if (_cursor.isNull(_cursorIndexOfMedia)) {
              _tmpMedia = null;
            } else {
              _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
            }
            _item.setMedia(_tmpMedia);
            final String _tmpMediaType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            }
            _item.setMediaType(_tmpMediaType);
            final String _tmpEvidenceType;
            if (_cursor.isNull(_cursorIndexOfEvidenceType)) {
              _tmpEvidenceType = null;
            } else {
              _tmpEvidenceType = _cursor.getString(_cursorIndexOfEvidenceType);
            }
            _item.setEvidenceType(_tmpEvidenceType);
            final String _tmpFileExt;
            if (_cursor.isNull(_cursorIndexOfFileExt)) {
              _tmpFileExt = null;
            } else {
              _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
            }
            _item.setFileExt(_tmpFileExt);
            final String _tmpViolationList;
            if (_cursor.isNull(_cursorIndexOfViolationList)) {
              _tmpViolationList = null;
            } else {
              _tmpViolationList = _cursor.getString(_cursorIndexOfViolationList);
            }
            _item.setViolationList(_tmpViolationList);
            final String _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getString(_cursorIndexOfComments);
            }
            _item.setComments(_tmpComments);
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            _item.setDateTime(_tmpDateTime);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            // Latitude and longitude are read with getDouble and no isNull branch, matching the
            // insert side, which always writes a number for them.
            _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            final String _tmpGpsSource;
            if (_cursor.isNull(_cursorIndexOfGpsSource)) {
              _tmpGpsSource = null;
            } else {
              _tmpGpsSource = _cursor.getString(_cursorIndexOfGpsSource);
            }
            _item.setGpsSource(_tmpGpsSource);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _item.setLocation(_tmpLocation);
            _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is garbage-collected, after the
      // LiveData and its observers are gone. Until then it stays reserved for this LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * offId is bound once, when the LiveData is created, and every refresh re-runs with that same
   * value; to watch another offence, call the method again. A null offId binds NULL, `offenceId=?`
   * never matches it, and the list stays empty. Any change to SubmitAction triggers a refresh, not
   * only changes to this offence.
   */
  @Override
  public LiveData<List<Offence>> getAllByOffenceId(final String offId) {
    final String _sql = "select * from SubmitAction where offenceId=? ORDER BY datetime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (offId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, offId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"SubmitAction"}, false, new Callable<List<Offence>>() {
      @Override
      public List<Offence> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offenceId");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfEvidenceType = CursorUtil.getColumnIndexOrThrow(_cursor, "evidencetype");
          final int _cursorIndexOfFileExt = CursorUtil.getColumnIndexOrThrow(_cursor, "fileext");
          final int _cursorIndexOfViolationList = CursorUtil.getColumnIndexOrThrow(_cursor, "violationlist");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfGpsSource = CursorUtil.getColumnIndexOrThrow(_cursor, "gpssource");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final List<Offence> _result = new ArrayList<Offence>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Offence _item;
            _item = new Offence();
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            _item.setOffenceId(_tmpOffenceId);
            final String _tmpMode;
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _tmpMode = null;
            } else {
              _tmpMode = _cursor.getString(_cursorIndexOfMode);
            }
            _item.setMode(_tmpMode);
            final String _tmpObjectId;
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _tmpObjectId = null;
            } else {
              _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            _item.setObjectId(_tmpObjectId);
            final String _tmpMedia;
            if (_cursor.isNull(_cursorIndexOfMedia)) {
              _tmpMedia = null;
            } else {
              _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
            }
            _item.setMedia(_tmpMedia);
            final String _tmpMediaType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            }
            _item.setMediaType(_tmpMediaType);
            final String _tmpEvidenceType;
            if (_cursor.isNull(_cursorIndexOfEvidenceType)) {
              _tmpEvidenceType = null;
            } else {
              _tmpEvidenceType = _cursor.getString(_cursorIndexOfEvidenceType);
            }
            _item.setEvidenceType(_tmpEvidenceType);
            final String _tmpFileExt;
            if (_cursor.isNull(_cursorIndexOfFileExt)) {
              _tmpFileExt = null;
            } else {
              _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
            }
            _item.setFileExt(_tmpFileExt);
            final String _tmpViolationList;
            if (_cursor.isNull(_cursorIndexOfViolationList)) {
              _tmpViolationList = null;
            } else {
              _tmpViolationList = _cursor.getString(_cursorIndexOfViolationList);
            }
            _item.setViolationList(_tmpViolationList);
            final String _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getString(_cursorIndexOfComments);
            }
            _item.setComments(_tmpComments);
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            _item.setDateTime(_tmpDateTime);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            final String _tmpGpsSource;
            if (_cursor.isNull(_cursorIndexOfGpsSource)) {
              _tmpGpsSource = null;
            } else {
              _tmpGpsSource = _cursor.getString(_cursorIndexOfGpsSource);
            }
            _item.setGpsSource(_tmpGpsSource);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _item.setLocation(_tmpLocation);
            _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Has no ORDER BY, so rows arrive in whatever order SQLite scans them. Refreshes follow every
   * BeachListingItem change, including status updates made through deleteByKeys.
   */
  @Override
  public LiveData<List<OffenceReport>> observeRecords() {
    final String _sql = "Select * from BeachListingItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"BeachListingItem"}, false, new Callable<List<OffenceReport>>() {
      @Override
      public List<OffenceReport> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offenceID");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfTouristSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "touristSpot");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfViolations = CursorUtil.getColumnIndexOrThrow(_cursor, "violations");
          final int _cursorIndexOfReadYn = CursorUtil.getColumnIndexOrThrow(_cursor, "redyn");
          // The `userid` column feeds setReportedBy, mirroring the getReportedBy binding used on
          // insert.
          final int _cursorIndexOfReportedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<OffenceReport> _result = new ArrayList<OffenceReport>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OffenceReport _item;
            _item = new OffenceReport();
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            _item.setOffenceId(_tmpOffenceId);
            final String _tmpObjectId;
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _tmpObjectId = null;
            } else {
              _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            _item.setObjectId(_tmpObjectId);
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            _item.setDateTime(_tmpDateTime);
            final String _tmpTouristSpot;
            if (_cursor.isNull(_cursorIndexOfTouristSpot)) {
              _tmpTouristSpot = null;
            } else {
              _tmpTouristSpot = _cursor.getString(_cursorIndexOfTouristSpot);
            }
            _item.setTouristSpot(_tmpTouristSpot);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            _item.setLocationName(_tmpLocationName);
            final String _tmpLandmark;
            if (_cursor.isNull(_cursorIndexOfLandmark)) {
              _tmpLandmark = null;
            } else {
              _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
            }
            _item.setLandmark(_tmpLandmark);
            final String _tmpViolations;
            if (_cursor.isNull(_cursorIndexOfViolations)) {
              _tmpViolations = null;
            } else {
              _tmpViolations = _cursor.getString(_cursorIndexOfViolations);
            }
            _item.setViolations(_tmpViolations);
            final String _tmpReadYn;
            if (_cursor.isNull(_cursorIndexOfReadYn)) {
              _tmpReadYn = null;
            } else {
              _tmpReadYn = _cursor.getString(_cursorIndexOfReadYn);
            }
            _item.setReadYn(_tmpReadYn);
            final String _tmpReportedBy;
            if (_cursor.isNull(_cursorIndexOfReportedBy)) {
              _tmpReportedBy = null;
            } else {
              _tmpReportedBy = _cursor.getString(_cursorIndexOfReportedBy);
            }
            _item.setReportedBy(_tmpReportedBy);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a list even though offenceId is the table's delete key. If at most one row exists per
   * id, the list holds zero or one OffenseReport, and callers take the first element when present.
   */
  @Override
  public LiveData<List<OffenseReport>> getByOffenceId(final String offId) {
    final String _sql = "Select * from OffenceDetailItem where offenceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (offId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, offId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"OffenceDetailItem"}, false, new Callable<List<OffenseReport>>() {
      @Override
      public List<OffenseReport> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOffenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "offenceId");
          final int _cursorIndexOfReportedByUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedbyusername");
          final int _cursorIndexOfReportedByUserMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedbyusermobile");
          final int _cursorIndexOfAllowViewReportByYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowviewreportbyyn");
          final int _cursorIndexOfAllowViewSectionYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowviewsectionyn");
          final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionname");
          final int _cursorIndexOfAppRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "appRefId");
          final int _cursorIndexOfReportedByUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedbyuserid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "landmark");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfDateSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "datesubmitted");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfTouristSpotName = CursorUtil.getColumnIndexOrThrow(_cursor, "touristspotname");
          final int _cursorIndexOfTouristSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "touristspotid");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfEvidence = CursorUtil.getColumnIndexOrThrow(_cursor, "evidence");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediacount");
          final int _cursorIndexOfShowStatusYn = CursorUtil.getColumnIndexOrThrow(_cursor, "showstatusyn");
          final int _cursorIndexOfAllowResolveYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowresolveyn");
          final int _cursorIndexOfAllowViewResolveYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowviewresolveyn");
          final int _cursorIndexOfAllowCloseYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowcloseyn");
          final int _cursorIndexOfAllowViewClosedYn = CursorUtil.getColumnIndexOrThrow(_cursor, "allowviewclosedyn");
          final int _cursorIndexOfClosedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "closedstatus");
          final int _cursorIndexOfClosedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "closedby");
          final int _cursorIndexOfClosedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closeddate");
          final int _cursorIndexOfClosedComments = CursorUtil.getColumnIndexOrThrow(_cursor, "closedcomments");
          final int _cursorIndexOfMarkResolveYn = CursorUtil.getColumnIndexOrThrow(_cursor, "markresolveyn");
          final int _cursorIndexOfViewResolveYn = CursorUtil.getColumnIndexOrThrow(_cursor, "viewresolveyn");
          final int _cursorIndexOfActionDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "actiondistance");
          final List<OffenseReport> _result = new ArrayList<OffenseReport>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OffenseReport _item;
            _item = new OffenseReport();
            final String _tmpOffenseId;
            if (_cursor.isNull(_cursorIndexOfOffenseId)) {
              _tmpOffenseId = null;
            } else {
              _tmpOffenseId = _cursor.getString(_cursorIndexOfOffenseId);
            }
            _item.setOffenseId(_tmpOffenseId);
            // These five columns are assigned straight to public fields rather than through
            // setters, matching how the insert adapter reads them. Changing the fields to private
            // without adding accessors would break both sides.
            if (_cursor.isNull(_cursorIndexOfReportedByUserName)) {
              _item.reportedByUserName = null;
            } else {
              _item.reportedByUserName = _cursor.getString(_cursorIndexOfReportedByUserName);
            }
            if (_cursor.isNull(_cursorIndexOfReportedByUserMobile)) {
              _item.reportedByUserMobile = null;
            } else {
              _item.reportedByUserMobile = _cursor.getString(_cursorIndexOfReportedByUserMobile);
            }
            if (_cursor.isNull(_cursorIndexOfAllowViewReportByYn)) {
              _item.allowViewReportByYn = null;
            } else {
              _item.allowViewReportByYn = _cursor.getString(_cursorIndexOfAllowViewReportByYn);
            }
            if (_cursor.isNull(_cursorIndexOfAllowViewSectionYn)) {
              _item.allowViewSectionYn = null;
            } else {
              _item.allowViewSectionYn = _cursor.getString(_cursorIndexOfAllowViewSectionYn);
            }
            if (_cursor.isNull(_cursorIndexOfSectionName)) {
              _item.sectionName = null;
            } else {
              _item.sectionName = _cursor.getString(_cursorIndexOfSectionName);
            }
            final String _tmpAppRefId;
            if (_cursor.isNull(_cursorIndexOfAppRefId)) {
              _tmpAppRefId = null;
            } else {
              _tmpAppRefId = _cursor.getString(_cursorIndexOfAppRefId);
            }
            _item.setAppRefId(_tmpAppRefId);
            final String _tmpReportedByUserId;
            if (_cursor.isNull(_cursorIndexOfReportedByUserId)) {
              _tmpReportedByUserId = null;
            } else {
              _tmpReportedByUserId = _cursor.getString(_cursorIndexOfReportedByUserId);
            }
            _item.setReportedByUserId(_tmpReportedByUserId);
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            _item.setDateTime(_tmpDateTime);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _item.setLocation(_tmpLocation);
            final String _tmpLandmark;
            if (_cursor.isNull(_cursorIndexOfLandmark)) {
              _tmpLandmark = null;
            } else {
              _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
            }
            _item.setLandmark(_tmpLandmark);
            _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            final String _tmpDateSubmitted;
            if (_cursor.isNull(_cursorIndexOfDateSubmitted)) {
              _tmpDateSubmitted = null;
            } else {
              _tmpDateSubmitted = _cursor.getString(_cursorIndexOfDateSubmitted);
            }
            _item.setDateSubmitted(_tmpDateSubmitted);
            final String _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getString(_cursorIndexOfComments);
            }
            _item.setComments(_tmpComments);
            final String _tmpTouristSpotName;
            if (_cursor.isNull(_cursorIndexOfTouristSpotName)) {
              _tmpTouristSpotName = null;
            } else {
              _tmpTouristSpotName = _cursor.getString(_cursorIndexOfTouristSpotName);
            }
            _item.setTouristSpotName(_tmpTouristSpotName);
            final String _tmpTouristSpotId;
            if (_cursor.isNull(_cursorIndexOfTouristSpotId)) {
              _tmpTouristSpotId = null;
            } else {
              _tmpTouristSpotId = _cursor.getString(_cursorIndexOfTouristSpotId);
            }
            _item.setTouristSpotId(_tmpTouristSpotId);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final String _tmpEvidence;
            if (_cursor.isNull(_cursorIndexOfEvidence)) {
              _tmpEvidence = null;
            } else {
              _tmpEvidence = _cursor.getString(_cursorIndexOfEvidence);
            }
            _item.setEvidence(_tmpEvidence);
            final String _tmpMediaCount;
            if (_cursor.isNull(_cursorIndexOfMediaCount)) {
              _tmpMediaCount = null;
            } else {
              _tmpMediaCount = _cursor.getString(_cursorIndexOfMediaCount);
            }
            _item.setMediaCount(_tmpMediaCount);
            final String _tmpShowStatusYn;
            if (_cursor.isNull(_cursorIndexOfShowStatusYn)) {
              _tmpShowStatusYn = null;
            } else {
              _tmpShowStatusYn = _cursor.getString(_cursorIndexOfShowStatusYn);
            }
            _item.setShowStatusYn(_tmpShowStatusYn);
            final String _tmpAllowResolveYn;
            if (_cursor.isNull(_cursorIndexOfAllowResolveYn)) {
              _tmpAllowResolveYn = null;
            } else {
              _tmpAllowResolveYn = _cursor.getString(_cursorIndexOfAllowResolveYn);
            }
            _item.setAllowResolveYn(_tmpAllowResolveYn);
            final String _tmpAllowViewResolveYn;
            if (_cursor.isNull(_cursorIndexOfAllowViewResolveYn)) {
              _tmpAllowViewResolveYn = null;
            } else {
              _tmpAllowViewResolveYn = _cursor.getString(_cursorIndexOfAllowViewResolveYn);
            }
            _item.setAllowViewResolveYn(_tmpAllowViewResolveYn);
            final String _tmpAllowCloseYn;
            if (_cursor.isNull(_cursorIndexOfAllowCloseYn)) {
              _tmpAllowCloseYn = null;
            } else {
              _tmpAllowCloseYn = _cursor.getString(_cursorIndexOfAllowCloseYn);
            }
            _item.setAllowCloseYn(_tmpAllowCloseYn);
            final String _tmpAllowViewClosedYn;
            if (_cursor.isNull(_cursorIndexOfAllowViewClosedYn)) {
              _tmpAllowViewClosedYn = null;
            } else {
              _tmpAllowViewClosedYn = _cursor.getString(_cursorIndexOfAllowViewClosedYn);
            }
            _item.setAllowViewClosedYn(_tmpAllowViewClosedYn);
            final String _tmpClosedStatus;
            if (_cursor.isNull(_cursorIndexOfClosedStatus)) {
              _tmpClosedStatus = null;
            } else {
              _tmpClosedStatus = _cursor.getString(_cursorIndexOfClosedStatus);
            }
            _item.setClosedStatus(_tmpClosedStatus);
            final String _tmpClosedBy;
            if (_cursor.isNull(_cursorIndexOfClosedBy)) {
              _tmpClosedBy = null;
            } else {
              _tmpClosedBy = _cursor.getString(_cursorIndexOfClosedBy);
            }
            _item.setClosedBy(_tmpClosedBy);
            final String _tmpClosedDate;
            if (_cursor.isNull(_cursorIndexOfClosedDate)) {
              _tmpClosedDate = null;
            } else {
              _tmpClosedDate = _cursor.getString(_cursorIndexOfClosedDate);
            }
            _item.setClosedDate(_tmpClosedDate);
            final String _tmpClosedComments;
            if (_cursor.isNull(_cursorIndexOfClosedComments)) {
              _tmpClosedComments = null;
            } else {
              _tmpClosedComments = _cursor.getString(_cursorIndexOfClosedComments);
            }
            _item.setClosedComments(_tmpClosedComments);
            final String _tmpMarkResolveYn;
            if (_cursor.isNull(_cursorIndexOfMarkResolveYn)) {
              _tmpMarkResolveYn = null;
            } else {
              _tmpMarkResolveYn = _cursor.getString(_cursorIndexOfMarkResolveYn);
            }
            _item.setMarkResolveYn(_tmpMarkResolveYn);
            final String _tmpViewResolveYn;
            if (_cursor.isNull(_cursorIndexOfViewResolveYn)) {
              _tmpViewResolveYn = null;
            } else {
              _tmpViewResolveYn = _cursor.getString(_cursorIndexOfViewResolveYn);
            }
            _item.setViewResolveYn(_tmpViewResolveYn);
            _item.setActionDistance(_cursor.getInt(_cursorIndexOfActionDistance));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Watches OffenceViolationItem, so any change to any offence's violations re-runs this query,
   * even if its own rows did not change.
   */
  @Override
  public LiveData<List<ViolationEntry>> getByKey(final String offId) {
    final String _sql = "select * from OffenceViolationItem where offid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (offId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, offId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"OffenceViolationItem"}, false, new Callable<List<ViolationEntry>>() {
      @Override
      public List<ViolationEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
          final int _cursorIndexOfViolationId = CursorUtil.getColumnIndexOrThrow(_cursor, "vioid");
          final int _cursorIndexOfViolationName = CursorUtil.getColumnIndexOrThrow(_cursor, "vioname");
          final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "viosrno");
          final List<ViolationEntry> _result = new ArrayList<ViolationEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ViolationEntry _item;
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            final String _tmpViolationId;
            if (_cursor.isNull(_cursorIndexOfViolationId)) {
              _tmpViolationId = null;
            } else {
              _tmpViolationId = _cursor.getString(_cursorIndexOfViolationId);
            }
            final String _tmpViolationName;
            if (_cursor.isNull(_cursorIndexOfViolationName)) {
              _tmpViolationName = null;
            } else {
              _tmpViolationName = _cursor.getString(_cursorIndexOfViolationName);
            }
            final String _tmpSerialNo;
            if (_cursor.isNull(_cursorIndexOfSerialNo)) {
              _tmpSerialNo = null;
            } else {
              _tmpSerialNo = _cursor.getString(_cursorIndexOfSerialNo);
            }
            // Each entry is rebuilt through the four-argument constructor in the order offid,
            // vioid, vioname, viosrno. The id is then set from the row, so returned entries carry
            // their stored id and can go straight to the delete adapter. Swapping two String
            // arguments here would still compile but would put data in the wrong fields.
            _item = new ViolationEntry(_tmpOffenceId,_tmpViolationId,_tmpViolationName,_tmpSerialNo);
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns attachments for every offence, unfiltered and unordered. It refreshes on any
   * OffenceMediaItem change.
   */
  @Override
  public LiveData<List<MediaAttachment>> getAll2() {
    final String _sql = "Select * from OffenceMediaItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"OffenceMediaItem"}, false, new Callable<List<MediaAttachment>>() {
      @Override
      public List<MediaAttachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
          final int _cursorIndexOfMediaSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediasrno");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediapath");
          final int _cursorIndexOfMediaExt = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaext");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final List<MediaAttachment> _result = new ArrayList<MediaAttachment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaAttachment _item;
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            final String _tmpMediaSrNo;
            if (_cursor.isNull(_cursorIndexOfMediaSrNo)) {
              _tmpMediaSrNo = null;
            } else {
              _tmpMediaSrNo = _cursor.getString(_cursorIndexOfMediaSrNo);
            }
            final String _tmpMediaPath;
            if (_cursor.isNull(_cursorIndexOfMediaPath)) {
              _tmpMediaPath = null;
            } else {
              _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            }
            final String _tmpMediaExt;
            if (_cursor.isNull(_cursorIndexOfMediaExt)) {
              _tmpMediaExt = null;
            } else {
              _tmpMediaExt = _cursor.getString(_cursorIndexOfMediaExt);
            }
            final String _tmpMediaType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            }
            final String _tmpObjectId;
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _tmpObjectId = null;
            } else {
              _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            // The constructor argument order must match MediaAttachment's parameters: offid,
            // mediasrno, mediapath, mediaext, mediatype, oid. There is no separate id to set
            // afterwards.
            _item = new MediaAttachment(_tmpOffenceId,_tmpMediaSrNo,_tmpMediaPath,_tmpMediaExt,_tmpMediaType,_tmpObjectId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same mapping as getAll2, restricted to one offid bound at creation. A null offId yields an
   * empty list.
   */
  @Override
  public LiveData<List<MediaAttachment>> getOffenceMedia(final String offId) {
    final String _sql = "Select * from OffenceMediaItem where offid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (offId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, offId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"OffenceMediaItem"}, false, new Callable<List<MediaAttachment>>() {
      @Override
      public List<MediaAttachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
          final int _cursorIndexOfMediaSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediasrno");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediapath");
          final int _cursorIndexOfMediaExt = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaext");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "oid");
          final List<MediaAttachment> _result = new ArrayList<MediaAttachment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaAttachment _item;
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            final String _tmpMediaSrNo;
            if (_cursor.isNull(_cursorIndexOfMediaSrNo)) {
              _tmpMediaSrNo = null;
            } else {
              _tmpMediaSrNo = _cursor.getString(_cursorIndexOfMediaSrNo);
            }
            final String _tmpMediaPath;
            if (_cursor.isNull(_cursorIndexOfMediaPath)) {
              _tmpMediaPath = null;
            } else {
              _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            }
            final String _tmpMediaExt;
            if (_cursor.isNull(_cursorIndexOfMediaExt)) {
              _tmpMediaExt = null;
            } else {
              _tmpMediaExt = _cursor.getString(_cursorIndexOfMediaExt);
            }
            final String _tmpMediaType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            }
            final String _tmpObjectId;
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _tmpObjectId = null;
            } else {
              _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            _item = new MediaAttachment(_tmpOffenceId,_tmpMediaSrNo,_tmpMediaPath,_tmpMediaExt,_tmpMediaType,_tmpObjectId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Builds ActionRecord objects for one offid. Like the other filtered queries, the bound id is
   * fixed for the lifetime of the returned LiveData.
   */
  @Override
  public LiveData<List<ActionRecord>> getByOffId(final String offId) {
    final String _sql = "Select * from ResponderActionItem where offid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (offId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, offId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ResponderActionItem"}, false, new Callable<List<ActionRecord>>() {
      @Override
      public List<ActionRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOffenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "offid");
          final int _cursorIndexOfOfficer = CursorUtil.getColumnIndexOrThrow(_cursor, "officer");
          final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
          final int _cursorIndexOfAgency = CursorUtil.getColumnIndexOrThrow(_cursor, "agency");
          final int _cursorIndexOfActionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "actiondate");
          final int _cursorIndexOfActionComments = CursorUtil.getColumnIndexOrThrow(_cursor, "actioncomments");
          final int _cursorIndexOfActionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "actionstatus");
          final int _cursorIndexOfActionMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "actionmobile");
          final int _cursorIndexOfStdTlSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "srno");
          final int _cursorIndexOfMediaYn = CursorUtil.getColumnIndexOrThrow(_cursor, "mediayn");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
          final int _cursorIndexOfAppRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "appRefId");
          final List<ActionRecord> _result = new ArrayList<ActionRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ActionRecord _item;
            final String _tmpOffenceId;
            if (_cursor.isNull(_cursorIndexOfOffenceId)) {
              _tmpOffenceId = null;
            } else {
              _tmpOffenceId = _cursor.getString(_cursorIndexOfOffenceId);
            }
            final String _tmpOfficer;
            if (_cursor.isNull(_cursorIndexOfOfficer)) {
              _tmpOfficer = null;
            } else {
              _tmpOfficer = _cursor.getString(_cursorIndexOfOfficer);
            }
            final String _tmpDesignation;
            if (_cursor.isNull(_cursorIndexOfDesignation)) {
              _tmpDesignation = null;
            } else {
              _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
            }
            final String _tmpAgency;
            if (_cursor.isNull(_cursorIndexOfAgency)) {
              _tmpAgency = null;
            } else {
              _tmpAgency = _cursor.getString(_cursorIndexOfAgency);
            }
            final String _tmpActionDate;
            if (_cursor.isNull(_cursorIndexOfActionDate)) {
              _tmpActionDate = null;
            } else {
              _tmpActionDate = _cursor.getString(_cursorIndexOfActionDate);
            }
            final String _tmpActionComments;
            if (_cursor.isNull(_cursorIndexOfActionComments)) {
              _tmpActionComments = null;
            } else {
              _tmpActionComments = _cursor.getString(_cursorIndexOfActionComments);
            }
            final String _tmpActionStatus;
            if (_cursor.isNull(_cursorIndexOfActionStatus)) {
              _tmpActionStatus = null;
            } else {
              _tmpActionStatus = _cursor.getString(_cursorIndexOfActionStatus);
            }
            final String _tmpActionMobile;
            if (_cursor.isNull(_cursorIndexOfActionMobile)) {
              _tmpActionMobile = null;
            } else {
              _tmpActionMobile = _cursor.getString(_cursorIndexOfActionMobile);
            }
            final String _tmpStdTlSrNo;
            if (_cursor.isNull(_cursorIndexOfStdTlSrNo)) {
              _tmpStdTlSrNo = null;
            } else {
              _tmpStdTlSrNo = _cursor.getString(_cursorIndexOfStdTlSrNo);
            }
            final String _tmpMediaYn;
            if (_cursor.isNull(_cursorIndexOfMediaYn)) {
              _tmpMediaYn = null;
            } else {
              _tmpMediaYn = _cursor.getString(_cursorIndexOfMediaYn);
            }
            final String _tmpMedia;
            if (_cursor.isNull(_cursorIndexOfMedia)) {
              _tmpMedia = null;
            } else {
              _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
            }
            final String _tmpMediaType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            }
            final String _tmpAppRefId;
            if (_cursor.isNull(_cursorIndexOfAppRefId)) {
              _tmpAppRefId = null;
            } else {
              _tmpAppRefId = _cursor.getString(_cursorIndexOfAppRefId);
            }
            // The thirteen constructor arguments follow the table's column order with id left out.
            // The `srno` column lands in the stdTlSrNo slot, and the id is set separately below so
            // the record can later be matched by the delete adapter.
            _item = new ActionRecord(_tmpOffenceId,_tmpOfficer,_tmpDesignation,_tmpAgency,_tmpActionDate,_tmpActionComments,_tmpActionStatus,_tmpActionMobile,_tmpStdTlSrNo,_tmpMediaYn,_tmpMedia,_tmpMediaType,_tmpAppRefId);
            _item.setRecordId(_cursor.getInt(_cursorIndexOfRecordId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Empty because every column shown here is bound and read as a String, long, int or double. None
   * of these six entity types needs a Room TypeConverter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
