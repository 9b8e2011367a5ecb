/*
 * Shows dictionary tags as selectable chips, with colour and background taken from each item's
 * isSelect flag. The selection methods change isSelect on the shared data list and then redraw
 * every row. They do not read the flag back, so callers get the selection from the items
 * themselves.
 */
package `in`.obtelin.common.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import `in`.obtelin.R
import `in`.obtelin.common.bean.DictBean

class HotCategoryAdapter(layoutResId: Int, data: MutableList<DictBean>?) :
    BaseQuickAdapter<DictBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Unselects every item and redraws all rows.
     */
    fun clearSelection() {
        data.forEach { it.isSelect = false }
        notifyDataSetChanged()
    }

    /**
     * Marks the items whose code matches a selected one (ignoring case); in single mode only the
     * first match.
     */
    fun setSelectedItems(selected: List<DictBean>, singleMode: Boolean) {
        // This only sets flags to true, so items that were already selected stay selected. Call
        // clearSelection first to replace the selection. In single mode the loop stops at the
        // first match, even if other items also match.
        for (item in data) {
            if (selected.any { it.dictItemCode.equals(item.dictItemCode, true) }) {
                item.isSelect = true
                if (singleMode) break
            }
        }
        notifyDataSetChanged()
    }

    /**
     * In single mode the other items are cleared first.
     */
    fun selectItem(position: Int, singleMode: Boolean) {
        // With singleMode false this only adds to the selection. A position outside the data
        // throws IndexOutOfBoundsException.
        if (singleMode) data.forEach { it.isSelect = false }
        data[position].isSelect = true
        notifyDataSetChanged()
    }
    override fun convert(helper: BaseViewHolder, item: DictBean) {
        // Both branches set text colour and background, so a recycled view never keeps the other
        // state's look.
        if (item.isSelect) {
            helper.setTextColor(
                R.id.tv_tag,
                ContextCompat.getColor(context, R.color.color_primary1)
            )
                .setBackgroundResource(
                    R.id.tv_tag,
                    R.drawable.bg_recommend_tag_selected
                )
        } else {
            helper.setTextColor(
                R.id.tv_tag,
                ContextCompat.getColor(context, R.color.color_primary2)
            )
                .setBackgroundResource(
                    R.id.tv_tag,
                    R.drawable.bg_recommend_tag_unselected
                )
        }
        helper.setText(R.id.tv_tag, item.dictItemName)
    }
}
