/*
 * Lets the user pick job categories from a chip grid of popular ones, by keyword search, or
 * through a deeper category screen, while the host SelectCategoryActivity holds the real
 * selection. Hot-category taps and search-result taps are passed to the activity, and the chips
 * and the count badge are redrawn from what the activity then reports. Keyword input is debounced
 * and sent to the search API, and each request is stored in DisposableManager under its start time
 * so that the next search or a clear can dispose it. EventBus removal events arrive only between
 * onResume and onPause, so onResume rebuilds the chip selection from the activity to cover
 * anything missed while paused.
 */
package `in`.obtelin.common.fragment

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges

import `in`.obtelin.R
import `in`.obtelin.network.ApiClient
import `in`.obtelin.network.DisposableManager
import app.rx2.ApiErrorObserver as ApiObserver
import app.rx2.ApiRequests
import `in`.obtelin.common.activity.SelectCategoryActivity
import `in`.obtelin.common.adapter.HotCategoryAdapter
import `in`.obtelin.common.adapter.RecommendCategoryAdapter
import `in`.obtelin.common.bean.DictBean
import `in`.obtelin.common.bean.RemoveCategoryEvent
import `in`.obtelin.common.bean.SearchClassificationBean
import `in`.obtelin.common.view.AddClassificationDialog
import `in`.obtelin.common.view.ContactUsDialog
import `in`.obtelin.net.exception.ApiException
import `in`.obtelin.utils.ToastUtils
import `in`.obtelin.utils.NetworkConnectivity
import `in`.obtelin.utils.LogUtils
import `in`.obtelin.utils.UserUtils
import `in`.obtelin.utils.EventRecorder

