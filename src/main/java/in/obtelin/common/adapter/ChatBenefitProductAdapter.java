/*
 * Draws products as cards, one of which is shown as selected. convert sets each card's margins by
 * its position and picks selected or normal colors by comparing that position with
 * selectedPosition. It then fills in name, time and price and bolds every keyword from the product
 * message. setSelectedPosition stores a new index and rebinds all cards, so the previously
 * selected card reverts.
 */
package in.obtelin.common.adapter;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzd.shadowlayout_lib.ShadowLayout;

import app.common.screen.DensityUtils;

import in.obtelin.R;
import in.obtelin.common.bean.ChatBenefitProductInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatBenefitProductAdapter extends BaseQuickAdapter<ChatBenefitProductInfo, BaseViewHolder> {

    /**
     * Index of the highlighted card; it starts at 0, so the first product is selected before any
     * call to setSelectedPosition.
     */
    private int selectedPosition = 0;

    public ChatBenefitProductAdapter(int layoutResId, @Nullable List<ChatBenefitProductInfo> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatBenefitProductInfo productInfo) {
        // The original price is shown, struck through, only when saveItem is non-empty. The else
        // branch hides it again because rows are reused.
        if (!TextUtils.isEmpty(productInfo.getSaveItem())) {
            TextView originalAmount = baseViewHolder.getView(R.id.tv_original_amount);
            originalAmount.setVisibility(View.VISIBLE);
            originalAmount.getPaint().setAntiAlias(true);
            // setFlags replaces the whole flag set, so anti-aliasing is passed again alongside
            // strike-through.
            originalAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalAmount.setText(productInfo.getOriginalItem4());
        } else {
            baseViewHolder.setGone(R.id.tv_original_amount, true);
        }

        ShadowLayout container = baseViewHolder.getView(R.id.sl_container);
        // Only the outer cards get an 8dp edge margin. With 3 items, position 0 gets 8dp on the
        // left, position 2 gets 8dp on the right and position 1 gets none. A single item is
        // position 0 and gets only the left margin. Every branch resets all four margins, so a
        // recycled card never keeps an old one.
        if (getItemPosition(productInfo) == 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dpToPx(getContext(), 8), 0, 0, 0);
            container.setLayoutParams(layoutParams);
        } else if (getItemPosition(productInfo) == (getItemCount() - 1)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            layoutParams.setMargins(0, 0, DensityUtils.dpToPx(getContext(), 8), 0);
            container.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            container.setLayoutParams(layoutParams);
        }

        // Both branches set the same views (container and price backgrounds, four text colors,
        // three decoration images), so either state fully overwrites the other on a reused card.
        if (selectedPosition == getItemPosition(productInfo)) {
            baseViewHolder.setBackgroundResource(R.id.rl_container, R.drawable.bg_green_r12);
            baseViewHolder.setTextColorRes(R.id.tv_product_name, R.color.white)
                    .setTextColorRes(R.id.tv_product_time, R.color.white)
                    .setTextColorRes(R.id.tv_original_amount, R.color.white)
                    .setTextColorRes(R.id.tv_product_desc, R.color.white);
            baseViewHolder.setBackgroundResource(R.id.tv_product_price, R.drawable.bg_white_r3);
            baseViewHolder.setVisible(R.id.iv_selected_tag, true);
            baseViewHolder.setVisible(R.id.iv_decoration_top, true);
            baseViewHolder.setVisible(R.id.iv_decoration_bottom, true);
        } else {
            baseViewHolder.setBackgroundResource(R.id.rl_container, R.drawable.bg_white_r12);
            baseViewHolder.setTextColorRes(R.id.tv_product_name, R.color.color_primary2)
                    .setTextColorRes(R.id.tv_product_time, R.color.color_secondary1)
                    .setTextColorRes(R.id.tv_original_amount, R.color.color_primary1)
                    .setTextColorRes(R.id.tv_product_desc, R.color.color_primary2);
            baseViewHolder.setBackgroundResource(R.id.tv_product_price, R.drawable.bg_green_light_r3);
            baseViewHolder.setVisible(R.id.iv_selected_tag, false);
            baseViewHolder.setVisible(R.id.iv_decoration_top, false);
            baseViewHolder.setVisible(R.id.iv_decoration_bottom, false);
        }

        baseViewHolder.setText(R.id.tv_product_name, productInfo.getItem1())
                .setText(R.id.tv_product_time, productInfo.getItem3())
                .setText(R.id.tv_product_price, productInfo.getItem2());
        // 高亮关键字
        SpannableString spannableString = new SpannableString(productInfo.getProductMsg().getText());
        // Each keyword is quoted so it matches literally, and it ignores case. Every match gets a
        // bold span: with keyword CHAT in the text Free chat, characters 5 to 9 become bold.
        String[] highlights = productInfo.getProductMsg().getHighlights();
        for (String keyword : highlights) {
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        baseViewHolder.setText(R.id.tv_product_desc, spannableString);
    }

    /**
     * Calls notifyDataSetChanged rather than updating single rows, so both the old and the new
     * selected cards are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
