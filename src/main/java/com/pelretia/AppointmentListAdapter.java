/*
 * Shows a list of strings in a RecyclerView, one row per string, each row inflated from
 * appointment_data_list_view with its text in the data_name view. onCreateViewHolder wraps each
 * new row in an AppointmentViewHolder, and onBindViewHolder casts back to that type to set the
 * text for a position.
 */
package com.pelretia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvazo.mhbsdk.R;

import java.util.List;

/**
 * 預約資料清單 Adapter
 */
public final class AppointmentListAdapter extends RecyclerView.Adapter{
    private Activity activity;
    private List<String> items;

    public AppointmentListAdapter(Activity activity, List<String> items){
        // The list is kept by reference, so later changes to it appear only after the adapter is
        // notified.
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appointment_data_list_view,parent,false);

        return new AppointmentViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates AppointmentViewHolder
        // instances.
        final AppointmentViewHolder appointmentViewHolder = (AppointmentViewHolder) holder;
        appointmentViewHolder.nameView.setText(this.items.get(position));
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return (this.items != null && this.items.size() > 0) ? this.items.size() : 0;
    }

    public final class AppointmentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        private LinearLayout itemLayout;

        public AppointmentViewHolder(View itemView) {
            super(itemView);

            this.nameView = itemView.findViewById(R.id.data_name);
            itemLayout = itemView.findViewById(R.id.item_layout_01);
        }

    }
}
