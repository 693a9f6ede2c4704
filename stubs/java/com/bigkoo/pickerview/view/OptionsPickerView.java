// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): three linked wheels (the
// second shows the list of the first's selection, the third that of the first two) in a dialog, or a
// bottom panel of the activity, with submit and cancel buttons.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final FrameLayout root;
    private final ViewGroup container;
    private final WheelView wheel1, wheel2, wheel3;
    private Dialog dialog;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        root = new FrameLayout(builder.context);
        container = (ViewGroup) LayoutInflater.from(builder.context).inflate(R.layout.pickerview_options, root, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(container, params);
        wheel1 = container.findViewById(R.id.options1);
        wheel2 = container.findViewById(R.id.options2);
        wheel3 = container.findViewById(R.id.options3);
        wheel1.setLabel(builder.label1);
        wheel2.setLabel(builder.label2);
        wheel3.setLabel(builder.label3);
        for (WheelView wheel : new WheelView[] {wheel1, wheel2, wheel3}) {
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> onWheelChanged(picker == wheel1, picker == wheel2));
        }
        container.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            if (builder.selectListener != null) {
                builder.selectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), v);
            }
            dismiss();
        });
        // In Android-PickerView, textColorCenter colors the selected wheel item; the next two
        // lines use it for the submit and cancel button text instead.
        container.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        ((TextView) container.findViewById(R.id.btnSubmit)).setTextColor(builder.textColorCenter);
        ((TextView) container.findViewById(R.id.btnCancel)).setTextColor(builder.textColorCenter);
        // Android-PickerView also dismisses a bottom-panel picker on an outside touch when
        // outSideCancelable is set; this stub uses the flag only for the dialog.
        if (builder.dialog) {
            dialog = new Dialog(builder.context);
            dialog.setContentView(root);
            dialog.setCancelable(builder.outSideCancelable);
            dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        }
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        wheel1.setItems(items1);
        onWheelChanged(true, true);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setValue(option1);
        refill(true, true);
        wheel2.setValue(option2);
        refill(false, true);
        wheel3.setValue(option3);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (builder.context instanceof Activity) {
            ViewGroup decor = (ViewGroup) ((Activity) builder.context).getWindow().getDecorView();
            if (root.getParent() == null) decor.addView(root);
        }
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        else if (root.getParent() instanceof ViewGroup) ((ViewGroup) root.getParent()).removeView(root);
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public Dialog getDialog() {
        return dialog;
    }

    private void refill(boolean first, boolean second) {
        if (first && items2 != null) wheel2.setItems(wheel1.getValue() < items2.size() ? items2.get(wheel1.getValue()) : null);
        if ((first || second) && items3 != null) {
            List<List<T>> row = wheel1.getValue() < items3.size() ? items3.get(wheel1.getValue()) : null;
            wheel3.setItems(row != null && wheel2.getValue() < row.size() ? row.get(wheel2.getValue()) : null);
        }
    }

    private void onWheelChanged(boolean first, boolean second) {
        refill(first, second);
        if (builder.changeListener != null) {
            builder.changeListener.onOptionsSelectChanged(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
        }
    }
}
