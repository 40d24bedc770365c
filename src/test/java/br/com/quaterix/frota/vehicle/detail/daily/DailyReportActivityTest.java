/*
 * Runs the daily report screen opened from the detail row for ABC1234 and checks the list against
 * the stub backend's "diario" entries. The stub data gives two entries for today, one for the day
 * before, and none, with the empty view shown, for two days before. Days are picked through the
 * toolbar's date menu item and the DatePickerDialog it opens. The second test checks that binding
 * a reused row holder resets the amount text and value colour set by the previous entry.
 */
package br.com.quaterix.frota.vehicle.detail.daily;

import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import com.google.gson.JsonArray;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DailyReportActivityTest extends BackendTest {

    private static void pick(DailyReportActivity a, Calendar day) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_date_picker, 0);
        // The dialog appears asynchronously, so the wait is until it is both the latest dialog and
        // showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and DatePickerDialog both count months from zero, so the fields pass across
        // without conversion before the positive button applies the pick.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int listed(DailyReportActivity a) {
        RecyclerView list = a.findViewById(R.id.daily_report_list);
        // A hidden list, or one without an adapter, counts as zero entries, so this can be polled
        // before data arrives and after the empty view replaces the list.
        return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void listsTodayThenThePickedDay() {
        DailyReportActivity a = Robolectric.buildActivity(DailyReportActivity.class,
                open(backend, "ABC1234", R.id.daily_report_layout)).setup().get();
        await(() -> listed(a) == 2);

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pick(a, day);
        await(() -> listed(a) == 1);

        // This moves one more day back, to a date with no entries.
        day.add(Calendar.DAY_OF_MONTH, -1);
        pick(a, day);
        await(() -> a.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, listed(a));
    }

    @Test
    public void aReusedRowDropsTheAmountAndNegativeColourOfTheRowBefore() {
        JsonArray daily = backend.data.getAsJsonArray("diario");
        // The first entry becomes a negative COTA entry, so its value is drawn in the negative
        // colour.
        daily.get(0).getAsJsonObject().addProperty("tipo", "COTA");
        daily.get(0).getAsJsonObject().addProperty("valor", -50);
        // The second entry gets quantity "0", which its row shows as a blank amount.
        daily.get(1).getAsJsonObject().addProperty("quantidade", "0");
        DailyReportActivity a = Robolectric.buildActivity(DailyReportActivity.class,
                open(backend, "ABC1234", R.id.daily_report_layout)).setup().get();
        await(() -> listed(a) == 2);
        RecyclerView list = a.findViewById(R.id.daily_report_list);
        // The holder at position 0 is bound to the negative entry, so it starts with the colour
        // and amount that must later be cleared.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView amount = row.itemView.findViewById(R.id.vehicle_daily_report_amount);
        TextView value = row.itemView.findViewById(R.id.vehicle_daily_report_value);
        int negative = ContextCompat.getColor(app, R.color.transaction_negative);
        assertEquals(negative, value.getCurrentTextColor());

        // Scrolling binds the row's holder to the service entry: amount "0", a positive value.
        list.getAdapter().bindViewHolder(row, 1);
        // The amount must be cleared, not left as it was, or the text from entry 0 would remain on
        // the reused row.
        assertEquals("", amount.getText().toString());
        // The colour is reset as well, so a positive value does not inherit the previous row's
        // negative colour.
        assertNotEquals(negative, value.getCurrentTextColor());
    }
}
