/*
 * Binds top-level category rows to their name and a badge counting selected grandchild entries,
 * recomputed from the item's tree on every bind.
 */
package `in`.obtelin.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import `in`.obtelin.R
import `in`.obtelin.common.bean.DictBean

class FirstLevelCategoryAdapter(layoutResId: Int, data: MutableList<DictBean>?) :
    BaseQuickAdapter<DictBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Counts selected grandchildren only, not the children's own flags; e.g. two children with 2
     * and 3 grandchildren, three of them selected, give 3.
     */
    private fun countSelectedLeaves(bean: DictBean): Int {
        var count = 0

        for (i in 0 until bean.child.size) {
            for (j in 0 until (bean.child[i] as DictBean).child.size) {
                if (((bean.child[i] as DictBean).child[j] as DictBean).isSelect) {
                    count++
                }
            }
        }
        return count
    }

    override fun convert(helper: BaseViewHolder, item: DictBean) {
        helper.setText(R.id.tv_category_name, item.dictItemName)
        val selectedNo = countSelectedLeaves(item)
        if (selectedNo > 0) {
            helper.setText(R.id.tv_selected_no, selectedNo.toString())
            helper.setVisible(R.id.tv_selected_no, true)
        } else {
            // Hidden explicitly since a recycled row may still show an earlier badge.
            helper.setGone(R.id.tv_selected_no, true)
        }
    }
}
