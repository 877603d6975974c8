/*
 * Backs a grid of DataYearMonth entries, one cell per entry showing its year-month text. getView
 * reuses recycled cells through a GridItemHolder kept in the view tag. It styles each cell by the
 * entry's check flag: the bgg drawable with white text when checked, otherwise the bgw drawable
 * with color_bottom_green text. Tapping a cell reports its position to the optional
 * itemClickListener and then redraws the whole grid.
 */
package com.pelretia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.domain.DataYearMonth;

import java.util.List;

/**
 * 醫療資料年月格子 Adapter
 */
public final class MedicalDataGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<DataYearMonth> items;
    private LayoutInflater layoutInflater;

    /**
     * Package-private and not set by the constructor, so code in this package assigns it; while it
     * is null, taps only trigger the redraw.
     */
    OnItemClickListener itemClickListener;

    public MedicalDataGridAdapter(Activity activity, List<DataYearMonth> listItems) {
        this.activity = activity;
        this.items = listItems;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is rebuilt from activity on every call.
        layoutInflater = LayoutInflater.from(activity);
        final GridItemHolder holder;
        // A new cell gets its holder built once and stored as the tag, so a recycled cell skips
        // the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.medical_data_dynamic_grid_item, null);
            holder = new GridItemHolder();
            holder.layout = convertView.findViewById(R.id.nhisdk_data_dynamic_grid_item_layout);
            holder.text = convertView.findViewById(R.id.nhisdk_data_dynamic_grid_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        // With a null or empty list the cell only gets empty text, with no styling or click
        // handler.
        if (this.items != null && this.items.size() > 0) {
            TextView keepTextView = holder.text;
            if (this.items.get(position).getCheck()) {
                keepTextView.setBackgroundResource(R.drawable.bg_bottom_btn_green_bgg);
                keepTextView.setTextColor(activity.getResources().getColor(android.R.color.white));
            } else {
                keepTextView.setBackgroundResource(R.drawable.bg_bottom_btn_green_bgw);
                keepTextView.setTextColor(activity.getResources().getColor(R.color.color_bottom_green));
            }

            holder.text.setText(this.items.get(position).getYearMonth());
            // A fresh listener is attached on each bind and captures this position, so a recycled
            // cell reports the position it was last bound to.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (null != itemClickListener){
                        itemClickListener.onItemClick(position);
                    }
                    // Runs even without a listener; every visible cell is bound again, so any
                    // check flags changed by the listener are restyled.
                    notifyDataSetChanged();
                }
            });

        } else {
            holder.text.setText("");
        }

        return convertView;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero cells.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the stable id.
        return position;
    }

    static final class GridItemHolder {
        RelativeLayout layout;
        TextView text;
    }

    /*
     * 項目點擊監聽介面
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
