/*
 * Lets the user pick a place, either by typing into a search box or from the device's current
 * location, and hands it back to the caller as a LocationBean under placeDataResultKey with
 * RESULT_OK. Typed text is debounced, then sent to PlacePresenter.searchPlaces while the network
 * is up, and the suggestions come back through showAutocompletePlaces. Choosing a suggestion or
 * the current place calls selectPlace or selectPlaceWithAddress, depending on pureSearch. The
 * presenter then answers through showPlaceDetail or showPlaceCity, which build the bean and finish
 * the activity. The current-location path first goes through a fine-location permission request;
 * "enter manually" returns the raw typed text instead.
 */
package `in`.obtelin.common.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient

import `in`.obtelin.R
import `in`.obtelin.app.AppController
import `in`.obtelin.common.adapter.AutoCompletePlaceAdapter
import `in`.obtelin.common.bean.AutoCompletePlace
import `in`.obtelin.common.bean.LocationBean
import `in`.obtelin.common.bean.PlaceCityBean
import `in`.obtelin.common.mvp.BaseMvpActivity
import `in`.obtelin.common.view.CommonToolbar
import `in`.obtelin.utils.EventRecorder
import `in`.obtelin.utils.LogUtils
import `in`.obtelin.utils.NetworkConnectivity
import `in`.obtelin.utils.ToastUtils
import `in`.obtelin.utils.UserSessionManager

import app.rx.schedulers.MainThreadScheduler
import app.location.api.PlaceView
import `in`.obtelin.location.presenter.PlacePresenter
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructPermissionsRequest
import com.jakewharton.rxbinding4.widget.textChanges

