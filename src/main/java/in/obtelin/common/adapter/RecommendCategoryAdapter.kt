/*
 * Lists search categories by name with a classification line below. Matches of the current keyword
 * in the name are coloured. Setting the keyword redraws every row right away, so the highlighting
 * follows each keyword change.
 */
package `in`.obtelin.common.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import `in`.obtelin.R
import `in`.obtelin.common.bean.SearchClassificationBean

import java.util.regex.Pattern

class RecommendCategoryAdapter(layoutResId: Int, data: MutableList<SearchClassificationBean>?) :
    BaseQuickAdapter<SearchClassificationBean, BaseViewHolder>(layoutResId, data) {
    private var keyword: String? = null

    /**
     * Each call causes a full redraw, even when the keyword is the same as before.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: SearchClassificationBean) {
        // TextUtils.isEmpty is true for both null and "", so either value shows the name with no
        // highlighting.
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_content, item.dictItemName)
        } else {
            // Highlight every case-insensitive occurrence of the keyword
            val mainText = SpannableString(item.dictItemName)
            // The keyword is quoted, so regex characters in user input are matched literally.
            val p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val m = p.matcher(mainText)
            // Every non-overlapping match gets its own colour span. For example, "de" in
            // "Designer" marks positions 0–2 only.
            while (m.find()) {
                mainText.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_primary1)),
                    m.start(),
                    m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            helper.setText(R.id.tv_content, mainText)
        }
        // Set in both branches.
        helper.setText(R.id.tv_extra_content, item.buildJobClassification)
    }
}
