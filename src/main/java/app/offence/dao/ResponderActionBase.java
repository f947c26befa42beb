package app.offence.dao;

import app.dao.OffenceMediaDao;
import app.dao.RecordDao;
import app.dao.RecordDao2;
import app.dao.ResponderActionDao;
import app.dao2.SubmitActionDao;
import app.entity.Offence;

public abstract class ResponderActionBase implements SubmitActionDao, RecordDao2, app.dao.SubmitActionDao, RecordDao, OffenceMediaDao, ResponderActionDao {
    /**
     * Only deletes. The offence row goes first, then rows matching both offenceId and appRefId.
     * Nothing is saved here.
     */
    public void saveWithDetails(Offence offence, String offenceId, String appRefId) {
        delete(offence);
        deleteByKeys(offenceId, appRefId);
    }

    /**
     * Inserts the offence, then clears five related sets keyed by its offence id.
     */
    public void saveAllParts(Offence offence) {
        insert(offence);
        deleteById2(offence.getOffenceId());
        deleteByOffenceId(offence.getOffenceId());
        deleteById(offence.getOffenceId());
        deleteByOffenceId2(offence.getOffenceId());
        deleteByOffId(offence.getOffenceId());
    }
}
