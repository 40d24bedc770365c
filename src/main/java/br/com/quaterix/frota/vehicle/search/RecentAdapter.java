/*
 * Shows recent search entries in a RecyclerView, one inflated row per entry with its text and a
 * divider, and hands a tapped row's entry to a listener. The adapter keeps a reference to the list
 * it is given instead of copying it. Each view holder maps its click back to the current adapter
 * position before it looks up the entry.
 */
package br.com.quaterix.frota.vehicle.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.recent.RecentEntity;

import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface RecentSelectListener {
        void onRecentSelected(RecentEntity recent);
    }

    private List<RecentEntity> recents;
    private LayoutInflater inflater;
    private RecentSelectListener listener;

    public RecentAdapter(Context context, List<RecentEntity> recents, RecentSelectListener listener) {
        this.recents = recents;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    public RecentEntity getItem(int position) {
        return this.recents.get(position);
    }

    @Override
    public int getItemCount() {
        return recents.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentViewHolder recentHolder = (RecentViewHolder) holder;
        RecentEntity item = getItem(position);

        recentHolder.titleText.setText(item.getRecent());

        // The last row hides its divider. The else branch sets it visible again because recycled
        // holders may still carry GONE from an earlier last position; with 3 items, only position
        // 2 hides it.
        if (position == getItemCount() - 1) {
            recentHolder.dividerView.setVisibility(View.GONE);
        } else {
            recentHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent lets the row's layout params apply, and attachToRoot is false because
        // RecyclerView adds the view itself.
        View itemView = inflater.inflate(R.layout.item_recents, parent, false);
        return new RecentViewHolder(itemView);
    }

    private class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        View dividerView;

        RecentViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.recent_text);
            dividerView = itemView.findViewById(R.id.divider);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 (NO_POSITION) while the holder is being removed or a
            // layout is pending, so this check drops such clicks instead of indexing out of range.
            if (position >= 0 && position < recents.size()) {
                RecentEntity recent = RecentAdapter.this.getItem(position);
                listener.onRecentSelected(recent);
            }
        }
    }
}
