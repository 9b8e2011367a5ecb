/*
 * Lets the user pick an area from a two-level list, where one list shows groups (cityBeans) and
 * the other shows the entries of the selected group, or hand off to SearchCityActivity. It returns
 * the chosen name, dept id, latitude and longitude to the caller as a RESULT_OK intent. The index
 * list, the entry list and the preselection step all share cityBeans, lastSelectedIndex and each
 * group's isSelected flag. The lateinit fields require initViews to run before initListeners, and
 * initListeners to run before initData.
 */
package `in`.obtelin.common.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import `in`.obtelin.R
import `in`.obtelin.common.adapter.CityAdapter
import `in`.obtelin.common.adapter.CityIndexAdapter
import `in`.obtelin.common.bean.CityBean
import `in`.obtelin.common.mvp.BaseActivity
import `in`.obtelin.common.view.CommonToolbar
import app.data.DictCache

class SelectStateAndCountyActivity : BaseActivity() {
    private lateinit var commonToolbar: CommonToolbar
    private lateinit var tvSearchCity: TextView

    private lateinit var rvHeader: RecyclerView
    private lateinit var rvCities: RecyclerView

    private lateinit var cityBeans: List<CityBean>
    private lateinit var cityIndexAdapter: CityIndexAdapter
    private lateinit var cityAdapter: CityAdapter
    /**
     * Position in cityBeans of the group whose entries are shown. That group's isSelected flag is
     * kept true and every other group's flag false.
     */
    private var lastSelectedIndex: Int = 0

    private var selectedDeptId: Int = 0
    private var selectedAreaName: String = ""

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Request code passed to SearchCityActivity.start. onActivityResult only acts on results that
     * carry this code.
     */
    private val searchCityRequestCode = 1124

    companion object {
        /**
         * The extra city id data key
         */
        private var extraCityIdKey = "CITY_ID_DATA"

        /**
         * The result city id data key
         */
        private var resultCityIdKey = "CITY_ID_RESULT"

        /**
         * The result city name data key
         */
        private var resultCityKey = "CITY_RESULT"

        /**
         * The result city latitude data key
         */
        private var resultLatKey = "CITY_LAT_RESULT"

        /**
         * The result city longitude data key
         */
        private var resultLonKey = "CITY_LON_RESULT"

        /**
         * Callers read the result intent with these getters, so they match the keys written in
         * onCityItemClick and onActivityResult.
         */
        fun getCityIdDataKey(): String = extraCityIdKey

        fun getCityIdResultKey(): String = resultCityIdKey
        fun getCityLatResultKey(): String = resultLatKey
        fun getCityLonResultKey(): String = resultLonKey
        fun getCityResultKey(): String = resultCityKey

        /**
         * Start the activity
         *
         * @param context the activity context
         * @param cityId the selected city id
         * @param requestCode the request code
         */
        fun start(context: AppCompatActivity, cityId: Int, requestCode: Int) {
            // The city id travels as an Int extra. initData reads it with a default of 0, and 0
            // means no preselection.
            val intent = Intent(context, SelectStateAndCountyActivity::class.java).apply {
                putExtra(getCityIdDataKey(), cityId)
            }
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Exposes the companion object itself to Java as a static field named companion.
         */
        @JvmField
        val companion = this
    }

    override fun getLayoutResId(): Int = R.layout.activity_select_state_and_county

    override fun initListeners() {
        commonToolbar = findViewById(R.id.common_toolbar)
        commonToolbar.setTitle(getString(R.string.state_and_city))
        commonToolbar.setLeftBtnOnClickListener {
            onBackClick(it)
        }
        tvSearchCity = findViewById(R.id.tv_search_city)
        trackViewClick(tvSearchCity, "search city") {
            onSearchCityClick(it)
        }

        rvHeader = findViewById(R.id.rv_header)
        rvHeader.layoutManager = LinearLayoutManager(this)
        rvCities = findViewById(R.id.rv_cities)
        rvCities.layoutManager = LinearLayoutManager(this)

        // The index adapter holds the same cityBeans list, so changing isSelected and calling
        // notifyDataSetChanged redraws the highlight.
        cityIndexAdapter = CityIndexAdapter(R.layout.item_city_index, cityBeans)
        val itemBeans: MutableList<CityBean.ValueBean> = mutableListOf()
        cityAdapter = CityAdapter(R.layout.item_city, itemBeans)
        // The entry list starts with the entries of the group at lastSelectedIndex. The spread
        // copies that array into a new mutable list for the adapter.
        val needSelectCityBeans: Array<CityBean.ValueBean> = cityBeans[lastSelectedIndex].value
        cityAdapter.setList(mutableListOf(*needSelectCityBeans))

        cityIndexAdapter.setOnItemClickListener { adapter, view, position ->
            this@SelectStateAndCountyActivity.onIndexItemClick(adapter, view, position)
        }

        cityAdapter.setOnItemClickListener { adapter, view, position ->
            this@SelectStateAndCountyActivity.onCityItemClick(adapter, view, position)
        }
        rvHeader.adapter = cityIndexAdapter
        rvCities.adapter = cityAdapter
    }

    private fun onIndexItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tapping the group that is already selected does nothing. Moving from group 0 to group 3
        // clears group 0's flag, sets group 3's flag, redraws the index list and replaces the
        // entries with group 3's.
        if (lastSelectedIndex != position) {
            cityBeans[lastSelectedIndex].isSelected = false
            lastSelectedIndex = position
            cityBeans[position].isSelected = true
            cityIndexAdapter.notifyDataSetChanged()

            val needSelectCityBeans: Array<CityBean.ValueBean> =
                cityBeans[position].value

            cityAdapter.setList(mutableListOf(*needSelectCityBeans))
        }
    }

