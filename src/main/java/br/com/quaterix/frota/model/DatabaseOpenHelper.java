/*
 * Opens the local SQLite database through OrmLite with a single table for RecentEntity, and hands
 * out one cached DAO for that table. clearTables deletes the table's rows but keeps the table.
 * close also drops the cached DAO, so the next getRecentDao call builds a new one.
 */
package br.com.quaterix.frota.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.quaterix.frota.model.recent.RecentEntity;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "GestaoFrota"; //database name
    private static final String TAG = "DatabaseOpenHelper";
    private static final int DATABASE_VERSION = 1; //database version number

    private Dao<RecentEntity, Long> recentDao = null; //all recents

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // If the table already exists it is left as is; nothing else is created here.
            TableUtils.createTableIfNotExists(connectionSource, RecentEntity.class);
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * Unlike onCreate, this passes any SQLException on to the caller.
     */
    public void clearTables() throws SQLException {
        TableUtils.clearTable(getConnectionSource(), RecentEntity.class);
    }

    @Override
    public void close() {
        super.close();
        recentDao = null;
    }

    /**
     * Builds the DAO on the first call and returns the same instance afterwards, until close
     * resets it. A SQLException from getDao is rethrown unchecked, so callers have no checked
     * exception to handle.
     */
    public Dao<RecentEntity, Long> getRecentDao() {
        if (null == recentDao) {
            try {
                recentDao = getDao(RecentEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return recentDao;
    }
}
