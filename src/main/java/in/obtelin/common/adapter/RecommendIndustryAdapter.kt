/*
 * Shows industry tags whose colour and background come from each item's isSelect flag. Nothing
 * here changes the flag, so the selection is managed elsewhere and then the list is refreshed.
 */
package `in`.obtelin.common.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import `in`.obtelin.R
import `in`.obtelin.common.bean.DictBean

class RecommendIndustryAdapter(layoutResId: Int, data: MutableList<DictBean>) :
    BaseQuickAdapter<DictBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Redrawn after isSelect changes in the data list.
     */
    override fun convert(helper: BaseViewHolder, item: DictBean) {
        // Both branches set colour and background, so recycled rows do not keep the old style.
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
        // The label is the same whether the tag is selected or not.
        helper.setText(R.id.tv_tag, item.dictItemName)
    }
}