import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class SearchLocationActivity : BaseMvpActivity<PlacePresenter>(), PlaceView {
    private lateinit var commonToolbar: CommonToolbar
    private lateinit var tvAddressTitle: TextView
    private lateinit var etAddress: EditText
    private lateinit var ibDelete: ImageButton
    private lateinit var tvCurrentLocation: TextView
    private lateinit var llNoMatch: LinearLayout
    private lateinit var llNetError: LinearLayout
    private lateinit var rvAddress: RecyclerView
    private lateinit var autoCompletePlaceAdapter: AutoCompletePlaceAdapter
    private lateinit var tvCantFind: TextView
    private lateinit var tvEnterManually: TextView
    private lateinit var permissionsRequester: PermissionsRequester

    /**
     * Read from the launching intent in initViews; initListeners shows them on the toolbar, the
     * title label and the field hint.
     */
    private var title: String = ""
    private var hint: String = ""
    /**
     * When true, the current-location option and the "no match" panel are used; when false, the
     * "can't find" and "enter manually" controls are used. Only startFromFragment sets it, so
     * startForResult always leaves it false.
     */
    private var pureSearch: Boolean = false
    /**
     * Text the caller passed under PLACE_DATA, put into the search field so the search starts from
     * it.
     */
    private var placeData: String = ""
    /**
     * Built on the first current-location lookup and then reused for later taps; the request below
     * is cached the same way.
     */
    private var placesClient: PlacesClient? = null
    private var findPlaceRequest: FindCurrentPlaceRequest? = null
    /**
     * Subscription to the search field's text changes, disposed in onDestroy.
     */
    private var searchDisposable: Disposable? = null

    /**
     * Reached only through permissionsRequester once ACCESS_FINE_LOCATION is granted. The loading
     * indicator shown here is dismissed by onCurrentPlaceResult on failure; on success it stays up
     * while the presenter resolves the place.
     */
    private fun getDeviceLocation() {
        showLoading2()
        // Places.initialize must run before createClient, and the null check makes the pair run at
        // most once per activity instance.
        if (placesClient == null) {
            Places.initialize(
                applicationContext, getString(R.string.maps_api_key)
            )
            placesClient = Places.createClient(this)
        }
        // Only ID, NAME and ADDRESS are requested, which is all onCurrentPlaceResult reads from
        // the place.
        if (findPlaceRequest == null) {
            findPlaceRequest = FindCurrentPlaceRequest.newInstance(
                listOf(
                    Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS
                )
            )
        }
        val task = placesClient!!.findCurrentPlace(
            findPlaceRequest!!
        )

        // Play Services delivers this listener on the main thread when no executor is given, so
        // the result handler can touch views.
        task.addOnCompleteListener { task -> onCurrentPlaceResult(task) }
    }

    /**
     * Takes only the first, most likely place. pureSearch decides whether its address goes to the
     * presenter along with its id and name.
     */
    private fun onCurrentPlaceResult(task: Task<FindCurrentPlaceResponse>) {
        if (task.isSuccessful) {
            val response = task.result
            if (response.placeLikelihoods.isNotEmpty()) {
                if (pureSearch) {
                    presenter.selectPlace(
                        response.getPlaceLikelihoods()[0].place.id,
                        response.getPlaceLikelihoods()[0].place.name
                    )
                } else {
                    presenter.selectPlaceWithAddress(
                        response.getPlaceLikelihoods()[0].place.id,
                        response.getPlaceLikelihoods()[0].place.name,
                        response.getPlaceLikelihoods()[0].place.address
                    )
                }
            } else {
                ToastUtils.showCenterToast("Failed to get current location")
                dismissLoading()
            }
        } else {
            // The userId logged is recruiterRoleId, or jobseekerRoleId when recruiterRoleId is
            // empty; the map is filled in an anonymous subclass initializer.
            EventRecorder.logUserEvent("placeGetCurrentLocationFailed", object : HashMap<String, String>() {
                init {
                    put(
                        "userId",
                        if (TextUtils.isEmpty(AppController.recruiterRoleId)) AppController.jobseekerRoleId else AppController.recruiterRoleId
                    )
                }
            })
            ToastUtils.showCenterToast("Failed to get current location")
            val exception = task.exception
            // Only an ApiException carries a status code to log; any other failure just gets the
            // toast and the dismissal below.
            if (exception is ApiException) {
                val apiException = exception
                LogUtils.logErrorWithTag(
                    "SearchLocationActivity", "Place not found: " + apiException.statusCode
                )
                LogUtils.logErrorWithTag(
                    "SearchLocationActivity", "Place not found: " + apiException.message
                )
            }
            dismissLoading()
        }
    }

    /**
     * Shows a toast only, so the user can tap the current-location option again to be asked again.
     */
    private fun getDeviceLocationDenied() {
        trackCustomEvent("denied location permission")
        ToastUtils.showCenterToast(resources.getString(R.string.location_permission_denied))
    }

    /**
     * The dialog can't be dismissed by tapping outside it. "ok" leads to the app's system settings
     * page, and "cancel" only records the choice and closes.
     */
    private fun getDeviceLocationNeverAskAgain() {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setPositiveButton("ok") { dialog, _ -> openAppSettings(dialog) }.setNegativeButton("cancel")
            { dialog, _ -> onNeverAskAgainCancelled(dialog) }.setCancelable(false)
            .setMessage(resources.getString(R.string.location_permission_never_ask))
            .show()
    }

    /**
     * Opens this package's details page in the system settings, where the permission can be
     * switched on by hand.
     */
    private fun openAppSettings(dialog: DialogInterface) {
        trackCustomEvent("open setting page to set location permission")
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + this.getPackageName())
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        dialog.cancel()
    }

    private fun onNeverAskAgainCancelled(dialog: DialogInterface) {
        trackCustomEvent("choosed never ask for location permission")
        dialog.cancel()
    }

    /**
     * proceed on "allow" lets the system permission prompt appear, and cancel on "deny" ends this
     * request without it.
     */
    private fun getDeviceLocationShowRationale(request: PermissionRequest) {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setMessage(R.string.permission_location_rationale)
            .setPositiveButton(
                R.string.str_allow
            ) { _, _ -> onRationaleAllowed(request) }
            .setNegativeButton(
                R.string.str_deny
            ) { _, _ -> onRationaleDenied(request) }
            .show()
    }

    private fun onRationaleAllowed(request: PermissionRequest) {
        request.proceed()
    }


    private fun onRationaleDenied(request: PermissionRequest) {
        request.cancel()
    }


    /**
     * Until both the profile and chat are ready, the activity's own localClassName is used as the
     * key; otherwise the base class decides.
     */
    override fun getChannelKey(): String {
        return if (!AppController.profileLoaded && !AppController.chatReady) this.localClassName else super.getChannelKey()
    }

    /**
     * The text subscription is disposed first so that no pending debounced emission reaches views
     * after teardown. currentSearchText lives in the companion, shared by every instance, and is
     * reset here.
     */
    override fun onDestroy() {
        searchDisposable?.dispose()
        super.onDestroy()
        currentSearchText = ""
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_search_location
    }

    /**
     * pureSearch has to be read in initViews before this runs, or the current-location option
     * keeps its false-case visibility.
     */
    override fun initData() {
        if (pureSearch) {
            tvCurrentLocation.visibility = View.VISIBLE
        } else {
            tvCurrentLocation.visibility = View.GONE
        }
        // Both start helpers always put PLACE_DATA, so launching without this extra throws here.
        placeData = intent.getStringExtra(PLACE_DATA)!!
        if (placeData != null) {
            // Setting the text fires textChanges, so a prefilled value starts a search once the
            // debounce ends. The selection puts the cursor after the last character.
            etAddress.setText(placeData)
            etAddress.setSelection(placeData.length)
        }
        etAddress.requestFocus()
    }

    /**
     * Binds every view and its listener. It uses title and hint, so initViews must already have
     * read them from the intent.
     */
    override fun initListeners() {
        commonToolbar = findViewById(R.id.common_toolbar)
        commonToolbar.setTitle(title)
        commonToolbar.setLeftBtnOnClickListener { view -> this.onBackClicked(view) }
        tvAddressTitle = findViewById(R.id.tv_address_title)
        tvAddressTitle.text = title
        etAddress = findViewById(R.id.et_address)
        etAddress.hint = hint
        // The debounce waits 500 ms after the last change. Typing "del" quickly sends one search
        // for "del", not three. The debounce runs on a background scheduler, so observeOn moves
        // the result back to the main thread before views change. textChanges also emits the
        // field's current text on subscribe.
        searchDisposable = etAddress.textChanges().debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(MainThreadScheduler.getMainScheduler())
            .map { charSequence -> this.toText(charSequence) }
            .subscribe { searchText: String -> this.onSearchTextChanged(searchText) }
        ibDelete = findViewById(R.id.ib_delete)
        trackViewClick(ibDelete, "clear search word") { view -> this.onClearClicked(view) }
        tvCurrentLocation = findViewById(R.id.tv_current_location)
        trackViewClick(
            tvCurrentLocation,
            "use current location"
        ) { view -> this.onCurrentLocationClicked(view) }
        llNoMatch = findViewById(R.id.ll_no_match)
        llNetError = findViewById(R.id.ll_net_error)
        rvAddress = findViewById(R.id.rv_address)
        rvAddress.layoutManager = LinearLayoutManager(this)
        // Starts empty; showAutocompletePlaces and onSearchTextChanged replace its data.
        autoCompletePlaceAdapter = AutoCompletePlaceAdapter(R.layout.item_auto_complete_place, ArrayList())
        autoCompletePlaceAdapter.setOnItemClickListener { adapter, view, position ->
            this.onAddressItemClicked(
                adapter,
                view,
                position
            )
        }
        rvAddress.adapter = autoCompletePlaceAdapter
        tvCantFind = findViewById(R.id.tv_cant_find)
        tvEnterManually = findViewById(R.id.tv_enter_manually)
        trackViewClick(
            tvEnterManually,
            "enter manually"
        ) { view -> this.onManualEntryClicked(view) }
    }


    /**
     * Sets up the permission flow and attaches the presenter. Presenter calls from any listener
     * depend on this having run first.
     */
    override fun initViews() {
        permissionsRequester = constructPermissionsRequest(
            Manifest.permission.ACCESS_FINE_LOCATION,
            onShowRationale = ::getDeviceLocationShowRationale,
            onPermissionDenied = ::getDeviceLocationDenied,
            onNeverAskAgain = ::getDeviceLocationNeverAskAgain,
            requiresPermission = ::getDeviceLocation
        )
        presenter = PlacePresenter()
        presenter.attachView(this)
        // A null extra, which startForResult can pass, falls back to the default strings.
        title = intent.getStringExtra(titleKey) ?: getString(R.string.address_line_1)
        hint = intent.getStringExtra(hintKey) ?: getString(R.string.enter_postcode_street_or_address)
        pureSearch = intent.getBooleanExtra(pureSearchKey, false)
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun showLoading() {
        showLoading2()
    }

    private fun onCurrentLocationClicked(view: View) {
        permissionsRequester.launch()
    }


    private fun onBackClicked(view: View) {
        finish()
    }

    private fun toText(obj: CharSequence): String {
        return obj.toString()
    }

    /**
     * Empty text clears and hides the list and hides the clear button. Non-empty text hides the
     * list and the manual-entry controls until showAutocompletePlaces decides what to show. With
     * no connection, only the network-error panel is shown and no search is sent.
     */
    private fun onSearchTextChanged(searchText: String) {
        autoCompletePlaceAdapter.setKeyword(searchText)
        if (searchText.isEmpty()) {
            ibDelete.visibility = View.GONE
            autoCompletePlaceAdapter.setNewData(ArrayList())
            rvAddress.visibility = View.GONE
            llNoMatch.visibility = View.GONE
        } else {
            ibDelete.visibility = View.VISIBLE
            rvAddress.visibility = View.GONE
            tvCantFind.visibility = View.GONE
            tvEnterManually.visibility = View.GONE
            if (NetworkConnectivity.getInstance(this).checkConnectivity()) {
                llNetError.visibility = View.GONE
                presenter.searchPlaces(searchText.toString())
            } else {
                llNetError.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clearing the field also goes through textChanges, so after the debounce onSearchTextChanged
     * takes its empty branch.
     */
    private fun onClearClicked(view: View) {
        etAddress.setText("")
        ibDelete.visibility = View.GONE
    }

    /**
     * The adapter's data is cast to AutoCompletePlace by position. mainText is passed as null when
     * the suggestion has no structured formatting.
     */
    private fun onAddressItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (pureSearch) {
            presenter.selectPlace(
                (adapter.data.get(position) as AutoCompletePlace).placeId,
                (adapter.data.get(position) as AutoCompletePlace).structuredFormatting?.mainText
            )
        } else {
            presenter.selectPlaceWithAddress(
                (adapter.data.get(position) as AutoCompletePlace).placeId,
                (adapter.data.get(position) as AutoCompletePlace).structuredFormatting?.mainText,
                (adapter.data.get(position) as AutoCompletePlace).description
            )
        }
    }

    /**
     * Returns the trimmed typed text as the place name. Region and country come from the session,
     * and no coordinates, city or address are set. Blank input only shows a toast and keeps the
     * screen open.
     */
    private fun onManualEntryClicked(view: View) {
        if (!TextUtils.isEmpty(etAddress.text.toString().trim())) {
            // return the user input data
            val data = LocationBean()
            data.regionId = UserSessionManager.getDefaultRole()
            data.country = UserSessionManager.getCountryCode()
            data.name = etAddress.text.toString().trim()
            data.streetNumber = ""
            val intent = Intent()
            intent.putExtra(placeDataResultKey, data)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            ToastUtils.showCenterToast("Please enter a location")
        }
    }

    /**
     * A negative deptId is treated as a failed lookup and leaves the screen open. Otherwise the
     * city, state and coordinates come from placeCityBean, and a null or empty name or address
     * becomes "".
     */
    override fun showPlaceCity(placeCityBean: PlaceCityBean, name: String?, address: String?) {
        if (placeCityBean.deptId >= 0) {
            val locationBean = LocationBean()
            locationBean.regionId = UserSessionManager.getDefaultRole()
            locationBean.country = UserSessionManager.getCountryCode()
            if (TextUtils.isEmpty(name)) {
                locationBean.name = ""
            } else {
                locationBean.name = name
            }
            if (TextUtils.isEmpty(address)) {
                locationBean.address = ""
            } else {
                locationBean.address = address
            }
            locationBean.city = placeCityBean.countyName
            locationBean.cityId = placeCityBean.deptId
            locationBean.latitude = placeCityBean.geometry.location.lat
            locationBean.longitude = placeCityBean.geometry.location.lng
            locationBean.state = placeCityBean.stateName
            locationBean.streetNumber = ""
            val intent = Intent()
            intent.putExtra(placeDataResultKey, locationBean)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            ToastUtils.showCenterToast("Failed to select address, please contact us")
        }
    }

    /**
     * Builds the address by joining every component's longName with spaces, so "12", "Main St",
     * "Springfield" becomes "12 Main St Springfield". The other fields are filled from component
     * types. An empty or null component list only shows a toast.
     */
    override fun showPlaceDetail(placeBean: PlaceCityBean, name: String?) {
        if (placeBean.addressComponents != null && placeBean.addressComponents.size > 0) {
            val stringBuilder = StringBuilder()
            val locationBean = LocationBean()
            // These defaults stay unless a country component with short name IN or US is found. IN
            // sets region 0 and "in"; US sets region 1 and "us".
            locationBean.regionId = -1
            locationBean.country = "unknown"
            for (i in 0..<placeBean.addressComponents.size) {
                stringBuilder.append(placeBean.addressComponents[i].longName).append(" ")
                if (placeBean.addressComponents[i].types != null && placeBean.addressComponents[i].types.contains("street_number")) {
                    locationBean.streetNumber = placeBean.addressComponents[i].longName
                }
                if (placeBean.addressComponents[i].types != null && placeBean.addressComponents[i].types.contains("locality")) {
                    locationBean.city = placeBean.addressComponents[i].longName
                }
                // administrative_area_level_2 is used only while city is still empty, so locality
                // wins in either order. With [level_2 "County", locality "Town"], city goes from
                // "County" to "Town". With [locality "Town", level_2 "County"], it stays "Town".
                if (placeBean.addressComponents[i].types != null && placeBean.addressComponents[i].types.contains("administrative_area_level_2")
                    && TextUtils.isEmpty(locationBean.city)
                ) {
                    locationBean.city = placeBean.addressComponents[i].longName
                }
                if (placeBean.addressComponents[i].types != null && placeBean.addressComponents[i].types.contains("administrative_area_level_1")) {
                    locationBean.state = placeBean.addressComponents[i].longName
                }
                if (placeBean.addressComponents[i].types != null && placeBean.addressComponents[i].types.contains("country")) {
                    if (!TextUtils.isEmpty(placeBean.addressComponents[i].shortName)) {
                        if (placeBean.addressComponents[i].shortName == "IN") {
                            locationBean.regionId = 0
                            locationBean.country = "in"
                        } else if (placeBean.addressComponents[i].shortName == "US") {
                            locationBean.regionId = 1
                            locationBean.country = "us"
                        }
                    }
                }
            }
            // Unlike showPlaceCity, name is stored as given and may be null.
            locationBean.name = name
            locationBean.address = stringBuilder.toString().trim()
            locationBean.latitude = placeBean.geometry.location.lat
            locationBean.longitude = placeBean.geometry.location.lng
            LogUtils.logErrorWithTag("selected location info", locationBean.toString())

            val intent = Intent()
            intent.putExtra(placeDataResultKey, locationBean)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            ToastUtils.showCenterToast("Failed to select address, please contact us")
        }
    }

    /**
     * An empty result clears the list and shows the fallback for the mode: the "no match" panel
     * for pureSearch, or the "can't find" and "enter manually" controls otherwise. The
     * current-location option is hidden in pureSearch mode until results come back.
     */
    override fun showAutocompletePlaces(result: List<AutoCompletePlace>) {
        val validInput = !result.isEmpty()
        if (validInput) {
            autoCompletePlaceAdapter.setNewData(result)
            rvAddress.visibility = View.VISIBLE
            if (pureSearch) {
                llNoMatch.visibility = View.GONE
                tvCurrentLocation.visibility = View.VISIBLE
            } else {
                tvCantFind.visibility = View.GONE
                tvEnterManually.visibility = View.GONE
            }
        } else {
            autoCompletePlaceAdapter.setNewData(ArrayList())
            rvAddress.visibility = View.GONE
            if (pureSearch) {
                llNoMatch.visibility = View.VISIBLE
                tvCurrentLocation.visibility = View.GONE
            } else {
                tvCantFind.visibility = View.VISIBLE
                tvEnterManually.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Starts the screen from an activity without the pureSearch extra, so the current-location
         * option stays hidden. The result comes back to that activity's onActivityResult with
         * requestCode.
         */
        fun startForResult(
            context: Activity,
            title: String?,
            hint: String?,
            place: String,
            requestCode: Int
        ) {
            val intent = Intent(context, SearchLocationActivity::class.java)
            intent.putExtra(titleKey, title)
            intent.putExtra(hintKey, hint)
            intent.putExtra(PLACE_DATA, place)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as startForResult, but the result returns to the fragment, and pureSearchLocation
         * controls the mode.
         */
        fun startFromFragment(
            fragment: Fragment,
            title: String?,
            hint: String?,
            place: String,
            pureSearchLocation: Boolean,
            requestCode: Int
        ) {
            val intent = Intent(fragment.activity, SearchLocationActivity::class.java)
            intent.putExtra(titleKey, title)
            intent.putExtra(hintKey, hint)
            intent.putExtra(PLACE_DATA, place)
            intent.putExtra(pureSearchKey, pureSearchLocation)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * extra key
         */
        var titleKey: String = "TITLE"

        var hintKey: String = "HINT"

        var pureSearchKey: String = "PURE_SEARCH_LOCATIONS"

        var PLACE_DATA: String = "PLACE_DATA"

        var placeDataResultKey: String = "PLACE_DATA_RESULT"

        /**
         * Shared across instances through the companion; in this class it is only written, by the
         * reset in onDestroy.
         */
        var currentSearchText: String = ""

        /**
         * The companion itself, as Java callers name it.
         */
        @JvmField
        val launcher = this
    }
}
