/*
 * Stores recent text entries in an ORMLite table and reads them back. RecentEntity is the row,
 * holding a generated _id and the text. The nested RecentDbHelper wraps a DAO supplied by the
 * caller and turns database errors into null, 0 or an empty list instead of throwing.
 * createOrUpdate combines getByText, deleteByRowId and createIfNotExists, so saving a text again
 * replaces its old row. getRecents returns at most ten rows, highest ids first.
 */
package br.com.quaterix.frota.model.recent;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = RecentEntity.TABLE_NAME)
public class RecentEntity {

    public static final String TABLE_NAME = "Recent";

    /**
     * The unique ID for the row.
     */
    public static final String COLUMN_ROW_ID = "_id";
    /**
     * The database fills this in on insert, and it stays null on an entity that was never saved.
     */
    @DatabaseField(columnName = COLUMN_ROW_ID, generatedId = true)
    private java.lang.Long _id;

    /**
     * Column name for recent.
     */
    public static final String COLUMN_RECENT = "recent";
    @DatabaseField(columnName = COLUMN_RECENT)
    private String recent;

    public String getRecent() {
        return recent;
    }

    public Long getRowId() {
        // Returns -1 for an unsaved entity, so callers get a long instead of null.
        return _id != null ? _id : -1l;
    }

    public void setRecent(String recent) {
        this.recent = recent;
    }

    public void setRowId(Long rowId) {
        this._id = rowId;
    }

    public static class RecentDbHelper {
        private final String TAG = RecentDbHelper.class.getSimpleName();
        private Dao<RecentEntity, Long> mRecentDao;

        public RecentDbHelper(Dao<RecentEntity, Long> recentDao) {
            mRecentDao = recentDao;
        }

        public RecentEntity createIfNotExists(RecentEntity recent) {
            try {
                return mRecentDao.createIfNotExists(recent);
            } catch (SQLException sce) {
                return null;
            }
        }

        /**
         * Looks for a row with the same text. If one exists, that row is deleted and the entity is
         * inserted as a new row with a freshly generated id, which avoids a duplicate. If the
         * lookup fails it returns null, and a plain insert follows.
         */
        public RecentEntity createOrUpdate(RecentEntity recent) {

            RecentEntity currentRecent = getByText(recent.getRecent());
            if (currentRecent == null) {
                return createIfNotExists(recent);
            } else {
                deleteByRowId(currentRecent.getRowId());
                return createIfNotExists(recent);
            }
        }

        public int deleteByRowId(long rowId) {
            int rowsDeleted = 0;

            try {
                rowsDeleted = mRecentDao.deleteById(rowId);
            } catch (SQLException sqle) {

            }
            return rowsDeleted;
        }

        public RecentEntity getByRowId(long rowId) {
            RecentEntity recentEntity = null;

            try {
                QueryBuilder<RecentEntity, Long> builder = mRecentDao.queryBuilder();
                builder.where().eq(COLUMN_ROW_ID, rowId);
                PreparedQuery<RecentEntity> query = builder.prepare();
                recentEntity = mRecentDao.queryForFirst(query);
            } catch (Exception e) {
            }
            return recentEntity;

        }

        /**
         * When several rows hold the same text, only the first match is returned. No match, or any
         * exception, gives null.
         */
        public RecentEntity getByText(String recent) {
            RecentEntity recentEntity = null;

            try {
                QueryBuilder<RecentEntity, Long> builder = mRecentDao.queryBuilder();
                builder.where().eq(COLUMN_RECENT, recent);
                PreparedQuery<RecentEntity> query = builder.prepare();
                recentEntity = mRecentDao.queryForFirst(query);
            } catch (Exception e) {
            }
            return recentEntity;

        }

        /**
         * Orders rows newest first by _id and caps the result at 10. On any error the empty list
         * created above is returned.
         */
        public List<RecentEntity> getRecents() {
            List<RecentEntity> list = new ArrayList<>();

            try {
                QueryBuilder<RecentEntity, Long> builder = mRecentDao.queryBuilder();
                builder.orderBy(RecentEntity.COLUMN_ROW_ID, false);
                builder.limit(10L);
                PreparedQuery<RecentEntity> query = builder.prepare();
                list = mRecentDao.query(query);
            } catch (Exception e) {
            }
            return list;

        }

        /**
         * Returns the number of rows updated, or 0 when the DAO throws SQLException.
         */
        public int update(RecentEntity recentEntity) {
            try {
                return mRecentDao.update(recentEntity);
            } catch (SQLException sce) {
                return 0;
            }

        }

    }

}
