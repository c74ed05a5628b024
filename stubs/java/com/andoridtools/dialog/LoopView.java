// Replacement of the app's private utility library com.andoridtools: a wheel of strings, on the
// platform's NumberPicker (scrolled by the user, not editable). An empty list shows one empty item.
package com.andoridtools.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class LoopView extends NumberPicker {
    private LoopListener loopListener;

    public LoopView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (loopListener != null) {
                    loopListener.onItemSelect(newVal);
                }
            }
        });
        setArrayList(null);
    }

    /** Replaces the items; the selected position is kept where the new list allows. */
    public void setArrayList(ArrayList<String> items) {
        String[] values = items == null || items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        int keep = Math.min(getValue(), values.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(keep);
        setWrapSelectorWheel(false);
    }

    void setLoopListener(LoopListener listener) {
        loopListener = listener;
    }

    /** Selects position (clamped to the list). */
    void select(int position) {
        setValue(Math.max(0, Math.min(position, getMaxValue())));
    }

    String selectedItem() {
        return getDisplayedValues()[getValue()];
    }
}
