/*
 * Renders each restriction as a checkbox whose checked state mirrors, and toggles, the
 * restriction's released flag. The list is kept by reference, so taps, releaseAll and
 * clearReleases change the objects the activity later submits. setRestrictions swaps which list is
 * shown, which is how the search filter works. notifyDataSetChanged after each change rebinds
 * every row so the checkboxes match the flags.
 */
package br.com.quaterix.frota.vehicle.detail.restriction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.vehicle.RestrictionDTO;

import java.util.List;

public class RestrictionAdapter extends RecyclerView.Adapter<RestrictionAdapter.RestrictionViewHolder> {

    private final Context context;
    private List<RestrictionDTO> restrictions;

    RestrictionAdapter(Context context, List<RestrictionDTO> restrictions) {
        this.context = context;
        this.restrictions = restrictions;
    }

    /**
     * Acts only on the list currently shown, so with a search active only the matching
     * restrictions are ticked.
     */
    void releaseAll() {
        for (RestrictionDTO restriction : restrictions) {
            restriction.setIsReleased(true);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RestrictionViewHolder holder, int position) {
        if (restrictions.get(position) != null) {
            final RestrictionDTO restriction = restrictions.get(position);
            holder.checkBox.setText(restriction.getDescription());
            holder.checkBox.setChecked(restriction.isReleased());
            // A new listener is set on every bind because holders are recycled across positions.
            // It flips the flag from the DTO's state rather than reading the checkbox.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    restriction.setIsReleased(!restriction.isReleased());
                }
            });
        }
    }

    void setRestrictions(List<RestrictionDTO> restrictions) {
        this.restrictions = restrictions;
        notifyDataSetChanged();
    }

    /**
     * Like releaseAll, this affects only the currently shown list.
     */
    void clearReleases() {
        for (RestrictionDTO restriction : restrictions) {
            restriction.setIsReleased(false);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return restrictions != null ? restrictions.size() : 0;
    }

    @Override
    public RestrictionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RestrictionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_restriction, parent, false));
    }

    class RestrictionViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        RestrictionViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.item_restriction_check);
        }
    }
}
