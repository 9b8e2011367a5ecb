/*
 * A frame layout that inflates a toolbar with a back button, a title and a right-side slot. The
 * slot shows either an icon button or a text button, and setRightBtnIcon and setRightBtnText
 * switch which one is visible. The right-side click listener goes to whichever button is visible
 * at the time it is set, so choose icon or text first.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import in.obtelin.R;

public class CommonToolbar extends FrameLayout {
    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView titleView;
    private ImageButton rightIconButton;
    private TextView rightTextButton;

    public CommonToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout straight into this frame, which then holds the toolbar views.
        LayoutInflater.from(context).inflate(R.layout.common_toolbar, this);
        toolbar = findViewById(R.id.common_toolbar_root);
        backButton = findViewById(R.id.ib_common_toolbar_back);
        titleView = findViewById(R.id.tv_common_toolbar_title);
        rightIconButton = findViewById(R.id.ib_common_toolbar_right_btn);
        rightTextButton = findViewById(R.id.btn_common_toolbar_right_btn);
    }

    public void setRightBtnIcon(Drawable drawable) {
        rightTextButton.setVisibility(View.GONE);
        rightIconButton.setVisibility(View.VISIBLE);
        rightIconButton.setImageDrawable(drawable);
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        // If the text button is not visible, the icon button gets the listener, even when neither
        // has been configured yet.
        if (rightTextButton.getVisibility() == View.VISIBLE) {
            rightTextButton.setOnClickListener(listener);
        } else {
            rightIconButton.setOnClickListener(listener);
        }
    }

    public void setRightBtnText(String txt) {
        rightTextButton.setVisibility(View.VISIBLE);
        rightIconButton.setVisibility(View.GONE);
        rightTextButton.setText(txt);
    }

    public void setTitle(String title) {
        // A null or empty title hides the view but is still assigned as its text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
    }

    /**
     * Exposes the text button so callers can style it directly.
     */
    public TextView getBtnRightBtn() {
        return rightTextButton;
    }

    public void setBackIcon(Drawable drawable) {
        backButton.setImageDrawable(drawable);
    }

    /**
     * Colours the inner toolbar instead of this frame.
     */
    @Override
    public void setBackgroundColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    public void setLeftBtnOnClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
