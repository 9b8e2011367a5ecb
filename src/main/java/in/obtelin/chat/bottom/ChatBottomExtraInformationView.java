/*
 * Frame that gives its children a height equal to the soft keyboard, so a panel shown in place of
 * the keyboard takes the same space. It uses a fixed guess based on screen width until
 * `setKeyboardHeight` gets the first real value, then keeps that value.
 */
package in.obtelin.chat.bottom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class ChatBottomExtraInformationView extends FrameLayout {
    private int keyboardHeight;

    public ChatBottomExtraInformationView(Context context) {
        super(context);
    }

    /**
     * With no keyboard height known yet, the result is 62.5% of the display width. For a
     * 1080px-wide display that is 1080 / 4 × 2.5 = 675px.
     */
    private int getCalculatedHeight() {
        if (keyboardHeight != 0) return keyboardHeight;
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int) (point.x / 4f * 2.5f);
    }

    @Override
    public void addView(@NonNull View child) {
        // Every child added through this overload fills the frame, which is how both panels in
        // `ChatBottomLayout` are sized.
        child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(child);
    }

    /**
     * Only the first positive height is stored; zero, negative or later values are ignored.
     * `requestLayout` makes `onMeasure` run again with the new height.
     */
    public void setKeyboardHeight(int keyboardHeight) {
        if (this.keyboardHeight == 0 && keyboardHeight > 0) {
            this.keyboardHeight = keyboardHeight;
            requestLayout();
        }
    }

    public ChatBottomExtraInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void hideView(View view) {
        view.setVisibility(GONE);
    }

    public void showView(View view) {
        view.setVisibility(VISIBLE);
    }


    /**
     * The parent's height spec is overridden: children are measured at exactly the calculated
     * height and so is this view, whatever room the parent offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getCalculatedHeight(), MeasureSpec.EXACTLY));
        setDimensions(widthMeasureSpec, getCalculatedHeight());
    }

    protected void setDimensions(int w, int h) {
        setMeasuredDimension(w, h);
    }

}
