/*
 * Stand-in for the wheel picker widget (cn.aigestudio.wheelpicker), which no registry serves:
 * a NumberPicker showing the given items, with the members the date pickers call.
 */
package cn.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends NumberPicker, whereas the library's WheelPicker is a View that draws and scrolls its own
 * wheel.
 */
public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<>();

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
    }

    public void setData(List<?> data) {
        this.data = data;
        String[] shown = new String[Math.max(data.size(), 1)];
        for (int i = 0; i < shown.length; i++) shown[i] = i < data.size() ? String.valueOf(data.get(i)) : "";
        int position = Math.min(getValue(), shown.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
        setValue(position);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        setValue(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) ->
                listener.onItemSelected(this, newVal < data.size() ? data.get(newVal) : null, newVal));
    }
}
