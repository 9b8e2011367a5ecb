/*
 * Shows city suggestions by area name, colouring each case-insensitive match of the current
 * keyword. Unlike the category list, setting the keyword does not redraw rows, so the caller has
 * to refresh the list afterwards.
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
import `in`.obtelin.common.bean.CityBean

import java.util.regex.Pattern

class RecommendCityAdapter(layoutResId: Int, data: MutableList<CityBean.ValueBean>) :
    BaseQuickAdapter<CityBean.ValueBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Null or empty shows names with no highlighting.
     */
    private var keyword: String? = null
    /**
     * Only stores the value. Highlighting changes on the next bind.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun convert(helper: BaseViewHolder, item: CityBean.ValueBean) {
        // Both null and "" take the plain branch.
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_suggestion_word, item.areaName)
        } else {
            // Highlight every case-insensitive occurrence of the keyword
            val mainText = SpannableString(item.areaName)
            // Literal, case-insensitive pattern, so "del" also matches "Del" in "Delhi".
            val p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val m = p.matcher(mainText)
            // One new span per match covers every occurrence, not only the first.
            while (m.find()) {
                mainText.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_primary1)),
                    m.start(),
                    m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            helper.setText(R.id.tv_suggestion_word, mainText)
        }
    }
}
