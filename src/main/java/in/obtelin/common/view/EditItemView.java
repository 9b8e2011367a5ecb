/*
 * Inflates a settings-style row with a title, a content line that gives way to a hint when empty,
 * an optional rounded remote image, a left icon, a small red dot, and optional subcontent and tips
 * lines. bindData fills the main slots in one call. The other setters each change a single slot,
 * and calling them after bindData overrides what it set, such as the content colour.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.screen.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import in.obtelin.R;

public class EditItemView extends ConstraintLayout {
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private ImageView indexIconView;
    private View smallRedDot;
    private ImageView imageView;
    private TextView hintView;
    private TextView subcontentView;

    private TextView tipsView;
    /**
     * Glide options built once per view: corners are rounded by 5 dp, and the same logo drawable
     * is shown while loading and when loading fails.
     */
    private RequestOptions requestOptions;
    public EditItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(
                        DensityUtils.dpToPx(context, 5)))
                .placeholder(R.drawable.img_logo_nor)
                .error(R.drawable.img_logo_nor);
        // The layout is inflated into this view itself, so the findViewById calls below must come
        // after this line or they return null.
        LayoutInflater.from(context).inflate(R.layout.view_item_edit, this);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        indexIconView = findViewById(R.id.iv_index);
        imageView = findViewById(R.id.img);
        smallRedDot = findViewById(R.id.small_red);
        hintView = findViewById(R.id.hint_content);
        subcontentView = findViewById(R.id.subcontent);
        tipsView = findViewById(R.id.tips);


    }


    /**
     * 简化调用：统一绑定所有字段
     */
    public void bindData(String title, String content, String hint, String imageUrl,
                         int iconRes, boolean showRedDot, boolean showImage) {
        setTitle(title);
        // setHint runs before setContentWithColor, so the hint text is already in place when empty
        // content reveals the hint view.
        setHint(hint);
        // The same iconRes picks the content colour here and also sets the left icon two lines
        // below.
        setContentWithColor(content, iconRes);
        setImage(imageUrl, showImage);
        setIndexIcon(iconRes);
        setSmallRedVisible(showRedDot);
    }

    /**
     * 根据 iconRes 设置内容颜色
     */
    public void setContentWithColor(String content, int iconRes) {
        // Empty or null content hides the content view with INVISIBLE, which keeps its space in
        // the layout and leaves any earlier text in it.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.INVISIBLE);
            hintView.setVisibility(View.VISIBLE);
        } else {
            // 锁定图标时使用次要颜色，其他使用主要颜色
            if(iconRes == R.drawable.ic_lock_gray) {
                contentView.setText(content);
                contentView.setTextColor(getResources().getColor(R.color.color_secondary2));
            }else {
                contentView.setText(content);
                contentView.setTextColor(getResources().getColor(R.color.color_primary2));
            }


            contentView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置图片，支持远程图或本地图
     */
    public void setImage(String url, boolean isVisible) {
        // When visible, the url goes straight to Glide with the shared rounded-corner options, and
        // a failed load shows the error drawable. When hidden, GONE removes the image's space from
        // the layout.
        if(isVisible) {
            imageView.setVisibility(VISIBLE);
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * 控制小红点是否显示
     */
    public void setSmallRedVisible(boolean show) {
        if (show) {
            smallRedDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so hiding the dot does not shift neighbouring views.
            smallRedDot.setVisibility(View.INVISIBLE);
        }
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

    /**
     * 设置提示文本
     */
    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            // Fallback hint text; the hint view itself is shown only while the content is empty.
            hintView.setText("Not added yet");
        } else {
            hintView.setText(hint);
        }
    }

    public void setSubcontent(String subcontent) {
        if (TextUtils.isEmpty(subcontent)) {
            // Empty text removes the line with GONE; the text is still assigned below in either
            // case.
            subcontentView.setVisibility(GONE);
        } else {
            subcontentView.setVisibility(VISIBLE);
        }
        subcontentView.setText(subcontent);
    }

    /**
     * 设置提示信息
     */
    public void setTips(String tips) {
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(VISIBLE);
        }
        tipsView.setText(tips);
    }

    /**
     * 设置内容颜色
     */
    public void setContentColor(int color) {
        // Overrides the colour chosen by setContentWithColor, so it must be called after bindData
        // to take effect.
        contentView.setTextColor(color);
    }


    /**
     * 设置内容省略方式
     */
    public void setContentEllipsize(TextUtils.TruncateAt ellipsize) {
        contentView.setEllipsize(ellipsize);
    }

    /**
     * 设置内容最大行数
     */
    public void setContentMaxLines(int maxLines) {
        contentView.setMaxLines(maxLines);
    }

    /**
     * 设置副内容省略方式
     */
    public void setExtraContentEllipsize(TextUtils.TruncateAt ellipsize) {
        subcontentView.setEllipsize(ellipsize);
    }

    /**
     * 设置副内容最大行数
     */
    public void setExtraContentMaxLines(int maxLines) {
        subcontentView.setMaxLines(maxLines);
    }
}
