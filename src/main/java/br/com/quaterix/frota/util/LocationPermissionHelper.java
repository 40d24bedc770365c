/*
 * Asks for fine and coarse location permission through PermissionRequester and can show a dialog
 * that sends the user to location settings. The helper is the requester's callback, and the
 * constructor's Context must be an Activity because PermissionRequester casts it.
 */
package br.com.quaterix.frota.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class LocationPermissionHelper implements PermissionRequester.PermissionCallback {

    private PermissionRequester permissionRequester;
    private ArrayList<String> permissions = new ArrayList<>();

    public LocationPermissionHelper(Context context) {
        this.permissionRequester = new PermissionRequester(context, this);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void requestPermissions() {
        permissionRequester.ensurePermissions(permissions);
    }

    @Override
    public void onPermissionResult(int callbackCode) {
        Log.i("PERMISSION", "GRANTED");
    }

    public void showGpsDisabledDialog(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage("Seu GPS está desligado, ative-o para proseguir. ");

        // Not cancelable, so the dialog closes only through its single button, which opens the
        // system location settings.
        builder.setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int id)
            {
                activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.create().show();
    }
}
