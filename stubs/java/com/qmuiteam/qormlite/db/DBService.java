// Stands in for qormlite's DBService (the library is served nowhere); written from the app's callers, on the real ORMLite.
package com.qmuiteam.qormlite.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads and writes the table of one ORMLite class.
 *
 * @param <T> the table class
 */
public class DBService<T> {

    private final Dao<T, ?> mDao;

    public DBService(Dao<T, ?> dao) {
        mDao = dao;
    }

    /**
     * Deletes every row of the table.
     *
     * @return the number of rows deleted
     */
    public int deleteAll() throws SQLException {
        return mDao.deleteBuilder().delete();
    }

    /**
     * Inserts a row; a generated id is set on the object.
     *
     * @return the number of rows inserted
     */
    public int insert(T data) throws SQLException {
        return mDao.create(data);
    }

    /**
     * @param columnName the column to sort by
     * @param ascending  true for ascending, false for descending order
     * @return all rows in that order
     */
    public List<T> queryAllOrderBy(String columnName, boolean ascending) throws SQLException {
        return mDao.queryBuilder().orderBy(columnName, ascending).query();
    }

    /**
     * @return the first row whose column equals the value, or null when there is none
     */
    public T queryForColumnFirst(String columnName, Object value) throws SQLException {
        return mDao.queryBuilder().where().eq(columnName, new SelectArg(value)).queryForFirst();
    }

    /**
     * Writes the object back to the row with its id.
     *
     * @return the number of rows updated
     */
    public int updateData(T data) throws SQLException {
        return mDao.update(data);
    }
}
