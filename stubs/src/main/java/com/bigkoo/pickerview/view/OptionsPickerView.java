// Stand-in for Android-PickerView: com.bigkoo.pickerview.view.OptionsPickerView, up to three option wheels in a bottom dialog (R8 and renamed method names kept as called).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel follows the one before it when its list holds lists (linked options): it then shows the
 * list at the earlier wheel's position. Otherwise every wheel shows its own list.
 */
public class OptionsPickerView {
    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final View root;
    private final WheelView[] wheels = new WheelView[3];
    private final List<?>[] lists = new List<?>[3];
    private final int[] selected = new int[3];
    private TextView titleView;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        options = builder;
        Context context = builder.context;
        selected[0] = builder.option1;
        selected[1] = builder.option2;
        selected[2] = builder.option3;
        if (builder.layoutRes != 0) {
            root = LayoutInflater.from(context).inflate(builder.layoutRes, null);
            for (int i = 0; i < 3; i++) {
                int id = context.getResources().getIdentifier("options" + (i + 1), "id", context.getPackageName());
                View wheel = id == 0 ? null : root.findViewById(id);
                if (wheel instanceof WheelView) wheels[i] = (WheelView) wheel;
            }
            if (builder.customListener != null) builder.customListener.customLayout(root);
        } else {
            root = defaultLayout(context);
        }
        for (int i = 0; i < 3; i++) {
            if (wheels[i] == null) continue;
            final int level = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(level, newVal));
            // Text size and center text color are applied here only on API 29 and up, while the
            // library applies contentTextSize and textColorCenter to the wheels on every API
            // level.
            if (Build.VERSION.SDK_INT >= 29) {
                wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize, context.getResources().getDisplayMetrics()));
                wheels[i].setTextColor(builder.textColorCenter);
            }
        }
        // This stub always hosts the picker in a Dialog, placed at the bottom unless isDialog is
        // set. Outside dialog mode, the library instead adds the picker to the activity's decor
        // view with its own slide animation.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    private View defaultLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(options.bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.titleBgColor);
        TextView cancel = barText(context, options.cancelText, options.cancelColor, 0);
        cancel.setOnClickListener(v -> dismiss());
        titleView = barText(context, options.title, options.titleColor, 1);
        titleView.setTextSize(options.titleSize);
        TextView submit = barText(context, options.submitText, options.submitColor, 0);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(titleView);
        bar.addView(submit);
        layout.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(row);
        return layout;
    }

    private static TextView barText(Context context, String text, int color, float weight) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        view.setLayoutParams(new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** The items of wheel level, following the earlier wheels' positions through nested lists. */
    private List<?> column(int level) {
        List<?> list = lists[level];
        for (int i = 0; i < level && list != null && !list.isEmpty() && list.get(0) instanceof List; i++) {
            list = (List<?>) list.get(Math.max(0, Math.min(selected[i], list.size() - 1)));
        }
        return list;
    }

    private void refresh(int from) {
        for (int i = from; i < 3; i++) {
            List<?> items = column(i);
            if (wheels[i] == null) continue;
            wheels[i].setVisibility(items == null ? View.GONE : View.VISIBLE);
            if (items == null) continue;
            List<String> texts = new ArrayList<>();
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
            wheels[i].setItems(texts, options.cyclic[i]);
            selected[i] = Math.max(0, Math.min(selected[i], texts.size() - 1));
            wheels[i].setValue(selected[i]);
        }
    }

    private void onWheelChanged(int level, int value) {
        selected[level] = value;
        refresh(level + 1);
        if (options.changeListener != null) options.changeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
    }

    // ---- lists ----

    public void setPicker(List<?> l1, List<?> l2, List<?> l3) {
        lists[0] = l1;
        lists[1] = l2;
        lists[2] = l3;
        refresh(0);
    }

    public void setPicker(List<?> l1, List<?> l2) {
        setPicker(l1, l2, null);
    }

    public void setPicker(List<?> l1) {
        setPicker(l1, null, null);
    }

    public void z(List<?> l1, List<?> l2, List<?> l3) {
        setPicker(l1, l2, l3);
    }

    public void B(List<?> l1, List<?> l2) {
        setPicker(l1, l2, null);
    }

    public void A(List<?> l1) {
        setPicker(l1, null, null);
    }

    public void setThreeLevelPicker(List<?> l1, List<?> l2, List<?> l3) {
        setPicker(l1, l2, l3);
    }

    public void setTwoLevelPicker(List<?> l1, List<?> l2) {
        setPicker(l1, l2, null);
    }

    public void setSingleLevelPicker(List<?> l1) {
        setPicker(l1, null, null);
    }

    public void setSinglePicker(List<?> l1) {
        setPicker(l1, null, null);
    }

    // ---- selection ----

    public void setSelectOptions(int o1, int o2, int o3) {
        selected[0] = o1;
        selected[1] = o2;
        selected[2] = o3;
        refresh(0);
    }

    public void setSelectOptions(int o1, int o2) {
        setSelectOptions(o1, o2, selected[2]);
    }

    public void setSelectOptions(int o1) {
        setSelectOptions(o1, selected[1], selected[2]);
    }

    public void E(int o1, int o2) {
        setSelectOptions(o1, o2);
    }

    public void setSelectedItems(int o1, int o2) {
        setSelectOptions(o1, o2);
    }

    public void setSelectedOptions(int o1, int o2) {
        setSelectOptions(o1, o2);
    }

    public void setSecondaryOptions(int o1, int o2) {
        setSelectOptions(o1, o2);
    }

    public void setTwoLevelSelection(int o1, int o2) {
        setSelectOptions(o1, o2);
    }

    public void setThreeLevelSelection(int o1, int o2, int o3) {
        setSelectOptions(o1, o2, o3);
    }

    public void setSelectedOption(int o1) {
        setSelectOptions(o1);
    }

    public void setSingleSelection(int o1) {
        setSelectOptions(o1);
    }

    public void setSelectedPosition(int o1) {
        setSelectOptions(o1);
    }

    /** Hands the wheels' positions to the select listener. */
    public void returnData() {
        // The last argument here is always the root view. The library passes the view handed to
        // show(View), or null when the picker was opened with show().
        if (options.selectListener != null) options.selectListener.onOptionsSelect(selected[0], selected[1], selected[2], root);
    }

    public void y() {
        returnData();
    }

    public void submitSelection() {
        returnData();
    }

    public void confirmSelection() {
        returnData();
    }

    // ---- showing ----

    /** setTitleText (of the built-in layout). */
    public void G(String text) {
        if (titleView != null) titleView.setText(text);
    }

    public void show() {
        dialog.show();
    }

    public void u() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void f() {
        dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public boolean p() {
        return isShowing();
    }
}
