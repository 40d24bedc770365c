/*
 * Binds a list of statement entries to RecyclerView rows inflated from item_vehicle_statement.
 * Each bind fills date, establishment, product-and-amount line, reason, driver and value, then
 * decides which views are visible. Parameterized and informed values show only when they contain a
 * word character, and an entry whose transaction type equals the approved string resource shows
 * its type line in place of the reason. A tap on a row maps its adapter position back to the entry
 * and passes it to the OnItemClickListener given at construction.
 */
package br.com.quaterix.frota.vehicle.detail.statement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.vehicle.statement.latest.StatementItemDTO;
import br.com.quaterix.frota.util.CurrencyUtils;

import java.util.List;
import java.util.regex.Pattern;

public class StatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<StatementItemDTO> items;
    private OnItemClickListener listener;

    /**
     * Keeps the given list itself, not a copy; the inflater is fetched once here for
     * onCreateViewHolder to reuse.
     */
    StatementAdapter(Context context, List<StatementItemDTO> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    /**
     * Rows are recycled, so every view whose visibility can change is set on each path; otherwise
     * a row could keep a previous entry's hidden or shown state.
     */
    private void bindItem(final StatementViewHolder holder, StatementItemDTO item) {

        // Each "-" in the date text becomes "/", e.g. "a-b-c" shows as "a/b/c".
        holder.dateView.setText(item.getDate().replace("-", "/"));
        holder.establishmentView.setText(item.getEstablishment());
        // The type line is a formatted string resource filled with the product and the amount.
        holder.typeView.setText(context.getString(R.string.st_vehicle_statement_type, item.getProduct(), item.getAmount()));
        holder.reasonView.setText(item.getReason());

        // Only show values that contain at least one word character
        Pattern pattern = Pattern.compile("[\\w]");

        // A value of only punctuation or spaces, such as "--", finds no match, and its view is
        // hidden.
        if (pattern.matcher(item.getParameterized()).find()) {
            holder.parameterizedView.setVisibility(View.VISIBLE);
            holder.parameterizedView.setText(item.getParameterized());
        } else {
            holder.parameterizedView.setVisibility(View.GONE);
        }

        // Same rule as for parameterized. \w covers letters, digits and underscore, so a value
        // such as "0" still shows.
        if (pattern.matcher(item.getInformed()).find()) {
            holder.informedView.setVisibility(View.VISIBLE);
            holder.informedView.setText(item.getInformed());
        } else {
            holder.informedView.setVisibility(View.GONE);
        }

        // Compared against a string resource, so only text that exactly matches it marks an entry
        // as approved; a null type is skipped. Approved entries show the type line and the status
        // in the approved color, and hide reason, parameterized and informed. Any other entry shows
        // the reason and the denied status, as the row layout does.
        if (item.getTransactType() != null && item.getTransactType().equals(context.getString(R.string.st_vehicle_statement_approved))) {
            // This block runs after the two pattern checks, so its GONE overrides whatever they
            // set; the else branch leaves parameterized and informed as those checks decided.
            holder.typeView.setVisibility(View.VISIBLE);
            holder.reasonView.setVisibility(View.GONE);
            holder.parameterizedView.setVisibility(View.GONE);
            holder.informedView.setVisibility(View.GONE);

            holder.statusView.setText(item.getTransactType());
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.transaction_approved));
        } else {
            holder.typeView.setVisibility(View.GONE);
            holder.reasonView.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.st_vehicle_statement_denied);
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.transaction_negative));
        }

        holder.driverView.setText(item.getDriver());

        // Joins the first two parts from splitCurrency with one space, so that call must return at
        // least two elements.
        String[] moneyParts = CurrencyUtils.splitCurrency(item.getValue());
        holder.valueView.setText(moneyParts[0].concat(" ").concat(moneyParts[1]));
    }

    /**
     * No bounds check; callers pass positions below items.size().
     */
    private StatementItemDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatementViewHolder statementViewHolder = (StatementViewHolder) holder;
        StatementItemDTO item = getItem(position);
        bindItem(statementViewHolder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // layout's params are resolved.
        View view = inflater.inflate(R.layout.item_vehicle_statement, parent, false);
        return new StatementViewHolder(view);
    }

    /**
     * Receives the entry for the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(StatementItemDTO item);
    }

    /**
     * Looks up the row's views once so each bind only sets values, and handles clicks on the whole
     * row.
     */
    private class StatementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dateView;
        TextView establishmentView;
        TextView typeView;
        TextView reasonView;
        TextView parameterizedView;
        TextView informedView;
        TextView driverView;
        TextView statusView;
        TextView valueView;

        StatementViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.vehicle_statement_transaction_date);
            establishmentView = (TextView) view.findViewById(R.id.vehicle_statement_establishment_label);
            typeView = (TextView) view.findViewById(R.id.vehicle_statement_transaction_type);
            reasonView = (TextView) view.findViewById(R.id.vehicle_statement_transaction_reason);
            parameterizedView = (TextView) view.findViewById(R.id.vehicle_statement_transaction_parameterized_value);
            informedView = (TextView) view.findViewById(R.id.vehicle_statement_transaction_informed_value);
            driverView = (TextView) view.findViewById(R.id.vehicle_statement_user_name);
            statusView = (TextView) view.findViewById(R.id.vehicle_statement_transaction_status);
            valueView = (TextView) view.findViewById(R.id.vehicle_statement_transaction_value);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION (during a data change or layout pass) and positions at or beyond the
            // current list size are never passed to the listener.
            int adapterPosition = getAdapterPosition();
            if(adapterPosition != RecyclerView.NO_POSITION && adapterPosition < items.size()){
                StatementItemDTO item = getItem(adapterPosition);
                listener.onItemClick(item);
            }
        }
    }
}
