/*
 * Lets the user type a city name, searches through CityPresenter and returns the tapped city to
 * the caller as result extras. initViews creates and attaches the presenter and loads the cached
 * city list. initListeners binds the views and starts a debounced text subscription, and initData
 * focuses the field. Typed text reaches presenter.searchCity after a 500 ms pause, and the
 * presenter answers through showCities. The subscription lives in searchDisposable until
 * onDestroy.
 */
package `in`.obtelin.common.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.DictCache
import app.location.api.CityView
import app.rx.schedulers.MainThreadScheduler
import `in`.obtelin.R
import `in`.obtelin.common.adapter.RecommendCityAdapter
import `in`.obtelin.common.bean.CityBean
import `in`.obtelin.common.mvp.BaseMvpActivity
import `in`.obtelin.common.view.RecyclerViewDivider
import app.common.screen.DensityUtils
import `in`.obtelin.utils.KeyboardUtils
import `in`.obtelin.utils.ToastUtils
import `in`.obtelin.location.presenter.CityPresenter
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class SearchCityActivity : BaseMvpActivity<CityPresenter>(), CityView {

    private lateinit var cities: List<CityBean>
    private lateinit var etSearchCity: EditText
    private lateinit var ibDelete: ImageButton
    private lateinit var tvCancel: TextView
    private lateinit var rvRecommendCity: RecyclerView
    private lateinit var noMatchedCityView: View
    private lateinit var recommendCityAdapter: RecommendCityAdapter
    private var searchDisposable: Disposable? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_search_city
    }

    override fun initViews() {
        presenter = CityPresenter()
        presenter.attachView(this)

        cities = DictCache.getInstance().loadCities()
    }

    override fun initListeners() {
        etSearchCity = findViewById(R.id.et_search_city)
        ibDelete = findViewById(R.id.ib_delete)
        trackViewClick(ibDelete, "clear text") {
            etSearchCity.setText("")
            ibDelete.visibility = View.GONE
        }

        tvCancel = findViewById(R.id.tv_cancel)
        trackViewClick(tvCancel, "cancel") {
            finish()
        }

        rvRecommendCity = findViewById(R.id.rv_recommend_city)
        rvRecommendCity.layoutManager = LinearLayoutManager(this)
        recommendCityAdapter = RecommendCityAdapter(R.layout.list_item_suggestion_word, arrayListOf())
        // attachToRoot is false, so the list only supplies layout params and the adapter decides
        // when the view is attached.
        noMatchedCityView = layoutInflater.inflate(
            R.layout.view_list_empty_city,
            rvRecommendCity, false
        )
        // Submits the trimmed search text, so "  Pune " is sent as "Pune". The button lives in the
        // empty view, which the adapter shows when it holds no items.
        noMatchedCityView.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            presenter.submitCity(etSearchCity.text.toString().trim())
        }
        recommendCityAdapter.setEmptyView(noMatchedCityView)

        // Every extra comes from the tapped item, and the cast assumes the adapter holds only
        // CityBean.ValueBean entries, as showCities supplies. Callers read the extras back through
        // the companion getters.
        recommendCityAdapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent()
            intent.putExtra(resultIdKey, (adapter.data[position] as CityBean.ValueBean).deptId)
            intent.putExtra(resultNameKey, (adapter.data[position] as CityBean.ValueBean).areaName)
            intent.putExtra(resultShortNameKey, (adapter.data[position] as CityBean.ValueBean).shortName)
            intent.putExtra(resultPopularKey, (adapter.data[position] as CityBean.ValueBean).isPopular)
            intent.putExtra(resultCityKey, (adapter.data[position] as CityBean.ValueBean).city)
            intent.putExtra(resultLatKey, (adapter.data[position] as CityBean.ValueBean).latitude)
            intent.putExtra(resultLonKey, (adapter.data[position] as CityBean.ValueBean).longitude)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        rvRecommendCity.adapter = recommendCityAdapter

        rvRecommendCity.addItemDecoration(
            RecyclerViewDivider(
                this, LinearLayoutManager.VERTICAL,
                DensityUtils.dp2px(this@SearchCityActivity, 0.66f),
                ContextCompat.getColor(this@SearchCityActivity, R.color.dividing_color)
            )
        )
        // textChanges emits the current text on subscribe and after each edit. Debounce waits for
        // 500 ms without a new edit, so typing "Del" quickly yields one emission. Debounce
        // delivers on a background scheduler, hence the switch to the main scheduler before views
        // are touched.
        searchDisposable = etSearchCity.textChanges()
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOn(MainThreadScheduler.getMainScheduler())
            .map {
                it.toString()
            }.subscribe({
                recommendCityAdapter.setKeyword(it)
                // The adapter gets the keyword in both branches. Empty text hides the clear button
                // and the list and cancels any running search.
                if (it.isEmpty()) {
                    ibDelete.visibility = View.GONE
                    rvRecommendCity.visibility = View.INVISIBLE
                    presenter.cancelSearch()
                } else {
                    ibDelete.visibility = View.VISIBLE
                }

                // A search starts only while the keyboard is showing. Text set with the keyboard
                // hidden updates the clear button but not the list, which stays invisible until
                // showCities reveals it.
                if (KeyboardUtils.isKeyboardShowing(this) && it.isNotEmpty()) {
                    rvRecommendCity.visibility = View.INVISIBLE
                    presenter.searchCity(it)
                }
            })
    }

    override fun initData() {
        etSearchCity.requestFocus()
    }

    override fun onDestroy() {
        // Disposing stops the text stream, so no debounced emission touches views after the
        // activity is destroyed.
        searchDisposable?.dispose()
        super.onDestroy()
    }

    override fun showLoading() = showLoading2()

    override fun hideLoading() = dismissLoading()

    /**
     * Replaces the whole list with the presenter's result and makes it visible. An empty result
     * lets the adapter show noMatchedCityView.
     */
    override fun showCities(result: List<CityBean.ValueBean>) {
        recommendCityAdapter.setList(result)
        rvRecommendCity.visibility = View.VISIBLE
    }

    /**
     * Shows a centered success toast and leaves the list unchanged.
     */
    override fun clearCities() {
        ToastUtils.showCenterToast(getString(R.string.successfully))
    }

    /**
     * Keys for the result Intent's extras. Callers read them through the getters below when
     * handling the returned data.
     */
    companion object {
        private val resultCityKey = "CITY_RESULT_CITY"
        private val resultIdKey = "CITY_RESULT_ID"
        private val resultNameKey = "CITY_RESULT_NAME"
        private val resultShortNameKey = "CITY_RESULT_SHORT_NAME"
        private val resultPopularKey = "CITY_RESULT_IS_POPULAR"
        private var resultLatKey = "CITY_RESULT_LAT"
        private var resultLonKey = "CITY_RESULT_LON"

        fun getResultCityKey() = resultCityKey
        fun getResultIdKey() = resultIdKey
        fun getResultNameKey() = resultNameKey
        fun getResultShortNameKey() = resultShortNameKey
        fun getResultPopularKey() = resultPopularKey
        fun getResultLatKey() = resultLatKey
        fun getResultLonKey() = resultLonKey

        /**
         * The caller gets RESULT_OK with the extras only when a city is tapped. Cancel finishes
         * without calling setResult.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, SearchCityActivity::class.java),
                requestCode
            )
        }
    }
}
