/*
 * An Android screen for editing a list of benefit tags, with a cap of five. The user types tags in
 * a dialog or toggles suggested tags, and Save returns the result to the caller. initViews reads
 * the starting list from the launch intent and must run before initListeners, which dereferences
 * initialBenefits with !!. initData asks the presenter for suggestions, which arrive in showItems.
 * Two pieces of state must stay in step: the selected adapter's list and the suggestion adapter's
 * checkedPositions. Every add, delete and toggle updates both, plus the tvNo counter. Cancel and
 * back compare the selection against a baseline copy before leaving.
 */
package `in`.obtelin.recruiter.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contact.api.ItemListView
import app.presenter.ItemListPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import `in`.obtelin.R
import `in`.obtelin.app.AppController
import `in`.obtelin.common.mvp.BaseMvpActivity
import `in`.obtelin.common.view.AddContentDialog
import `in`.obtelin.common.view.CommonToolbar
import `in`.obtelin.common.view.TwoButtonDialog
import `in`.obtelin.recruiter.adapter.BenefitsAdapter
import `in`.obtelin.utils.ToastUtils
import `in`.obtelin.utils.UserSessionManager

/**
 * Implementing ItemListView lets the presenter call back into showItems, showLoading and
 * hideLoading.
 */
class EditInternshipBenefitsActivity : BaseMvpActivity<ItemListPresenter>(), ItemListView {

    private lateinit var commonToolbar: CommonToolbar
    private lateinit var tvNo: TextView
    private lateinit var btnAddTag: TextView
    private lateinit var rvSelectedBenefits: RecyclerView
    private lateinit var rvRecommendBenefits: RecyclerView
    private lateinit var selectedBenefitsAdapter: BenefitsAdapter
    private lateinit var recommendBenefitsAdapter: BenefitsAdapter
    private var addContentDialog: AddContentDialog? = null
    /**
     * Passed to AddContentDialog as the input length limit for a typed tag.
     */
    private val maxLength = 50
    /**
     * Enforced in both the typed-tag and suggested-tag paths; the "full" toast formats this number
     * into its message.
     */
    private val maxBenefits = 5
    /**
     * Holds the intent's list, or an empty list when no extra was sent, and is handed to the
     * selected-tags adapter as its data.
     */
    private var initialBenefits: ArrayList<String>? = null
    /**
     * A separate copy of the launch list, used as the baseline for hasUnsavedChanges; it stays
     * null when the intent carried no list.
     */
    private var originalBenefits: MutableList<String>? = null

    override fun getLayoutResId(): Int =
        R.layout.activity_edit_internship_benefits

    override fun initListeners() {
        commonToolbar = findViewById(R.id.common_toolbar)
        commonToolbar.setRightBtnText(getString(R.string.save))
        commonToolbar.setLeftBtnOnClickListener { onCancelClicked() }
        commonToolbar.setRightBtnOnClickListener { onSaveClicked() }
        tvNo = findViewById(R.id.tv_no)
        // The counter starts at the number of tags passed in.
        tvNo.text = initialBenefits!!.size.toString()
        btnAddTag = findViewById(R.id.btn_add_tag)
        trackViewClick(btnAddTag, "add tag") { onAddTagClicked() }
        rvSelectedBenefits = findViewById(R.id.rv_selected_benefits)
        FlexboxLayoutManager(this)
            .apply { alignItems = 2 }
            .also { rvSelectedBenefits.layoutManager = it }
        selectedBenefitsAdapter = BenefitsAdapter(R.layout.item_selected_tag, initialBenefits)
        // Only taps on the delete button inside a selected tag reach onSelectedTagChildClick.
        selectedBenefitsAdapter.addChildClickViewIds(R.id.ib_delete)
        selectedBenefitsAdapter.setOnItemChildClickListener { adapter, view, position ->
            onSelectedTagChildClick(adapter, view, position)
        }
        rvSelectedBenefits.adapter = selectedBenefitsAdapter
        rvRecommendBenefits = findViewById(R.id.rv_recommend_benefits)
        FlexboxLayoutManager(this)
            .apply { alignItems = 2 }
            .also { rvRecommendBenefits.layoutManager = it }
        recommendBenefitsAdapter = BenefitsAdapter(R.layout.item_recommend_tag, ArrayList())
        recommendBenefitsAdapter.setMultiSelect(true)
        recommendBenefitsAdapter.setOnItemClickListener { adapter, view, position ->
            onRecommendedTagClick(adapter, view, position)
        }
        rvRecommendBenefits.adapter = recommendBenefitsAdapter
    }