import io.reactivex.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategoryFragment: Fragment(){
    private lateinit var ibBack: ImageButton
    private lateinit var tvContactUs: TextView
    private lateinit var tvJobCategoryTitle: TextView
    private lateinit var tvJobCategoryDesc: TextView
    private lateinit var etSearchCategory: EditText
    private lateinit var ibDelete: ImageButton
    private lateinit var llAddCategory: LinearLayout
    private lateinit var rvHotJobCategory: RecyclerView
    private lateinit var rvRecommendCategory: RecyclerView
    private lateinit var clMore: ConstraintLayout
    private lateinit var tvSelectedNo: TextView

    /**
     * Both adapters are created in initView, so any code that uses them must run after
     * onCreateView.
     */
    private lateinit var recommendCategoryAdapter: RecommendCategoryAdapter
    private lateinit var hotCategoryAdapter: HotCategoryAdapter

    // start time of the running search, also its key in DisposableManager
    private var requestTimestamp = 0L
    /**
     * Holds the last deeper-level screen pushed by the "more" row, and is replaced on each tap.
     */
    private var firstLevelFragment : CategoryFirstLevelFragment?=null
    /**
     * Set in onResume and cleared in onPause, and read through isFragmentResumed.
     */
    private var resumed = false
    /**
     * Holds only the search-box text subscription, the one disposed in onDestroyView.
     */
    private var searchDisposable: io.reactivex.rxjava3.disposables.Disposable? = null

    /**
     * The cast throws if the fragment is hosted by any other activity, and requireActivity throws
     * once the fragment is detached.
     */
    private val selectCategoryActivity: SelectCategoryActivity
        get() = requireActivity() as SelectCategoryActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_category, container, false)
        initView(view)
        return view
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here means RemoveCategoryEvent posts made while another screen covers this
        // one never reach removeCategory, which is why onResume resyncs first.
        EventBus.getDefault().unregister(this)
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        // Resyncs before registering, so the chips match the activity's selection before new
        // events apply on top of it.
        refreshSelectedCount()
        EventBus.getDefault().register(this)
        resumed = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeCategory(removeCategoryEvent: RemoveCategoryEvent){
        // Clears the first hot chip whose code matches the event, ignoring case, and that is still
        // selected; a match that is already unselected lets the loop keep looking.
        val data = hotCategoryAdapter.data
        if (data.size > 0){
            for (index in 0 until data.size){
                if (data[index].dictItemCode.equals(removeCategoryEvent.dictItemCode, true)){
                    if (data[index].isSelect){
                        data[index].isSelect = false
                        hotCategoryAdapter.notifyItemChanged(index)
                        break
                    }
                }
            }
        }
        // The badge always shows the activity's count, not a count of chips, so selections made
        // outside the hot list are included.
        tvSelectedNo.text = selectCategoryActivity.getSelectedCount().toString()
        if (selectCategoryActivity.getSelectedCount() > 0){
            tvSelectedNo.visibility = View.VISIBLE
        }else{
            tvSelectedNo.visibility = View.GONE
        }
    }

    private fun refreshSelectedCount(){
        // The start time is used only to log how long the resync took.
        val t = System.currentTimeMillis()
        // Clears every chip first, so chips the activity no longer holds do not stay highlighted;
        // with a count of zero nothing is re-marked.
        hotCategoryAdapter.clearSelection()
        if (selectCategoryActivity.getSelectedCount() > 0){
            hotCategoryAdapter.setSelectedItems(selectCategoryActivity.getSelectedCategories(), selectCategoryActivity.isSingleMode())
            tvSelectedNo.text = selectCategoryActivity.getSelectedCount().toString()
            tvSelectedNo.visibility = View.VISIBLE
        }else{
            tvSelectedNo.visibility = View.GONE
        }
        LogUtils.logDebugWithTag("CategoryFragment", (System.currentTimeMillis()-t).toString())
    }

    @SuppressLint("CheckResult")
    private fun initView(view: View){
        ibBack = view.findViewById(R.id.ib_back)
        // throttleFirst drops further taps within 500 ms of the first one, so a double tap cannot
        // open the exit flow or a dialog twice.
        ibBack.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            selectCategoryActivity.confirmExit()
        }
        tvContactUs = view.findViewById(R.id.tv_contact_us)
        tvContactUs.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvContactUs.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            ContactUsDialog(requireActivity()).show()
        }
        tvJobCategoryTitle = view.findViewById(R.id.tv_job_category_title)
        tvJobCategoryTitle.text = if (UserUtils.isUsRegion()) getString(R.string.job_category) else getString(R.string.functional_area)
        tvJobCategoryDesc = view.findViewById(R.id.tv_job_category_desc)
        tvJobCategoryDesc.text = if (UserUtils.isUsRegion()) getString(R.string.usa_category_tips) else getString(R.string.in_category_tips)
        etSearchCategory = view.findViewById(R.id.et_search_category)
        ibDelete = view.findViewById(R.id.ib_delete)
        llAddCategory = view.findViewById(R.id.ll_add_category)
        llAddCategory.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // Passes the current search text, so the dialog opens with the keyword that found no
            // results.
            AddClassificationDialog(requireActivity(), etSearchCategory.text.toString()).show()
        }
        ibDelete.run {
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                ibDelete.visibility = View.GONE
                etSearchCategory.setText("")
                // Disposes any request still running, so a late response cannot show results for
                // the text that was just cleared.
                cancelSearch()
            }
        }
        rvHotJobCategory = view.findViewById(R.id.rv_hot_job_category)
        // Chips flow left to right and wrap into new rows, and since vertical scrolling is turned
        // off this list never scrolls on its own.
        rvHotJobCategory.layoutManager = object : FlexboxLayoutManager(requireActivity(), FlexDirection.ROW, FlexWrap.WRAP){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        hotCategoryAdapter = HotCategoryAdapter(R.layout.item_recommend_industry, selectCategoryActivity.getHotCategories())
        hotCategoryAdapter.setOnItemClickListener{ _, _, position ->
            EventRecorder.logUserEvent("reClickHotJobFunctionArea", object : HashMap<String, String>(){
                init {
                    put("functionAreaName", selectCategoryActivity.getHotCategories()[position].dictItemName)
                    put("functionAreaID", selectCategoryActivity.getHotCategories()[position].dictItemCode)
                }
            })

            // In single mode the adapter handles the exclusive highlight and the badge is set
            // straight to "1" without asking the activity.
            if (selectCategoryActivity.isSingleMode()){
                hotCategoryAdapter.selectItem(position, selectCategoryActivity.isSingleMode())
                selectCategoryActivity.onCategoryClick(selectCategoryActivity.getHotCategories()[position])
                tvSelectedNo.text = "1"
                tvSelectedNo.visibility = View.VISIBLE
            }else {
                if (!hotCategoryAdapter.data[position].isSelect) { // select
                    // When the activity reports it is full, the chip is not highlighted, but
                    // onCategoryClick is still called so the activity can respond to the refused
                    // pick.
                    if (!selectCategoryActivity.isFull()) {
                        hotCategoryAdapter.data[position].isSelect = true
                        hotCategoryAdapter.notifyItemChanged(position)
                    }
                    selectCategoryActivity.onCategoryClick(selectCategoryActivity.getHotCategories()[position])
                }else{ //deselect
                    hotCategoryAdapter.data[position].isSelect = false
                    hotCategoryAdapter.notifyItemChanged(position)
                    selectCategoryActivity.removeCategory(selectCategoryActivity.getHotCategories()[position])
                }
                // Multi mode reads the count back from the activity after the add or remove, so
                // the badge matches whatever the activity accepted.
                tvSelectedNo.text = selectCategoryActivity.getSelectedCount().toString()
                if (selectCategoryActivity.getSelectedCount() > 0){
                    tvSelectedNo.visibility = View.VISIBLE
                }else{
                    tvSelectedNo.visibility = View.GONE
                }
            }
        }
        rvHotJobCategory.adapter = hotCategoryAdapter
        clMore = view.findViewById(R.id.cl_more)
        // The longer 1000 ms throttle stops a quick double tap from pushing two copies of the
        // deeper screen.
        clMore.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            EventRecorder.logSimpleUserEvent("reClickMoreJobFunctionArea")
            firstLevelFragment = CategoryFirstLevelFragment()
            // addToBackStack means Back pops the deeper screen and shows this fragment again,
            // which then resumes and resyncs its chips.
            parentFragmentManager.beginTransaction()
                .replace(R.id.fl_container, firstLevelFragment!!, CategoryFirstLevelFragment::class.java.name)
                .addToBackStack(CategoryFragment::class.java.name)
                .commit()
        }
        tvSelectedNo = view.findViewById(R.id.tv_selected_no)
        // textChanges emits the current text at once, but the debounce delays it and observeOn
        // posts it to the main thread, so it runs only after initView has returned and
        // rvRecommendCategory and recommendCategoryAdapter are set. Typing "ab" quickly gives one
        // emission 500 ms after the last key.
        searchDisposable = etSearchCategory.textChanges().debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).map { text -> text.toString() }.subscribe { s->
            recommendCategoryAdapter.setKeyword(s)
            if (TextUtils.isEmpty(s)){
                ibDelete.visibility = View.GONE
                rvRecommendCategory.visibility = View.GONE
                llAddCategory.visibility = View.GONE
                cancelSearch()
            }else{
                ibDelete.visibility = View.VISIBLE
            }
            // A single character such as "a" shows the delete button but sends no request; "ab"
            // hides the old results and starts a search when the device is online.
            if (NetworkConnectivity.getInstance(requireActivity()).checkConnectivity() && s.length > 1){
                rvRecommendCategory.visibility = View.GONE
                searchCategories(s)
            }
        }
        etSearchCategory.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                EventRecorder.logSimpleUserEvent("reClickSearchBarForFunctionArea")
        }
        rvRecommendCategory = view.findViewById(R.id.rv_recommend_category)
        rvRecommendCategory.layoutManager = LinearLayoutManager(requireActivity())
        recommendCategoryAdapter = RecommendCategoryAdapter(R.layout.item_job_title, mutableListOf())
        // Turns a search result into a DictBean, using its dictItemCode for two of the arguments,
        // so the activity gets the same kind of object as from a hot chip.
        recommendCategoryAdapter.setOnItemClickListener{ adapter, _, position ->
            (adapter.data[position] as SearchClassificationBean).run {
                val dictBean = DictBean(dictItemCode, dictItemName, dictItemCode, buildJobClassification)
                selectCategoryActivity.onCategoryClick(dictBean)
            }
        }
        rvRecommendCategory.adapter = recommendCategoryAdapter
    }

    /**
     * Called for each debounced keyword; each new call ends the previous request from onSubscribe
     * before it records its own timestamp.
     */
    fun searchCategories(key: String){
        ApiClient.getInstance().getApiService().getSearchClassWithRegionId(key, UserUtils.getRegionIndex())
            .compose(ApiRequests.commonTransformer())
            .subscribe(object : ApiObserver<List<SearchClassificationBean>>() {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Runs while requestTimestamp still holds the previous search's key, so the
                    // older request is disposed rather than this one.
                    cancelSearch()
                    this@CategoryFragment.selectCategoryActivity.showLoading()
                    this@CategoryFragment.requestTimestamp = System.currentTimeMillis()
                    // The key changes with each search, so cancelSearch can only reach the newest
                    // request.
                    DisposableManager.getInstance().addDisposable(this@CategoryFragment.requestTimestamp, d)
                }

                override fun onApiError(ex: ApiException) {
                    this@CategoryFragment.selectCategoryActivity.hideLoading()
                    ToastUtils.showCenterToast(ex.displayMessage)
                }

                override fun onNext(t: List<SearchClassificationBean>) {
                    // An empty result hides the list and shows the add-category row, which offers
                    // to create the keyword as a category.
                    if (t.isNotEmpty()){
                        recommendCategoryAdapter.setNewData(t)
                        rvRecommendCategory.visibility = View.VISIBLE
                        llAddCategory.visibility = View.GONE
                    }else{
                        rvRecommendCategory.visibility = View.GONE
                        llAddCategory.visibility = View.VISIBLE
                    }
                }

                // Loading is hidden here on success and in onApiError on failure; a disposed
                // request reaches neither, which is why cancelSearch hides it too.
                override fun onComplete() {
                    super.onComplete()
                    this@CategoryFragment.selectCategoryActivity.hideLoading()
                }
            })
    }

    /**
     * A timestamp of 0 means no search has started in this fragment yet, so there is nothing to
     * dispose.
     */
    fun cancelSearch(){
        if (requestTimestamp != 0L) {
            DisposableManager.getInstance().disposeByTag(requestTimestamp)
            selectCategoryActivity.hideLoading()
        }
    }

    override fun onDestroyView() {
        // Disposed before the view goes, so a pending debounced emission cannot touch views that
        // no longer exist.
        searchDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Lets other code check whether this fragment is between onResume and onPause.
     */
    fun isFragmentResumed(): Boolean{
        return resumed
    }

}
