/*
 * Shows each chosen dictionary item as a tag labelled with its name, with no selection styling.
 */
package `in`.obtelin.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import `in`.obtelin.R
import `in`.obtelin.common.bean.DictBean

class SelectedClassificationAdapter(layoutResId: Int, data: MutableList<DictBean>) :
    BaseQuickAdapter<DictBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Only the label is bound. Items are shown in list order.
     */
    override fun convert(helper: BaseViewHolder, item: DictBean) {
        helper.setText(R.id.tv_tag,item.dictItemName)
    }
}