    override fun initViews() {
        intent.getStringArrayListExtra(BENEFITS_DATA_KEY)?.let { initialBenefits = it }
        // A null extra leaves originalBenefits null, so any non-empty selection later counts as a
        // change.
        if (initialBenefits == null) initialBenefits = ArrayList<String>()
        else originalBenefits = initialBenefits!!.toMutableList()
        presenter = ItemListPresenter()
        presenter.attachView(this)
    }

    override fun initData() {
        presenter.loadItems(UserSessionManager.getDefaultRole())
    }

    /**
     * Returns the parent's key when either AppController flag is set; otherwise it falls back to
     * this activity's class name.
     */
    override fun getChannelKey(): String =
        if (AppController.profileLoaded || AppController.chatReady) super.getChannelKey()
        else localClassName

    private fun onCancelClicked() {
        confirmExit()
    }

    /**
     * The system back button goes through the same confirmation as the toolbar's left button.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    private fun onSaveClicked() {
        val resultIntent = Intent()
        val resultBenefits = ArrayList<String>()
        // The items are copied into a new ArrayList because putStringArrayListExtra takes an
        // ArrayList, while the adapter exposes a MutableList.
        for (benefit in selectedBenefitsAdapter.data) resultBenefits.add(benefit)
        resultIntent.putStringArrayListExtra(SELECTED_BENEFITS_RESULT_KEY, resultBenefits)
        // RESULT_OK is sent even when nothing changed.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun onAddTagClicked() {
        if (selectedBenefitsAdapter.data.size < maxBenefits) {
            // The dialog is created once and reused, so later opens reuse the same instance and
            // listener.
            if (addContentDialog == null) {
                addContentDialog = AddContentDialog(
                    this,
                    getString(R.string.str_add_benefit),
                    getString(R.string.please_enter_a_benefit_tag),
                    maxLength
                )
                addContentDialog!!.setListener(object : AddContentDialog.Listener {
                    override fun onSave() {
                        // Checks run in order: empty input, then a case-insensitive duplicate,
                        // then matching a suggestion. On the two error paths the dialog stays
                        // open.
                        if (TextUtils.isEmpty(addContentDialog!!.input)) {
                            ToastUtils.showCenterToast(getString(R.string.str_content_can_not_be_empty))
                        } else if (isDuplicateTag()) {
                            ToastUtils.showCenterToast(getString(R.string.this_skill_tag_has_already_been_added))
                        } else {
                            // if recommend benefit tags contain this benefit, check
                            val matchingTag: String = findMatchingTag()
                            if (!TextUtils.isEmpty(matchingTag)) {
                                // The typed text is replaced with the suggestion's own spelling.
                                // For example, typing "wifi" when "WiFi" is suggested stores
                                // "WiFi" and checks that suggestion.
                                addContentDialog!!.input = matchingTag
                                val recommendBenefits: MutableList<String> = recommendBenefitsAdapter.data
                                val index: Int = indexOfTag(recommendBenefits, matchingTag)
                                // This guard keeps a position from being added twice to
                                // checkedPositions.
                                if (!recommendBenefitsAdapter.checkedPositions.contains(index)) {
                                    recommendBenefitsAdapter.checkedPositions.add(index)
                                    recommendBenefitsAdapter.notifyItemChanged(index)
                                }
                            }
                            selectedBenefitsAdapter.data.add(addContentDialog!!.input)
                            selectedBenefitsAdapter.notifyDataSetChanged()
                            tvNo.text = selectedBenefitsAdapter.data.size.toString()
                            addContentDialog!!.dismiss()
                        }
                    }

                    override fun onCancel() {
                        addContentDialog!!.dismiss()
                    }
                })
            }
            addContentDialog!!.show()
        } else {
            val text = getString(R.string.benefits_tags_full)
            val format = String.format(text, maxBenefits)
            ToastUtils.showCenterToast(format)
        }
    }

    /**
     * Without changes it finishes at once. With changes, confirming finishes without setResult, so
     * the caller gets Android's default RESULT_CANCELED.
     */
    private fun confirmExit() {
        if (hasUnsavedChanges()) {
            val unsavedDm = TwoButtonDialog(this)
            unsavedDm.setTexts(
                getString(R.string.exit_anyway),
                getString(R.string.cancel),
                getString(R.string.benefit_tag_modified_without_save)
            )
            unsavedDm.setListener(object : TwoButtonDialog.TwoButtonListener {
                override fun onOk() {
                    unsavedDm.dismiss()
                    finish()
                }

                override fun onCancel() {
                    unsavedDm.dismiss()
                }
            })
            unsavedDm.show()
        } else {
            finish()
        }
    }

