/*
 * Lets the user pick categories from the region's channel-type dictionary. In single mode a tap
 * returns that one category at once; otherwise up to three picks collect in a horizontal list and
 * are returned by the save button. initViews builds the selected-list adapter and save listener,
 * initListeners seeds that adapter and initialCategories from the intent and attaches one
 * CategoryFragment, and initData splits the "hot" group out of the dictionary list. Results go
 * back through setResult as an ArrayList<DictBean> under CATEGORY_RESULT. Back presses go through
 * confirmExit, which compares the current picks with initialCategories before leaving.
 */
package `in`.obtelin.common.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import `in`.obtelin.R
import `in`.obtelin.app.AppController
import app.data.DictCache
import `in`.obtelin.common.adapter.SelectedCategoryAdapter
import `in`.obtelin.common.bean.DictBean
import `in`.obtelin.common.bean.RemoveCategoryEvent
import `in`.obtelin.common.fragment.CategoryFragment
import `in`.obtelin.common.mvp.BaseActivity
import `in`.obtelin.common.view.TwoButtonDialog
import `in`.obtelin.utils.EventRecorder
import `in`.obtelin.utils.ToastUtils
import `in`.obtelin.utils.UserUtils
import org.greenrobot.eventbus.EventBus

class SelectCategoryActivity : BaseActivity() {

    /**
     * Callers use these getters to build the launch intent and to read the result extra, so the
     * strings must match on both sides.
     */
    companion object {
        private val categoryResultKey = "CATEGORY_RESULT"
        private val selectedDataKey = "SELECTED_DATA"
        private val singleModeKey = "SINGLE_MODE"

        fun getCategoryResultKey(): String = categoryResultKey
        fun getSelectedDataKey(): String = selectedDataKey
        fun getSingleModeKey(): String = singleModeKey

        /**
         * The picked list comes back in the caller's onActivityResult under getCategoryResultKey()
         * with this requestCode; leaving without saving gives Android's default RESULT_CANCELED.
         */
        fun start(context: AppCompatActivity, data: ArrayList<DictBean>, singleMode: Boolean, requestCode: Int) {
            val intent = Intent(context, SelectCategoryActivity::class.java)
            intent.putExtra(getSelectedDataKey(), data)
            intent.putExtra(getSingleModeKey(), singleMode)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private var categoryFragment: CategoryFragment? = null
    private lateinit var flContainer: FrameLayout
    private lateinit var bottomView: ConstraintLayout
    private lateinit var selectedCategoryAdapter: SelectedCategoryAdapter
    /**
     * Loaded once, when the activity instance is created; initData later removes the hot group
     * from this same list instance.
     */
    private var categories = DictCache.getInstance().getChannelTypes(UserUtils.getRegionCode(), UserUtils.getRegionIndex())
    private var hotCategories: MutableList<DictBean> = mutableListOf()
    private var categoryList: MutableList<DictBean> = mutableListOf()
    private var singleMode = true
    private lateinit var selectedCategoryList: RecyclerView
    private lateinit var saveButton: Button
    /**
     * Snapshot of the preselected items, kept apart from the adapter so that later removals in the
     * adapter do not change it.
     */
    private var initialCategories: MutableList<DictBean> = mutableListOf()
    /**
     * Cap for multi-select, used by isFull and as the number formatted into the full message.
     */
    private val maxCategories = 3

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_category
    }

    override fun initListeners() {
        // Relies on initViews having already set selectedCategoryAdapter; reading the lateinit
        // adapter before that throws. The incoming items are also copied into initialCategories so
        // confirmExit can later compare against them.
        intent.getParcelableArrayListExtra<DictBean>(selectedDataKey)?.let { data ->
            selectedCategoryAdapter.setNewInstance(data)
            getInitialCategories().addAll(data)
        }
        // A missing extra falls back to single mode, the same as the field's default.
        singleMode = intent.getBooleanExtra(singleModeKey, true)
        // After recreation the fragment manager may already hold the fragment under this tag;
        // reusing it avoids adding a second copy.
        if (categoryFragment == null) {
            categoryFragment = supportFragmentManager.findFragmentByTag(CategoryFragment::class.java.name) as? CategoryFragment
        }
        if (categoryFragment == null) {
            categoryFragment = CategoryFragment()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_container, categoryFragment!!, CategoryFragment::class.java.name)
                .commit()
        }

        // The bottom bar is hidden in single mode because a tap finishes the activity straight
        // away.
        if (singleMode) {
            bottomView.visibility = View.GONE
        } else {
            bottomView.visibility = View.VISIBLE
            if (getSelectedCount() > 0) {
                selectedCategoryList.visibility = View.VISIBLE
            } else {
                selectedCategoryList.visibility = View.GONE
            }
            saveButton.isEnabled = getSelectedCount() > 0
        }
    }

