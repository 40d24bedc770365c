/*
 * Shows a date picker dialog whose selectable range comes from optional millisecond bounds that
 * newInstance stores as fragment arguments. onCreateDialog opens on today's date and applies the
 * app's date-picker theme to the hosting activity. On one manufacturer's API 21–22 devices it uses
 * a Holo Light dialog context instead. Date picks go to the listener given to setDateSetListener,
 * which has to be set before the dialog is created.
 */
package br.com.quaterix.frota.custom;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.DialogFragment;

import br.com.quaterix.frota.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Bounds are epoch milliseconds, as DatePicker.setMinDate and setMaxDate expect. Any value of
     * 0 or less leaves that side open, so newInstance(0, now) limits only the maximum.
     */
    public static DatePickerFragment newInstance(long minDate, long maxDate) {
        DatePickerFragment instance = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("minDate", minDate);
        bundle.putLong("maxDate", maxDate);

        instance.setArguments(bundle);
        return instance;
    }

    private static boolean isSamsungOldDialog() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung") && isSdkInRange(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    private static boolean isSdkInRange(int minimum, int maximum) {
        int version = Build.VERSION.SDK_INT;
        return version >= minimum && version <= maximum;
    }

    public void setDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.dateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        final Context context;
        // This changes the theme of the host activity itself, not just the dialog, so the activity
        // context used below carries the date-picker style.
        getActivity().setTheme(R.style.AppTheme_DatePicker);

        if (isSamsungOldDialog()) {
            context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }
        else {
            context = getActivity();
        }
        DatePickerDialog dialog = new DatePickerDialog(context, dateSetListener, year, month, day);

        Bundle args = getArguments();

        // A missing key reads back as 0, which the checks below treat the same as having no bound.
        if (args != null) {
            long minDate = args.getLong("minDate");
            long maxDate = args.getLong("maxDate");

            //Define a data mínima
            if (minDate > 0) {
                dialog.getDatePicker().setMinDate(minDate);
            }

            //Define a data máxima
            if (maxDate > 0) {
                dialog.getDatePicker().setMaxDate(maxDate);
            }
        }

        return dialog;
    }
}
