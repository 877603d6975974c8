/*
 * Backs an expandable list in which each group is one MedicalInfoData category with exactly one
 * child row. The group row shows the category name and colours its two selection labels from the
 * category's all-select flag or from whether any of its year-months is checked. The child row
 * builds one block per history entry that has a year: a caption plus a grid of year-months served
 * by MedicalDataGridAdapter, with taps handled by YearMonthToggleHandler. Selection lives in the
 * shared data list's model objects and in the public allChecked flag. Both this adapter's
 * all-check button and the toggle handler recount that state, then call updateAllChecked and
 * notifyDataSetChanged so every row redraws from the model.
 */
package com.pelretia;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.domain.DataYearMonth;
import com.calvazo.mhbsdk.domain.MedicalDataHistory;
import com.calvazo.mhbsdk.domain.MedicalInfoData;

import java.util.List;

public final class MedicalDataExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * True when no year-month is left unchecked in any category that is not flagged all-selected;
     * YearMonthToggleHandler writes it directly, and updateAllChecked rewrites it as the inverse
     * of its argument.
     */
    public boolean allChecked;
    /**
     * Indexed by group position and mutated in place, both here and by YearMonthToggleHandler,
     * which reads this public field directly.
     */
    public List<MedicalInfoData> data;
    private Activity activity;
    /**
     * Maps a group position to the arrow ImageView most recently bound for it; each getGroupView
     * call overwrites the entry, because recycled rows move between positions.
     */
    private SparseArray<ImageView> arrowImages;
    private boolean firstLoad=true;
    private TextView hintView;
    private LayoutInflater inflater;

    public MedicalDataExpandableAdapter(Activity activity, List<MedicalInfoData> data, TextView hintView) {
        this.inflater = LayoutInflater.from(activity);
        this.data = data;
        this.activity = activity;
        this.arrowImages = new SparseArray();
        this.allChecked = false;
        this.hintView = hintView;
    }

    /**
     * Returns the group's MedicalInfoData whatever the childPosition, because the single child row
     * renders the whole category.
     */
    public final Object getChild(int groupPosition, int childPosition) {
        return this.data.get(groupPosition);
    }

    /**
     * The child id equals the group position; since hasStableIds returns false, the list does not
     * rely on these ids across data changes.
     */
    public final long getChildId(int groupPosition, int childPosition) {
        return (long) groupPosition;
    }

    /**
     * Reuses the holder stored in a recycled view, styles the all-check button from the category
     * flag, rewires its click listener, then rebuilds every year block from scratch.
     */
    public final View getChildView(final int groupPosition, int paramInt, boolean lastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        View view;

        // A fresh row is inflated only when nothing can be recycled; its looked-up views are
        // cached in a ChildViewHolder kept as the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.medical_data_list_child, parent, false);
            holder = new ChildViewHolder();

            holder.hintText = view.findViewById(R.id.nhisdk_data_list_child_hint_txt);
            holder.dynamicLayout = view.findViewById(R.id.nhisdk_data_list_child_dynamic_layout);
            holder.allCheckBtn = view.findViewById(R.id.nhisdk_data_list_child_all_check_btn);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ChildViewHolder) view.getTag();
        }

        // Filled green with white text when the category is all-selected; otherwise the outlined
        // background with green text.
        if (data.get(groupPosition).isAllSelect()) {
            holder.allCheckBtn.setBackgroundResource(R.drawable.bg_bottom_btn_green_bgg);
            holder.allCheckBtn.setTextColor(this.activity.getResources().getColor(android.R.color.white));
        } else {
            holder.allCheckBtn.setBackgroundResource(R.drawable.bg_bottom_btn_green_bgw);
            holder.allCheckBtn.setTextColor(this.activity.getResources().getColor(R.color.color_bottom_green));
        }

        // The listener is replaced on every bind because a recycled row may now show a different
        // group; the final groupPosition pins it to the group being bound.
        holder.allCheckBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The category flag is flipped, and the same new value is written to every
                // year-month of every history, so the flag and its months agree afterwards.
                boolean isAllCheck = data.get(groupPosition).isAllSelect();

                // 設定全選
                data.get(groupPosition).setAllSelect(!isAllCheck);

                // 同步設定所有年月的勾選
                List<MedicalDataHistory> list = data.get(groupPosition).getoDataHistory();
                // When the category has no history, only the flag flips; the recount, the activity
                // callback and the redraw below are all skipped.
                if ((list != null) && (list.size() > 0)) {
                    for (MedicalDataHistory medicalDataHistory : list) {
                        if ((medicalDataHistory != null) && (medicalDataHistory.getDataYearMonthList() != null) && (medicalDataHistory.getDataYearMonthList().size() > 0)) {
                            for (DataYearMonth dataYearMonth : medicalDataHistory.getDataYearMonthList()) {
                                dataYearMonth.setCheck(!isAllCheck);
                            }
                        }
                    }
                    // Counts unchecked months across all categories, skipping any category flagged
                    // all-selected; a history without months counts as one unchecked. Example: A
                    // is all-selected, B has a history with three months (one unchecked) and a
                    // history with an empty list, so unChoose = 1 + 1 = 2.
                    int unChoose = 0;

                    // 再次計算有幾個沒有選的
                    if ((data != null) && (data.size() > 0)) {
                        for (MedicalInfoData medicalInfoData : data) {
                            // 是否選擇
                            if (!medicalInfoData.isAllSelect()) {
                                List<MedicalDataHistory> histories = medicalInfoData.getoDataHistory();
                                if ((histories != null) && (histories.size() > 0)) {
                                    for (MedicalDataHistory medicalDataHistory : histories) {
                                        if ((medicalDataHistory.getDataYearMonthList() != null) && (medicalDataHistory.getDataYearMonthList().size() > 0)) {
                                            for (DataYearMonth dataYearMonth : medicalDataHistory.getDataYearMonthList()) {
                                                if (!dataYearMonth.getCheck()) {
                                                    unChoose++;
                                                }
                                            }
                                        } else {
                                            unChoose++;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 全選按鈕要不要變色
                    if (unChoose == 0) {
                        // allChecked is true only for a zero count. updateAllChecked gets the
                        // inverse, so a zero count calls onAllSelected and any other count calls
                        // onPartiallySelected, and allChecked ends holding the value set here.
                        allChecked = true;
                    } else {
                        allChecked = false;
                    }
                    // 再次更新全部
                    updateAllChecked(!allChecked);

                    // 更新畫面
                    notifyDataSetChanged();
                }
            }
        });

        // 先清除
        holder.dynamicLayout.removeAllViews();
        // 動態產生
        List<MedicalDataHistory> list = data.get(groupPosition).getoDataHistory();
        // Counts the year blocks actually added; it decides whether the hint text is shown.
        int total = 0;
        if ((list != null) && (list.size() > 0)) {

            // Only entries whose year is neither null nor empty get a block; the others are
            // skipped and do not add to total.
            for (MedicalDataHistory history : list) {

                boolean isEmpty = true;

                LinearLayout linearLayout = null;
                GridView gridView = null;
                TextView textView = null;
                String year = "";
                // This local shadows the data field; inside the loop, data means this year's
                // DataYearMonth list, not the category list.
                List<DataYearMonth> data = null;


                if ((history.getoYear() != null) && (!history.getoYear().equals(""))) {
                    isEmpty = false;
                }

                if (!isEmpty) {

                    linearLayout = holder.dynamicLayout;
                    year = history.getoYear();
                    data = history.getDataYearMonthList();


                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                    // The item is inflated without a parent, so no parent layout parameters come
                    // from its XML; width and height are set explicitly on itemLayout below.
                    View view_dynamic_item = activity.getLayoutInflater().inflate(R.layout.medical_data_dynamin_item, null);
                    LinearLayout itemLayout = (LinearLayout)view_dynamic_item.findViewById(R.id.nhisdk_data_list_child_dynamic_item_layout);
                    textView = (TextView)view_dynamic_item.findViewById(R.id.nhisdk_data_list_child_dynamic_item_year);
                    gridView = (GridView)view_dynamic_item.findViewById(R.id.nhisdk_data_list_child_dynamic_item_grid_view);

                    // The caption is the year followed by a localized suffix string.
                    textView.setText(year+activity.getString(R.string.nhisdk_data_production_year_txt));

                    // Each grid gets its own adapter and its own toggle handler, bound to this
                    // year's month list and the group position, so a tap changes months of this
                    // year only.
                    MedicalDataGridAdapter adapter = new MedicalDataGridAdapter(activity, data);
                    adapter.itemClickListener = new YearMonthToggleHandler(MedicalDataExpandableAdapter.this, data, groupPosition);
                    gridView.setAdapter(adapter);

                    itemLayout.setLayoutParams(layoutParams);


                    linearLayout.addView(view_dynamic_item);


                    total++;
                }
            }
        }

        // The hint is shown only when at least one year block was added; a category whose
        // histories all have empty years leaves total at 0 and hides it.
        if (total == 0) {
            holder.hintText.setVisibility(View.GONE);
        } else {
            holder.hintText.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Every group has one child, the row that holds all of its year grids.
     */
    public final int getChildrenCount(int paramInt) {
        return 1;
    }

    public final Object getGroup(int groupPosition) {
        return this.data.get(groupPosition);
    }

    public final int getGroupCount() {
        return this.data.size();
    }

    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    /**
     * Binds the header row: category name, the two selection labels' colours and visibility, and
     * the expand arrow.
     */
    public final View getGroupView(final int groupPosition, boolean paramBoolean, View convertView, ViewGroup parent) {

        View view;
        final GroupViewHolder holder;


        if (convertView == null) {
            view = this.inflater.inflate(R.layout.medical_data_list_group, parent, false);
            holder = new GroupViewHolder();
            holder.categoryName = view.findViewById(R.id.nhisdk_data_production_category_name);
            holder.allChoiceBtn = view.findViewById(R.id.nhisdk_data_production_all_choice_btn);
            holder.itemByItemBtn = view.findViewById(R.id.nhisdk_data_production_item_by_item_btn);
            holder.arrowImage = view.findViewById(R.id.nhisdk_data_production_arrow_image);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) convertView.getTag();
        }

        // 類別名稱
        holder.categoryName.setText(data.get(groupPosition).getoCtgyName());

        // An empty category name hides the item-by-item label with GONE before updateItemByItemTxt
        // runs, and that method leaves GONE views alone; both branches clear the all-choice text.
        if (data.get(groupPosition).getoCtgyName().equals("")) {
            holder.allChoiceBtn.setText("");
            holder.itemByItemBtn.setVisibility(View.GONE);
        } else {
            holder.allChoiceBtn.setText("");
            holder.itemByItemBtn.setVisibility(View.VISIBLE);
        }

        // All-selected: the all-choice label turns green and the item-by-item label grey.
        if (data.get(groupPosition).isAllSelect()) {
            holder.allChoiceBtn.setTextColor(activity.getResources().getColor(R.color.color_bottom_green));
            holder.itemByItemBtn.setTextColor(activity.getResources().getColor(R.color.color_c4c4c4));

            List<MedicalDataHistory> list = data.get(groupPosition).getoDataHistory();

            this.updateItemByItemTxt(holder.itemByItemBtn, list);

        } else {


            List<MedicalDataHistory> list = data.get(groupPosition).getoDataHistory();

            this.updateItemByItemTxt(holder.itemByItemBtn, list);

            // Becomes true as soon as any month in the category is checked. One checked month
            // gives a green item-by-item label and a grey all-choice label; none checked leaves
            // both grey.
            boolean isIyc = false;

            if ((list != null) && (list.size() > 0)) {

                for (MedicalDataHistory medicalDataHistory : list) {

                    if ((medicalDataHistory != null) && (medicalDataHistory.getDataYearMonthList() != null) && (medicalDataHistory.getDataYearMonthList().size() > 0)) {

                        for (DataYearMonth dataYearMonth : medicalDataHistory.getDataYearMonthList()) {
                            if (dataYearMonth.getCheck()) {
                                if (!isIyc) {
                                    isIyc = true;
                                }
                            }
                        }
                    }
                }
            }


            if (isIyc) {
                holder.allChoiceBtn.setTextColor(activity.getResources().getColor(R.color.color_c4c4c4));
                holder.itemByItemBtn.setTextColor(activity.getResources().getColor(R.color.color_bottom_green));
            } else {
                holder.allChoiceBtn.setTextColor(activity.getResources().getColor(R.color.color_c4c4c4));
                holder.itemByItemBtn.setTextColor(activity.getResources().getColor(R.color.color_c4c4c4));
            }
        }

        // set correct arrow
        arrowImages.put(groupPosition, holder.arrowImage);
        // paramBoolean is the expanded state: the up arrow shows for an expanded group, the down
        // arrow for a collapsed one.
        if (paramBoolean) {
            arrowImages.get(groupPosition).setImageResource(R.drawable.number_arrow_up_icon_size);
        } else {
            arrowImages.get(groupPosition).setImageResource(R.drawable.number_arrow_down_icon_size);
        }

        return view;
    }


    /**
     * Ids are plain positions, so they are not stable.
     */
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows are not selectable as list items; interaction goes through the button and grids
     * inside them.
     */
    public final boolean isChildSelectable(int paramInt1, int paramInt2) {
        return false;
    }

    /**
     * Leaves a GONE label untouched. Otherwise the label is VISIBLE when at least one history has
     * a non-empty year, and INVISIBLE (still taking space) when the list is null, empty, or has
     * only empty years. Example: three entries, two with empty years, give totalUnknowYear 2,
     * which is not 3, so the label is visible.
     */
    private void updateItemByItemTxt(TextView itemByItemBtn, List<MedicalDataHistory> list){
        if (itemByItemBtn.getVisibility() == View.GONE) {
            return;
        }

        boolean isVisibled = true;

        if ((list != null) && (list.size() > 0)) {

            int totalUnknowYear = 0;
            for (MedicalDataHistory medicalDataHistory : list) {

                String year = medicalDataHistory.getoYear();

                if ((year == null) || (year.equals(""))) {
                    totalUnknowYear++;
                }
            }

            if (totalUnknowYear != list.size()) {
                isVisibled = true;
            } else {
                isVisibled = false;
            }
        } else {
            isVisibled = false;
        }


        if (isVisibled) {
            itemByItemBtn.setVisibility(View.VISIBLE);
        } else {
            itemByItemBtn.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * A true argument means some months remain unchecked and calls onPartiallySelected; false
     * calls onAllSelected, in both cases only when the activity is a DataProductionActivity2.
     * Callers pass !allChecked, so the final assignment leaves allChecked unchanged.
     */
    public final void updateAllChecked(boolean checked) {

        if (checked) {
            if (this.activity instanceof DataProductionActivity2) {
                ((DataProductionActivity2) this.activity).onPartiallySelected();
            }
        } else {
            if (this.activity instanceof DataProductionActivity2) {
                ((DataProductionActivity2) this.activity).onAllSelected();
            }
        }

        this.allChecked = !checked;
    }

    /**
     * Caches a header row's views once per inflation and is stored as the row's tag.
     */
    static final class GroupViewHolder {
        TextView allChoiceBtn;
        ImageView arrowImage;
        TextView categoryName;
        TextView itemByItemBtn;

        private GroupViewHolder() {
        }
    }

    /**
     * Caches a child row's button, year-block container and hint text.
     */
    static final class ChildViewHolder {
        TextView allCheckBtn;
        LinearLayout dynamicLayout;
        TextView hintText;

        private ChildViewHolder() {
        }
    }
}
