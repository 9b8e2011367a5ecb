/*
 * A row view inflated from one layout that shows a title, a main value with a hint in its place
 * when the value is empty, an optional sub line, an optional tips line and an icon. Setters write
 * text and switch visibility, and getters read back whatever the text views currently hold.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.obtelin.R;

public class RegisterItemView extends RelativeLayout {
    private TextView titleView, contentView, subcontentView, hintContentView, tipsView;
    private ImageView iconView;

    /**
     * Only this two-argument constructor exists, so the view is built by XML inflation or with an
     * explicit, possibly null, AttributeSet.
     */
    public RegisterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this RelativeLayout puts the inflated children under it, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_register, this, true);

        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        hintContentView = findViewById(R.id.hint_content);
        subcontentView = findViewById(R.id.subcontent);
        tipsView = findViewById(R.id.tips);
        iconView = findViewById(R.id.img);
    }


    public void setTitle(String value) {
        titleView.setText(value);
    }

    public void setTitleAndHint(String title, String hintContent) {
        titleView.setText(title);
        setHintContent(hintContent);
    }

    /**
     * Content and hint share one slot: an empty or null value shows the hint and makes the content
     * INVISIBLE, which keeps its space in the layout.
     */
    public void setContent(String content) {
        contentView.setText(content);

        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.INVISIBLE);
            hintContentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            hintContentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty or null value hides the sub line as GONE, so it takes no space, unlike the content
     * slot.
     */
    public void setSubcontent(String content) {
        if (TextUtils.isEmpty(content)) {
            subcontentView.setVisibility(View.GONE);
        } else {
            subcontentView.setVisibility(View.VISIBLE);
        }
        subcontentView.setText(content);
    }

    /**
     * Follows the same GONE rule as the sub line.
     */
    public void setTips(String tips) {
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }
        tipsView.setText(tips);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Returns the hint text even while the hint is hidden behind content.
     */
    public String getHintContent() {
        return hintContentView.getText().toString();
    }

    /**
     * Returns whatever the content view holds, including when it is hidden and the hint shows
     * instead.
     */
    public String getContent() {
        return contentView.getText().toString();
    }

    public String getSubcontent() {
        return subcontentView.getText().toString();
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }


    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setContentMaxLines(int value) {
        contentView.setMaxLines(value);
    }

    public void setContentEllipsize(TextUtils.TruncateAt value) {
        contentView.setEllipsize(value);
    }

    /**
     * Extra content here means the sub line.
     */
    public void setExtraContentMaxLines(int value) {
        subcontentView.setMaxLines(value);
    }

    public void setExtraContentEllipsize(TextUtils.TruncateAt value) {
        subcontentView.setEllipsize(value);
    }

    public void setHintContent(String value) {
        hintContentView.setText(value);
    }
}