    /**
     * The comparison ignores case, so "Snacks" blocks a new "snacks".
     */
    private fun isDuplicateTag(): Boolean {
        for (benefit in selectedBenefitsAdapter.data) {
            if (benefit.equals(addContentDialog!!.input, ignoreCase = true)) return true
        }
        return false
    }

    private fun onSelectedTagChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.ib_delete) {
            val recommendBenefits: MutableList<String> = recommendBenefitsAdapter.data
            val index: Int = indexOfTag(recommendBenefits, selectedBenefitsAdapter.getItem(position) as String)
            // When the deleted tag is also a checked suggestion, that suggestion is unchecked, so
            // it can be picked again later.
            if (index != -1) {
                // if recommend benefits contain selectedBenefitsAdapter.getItem(position), set recommend benefit to normal style
                val recommendBenefits: MutableList<String> = recommendBenefitsAdapter.data
                val indexOfTag = indexOfTag(recommendBenefits, selectedBenefitsAdapter.getItem(position) as String)
                if (recommendBenefitsAdapter.checkedPositions.contains(indexOfTag)) {
                    recommendBenefitsAdapter.checkedPositions.remove(indexOfTag)
                    recommendBenefitsAdapter.notifyItemChanged(indexOfTag)
                }
            }
            // The removal comes after the lookup, because the lookup needs getItem(position) while
            // the item still exists.
            selectedBenefitsAdapter.data.removeAt(position)
            selectedBenefitsAdapter.notifyDataSetChanged()
            tvNo.text = selectedBenefitsAdapter.data.size.toString()
        }
    }

    /**
     * A checked suggestion is unchecked and its matching selected tag is removed. An unchecked
     * suggestion is checked and added, but only while fewer than maxBenefits tags are selected.
     */
    private fun onRecommendedTagClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // toggle select, when unselect delete selected benefit
        if (recommendBenefitsAdapter.checkedPositions.contains(position)) {
            val checkedIndexOfSelectedBenefits: Int =
                indexOfTag(selectedBenefitsAdapter.data, recommendBenefitsAdapter.getItem(position) as String)
            if (checkedIndexOfSelectedBenefits != -1) {
                selectedBenefitsAdapter.data.removeAt(checkedIndexOfSelectedBenefits)
                selectedBenefitsAdapter.notifyDataSetChanged()
                tvNo.text = selectedBenefitsAdapter.data.size.toString()
            }
            recommendBenefitsAdapter.checkedPositions.remove(position)
            recommendBenefitsAdapter.notifyItemChanged(position)
        } else {
            // cant larger than maxBenefits
            if (selectedBenefitsAdapter.data.size >= maxBenefits) {
                val text = getString(R.string.benefits_tags_full)
                val format = String.format(text, maxBenefits)
                ToastUtils.showCenterToast(format)
            } else {
                val indexOfSelectedBenefits: Int =
                    indexOfTag(selectedBenefitsAdapter.data, recommendBenefitsAdapter.getItem(position) as String)
                // If the tag is already selected, for example typed by hand earlier, it is not
                // added again, but the suggestion is still marked checked.
                if (indexOfSelectedBenefits == -1) {
                    selectedBenefitsAdapter.data.add((recommendBenefitsAdapter.getItem(position) as String))
                    selectedBenefitsAdapter.notifyDataSetChanged()
                    tvNo.text = selectedBenefitsAdapter.data.size.toString()
                }
                recommendBenefitsAdapter.checkedPositions.add(position)
                recommendBenefitsAdapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * 检查是否有未保存的更改。
     *
     *
     * 判断依据：
     * - 若初始数据为空，而当前已选列表不为空，则视为有更改；
     * - 若初始数据有值，则比较初始数据列表与当前选中项列表：
     * - 数量不同，说明有更改；
     * - 内容不同（忽略大小写），说明有更改；
     * - 若以上都不满足，则认为无更改。
     *
     * @return 如果存在未保存的更改，返回 true；否则返回 false
     */
    private fun hasUnsavedChanges(): Boolean {
        // The comparison follows order and ignores case. For example, [A, B] against [B, A] counts
        // as changed, while "wifi" against "WiFi" does not.
        if (originalBenefits == null) {
            return !selectedBenefitsAdapter.data.isEmpty()
        } else {
            if (originalBenefits?.size == selectedBenefitsAdapter.data.size) {
                for (i in selectedBenefitsAdapter.data.indices) {
                    if (!originalBenefits?.get(i)
                            .equals(selectedBenefitsAdapter.data.get(i), ignoreCase = true)
                    ) {
                        return true
                    }
                }
                return false
            } else {
                return true
            }
        }
    }

    /**
     * 查找与当前输入（addContentDialog.content）精确匹配（忽略大小写）的 recommendBenefits 条目。
     *
     * @return 匹配的 recommendBenefits 内部值，如果没有找到则返回空字符串。
     */
    private fun findMatchingTag(): String {
        // Returns the suggestion's stored spelling of the first case-insensitive match; the caller
        // treats the empty result as no match.
        for (tag in recommendBenefitsAdapter.data) {
            if (tag.equals(addContentDialog!!.input, ignoreCase = true)) {
                return tag
            }
        }
        return ""
    }

    /**
     * 返回指定 tag 在 tagList 中的精确匹配（忽略大小写）通过循环遍历。
     * 如果没有找到匹配项，则返回 -1。
     */
    private fun indexOfTag(tagList: MutableList<String>, tag: String): Int {
        // Returns the first case-insensitive match, so with duplicates the later ones are never
        // found.
        for (i in tagList.indices) {
            if (tagList[i].equals(tag, ignoreCase = true)) {
                return i
            }
        }
        return -1
    }

    override fun showItems(result: List<String>) {
        // An empty result leaves the suggestion list untouched, so no suggestion is ever checked.
        if (result.isEmpty()) return
        recommendBenefitsAdapter.setNewData(result.toMutableList())
        // if local data contains recommend data, set status to selected
        if (initialBenefits!!.size > 0) {
            for (benefit in initialBenefits!!) {
                val index: Int = indexOfTag(recommendBenefitsAdapter.data, benefit)
                if (index != -1) {
                    recommendBenefitsAdapter.checkedPositions.add(index)
                }
            }
            recommendBenefitsAdapter.notifyDataSetChanged()
        } else {
            recommendBenefitsAdapter.checkedPositions.clear()
        }
    }

    /**
     * Loading display is passed to the base activity's helpers.
     */
    override fun showLoading() {
        showLoading2()
    }

    override fun hideLoading() {
        dismissLoading()
    }

    companion object Launcher {
        /**
         * The launch intent extra holding the starting list.
         */
        val BENEFITS_DATA_KEY = "BENEFITS_DATA"
        /**
         * The result extra the caller reads from onActivityResult; only this class can reassign
         * it.
         */
        var SELECTED_BENEFITS_RESULT_KEY = "SELECTED_BENEFITS_RESULT"
            private set

        /**
         * initialBenefits may be null; in that case the screen starts empty and any added tag
         * counts as unsaved.
         */
        fun start(activity: Activity, initialBenefits: ArrayList<String>?, requestCode: Int) {
            val intent = Intent(activity, EditInternshipBenefitsActivity::class.java)
            intent.putStringArrayListExtra(BENEFITS_DATA_KEY, initialBenefits)
            activity.startActivityForResult(intent, requestCode)
        }

    }
}
