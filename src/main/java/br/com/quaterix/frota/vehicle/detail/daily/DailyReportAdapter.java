/*
 * Binds a list of daily-report entries to RecyclerView rows. The list is kept by reference and
 * read directly by getItemCount and onBindViewHolder. Each row goes through bindItem, which
 * chooses the date format and the value format depending on whether the entry's type is "COTA".
 */
package br.com.quaterix.frota.vehicle.detail.daily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.vehicle.statement.daily.DailyReportDTO;
import br.com.quaterix.frota.util.CurrencyUtils;

import java.util.List;

public class DailyReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DailyReportDTO> items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The list is stored as passed in, not copied. The inflater is fetched once from the context
     * and reused for every row.
     */
    DailyReportAdapter(Context context, List<DailyReportDTO> items){
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null field leaves that view's text untouched. An amount that is null or exactly "0" is
     * cleared, and the value's color is set on every bind, since holders are reused.
     */
    private void bindItem(DailyReportViewHolder holder, DailyReportDTO item) {
        if(item.getDateFormatted() != null) {
            // "COTA" entries show only the date. Every other type, including a null type, has its
            // date placed into the date-and-hours string resource.
            if(item.getType() != null && item.getType().equals("COTA")){
                holder.dateText.setText(item.getDateWithoutHourFormatted());
            }else{
                holder.dateText.setText(context.getString(R.string.st_vehicle_daily_report_date_hours_type, item.getDateFormatted()));
            }
        }
        if(item.getEstablishment() != null) {
            holder.establishmentText.setText(item.getEstablishment().toUpperCase());
        }
        if(item.getProduct() != null) {
            holder.productText.setText(item.getProduct().toUpperCase());
        }
        // Only the exact string "0" counts as zero here, so a value such as "0.0" is still
        // displayed.
        if(item.getAmount() != null && !item.getAmount().equals("0")) {
            holder.amountText.setText(context.getResources().getString(R.string.vehicle_daily_report_amount_header, item.getAmount()));
        } else {
            holder.amountText.setText("");
        }
        if(item.getDriver() != null) {
            holder.driverText.setText(item.getDriver().toUpperCase());
        }
        // For "COTA" the value goes through formatCurrency and may be colored negative. Other
        // types join the first two parts of splitCurrency with a space and always use the row
        // color.
        if(item.getType() != null && item.getType().equals("COTA")){
            String value = CurrencyUtils.formatCurrency(item.getValue());

            holder.valueText.setText(value);
            // Only negative values get the negative text color; the others get the row's own.
            holder.valueText.setTextColor(item.getValue() < 0
                    ? ContextCompat.getColor(context, R.color.transaction_negative) : holder.dateText.getCurrentTextColor());
        }else {
            String[] currency = CurrencyUtils.splitCurrency(item.getValue());

            holder.valueText.setText(currency[0].concat(" ").concat(currency[1]));
            // The color is reset on every bind, so a reused holder that last showed a negative
            // "COTA" value does not keep the negative color.
            holder.valueText.setTextColor(holder.dateText.getCurrentTextColor());
        }

    }

    private DailyReportDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DailyReportDTO item = getItem(position);
        // This cast holds because onCreateViewHolder only ever creates DailyReportViewHolder,
        // whatever the view type.
        DailyReportViewHolder viewHolder = (DailyReportViewHolder) holder;

        bindItem(viewHolder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to resolve layout params.
        View v = inflater.inflate(R.layout.item_vehicle_daily_statement, parent, false);
        return new DailyReportViewHolder(v);
    }

    /**
     * Looks up the six text views once per inflated row, so binds do not repeat findViewById.
     */
    private class DailyReportViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView establishmentText;
        TextView productText;
        TextView amountText;
        TextView driverText;
        TextView valueText;

        DailyReportViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.vehicle_daily_report_date);
            establishmentText = (TextView) itemView.findViewById(R.id.vehicle_daily_report_establishment_label);
            productText = (TextView) itemView.findViewById(R.id.vehicle_daily_report_product);
            amountText = (TextView) itemView.findViewById(R.id.vehicle_daily_report_amount);
            driverText = (TextView) itemView.findViewById(R.id.vehicle_daily_report_driver_name);
            valueText = (TextView) itemView.findViewById(R.id.vehicle_daily_report_value);
        }
    }
}
