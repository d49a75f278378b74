// Stands in for qormlite's QUIDataBaseRepository (the library is served nowhere); written from the app's callers, on the real ORMLite.
package com.qmuiteam.qormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.qmuiteam.qormlite.annotation.DataBase;
import com.qmuiteam.qormlite.db.DBService;

import java.sql.SQLException;

/**
 * Opens the database declared with {@link DataBase} and hands out a {@link DBService} per table.
 */
public final class QUIDataBaseRepository {

    private static final QUIDataBaseRepository INSTANCE = new QUIDataBaseRepository();

    private DataBase mDataBase;
    private OrmLiteSqliteOpenHelper mHelper;

    private QUIDataBaseRepository() {
    }

    /**
     * @return the service for the table of the given class
     */
    public <T> DBService<T> getDataBase(Class<T> clazz) {
        try {
            Dao<T, ?> dao = mHelper.getDao(clazz);
            return new DBService<>(dao);
        } catch (SQLException e) {
            throw new IllegalStateException("No table for " + clazz.getName(), e);
        }
    }

    public static QUIDataBaseRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the database set with {@link #setDataBase(Object)}; its tables are created if missing.
     */
    public void init(Context context) {
        if (mHelper != null) {
            mHelper.close();
        }
        mHelper = new OpenHelper(context.getApplicationContext(), mDataBase);
        mHelper.getWritableDatabase();
    }

    /**
     * @param dataBase an object whose class carries the {@link DataBase} declaration
     */
    public void setDataBase(Object dataBase) {
        mDataBase = dataBase.getClass().getAnnotation(DataBase.class);
        if (mDataBase == null) {
            throw new IllegalArgumentException(dataBase.getClass().getName() + " has no @DataBase");
        }
    }

    private static final class OpenHelper extends OrmLiteSqliteOpenHelper {
        private final Class<?>[] mTables;

        OpenHelper(Context context, DataBase dataBase) {
            super(context, dataBase.name(), null, dataBase.version());
            mTables = dataBase.tables();
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            createTables(connectionSource);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            createTables(connectionSource);
        }

        private void createTables(ConnectionSource connectionSource) {
            try {
                for (Class<?> table : mTables) {
                    TableUtils.createTableIfNotExists(connectionSource, table);
                }
            } catch (SQLException e) {
                throw new IllegalStateException("Cannot create the tables", e);
            }
        }
    }
}
