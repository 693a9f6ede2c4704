// Stand-in for WheelView (com.contrarywind.view, not served here), on the framework NumberPicker: a wheel
// of items shown by their toString(), each followed by the wheel's label.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    public enum DividerType { FILL, WRAP, CIRCLE }

    private List<?> items = new ArrayList<>();
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setLabel(String label) {
        this.label = label;
        show();
    }

    /** Called by the picker: the items of this wheel, the selection kept in range. */
    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        show();
    }

    private void show() {
        int selected = Math.min(getValue(), Math.max(items.size() - 1, 0));
        String[] texts = new String[Math.max(items.size(), 1)];
        for (int i = 0; i < texts.length; i++) {
            String text = i < items.size() ? String.valueOf(items.get(i)) : "";
            texts[i] = label == null || label.isEmpty() ? text : text + label;
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(selected);
    }
}
