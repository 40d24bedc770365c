/*
 * Ends the user's session on an activity's behalf. The expiry dialog's OK button is the one path
 * shown here into logoutAndRestart.
 */
package app.session;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.prefs.SessionPrefs;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.DatabaseOpenHelper;
import br.com.quaterix.frota.presentation.PresentationActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public class SessionCleaner {

    /**
     * Clears the session and the recents, then restarts at the launcher in a fresh task.
     */
    public static void logoutAndRestart(Activity activity) {
        SessionPrefs.clear(activity);
        try {
            // getHelper and releaseHelper are paired through finally, so OrmLite's helper use
            // count returns to its prior value even when clearTables throws.
            OpenHelperManager.getHelper(activity, DatabaseOpenHelper.class).clearTables();
        } catch (SQLException e) {
        } finally {
            OpenHelperManager.releaseHelper();
        }

        Intent intent = new Intent(activity, PresentationActivity.class);
        // CLEAR_TASK with NEW_TASK drops every activity of the old task, so Back from the launcher
        // cannot reopen a screen of the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void showSessionExpiredDialog(final Activity activity) {
        new AlertDialog.Builder(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setTitle(R.string.session_expired_title)
                .setMessage(R.string.session_expired_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity captured here is the one the dialog was built on, and it
                        // starts the new task.
                        logoutAndRestart(activity);
                    }
                })
                .show();
    }
}
