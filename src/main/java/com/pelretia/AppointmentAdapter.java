/*
 * Shows a list of MedicalInfoData as rows, each with a name label and a checkbox that mirrors the
 * item's all-select flag. A tap on a row goes to AppointmentClickListener, which flips that item's
 * flag, redraws the list and calls refreshSelection. refreshSelection then tells the host activity
 * through dispatch if any item is still unselected, or through refreshAllCheck if every item is
 * selected.
 */
package com.pelretia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.domain.MedicalInfoData;

import java.util.List;

public final class AppointmentAdapter extends RecyclerView.Adapter {
    /**
     * AppointmentClickListener reads and changes this list directly, and getItemCount treats null
     * as empty.
     */
    public List<MedicalInfoData> items;
    /**
     * refreshSelection casts this to DataProductionActivity, so the activity passed in must be
     * one.
     */
    private Activity activity;

    public AppointmentAdapter(Activity activity, List<MedicalInfoData> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppointmentViewHolder viewHolder = (AppointmentViewHolder) holder;
        viewHolder.nameView.setText(items.get(position).getoCtgyName());
        viewHolder.checkBox.setChecked(items.get(position).isAllSelect());
        // Each bind creates a listener that holds this row's position; every tap calls
        // notifyDataSetChanged, so all rows rebind with their current positions.
        viewHolder.itemLayout.setOnClickListener(new AppointmentClickListener(this, position));
        // The box is not clickable, so it only reflects the flag, and changes come through the row
        // listener.
        viewHolder.checkBox.setClickable(false);
    }

    @Override
    public final int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * Stops at the first unselected item and hands the activity to dispatch; refreshAllCheck runs
     * only when no item is unselected, which includes an empty list. With flags true, false, true,
     * dispatch fires on the second item.
     */
    public final void refreshSelection() {
        for (MedicalInfoData item : items) {
            if (!item.isAllSelect()) {
                Object[] args = new Object[1];
                DataProductionActivity.dispatch(args, -695401066, 695401068,
                        System.identityHashCode(args[0] = (DataProductionActivity) activity));
                return;
            }
        }
        ((DataProductionActivity) activity).refreshAllCheck();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appointment_data_list, parent, false);
        return new AppointmentViewHolder(view);
    }

    public final class AppointmentViewHolder extends RecyclerView.ViewHolder {
        private AppointmentAdapter adapter;
        public CheckBox checkBox;
        public TextView nameView;
        public LinearLayout itemLayout;

        public AppointmentViewHolder(View view) {
            super(view);
            this.adapter = AppointmentAdapter.this;
            this.checkBox = view.findViewById(R.id.data_check);
            this.nameView = view.findViewById(R.id.data_name);
            this.itemLayout = view.findViewById(R.id.item_layout_01);
        }
    }
}
