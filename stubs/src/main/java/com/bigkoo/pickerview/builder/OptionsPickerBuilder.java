// Stand-in for Android-PickerView: com.bigkoo.pickerview.builder.OptionsPickerBuilder (R8 and renamed method names kept as called).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener selectListener;
    public OnOptionsSelectChangeListener changeListener;
    public CustomListener customListener;
    public int layoutRes;
    public String title = "", cancelText = "Cancel", submitText = "OK";
    public int titleColor = 0xFF000000, cancelColor = 0xFF057DFF, submitColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5, bgColor = 0xFFFFFFFF, textColorCenter = 0xFF2A2A2A;
    public int titleSize = 18, contentTextSize = 18;
    public int option1, option2, option3;
    public final boolean[] cyclic = new boolean[3];
    public boolean outSideCancelable = true, isDialog;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        layoutRes = res;
        customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setLayout(int res, CustomListener listener) {
        return setLayoutRes(res, listener);
    }

    public OptionsPickerBuilder l(int res, CustomListener listener) {
        return setLayoutRes(res, listener);
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        changeListener = listener;
        return this;
    }

    public OptionsPickerBuilder setOptionsChangeListener(OnOptionsSelectChangeListener listener) {
        return setOptionsSelectChangeListener(listener);
    }

    public OptionsPickerBuilder setOnOptionsChangeListener(OnOptionsSelectChangeListener listener) {
        return setOptionsSelectChangeListener(listener);
    }

    public OptionsPickerBuilder m(OnOptionsSelectChangeListener listener) {
        return setOptionsSelectChangeListener(listener);
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        return setCyclic(cyclic, cyclic, cyclic);
    }

    public OptionsPickerBuilder setCyclic(boolean c1, boolean c2, boolean c3) {
        cyclic[0] = c1;
        cyclic[1] = c2;
        cyclic[2] = c3;
        return this;
    }

    public OptionsPickerBuilder c(boolean cyclic) {
        return setCyclic(cyclic);
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setOutsideCancelable(boolean cancelable) {
        return setOutSideCancelable(cancelable);
    }

    public OptionsPickerBuilder setCancelable(boolean cancelable) {
        return setOutSideCancelable(cancelable);
    }

    public OptionsPickerBuilder n(boolean cancelable) {
        return setOutSideCancelable(cancelable);
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setTextSize(int size) {
        return setContentTextSize(size);
    }

    public OptionsPickerBuilder h(int size) {
        return setContentTextSize(size);
    }

    /** Rows shown per wheel: the stand-in's wheels always show three. */
    public OptionsPickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    /**
     * Like setItemVisibleCount, this method and the next two ignore the count they are given.
     * Android-PickerView's setItemVisibleCount instead sets how many rows each wheel shows.
     */
    public OptionsPickerBuilder setVisibleItemCount(int count) {
        return this;
    }

    public OptionsPickerBuilder setItemsVisibleCount(int count) {
        return this;
    }

    public OptionsPickerBuilder k(int count) {
        return this;
    }

    /** setSelectOptions(option1). */
    public OptionsPickerBuilder o(int o1) {
        option1 = o1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int o1, int o2) {
        option1 = o1;
        option2 = o2;
        return this;
    }

    public OptionsPickerBuilder setSelectedOptions(int o1, int o2) {
        return setSelectOptions(o1, o2);
    }

    public OptionsPickerBuilder setSelectedIndexes(int o1, int o2) {
        return setSelectOptions(o1, o2);
    }

    public OptionsPickerBuilder p(int o1, int o2) {
        return setSelectOptions(o1, o2);
    }

    /** isDialog: shown as a centred dialog instead of a bottom sheet. */
    public OptionsPickerBuilder b(boolean dialog) {
        isDialog = dialog;
        return this;
    }

    public OptionsPickerBuilder setDialogMode(boolean dialog) {
        return b(dialog);
    }

    public OptionsPickerBuilder setDialog(boolean dialog) {
        return b(dialog);
    }

    /** isRestoreItem: the stand-in's wheels always keep their place where they can. */
    public OptionsPickerBuilder setRestoreItem(boolean restore) {
        return this;
    }

    /**
     * Ignores its flag, as setRestoreItem does. In Android-PickerView, isRestoreItem decides
     * whether the lower wheels go back to their first item when an upper wheel changes.
     */
    public OptionsPickerBuilder d(boolean restore) {
        return this;
    }

    /** Divider lines between rows: the stand-in's wheels always draw them. */
    public OptionsPickerBuilder setDecorVisible(boolean visible) {
        return this;
    }

    /** Whether the wheels follow each other: the stand-in links a wheel whenever its list holds lists. */
    public OptionsPickerBuilder setLinkage(boolean l1, boolean l2, boolean l3) {
        return this;
    }

    public OptionsPickerBuilder w(String text) {
        title = text;
        return this;
    }

    public OptionsPickerBuilder g(String text) {
        cancelText = text;
        return this;
    }

    public OptionsPickerBuilder s(String text) {
        submitText = text;
        return this;
    }

    public OptionsPickerBuilder v(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerBuilder f(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder r(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder q(int size) {
        titleSize = size;
        return this;
    }

    public OptionsPickerBuilder j(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder e(int color) {
        bgColor = color;
        return this;
    }

    /** Divider colour: the stand-in's wheels keep the platform's divider. */
    public OptionsPickerBuilder u(int color) {
        return this;
    }

    public OptionsPickerBuilder t(int color) {
        textColorCenter = color;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }

    public OptionsPickerView a() {
        return build();
    }
}
