/*
 * Shows survey options with an icon and a text colour that mark the one selected option. The
 * selection is stored as a list position, not on the items, and it is compared on each bind.
 */
package `in`.obtelin.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import `in`.obtelin.R
import `in`.obtelin.common.bean.SurveyInfo

class SurveyAdapter(layoutResId: Int, data: MutableList<SurveyInfo>) :
    BaseQuickAdapter<SurveyInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means no option is selected. Any other value is a list index.
     */
    private var selectedPosition = -1

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Does not redraw rows. The caller has to refresh the list for the change to show.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    override fun convert(helper: BaseViewHolder, item: SurveyInfo) {
        helper.setText(R.id.tv_content, item.description)
        // The item's current list index is compared with the stored position. For example,
        // selectedPosition 2 marks the third row. If items are added or removed, the stored
        // position is not moved with them.
        if (getItemPosition(item) == selectedPosition) {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_survey_selected)
            helper.setTextColorRes(R.id.tv_content, R.color.color_primary1)
        } else {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_survey_unselected)
            helper.setTextColorRes(R.id.tv_content, R.color.color_primary2)
        }
    }
}
