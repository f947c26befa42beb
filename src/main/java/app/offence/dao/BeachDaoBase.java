/*
 * Replaces all beaches by calling deleteAll10, then insertAll10 with the list, in that order.
 */
package app.offence.dao;

import java.util.List;

import app.dao.BeachDao;
import app.model.Beach;

public abstract class BeachDaoBase implements BeachDao {
  public void replaceAll(List<Beach> list) {
    deleteAll10();
    insertAll10(list);
  }
}
