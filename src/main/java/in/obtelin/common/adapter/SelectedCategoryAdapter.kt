/*
 * Binds selected-category rows to their names and shows empty_view only on rows whose name equals
 * the last entry's name.
 */
package `in`.obtelin.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import `in`.obtelin.R
import `in`.obtelin.common.bean.DictBean

class SelectedCategoryAdapter(layoutResId: Int, data: MutableList<DictBean>?) :
    BaseQuickAdapter<DictBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DictBean) {
        helper.setText(R.id.tv_category_name, item.dictItemName)
        // Compared by name, so an earlier duplicate of the last name also shows it; null names
        // never match.
        if (data != null && data.size > 0 && item.dictItemName != null && item.dictItemName == data[data.size - 1].dictItemName) {
            helper.setGone(R.id.empty_view, false)
        } else {
            helper.setGone(R.id.empty_view, true)
        }
    }
}