    override fun initData() {
        // collect the children of the "hot" group, then drop that group from the list
        for (category in categories) {
            // Only the first group named "hot" (any case) is used, and it is expected to have at
            // least one child, whose children become the hot list.
            if (category.dictItemName.equals("hot", ignoreCase = true)) {
                hotCategories.addAll(category.child[0].child)
                break
            }
        }

        // indexOfFirst gives -1 when there is no hot group; takeIf drops that, so the list stays
        // unchanged.
        categories.indexOfFirst { it.dictItemName.equals("hot", ignoreCase = true) }
        .takeIf { it >= 0 }
            ?.let { categories.removeAt(it) }
        // Assigns the same list instance, not a copy, so categoryList and categories stay
        // identical.
        categoryList =categories
    }

    fun getHotCategories(): MutableList<DictBean> = hotCategories
    fun getCategoryList(): MutableList<DictBean> = categoryList
    fun getInitialCategories(): MutableList<DictBean> = initialCategories
    /**
     * Returns the adapter's live data, so later adds and removes show through it.
     */
    fun getSelectedCategories(): List<DictBean> = selectedCategoryAdapter.getData()
    fun getSelectedCount(): Int = selectedCategoryAdapter.itemCount
    fun isSingleMode(): Boolean = singleMode

    /**
     * With no current picks it finishes at once, even if items were preselected. Example: initial
     * [A], current [A, B] has a different size and so asks; initial [A, B], current [A, C] has the
     * same size, but B is missing, so it asks too; initial [A, B], current [B, A] exits quietly.
     */
    fun confirmExit() {
        //check if anything is modified
        if (getSelectedCount() > 0){
            //if selected items size is not the same as current selected items
            if (initialCategories.size != getSelectedCount()) {
                val dialog = TwoButtonDialog(this)
                var categoryString = ""
                // The warning wording depends on the region; both branches share the same buttons.
                if(UserUtils.isUsRegion()) {
                    categoryString = getString(R.string.category_modified_without_save)
                }
                else {
                    categoryString = getString(R.string.functional_area_modified_without_save)
                }
                dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel), categoryString)
                dialog.setListener(object : TwoButtonDialog.TwoButtonListener {
                    // "Exit anyway" finishes without setResult, so the caller sees a cancellation.
                    override fun onOk() {
                        dialog.dismiss()
                        finish()
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                    }
                })
                dialog.show()
            } else {
                // same count: modified if any initial item is no longer selected
                val isModified = initialCategories.any { selectedItem ->
                    selectedCategoryAdapter.data.none { currentItem ->
                        selectedItem.dictItemCode.equals(currentItem.dictItemCode, ignoreCase = true)
                    }
                }

                if (isModified) {
                    val dialog = TwoButtonDialog(this)
                    var categoryString = ""
                    if(UserUtils.isUsRegion()) {
                        categoryString = getString(R.string.category_modified_without_save)
                    }
                    else {
                        categoryString = getString(R.string.functional_area_modified_without_save)
                    }
                    dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel), categoryString)
                    dialog.setListener(object : TwoButtonDialog.TwoButtonListener {
                        override fun onOk() {
                            dialog.dismiss()
                            finish()
                        }

                        override fun onCancel() {
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
                else {
                    finish()
                }
            }

        } else {
            finish()
        }

    }

    override fun onBackPressed() {
        // If categoryFragment is null, nothing happens on back.
        categoryFragment?.let { f ->
            if (f.isFragmentResumed()){
                confirmExit()
            } else {
                // When the fragment is not resumed, default back handling runs instead of the
                // modified-selection check.
                super.onBackPressed()
            }
        }
    }


    fun isFull(): Boolean = selectedCategoryAdapter.itemCount >= maxCategories


    /**
     * Example in multi mode: with two picks, a new code is added as the third; a fourth tap shows
     * the full toast; tapping a code that is already picked changes nothing.
     */
    fun onCategoryClick(category: DictBean) {
        if (singleMode) {
            val categories = ArrayList<DictBean>()
            categories.add(category)
            val intent = Intent()
            // A list of one is returned so callers read both modes the same way.
            intent.putParcelableArrayListExtra(categoryResultKey, categories)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            if (!isFull()) {
                if (selectedCategoryAdapter.getData().none { it.dictItemCode.equals(category.dictItemCode, ignoreCase = true) }) {
                    selectedCategoryAdapter.addData(category)
                    if (selectedCategoryList.visibility == View.GONE) {
                        selectedCategoryList.visibility = View.VISIBLE
                    }
                }
            } else {
                showFullMessage()
            }
            // Recomputed after every click, whether or not the item was added.
            saveButton.isEnabled = getSelectedCount() > 0
        }
    }

