/*
 * Shows place suggestions, each with its main text on top and its description below. While a
 * keyword is set, every case-insensitive match of it in the main text is coloured. The keyword is
 * read again on each bind, so it must be set before the rows are bound or redrawn.
 */
package `in`.obtelin.common.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import `in`.obtelin.R
import `in`.obtelin.common.bean.AutoCompletePlace
import `in`.obtelin.utils.StringUtils

import java.util.regex.Pattern

class AutoCompletePlaceAdapter(layoutResId: Int, data: MutableList<AutoCompletePlace>) :
    BaseQuickAdapter<AutoCompletePlace, BaseViewHolder>(layoutResId, data) {

    /**
     * Search text to highlight. Null or empty means plain text.
     */
    private var keyword: String? = null
    /**
     * Does not refresh rows. Rows already on screen keep the old highlighting until the list is
     * redrawn.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun convert(helper: BaseViewHolder, item: AutoCompletePlace) {
        if (StringUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_content, item.structuredFormatting?.mainText)
        } else {
            // Highlight every case-insensitive occurrence of the keyword
            val mainText = SpannableString(item.structuredFormatting?.mainText)
            // Quoting makes the keyword match literally, so "a.b" matches only the three
            // characters "a.b" and not "axb".
            val p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val m = p.matcher(mainText)
            // Matches do not overlap. With keyword "an" in "Banana", spans cover 1–3 and 3–5. A
            // new span object is made for each match, because setting one span object again moves
            // it instead of adding it.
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
        // The description is set in both branches.
        helper.setText(R.id.tv_extra_content, item.description)
    }
}
