/*
 * An empty abstract base that implements OffenceMediaDao and adds no members of its own.
 */
package app.offence.dao;

import app.dao.OffenceMediaDao;

public abstract class QueryDaoBase implements OffenceMediaDao {
}
