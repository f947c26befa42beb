/*
 * Gathers fifteen DAO interfaces into one abstract type so clearAll can call fifteen deleteAll
 * methods in a fixed order.
 */
package app.offence.dao;

import app.dao.AttendanceDao;
import app.dao.BeachDao;
import app.dao.CountryDao;
import app.dao.InventoryDao;
import app.dao.MiscDao;
import app.dao.OffenceMediaDao;
import app.dao.RecordDao;
import app.dao.RecordDao2;
import app.dao.ReportDao;
import app.dao.ReportSubmissionDao;
import app.dao.ResponderActionDao;
import app.dao.SubmitActionDao;
import app.dao.SubmitActionDao2;
import app.dao.UserServiceDao;
import app.dao.ViolationDao;

public abstract class DaoBase implements AttendanceDao, BeachDao, ReportDao, ReportSubmissionDao, CountryDao, InventoryDao, RecordDao2, OffenceMediaDao, SubmitActionDao, ResponderActionDao, SubmitActionDao2, MiscDao, UserServiceDao, ViolationDao, RecordDao {
    /**
     * No transaction is opened here, and the calls run one after another. If one throws, the later
     * calls do not run, and the earlier ones are not undone by this method.
     */
    public void clearAll() {
        deleteAll1();
        deleteAll10();
        deleteAll9();
        deleteAll12();
        deleteAll2();
        deleteAll13();
        deleteAll6();
        deleteAll14();
        deleteAll5();
        deleteAll15();
        deleteAll4();
        deleteAll16();
        deleteAll3();
        deleteAll7();
        deleteAll17();
    }
}
