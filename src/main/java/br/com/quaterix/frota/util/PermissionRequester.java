/*
 * Requests runtime permissions for an Activity and calls back with code 1 only when nothing needs
 * asking. On API 23 and above, ensurePermissions checks the list and requests only the missing
 * permissions. Below that level, or when every permission is already held, the callback runs at
 * once.
 */
package br.com.quaterix.frota.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

class PermissionRequester {
    public interface PermissionCallback {
        void onPermissionResult(int callbackCode);
    }
    private PermissionCallback callback;
    private Activity activity;

    PermissionRequester(Context context, PermissionCallback callback) {
        // Because of the cast, the Context passed in must be an Activity, or construction throws
        // ClassCastException.
        this.activity = (Activity) context;
        this.callback = callback;
    }

    void ensurePermissions(ArrayList<String> permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!requestMissingPermissions(permissions)) {
                return;
            }
        }
        // Not reached once a prompt has been shown, so the user's answer is never reported through
        // this call.
        callback.onPermissionResult(1);
        Log.i("all permissions", "granted");
        Log.i("proceed", "to callback");
    }

    // Requests the permissions not yet granted; returns true when all are already granted
    private boolean requestMissingPermissions(ArrayList<String> permissions) {
        // An empty list skips the check and returns true, so the callback fires. With fine granted
        // and coarse not, only coarse is requested (request code 1), and returning false keeps
        // ensurePermissions from calling back.
        if (!permissions.isEmpty()) {
            ArrayList<String> missingPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.size(); i++) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this.activity, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permissions.get(i));
                }
            }

            if (!missingPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this.activity, missingPermissions.toArray(new String[0]), 1);
                return false;
            }
        }
        return true;
    }
}
