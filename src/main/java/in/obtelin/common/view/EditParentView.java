/*
 * Inflates a simpler row with a title, a content line, a left icon and a red dot, filled through
 * bindData or the single-slot setters. This row has no separate hint view; empty content instead
 * puts placeholder text into the content line itself.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.obtelin.R;

public class EditParentView extends RelativeLayout {
    private Context context;
    private TextView titleView;
    private TextView contentView;

    private ImageView indexIconView;
    private View smallRedDot;

    public EditParentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_parent_edit, this);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        indexIconView = findViewById(R.id.iv_index);
        smallRedDot = findViewById(R.id.small_red);
    }


    /**
     * Each argument goes to its own setter in turn; empty content becomes the placeholder text.
     */
    public void bindData(String title, String content, int iconRes, boolean showRedDot) {
        setTitle(title);
        setContent(content);
        setIndexIcon(iconRes);
        setSmallRedVisible(showRedDot);
    }

    /**
     * 控制小红点是否显示
     */
    public void setSmallRedVisible(boolean show) {
        if (show) {
            smallRedDot.setVisibility(View.VISIBLE);
        } else {
            // GONE here, so hiding the dot frees its space and may shift neighbouring views.
            smallRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            contentView.setText("No added");
        } else {
            contentView.setText(content);
        }
    }

    /**
     * Exposes the icon view so callers can change it in ways setIndexIcon does not cover.
     */
    public ImageView getIvIndex() {
        return indexIconView;
    }

    /**
     * 设置左侧图标（图标 ID）
     */
    public void setIndexIcon(int iconRes) {
        indexIconView.setImageResource(iconRes);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }


}
