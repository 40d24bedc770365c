/*
 * One SQLite helper per process, built lazily on the application context, holds a single location
 * table. LocationDao works through that shared helper.
 */
package location.store.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The device's stored locations, one database per process.
 */
public class LocationDatabase extends SQLiteOpenHelper {

    private static LocationDatabase instance;

    private LocationDatabase(Context context) {
        super(context, "LocationDatabase", null, 1);
    }

    /**
     * synchronized stops two threads from building two helpers. Using the application context
     * keeps a passed Activity from being held by the static instance.
     */
    public static synchronized LocationDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LocationDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE location (id INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL, longitude REAL, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public LocationDao locationDao() {
        return new LocationDao();
    }

    /**
     * An inner class, so each dao uses the outer helper's database. locationDao returns a new dao
     * on every call.
     */
    public class LocationDao {
        public void deleteAll() {
            // With a null where-clause, every row is deleted.
            getWritableDatabase().delete("location", null, null);
        }
    }
}
