package settings.keyvalue.store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Typed key-value store kept across restarts: the values (Date, Double, ... any Serializable) are
 * written with Java serialization to one file in the app's private files directory.
 * StartupInitializer hands it the context at application start.
 */
public class PreferenceStore {

    private static File file;
    private static HashMap<String, Object> values;

    @SuppressWarnings("unchecked")
    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "preference_store");
        values = new HashMap<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                values = (HashMap<String, Object>) in.readObject();
            } catch (Exception e) {
                // An unreadable file counts as an empty store.
            }
        }
    }

    public static synchronized void setPreference(String key, Object value) {
        values.put(key, value);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized boolean hasPreference(String key) {
        return values.containsKey(key);
    }

    public static synchronized Object getPreference(String key) {
        return values.get(key);
    }
}
