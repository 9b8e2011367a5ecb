// Stand-in for XPopup: com.lxj.xpopup.XPopup.Builder, which sets up custom and list popups.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {
    public static class Builder {
        private final Context context;
        private Boolean hasShadowBg;
        private Boolean enableDrag;
        private Boolean cancelable;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableDrag(boolean enable) {
            enableDrag = enable;
            return this;
        }

        /** The window behind the popup is dimmed. */
        public Builder hasShadowBg(boolean shadow) {
            hasShadowBg = shadow;
            return this;
        }

        /** Back press and a tap outside the content close the popup. */
        public Builder setCancelable(boolean cancel) {
            cancelable = cancel;
            return this;
        }

        /** The view a list popup is attached under. */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            if (hasShadowBg != null) popup.hasShadowBg = hasShadowBg;
            if (enableDrag != null) popup.enableDrag = enableDrag;
            if (cancelable != null) popup.dismissOnTouchOutside = popup.dismissOnBackPressed = cancelable;
            popup.atView = atView;
            return popup;
        }

        /** A list with a title at the bottom. */
        public BasePopupView asBottomList(String title, String[] items, OnSelectListener listener) {
            return asCustom(new ListPopup(context, title, items, listener, null));
        }

        /** A list under the atView (icons are not shown). */
        public BasePopupView asAttachList(String[] items, int[] iconIds, OnSelectListener listener) {
            return asCustom(new ListPopup(context, null, items, listener, atView));
        }
    }

    static class ListPopup extends BottomPopupView {
        private final String title;
        private final String[] items;
        private final OnSelectListener listener;
        private final View anchor;

        ListPopup(Context context, String title, String[] items, OnSelectListener listener, View anchor) {
            super(context);
            this.title = title;
            this.items = items;
            this.listener = listener;
            this.anchor = anchor;
        }

        @Override
        protected FrameLayout.LayoutParams contentLayoutParams() {
            if (anchor == null) return super.contentLayoutParams();
            int[] at = new int[2];
            anchor.getLocationInWindow(at);
            // Opens toward the side with more room, as the library's attach list does, so it stays on the screen.
            int right = anchor.getRootView().getWidth() - at[0] - anchor.getWidth();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | (right < at[0] ? Gravity.END : Gravity.START));
            if (right < at[0]) lp.rightMargin = right; else lp.leftMargin = at[0];
            lp.topMargin = at[1] + anchor.getHeight();
            return lp;
        }

        @Override
        protected View createContent() {
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            if (title != null) list.addView(row(title, Color.GRAY));
            for (int i = 0; i < items.length; i++) {
                TextView row = row(items[i], Color.BLACK);
                final int position = i;
                row.setOnClickListener(v -> {
                    dismiss();
                    if (listener != null) listener.onSelect(position, items[position]);
                });
                list.addView(row);
            }
            return list;
        }

        private TextView row(String text, int color) {
            TextView view = new TextView(getContext());
            int pad = (int) (14 * getResources().getDisplayMetrics().density);
            view.setPadding(pad * 2, pad, pad * 2, pad);
            view.setText(text);
            view.setTextColor(color);
            view.setGravity(anchor == null ? Gravity.CENTER : Gravity.START);
            return view;
        }
    }
}
