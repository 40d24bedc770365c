/*
 * Builds the app's alert dialogs. createErrorDialog turns a Volley failure into one readable text
 * and hands it to createMessageDialog, which gives every dialog the same style, a title, the
 * message and a single OK button. Callers receive the dialog unshown and call show themselves.
 */
package app.service.request;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import br.com.quaterix.frota.R;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogFactory {

    /**
     * Shows the error's own message, else the server answer's "message" (or its whole body), else
     * a generic text.
     */
    public static AlertDialog createErrorDialog(Context context, VolleyError error) {
        String message = error.getMessage();
        // Example: a body {"message":"Card blocked"} shows Card blocked. A body {"code":4} has no
        // message field, so optString falls back to the whole body.
        if (message == null && error.networkResponse != null && error.networkResponse.data != null) {
            message = new String(error.networkResponse.data);
            try {
                message = new JSONObject(message).optString("message", message);
            } catch (JSONException e) {
                // Not JSON: the body text itself is shown.
            }
        }
        // This also catches a "message" field that is empty or only spaces.
        if (message == null || message.trim().isEmpty()) {
            message = context.getString(R.string.error_generic_message);
        }
        return createMessageDialog(context, context.getString(R.string.error_title), message);
    }

    /**
     * The OK button is the neutral one, so a caller's own neutral button replaces it.
     */
    public static AlertDialog createMessageDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .create();
    }
}