    private fun onCityItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The values are read from the adapter's current data at the tapped position. The
        // selection is shown in the adapter, and then the result is returned and the screen closes
        // at once.
        selectedDeptId = (adapter.data[position] as CityBean.ValueBean).deptId
        selectedAreaName = (adapter.data[position] as CityBean.ValueBean).areaName
        cityAdapter.setSelectedDeptId(selectedDeptId)
        val result = Intent().apply {
            putExtra(resultCityKey, selectedAreaName)
            putExtra(resultCityIdKey, selectedDeptId)
            putExtra(resultLatKey, (adapter.data[position] as CityBean.ValueBean).latitude)
            putExtra(resultLonKey, (adapter.data[position] as CityBean.ValueBean).longitude)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the search screen is forwarded. A cancelled search leaves this
        // screen open. Latitude and longitude are read as floats that default to 0f.
        if (requestCode == searchCityRequestCode && resultCode == Activity.RESULT_OK) {
            selectedDeptId =
                data!!.getIntExtra(SearchCityActivity.getResultIdKey(), 0)
            selectedAreaName = data.getStringExtra(SearchCityActivity.getResultNameKey())!!
            val result = Intent().apply {
                putExtra(resultCityKey, selectedAreaName)
                putExtra(resultCityIdKey, selectedDeptId)
                putExtra(resultLatKey, data.getFloatExtra(SearchCityActivity.getResultLatKey(), 0f))
                putExtra(resultLonKey, data.getFloatExtra(SearchCityActivity.getResultLonKey(), 0f))
            }
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun initData() {
        // With no extra the id is 0, so selectCityByDeptId returns early and group 0 stays shown.
        val id = intent.getIntExtra(getCityIdDataKey(), 0)
        selectedDeptId = id
        selectCityByDeptId(selectedDeptId)
    }

    /**
     * Scans every entry of every group without stopping at a match, so if a deptId appears more
     * than once, the last match wins. Example: a match in group 2 at entry 5 moves the flags to
     * group 2, scrolls the index list to 2, loads group 2's entries, marks the id and scrolls to
     * entry 5.
     */
    private fun selectCityByDeptId(src: Int) {
        if (src == 0) return
        for (i in 0 until cityBeans.size) {
            for (j in 0 until cityBeans[i].value.size) {
                if (cityBeans[i].value[j].deptId == src) {
                    if (lastSelectedIndex != i) {
                        cityBeans[lastSelectedIndex].isSelected = false
                        lastSelectedIndex = i
                        cityBeans[lastSelectedIndex].isSelected = true
                        cityIndexAdapter.notifyDataSetChanged()
                        rvHeader.scrollToPosition(i)
                    }
                    selectedAreaName = cityBeans[i].value[j].areaName
                    cityAdapter.setList(mutableListOf(*cityBeans[i].value))
                    cityAdapter.setSelectedDeptId(src)
                    rvCities.scrollToPosition(j)
                }
            }
        }
    }

    override fun initViews() {
        // Marks group 0 as selected, which matches the initial lastSelectedIndex of 0. An empty
        // list from loadCities would throw here.
        cityBeans = DictCache.getInstance().loadCities()
        cityBeans[lastSelectedIndex].isSelected = true
    }

    /**
     * On back clicked
     *
     * @param view the view
     */
    private fun onBackClick(view: View) {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
        finish()
    }

    /**
     * On search city clicked
     *
     * @param view the view
     */
    private fun onSearchCityClick(view: View) {
        // The chosen area comes back through onActivityResult under searchCityRequestCode.
        SearchCityActivity.start(this, searchCityRequestCode)
    }
}
