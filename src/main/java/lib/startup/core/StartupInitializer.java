package lib.startup.core;

import android.content.Context;

import settings.keyvalue.store.PreferenceStore;

/**
 * Run once by the Application at start: hands the app context to the stores that need it.
 */
public class StartupInitializer {

    private Context context;

    private StartupInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StartupInitializer with(Context context) {
        return new StartupInitializer(context);
    }

    public void initialize() {
        PreferenceStore.init(context);
    }
}