    override fun showLoading() {
        showLoading2()
    }

    override fun hideLoading() {
        dismissLoading()
    }

    /**
     * String.format fills maxCategories (3) into the region-specific template.
     */
    fun showFullMessage() {
        val message = if (UserUtils.isUsRegion()) {
            String.format(getString(R.string.category_full), maxCategories)
        } else {
            String.format(getString(R.string.functional_area_full), maxCategories)
        }
        ToastUtils.showCenterToast(message)
    }

    /**
     * Matches the first selected item whose dictItemCode equals the category's code, ignoring
     * case. If nothing matches, it only refreshes the save button. Unlike the delete icon, it
     * posts no RemoveCategoryEvent.
     */
    fun removeCategory(category: DictBean) {
        (0 until selectedCategoryAdapter.itemCount)
            .firstOrNull { index ->
                category.dictItemCode.equals(selectedCategoryAdapter.getData()[index].dictItemCode, ignoreCase = true)
            }
            ?.let { index ->
                selectedCategoryAdapter.remove(index)
                if (getSelectedCount() <= 0 && selectedCategoryList.visibility == View.VISIBLE) {
                    selectedCategoryList.visibility = View.GONE
                }
            }
        saveButton.isEnabled = getSelectedCount() > 0
    }


    /**
     * Fires only for ib_delete, which initViews registers as a child click view. The code is read
     * before remove(position), because afterwards that position holds a different item or none.
     * The posted RemoveCategoryEvent carries that code to EventBus subscribers.
     */
    private class SelectedCategoryItemClickListener(private val activity: SelectCategoryActivity?) : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (view.id == R.id.ib_delete) {
                activity?.let {act ->
                    val id = act.selectedCategoryAdapter.data[position].dictItemCode
                    act.selectedCategoryAdapter.remove(position)
                    EventBus.getDefault().post(RemoveCategoryEvent(id))
                    if (act.getSelectedCount() <= 0 && act.selectedCategoryList.visibility == View.VISIBLE) {
                        act.selectedCategoryList.visibility = View.GONE
                    }

                    act.saveButton.isEnabled = act.getSelectedCount() > 0
                }

            }
        }
    }

    private class SaveButtonClickListener(private val activity: SelectCategoryActivity?) : View.OnClickListener {
        override fun onClick(v: View) {
            activity?.let {act ->
                if (act.getSelectedCount() > 0) {

                    // Only non-recruiter users log the analytics event; the result is returned for
                    // every role.
                    if(!UserUtils.isRecruiter())
                    {
                        val selectedItems = act.getSelectedCategories()
                        // Each code must be a numeric string, or toInt throws
                        // NumberFormatException. For codes "12" and "7", channel_id is logged as
                        // "[12, 7]".
                        val intArray = selectedItems.map { it.dictItemCode.toInt() }.toIntArray()

                        //EVENT
                        EventRecorder.logUserEvent("caJobCategorySaveSucceed", object : HashMap<String?, String?>() {
                            init {
                                this.put("category_num", act.getSelectedCount().toString())
                                this.put("channel_id", intArray.contentToString())
                                // A null role id is logged as an empty string.
                                this.put("candidate_id", AppController.jobseekerRoleId ?: "")
                            }
                        })
                    }

                    // Copies into a new ArrayList, because putParcelableArrayListExtra needs an
                    // ArrayList rather than the adapter's list.
                    val result = ArrayList<DictBean>()
                    result.addAll(act.selectedCategoryAdapter.getData())
                    val intent = Intent()
                    intent.putParcelableArrayListExtra(categoryResultKey, result)
                    act.setResult(Activity.RESULT_OK, intent)
                    act.finish()
                } else {
                    // Shown only if save is clicked with nothing selected; the save button is kept
                    // disabled in that state.
                    ToastUtils.showCenterToast("Please select job category")
                }
            }

        }
    }

    override fun initViews() {
        flContainer = findViewById(R.id.fl_container)
        bottomView = findViewById(R.id.cl_bottom_view)
        selectedCategoryList = findViewById(R.id.rv_selected_category)
        selectedCategoryList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The adapter starts empty; initListeners fills it from the intent extra afterwards.
        selectedCategoryAdapter = SelectedCategoryAdapter(R.layout.item_selected_category, ArrayList())
        // Without this registration BaseQuickAdapter would not forward delete taps to the child
        // click listener.
        selectedCategoryAdapter.addChildClickViewIds(R.id.ib_delete)
        selectedCategoryAdapter.setOnItemChildClickListener(SelectedCategoryItemClickListener(this))
        selectedCategoryList.adapter = selectedCategoryAdapter
        saveButton = findViewById(R.id.btn_save)

        trackViewClick(saveButton, "save category", SaveButtonClickListener(this))
    }
}
