// Stand-in for Google Play services' GoogleApiAvailability: the dialog telling the user of a
// Google Play services error.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // requestCode is ignored: the dialog only shows a message and OK, and never starts a
        // resolution.
        return new AlertDialog.Builder(activity)
                .setMessage("O Google Play services não está disponível (erro " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
