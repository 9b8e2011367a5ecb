// Stand-in for AndroidTagView: co.lujun.androidtagview.TagContainerLayout, rounded text tags that wrap onto lines (on the served FlexboxLayout).
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Arrays;
import java.util.List;

public class TagContainerLayout extends FlexboxLayout {
    /** background, border, text colour of a tag without colours of its own. */
    private static final int[] DEFAULT_COLORS = {0xFFF7F7F7, 0x00000000, 0xFF0E101A};
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no tag or container attributes from the XML, unlike AndroidTagView, whose
     * TagContainerLayout styles its tags from them. Only FlexboxLayout's own attributes take
     * effect here, and wrapping is always switched on.
     */
    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> tags) {
        setTags(tags, null);
    }

    public void setTags(String... tags) {
        setTags(tags == null ? null : Arrays.asList(tags), null);
    }

    /** Each colour array is background, border, text colour (a fourth, selected background, is not used). */
    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllViews();
        if (tags == null) return;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tags.size(); i++) {
            int[] c = colors != null && i < colors.size() ? colors.get(i) : DEFAULT_COLORS;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextColor(c[2]);
            tag.setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(c[0]);
            bg.setStroke((int) density, c[1]);
            bg.setCornerRadius(15 * density);
            tag.setBackground(bg);
            final int position = i;
            final String text = tags.get(i);
            tag.setOnClickListener(v -> {
                if (listener != null) listener.onTagClick(position, text);
            });
            tag.setOnLongClickListener(v -> {
                if (listener != null) listener.onTagLongClick(position, text);
                return listener != null;
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, (int) (8 * density), (int) (8 * density));
            addView(tag, lp);
        }
    }

    public void removeAllTags() {
        removeAllViews();
    }
}
