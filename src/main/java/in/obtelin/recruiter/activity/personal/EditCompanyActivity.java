/*
 * Shows a recruiter's company profile as a list of editable rows, loads it from the server, sends
 * each change back and then reloads. loadCompany fetches the company, fills every row, sets the
 * completion bar, and saves in PreferenceStore which rows the recruiter has already opened. The
 * same visit flags start from intent extras read by readIntentFlags. Row clicks mark the row as
 * visited and open an editor screen or a picker. Editor results come back through
 * onActivityResult, and picker callbacks send partial updates that reload the company on success.
 */
package in.obtelin.recruiter.activity.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.youbi.number_progressbar.NumberProgressBar;

import in.obtelin.network.ApiClient;
import app.data.DictCache;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.SelectLocationActivity;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.view.DatePickerHelper;
import in.obtelin.common.view.EditItemView;
import in.obtelin.common.view.EditParentView;
import in.obtelin.jobseeker.activity.details.CompanyDetailsActivity;
import in.obtelin.jobseeker.activity.details.CompanyVipDetailsActivity;
import in.obtelin.jobseeker.activity.register.IndustryActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.pickerview.bean.YearBean;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.MonthFormatUtils;
import in.obtelin.utils.Md5Util;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.ToastUtils;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;

import com.jakewharton.rxbinding4.view.RxView;

import com.bigkoo.pickerview.view.OptionsPickerView;

import kotlin.Unit;

/**
 * State shared by the load handler, the click handlers and the picker callbacks lives in fields:
 * the last loaded company, the visit flags and their count, and the founded year and month used to
 * preselect the date picker.
 */
public class EditCompanyActivity extends BaseActivity {

    /**
     * Made visible by a failed load: this one when the device still reports connectivity, the lost
     * layout when it does not. A successful load hides both.
     */
    protected FrameLayout networkErrorLayout;
    protected FrameLayout networkLostLayout;

    /**
     * Both buttons only call loadCompany again, so a retry runs the same request as the first
     * load.
     */
    private TextView refreshButton;
    private TextView tryAgainButton;
    /**
     * Set from the server's scorePercent text on each successful load, not from the local
     * completion count.
     */
    private NumberProgressBar completionProgressBar;

    private ImageButton backButton;
    private TextView previewButton;

    /**
     * Section headers. The overview header toggles overviewContainer, and its summary shows how
     * many of the nine basic fields are filled.
     */
    private EditParentView overviewView;
    private EditParentView benefitsView;
    private EditParentView albumView;
    private EditParentView introductionView;

    private LinearLayout overviewContainer;
    private LinearLayout benefitsContainer;

    private EditItemView logoItem;
    private EditItemView shortNameItem;
    private EditItemView fullNameItem;
    private EditItemView industryItem;
    private EditItemView financingItem;
    private EditItemView companySizeItem;
    private EditItemView addressItem;
    private EditItemView foundedItem;
    private EditItemView websiteItem;
    private EditItemView workHourItem;
    private EditItemView benefitsItem;

    /**
     * Built again on every open by startStrengthPicker, so it always starts from the company's
     * current strength id.
     */
    private OptionsPickerView strengthPicker;

    /**
     * Holds one entry built from the loaded industry, so IndustryActivity starts with the current
     * choice. The IndustryActivity result replaces it in onActivityResult.
     */
    private ArrayList<DictBean> industries;

    /**
     * Stays null until the first successful load. Most click handlers check it before reading ids
     * or values from it.
     */
    private GetRecruiterCompany company;
    /**
     * Number of the six completionFlags entries that are true. The overview header is flagged
     * while it is below 6. It rises by one each time a flag turns from false to true.
     */
    private int completedSteps;
    /**
     * Keys are COMPANY_LOGO, FINACING_STAGE, COMPANY_SIZE, COMPANY_ADDRESS, COMPANY_FOUNDED and
     * WEBSITE_URL, spelled as stored in preferences and intent extras.
     */
    private Map<String, Boolean> completionFlags;
    /**
     * Visit flags for the introduction and album sections. They are kept outside completionFlags,
     * so they never change completedSteps.
     */
    private boolean introductionDone, albumDone;
    /**
     * Store name passed to PreferenceStore. Visit flags are saved only while it is non-empty,
     * apart from the address branch in loadCompany.
     */
    private String prefsName;

    /**
     * Copied from each loaded company and sent with the preview analytics event.
     */
    private String companyId;

    /**
     * Created on first use and then reused, so the same picker instance receives every
     * founded-date selection.
     */
    private OptionsPickerView foundedPicker;

    /**
     * First location from the last load, or the one just chosen in SelectLocationActivity. It is
     * passed back to that screen as the starting point.
     */
    private LocationBean location;

    /**
     * Chooses which details screen the preview button opens.
     */
    private boolean isPremium;

    /**
     * Sends every field of the chosen location, including name, coordinates and street number, to
     * the company location endpoint. It does nothing until a company with an id has been loaded.
     * On success it shows a toast and reloads so the row shows the server's copy. On failure it
     * hides the loading indicator and shows the server message.
     */
    private void updateLocation(LocationBean locationBean) {
        if (company != null && !TextUtils.isEmpty(company.getId())) {
            showLoading2();
            JsonObject body = new JsonObject();
            body.addProperty("country", locationBean.getCountry());
            body.addProperty("city", locationBean.getCity());
            body.addProperty("address", locationBean.getAddress());
            body.addProperty("name", locationBean.getName());
            body.addProperty("latitude", locationBean.getLatitude());
            body.addProperty("longitude", locationBean.getLongitude());
            body.addProperty("streetNumber", locationBean.getStreetNumber());
            ApiClient.getInstance().getApiService().recruiterCompanyLocation(company.getId(), body)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            dismissLoading();
                            ToastUtils.showToastMessage(e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(GetRecruiterCompany data) {
                            dismissLoading();
                            ToastUtils.showToastResId(R.string.modified_successfully);
                            loadCompany();
                        }
                    });
        }
    }

    /**
     * Sends only strengthId as a partial company update. On success it reloads, which refreshes
     * the size row and the filled-field count. Failures are only logged after the indicator is
     * dismissed.
     */
    private void updateStrength(String strengthId) {
        showLoading2();
        JsonObject body = new JsonObject();
        body.addProperty("strengthId", strengthId);
        ApiClient.getInstance().getApiService().putCompanyModification(company.getId(), body)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        LogUtils.logErrorWithTag("EditCompanyActivity", "onError : " + e.getDisplayMessage());
                        dismissLoading();
                    }

                    @Override
                    public void onNext(GetRecruiterCompany data) {
                        dismissLoading();
                        loadCompany();
                    }
                });
    }

    /**
     * Order matters here. The views must exist before the load handler binds them, and
     * readIntentFlags must fill completionFlags before loadCompany runs, because the success
     * handler reads and unboxes values from that map.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_company);
        // Hashing the recruiter role id gives each recruiter a separate set of saved visit flags.
        prefsName = Md5Util.md5(AppController.recruiterRoleId);
        initViews();
        readIntentFlags();
        loadCompany();
    }

    /**
     * Shares the company page with the source tag "editCompany".
     */
    private void onShareClick(View view) {
        ShareUtils.shareCompanyPage(this, "editCompany");
    }

    private void onRefreshClick(View view) {
        loadCompany();
    }

    private void onRetryClick(View view) {
        loadCompany();
    }

    /**
     * Splits a start year such as "2010-05" at the dash, giving year "2010" and month "05".
     * showFoundedPicker later uses both to preselect the picker. Parts after the second dash are
     * ignored.
     */
    private void parseFoundedDate(String date) {
        String[] parts = date.split("-");
        year = parts[0];
        month = parts[1];
    }


    /**
     * Unlike the other updates, this shows no loading indicator. A success only reloads the
     * company. A failure logs the message and shows it in a toast.
     */
    private void updateStartYear(String date) {
        if (company != null && !TextUtils.isEmpty(company.getId())) {
            JsonObject body = new JsonObject();
            body.addProperty("startYear", date);
            ApiClient.getInstance().getApiService().putCompanyModification(company.getId(), body)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            LogUtils.logErrorWithTag("EditCompanyActivity", "onError : " + e.getDisplayMessage());
                            ToastUtils.showToastMessage(e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(GetRecruiterCompany data) {
                            loadCompany();
                        }
                    });

        }
    }

    /**
     * Filled-field count from the last load. It is shown as the overview summary, for example
     * "4/9".
     */
    private int basicInfoCount;

    /**
     * Counts how many of the nine basic fields hold a value, matching the "/9" denominator in the
     * overview. For example, a company with a logo, both names and an industry, and nothing else,
     * gives 4. A null company gives 0.
     */
    private int countFilledFields(GetRecruiterCompany bean) {
        if (bean == null)
            return 0;

        int count = 0;

        if (!TextUtils.isEmpty(bean.getLogo())) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.getSimpleName())) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.getFullName())) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.getIndustry())) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.getFinancing())) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.getStrength())) {
            count++;
        }
        // A location counts only when the list is non-empty and its first entry is not null, the
        // same test loadCompany uses to fill the address row.
        if (bean.getLocation() != null && bean.getLocation().size() > 0 && bean.getLocation().get(0) != null) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.getStartYear())) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.getHomepage())) {
            count++;
        }

        return count;
    }

    /**
     * Fetches the recruiter's company and rebuilds the whole screen from it. Every editor result
     * and successful update comes back here, so this is the single place rows are filled. The
     * handler also saves visit flags for fields that are already filled on the server. A field
     * filled elsewhere therefore stops being flagged after the next load.
     */
    private void loadCompany() {
        showLoading2();
        ApiClient.getInstance().getApiService().getRecruiterCompany()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                        // A failure with connectivity is treated as a server error and shows its
                        // message. Without connectivity, the lost-network layout and a generic
                        // hint are shown instead.
                        if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
                            networkErrorLayout.setVisibility(View.VISIBLE);
                            networkLostLayout.setVisibility(View.GONE);
                            ToastUtils.showToastMessage(e.getDisplayMessage());
                        } else {
                            networkLostLayout.setVisibility(View.VISIBLE);
                            networkErrorLayout.setVisibility(View.GONE);
                            ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
                        }
                        LogUtils.logInfoArgs("EditCompanyActivity", "getCompanyDetails error: " + e);
                    }

                    @Override
                    public void onNext(GetRecruiterCompany data) {
                        // Only the exact version string "Premium" sets the flag; any other value,
                        // including null, clears it.
                        if ("Premium".equals(data.getVersion())) {
                            isPremium = true;
                        } else {
                            isPremium = false;
                        }
                        companyId = data.getId();
                        // Logged on every successful load, including the reloads that follow each
                        // edit.
                        EventRecorder.logUserEvent("reMeCompanyInformationPage", new HashMap<String, String>() {
                            {
                                put("recruiter_id", AppController.recruiterRoleId);
                                put("company_id", data.getId());
                            }
                        });
                        LogUtils.logInfoArgs("EditCompanyActivity", "getCompany success : " + data.toString());
                        dismissLoading();
                        networkLostLayout.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.GONE);
                        company = data;
                        // Takes the text before the first percent sign. For example, "75%" becomes
                        // "75" and sets the bar to 75. The content is a single space when a logo
                        // exists and empty when it does not.
                        completionProgressBar.setProgress(Integer.parseInt(data.getScorePercent().split("%")[0]));
                        logoItem.bindData("Company Logo",
                                TextUtils.isEmpty(data.getLogo()) ? "" : " ",
                                "",
                                data.getLogo(),
                                R.drawable.ic_arrow_right_gray,
                                TextUtils.isEmpty(data.getLogo()) && !completionFlags.get("COMPANY_LOGO"),
                                true);
                        // Once the server has a logo, the row counts as visited. Saving the flag,
                        // setting it in the map and incrementing the count together keep
                        // completedSteps equal to the number of true flags. Later loads skip this
                        // because the flag is now true.
                        if (!TextUtils.isEmpty(data.getLogo()) && !completionFlags.get("COMPANY_LOGO") && !TextUtils.isEmpty(prefsName)) {
                            PreferenceStore.putValue(prefsName, "COMPANY_LOGO", true);
                            completionFlags.put("COMPANY_LOGO", true);
                            completedSteps++;
                        }
                        // The full name row always uses the lock icon. Its click handler in
                        // initViews only shows a toast.
                        fullNameItem.bindData(getString(R.string.company_legal_name), data.getFullName(), "Example: Series A", "", R.drawable.ic_lock, false, false);
                        // As with the logo, the sixth argument is true only while the field is
                        // empty and the row has not been visited.
                        financingItem.bindData("Last Funding Round", data.getFinancing(), "", "", R.drawable.ic_arrow_right_gray, TextUtils.isEmpty(data.getFinancing()) && !completionFlags.get("FINACING_STAGE"), false);
                        if (!TextUtils.isEmpty(data.getFinancing()) && !completionFlags.get("FINACING_STAGE") && !TextUtils.isEmpty(prefsName)) {
                            PreferenceStore.putValue(prefsName, "FINACING_STAGE", true);
                            completionFlags.put("FINACING_STAGE", true);
                            completedSteps++;
                        }
                        companySizeItem.bindData("Company Size", data.getStrength(), "", "", R.drawable.ic_arrow_right_gray, TextUtils.isEmpty(data.getStrength()) && !completionFlags.get("COMPANY_SIZE"), false);
                        if (!TextUtils.isEmpty(data.getStrength()) && !completionFlags.get("COMPANY_SIZE") && !TextUtils.isEmpty(prefsName)) {
                            PreferenceStore.putValue(prefsName, "COMPANY_SIZE", true);
                            completionFlags.put("COMPANY_SIZE", true);
                            completedSteps++;
                        }
                        // When a location exists, the row is first bound with empty text, and
                        // refreshLocationInfo then writes the name, city and address lines.
                        if (data.getLocation() != null && data.getLocation().size() > 0 && data.getLocation().get(0) != null) {
                            location = data.getLocation().get(0);
                            addressItem.bindData("Company Address", "", "", "", R.drawable.ic_arrow_right_gray, false, false);
                            refreshLocationInfo();
                            addressItem.setTips("");
                            // Marks the address row visited the first time a location is loaded,
                            // and increments the count once.
                            if (!completionFlags.get("COMPANY_ADDRESS")) {
                                PreferenceStore.putValue(prefsName, "COMPANY_ADDRESS", true);
                                completionFlags.put("COMPANY_ADDRESS", true);
                                completedSteps++;
                            }
                        } else {
                            addressItem.bindData("Company Address", "", "", "", R.drawable.ic_arrow_right_gray, !completionFlags.get("COMPANY_ADDRESS"), false);
                        }
                        // The raw start year is formatted through MonthFormatUtils for display.
                        // The raw value is kept for the picker below.
                        foundedItem.bindData("Year Founded", MonthFormatUtils.toMonthYearText(data.getStartYear()), "Example: 2010", "", R.drawable.ic_arrow_right_gray, TextUtils.isEmpty(data.getStartYear()) && !completionFlags.get("COMPANY_FOUNDED"), false);
                        if (!TextUtils.isEmpty(data.getStartYear()) && !completionFlags.get("COMPANY_FOUNDED") && !TextUtils.isEmpty(prefsName)) {
                            PreferenceStore.putValue(prefsName, "COMPANY_FOUNDED", true);
                            completionFlags.put("COMPANY_FOUNDED", true);
                            completedSteps++;
                        }
                        // An empty description shows the "no added" text. This section uses
                        // introductionDone rather than completionFlags, so it never changes
                        // completedSteps.
                        introductionView.bindData("Company Introduction", TextUtils.isEmpty(data.getDescription()) ? getString(R.string.no_added) : data.getDescription(), R.drawable.ic_arrow_right, TextUtils.isEmpty(data.getDescription()) && !introductionDone);
                        if (!TextUtils.isEmpty(data.getDescription()) && !introductionDone && !TextUtils.isEmpty(prefsName)) {
                            PreferenceStore.putValue(prefsName, "COMPANY_INTRODUCTION", true);
                            introductionDone = true;
                        }
                        websiteItem.bindData("Website", data.getHomepage(), "", "", R.drawable.ic_arrow_right_gray, TextUtils.isEmpty(data.getHomepage()) && !completionFlags.get("WEBSITE_URL"), false);
                        if (!TextUtils.isEmpty(data.getHomepage()) && !completionFlags.get("WEBSITE_URL") && !TextUtils.isEmpty(prefsName)) {
                            PreferenceStore.putValue(prefsName, "WEBSITE_URL", true);
                            completionFlags.put("WEBSITE_URL", true);
                            completedSteps++;
                        }
                        basicInfoCount = countFilledFields(company);
                        // The header is flagged while fewer than six of the tracked rows have been
                        // visited. For example, with five flags true it stays flagged; once the
                        // sixth is set, it clears.
                        overviewView.bindData("Basic Information", basicInfoCount + "/9", R.drawable.ic_arrow_right, completedSteps < 6);
                        // Uses the same -90 rotation that the overview toggle applies when it
                        // hides the container.
                        overviewView.getIvIndex().animate().rotation(-90).start();
                        // No photos gives an empty summary, one gives "1 photo uploaded", and
                        // three give "3 photos uploaded".
                        albumView.bindData("Company Photo Album", data.getAlbum().size() == 0 ? "" : (data.getAlbum().size() == 1 ? data.getAlbum().size() + " photo uploaded" : data.getAlbum().size() + " photos uploaded"), R.drawable.ic_arrow_right, data.getAlbum().size() == 0 && !albumDone);
                        if (data.getAlbum().size() > 0 && !albumDone && !TextUtils.isEmpty(prefsName)) {
                            PreferenceStore.putValue(prefsName, "COMPANY_ALBUM", true);
                            albumDone = true;
                        }
                        // Keeps the year and month split out so the founded picker opens on the
                        // saved date.
                        if (data.getStartYear() != null) {
                            parseFoundedDate(data.getStartYear());
                        }
                        // A locked short name gets the gray lock icon and a click that only shows
                        // a toast. Otherwise the click opens the short-name editor with request
                        // code 100, so its result triggers a reload.
                        if (data.isShortNameIsLock()) {
                            shortNameItem.bindData("Company Short Name", data.getSimpleName(), "", "", R.drawable.ic_lock_gray, false, false);
                            RxView.clicks(shortNameItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
                                @Override
                                public void accept(Unit clickEvent) {
                                    ToastUtils.showCenterToast("You can't edit verified information");
                                }
                            });
                        } else {
                            shortNameItem.bindData("Company Short Name", data.getSimpleName(), "", "", R.drawable.ic_arrow_right_gray, false, false);
                            RxView.clicks(shortNameItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
                                @Override
                                public void accept(Unit clickEvent) {
                                    CompanySortNameEditActivity.start(EditCompanyActivity.this, company.getId(), company.getSimpleName(), 100);
                                }
                            });
                        }

                        // The loaded industry becomes the single starting selection for
                        // IndustryActivity. Both id and code are the numeric industry id as text,
                        // for example 12 gives "12".
                        DictBean usingBean = new DictBean();
                        usingBean.setId(String.valueOf(data.getIndustryId()));
                        usingBean.setDictItemCode(String.valueOf(data.getIndustryId()));
                        usingBean.setDictItemName(data.getIndustry());
                        if (industries == null) {
                            industries = new ArrayList<>();
                        }
                        industries.clear();
                        industries.add(usingBean);
                        // Same lock pattern as the short name. When unlocked, the click opens
                        // IndustryActivity with request code 101, handled in onActivityResult.
                        if (data.isIndustryIsLock()) {
                            industryItem.bindData("Company Industry", data.getIndustry(), "", "", R.drawable.ic_lock_gray, false, false);
                            RxView.clicks(industryItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
                                @Override
                                public void accept(Unit clickEvent) {
                                    ToastUtils.showCenterToast("You can't edit verified information");
                                }
                            });
                        } else {
                            industryItem.bindData("Company Industry", data.getIndustry(), "", "", R.drawable.ic_arrow_right_gray, false, false);
                            RxView.clicks(industryItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
                                @Override
                                public void accept(Unit clickEvent) {
                                    IndustryActivity.start(EditCompanyActivity.this, industries, true, 101);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds completionFlags from intent extras, where a missing extra counts as false. It then
     * sets completedSteps to the number of true flags. For example, extras with only COMPANY_LOGO
     * and WEBSITE_URL true give a count of 2. The album and introduction extras go to their own
     * booleans and are not counted.
     */
    private void readIntentFlags() {
        completionFlags = new ArrayMap<>();
        if (getIntent() != null) {
            completionFlags.put("COMPANY_LOGO", getIntent().getBooleanExtra("COMPANY_LOGO", false));
            completionFlags.put("FINACING_STAGE", getIntent().getBooleanExtra("FINACING_STAGE", false));
            completionFlags.put("COMPANY_SIZE", getIntent().getBooleanExtra("COMPANY_SIZE", false));
            completionFlags.put("COMPANY_ADDRESS", getIntent().getBooleanExtra("COMPANY_ADDRESS", false));
            completionFlags.put("COMPANY_FOUNDED", getIntent().getBooleanExtra("COMPANY_FOUNDED", false));
            completionFlags.put("WEBSITE_URL", getIntent().getBooleanExtra("WEBSITE_URL", false));
            albumDone = getIntent().getBooleanExtra("COMPANY_ALBUM", false);
            introductionDone = getIntent().getBooleanExtra("COMPANY_INTRODUCTION", false);
        }
        for (Map.Entry<String, Boolean> stringBooleanEntry : completionFlags.entrySet()) {
            if (stringBooleanEntry.getValue()) {
                completedSteps++;
            }
        }
    }


    /**
     * Fills the address row from location. With both name and city set, the main line is
     * "name·city". Otherwise it shows whichever of the two is non-empty, or the name. The second
     * line follows the same rule with address and street number joined by a comma, for example "MG
     * Road,12".
     */
    private void refreshLocationInfo() {
        if (location != null) {
            if (!TextUtils.isEmpty(location.getName()) && !TextUtils.isEmpty(location.getCity())) {
                addressItem.setContentWithColor(location.getName() + "·" + location.getCity(), R.drawable.ic_arrow_right_gray);
            } else if (TextUtils.isEmpty(location.getName())) {
                addressItem.setContentWithColor(location.getCity(), R.drawable.ic_arrow_right_gray);
            } else {
                addressItem.setContentWithColor(location.getName(), R.drawable.ic_arrow_right_gray);
            }
            if (!TextUtils.isEmpty(location.getAddress()) && !TextUtils.isEmpty(location.getStreetNumber())) {
                addressItem.setSubcontent(location.getAddress() + "," + location.getStreetNumber());
            } else if (TextUtils.isEmpty(location.getAddress())) {
                addressItem.setSubcontent(location.getStreetNumber());
            } else {
                addressItem.setSubcontent(location.getAddress());
            }
        }
    }

    /**
     * Binds all views and sets up every click handler. Most handlers read company and
     * completionFlags at click time, so they work only after readIntentFlags and a successful
     * load.
     */
    private void initViews() {
        findViewById(R.id.share_company).setOnClickListener(this::onShareClick);
        backButton = findViewById(R.id.ib_back);
        previewButton = findViewById(R.id.ib_preview);
        overviewView = findViewById(R.id.epv_overview);
        benefitsView = findViewById(R.id.epv_benefits);
        // The benefits section is hidden here, and nothing else in this class shows it.
        benefitsView.setVisibility(View.GONE);
        albumView = findViewById(R.id.epv_album);
        overviewContainer = findViewById(R.id.ll_overview);
        benefitsContainer = findViewById(R.id.ll_benefits);
        logoItem = findViewById(R.id.eiv_logo);
        shortNameItem = findViewById(R.id.eiv_short_name);
        fullNameItem = findViewById(R.id.eiv_full_name);
        industryItem = findViewById(R.id.eiv_industry_type);
        financingItem = findViewById(R.id.eiv_finacing_stage);
        companySizeItem = findViewById(R.id.eiv_company_size);
        addressItem = findViewById(R.id.eiv_company_address);
        foundedItem = findViewById(R.id.eiv_company_founded);
        websiteItem = findViewById(R.id.eiv_website);
        workHourItem = findViewById(R.id.eiv_work_hour);
        benefitsItem = findViewById(R.id.eiv_benefits);
        networkErrorLayout = findViewById(R.id.network_error_layout);
        networkLostLayout = findViewById(R.id.network_lost_layout);
        refreshButton = findViewById(R.id.refresh_btn);
        tryAgainButton = findViewById(R.id.try_again_button);
        completionProgressBar = findViewById(R.id.progress_bar_company_completion);
        introductionView = findViewById(R.id.epv_company_introduction);
        refreshButton.setOnClickListener(this::onRefreshClick);
        tryAgainButton.setOnClickListener(this::onRetryClick);
        // throttleFirst lets the first click through and drops any more for 500 ms, so a double
        // tap does not finish or launch twice. Every row below uses the same throttle.
        RxView.clicks(backButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                finish();
            }
        });
        // Premium companies open the VIP details screen and others the standard one. The event is
        // logged only when a company has been loaded.
        RxView.clicks(previewButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (company != null) {
                    if (isPremium) {
                        CompanyVipDetailsActivity.start(EditCompanyActivity.this, company.getId(), true);
                    } else {
                        CompanyDetailsActivity.start(EditCompanyActivity.this, company.getId(), true);
                    }
                    EventRecorder.logUserEvent("reMeCompanyPreviewPage", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("company_id", companyId);
                        }
                    });
                }
            }
        });
        // Marks the row visited before opening the editor, whether or not anything is saved. This
        // immediately clears the row flag and updates the header flag. For example, a count of 5
        // becomes 6 and the overview flag clears.
        RxView.clicks(logoItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (company != null) {
                    if (!completionFlags.get("COMPANY_LOGO") && !TextUtils.isEmpty(prefsName)) {
                        PreferenceStore.putValue(prefsName, "COMPANY_LOGO", true);
                        completionFlags.put("COMPANY_LOGO", true);
                        completedSteps++;
                        overviewView.setSmallRedVisible(completedSteps < 6);
                        logoItem.setSmallRedVisible(false);
                    }
                    // Request code 100 makes onActivityResult reload the company when the editor
                    // closes. The company id travels in the "jobId" extra.
                    Intent intent = new Intent(EditCompanyActivity.this, EditCompanyLogoActivity.class);
                    intent.putExtra("jobId", company.getId());
                    intent.putExtra("url", company.getLogo());
                    startActivityForResult(intent, 100);
                }
            }
        });
        // Full name is never editable here; clicking it only explains that verified information
        // cannot be changed.
        RxView.clicks(fullNameItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                ToastUtils.showCenterToast("You can't edit verified information");
            }
        });
        RxView.clicks(financingItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (company != null) {
                    if (!completionFlags.get("FINACING_STAGE") && !TextUtils.isEmpty(prefsName)) {
                        PreferenceStore.putValue(prefsName, "FINACING_STAGE", true);
                        completionFlags.put("FINACING_STAGE", true);
                        completedSteps++;
                        overviewView.setSmallRedVisible(completedSteps < 6);
                        financingItem.setSmallRedVisible(false);
                    }
                    Intent intent = new Intent(EditCompanyActivity.this, EditFinancingActivity.class);
                    // Concatenating with an empty string turns the numeric financing id into text,
                    // for example 3 becomes "3".
                    intent.putExtra("finacingId", "" + company.getFinancingId());
                    intent.putExtra("companyId", company.getId());
                    startActivityForResult(intent, 100);
                }
            }
        });
        RxView.clicks(companySizeItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (company != null) {
                    if (!completionFlags.get("COMPANY_SIZE") && !TextUtils.isEmpty(prefsName)) {
                        PreferenceStore.putValue(prefsName, "COMPANY_SIZE", true);
                        completionFlags.put("COMPANY_SIZE", true);
                        completedSteps++;
                        overviewView.setSmallRedVisible(completedSteps < 6);
                        companySizeItem.setSmallRedVisible(false);
                    }
                    // Opens the size picker, whose selection goes to onStrengthSelected and then
                    // updateStrength.
                    startStrengthPicker();
                }
            }
        });
        RxView.clicks(addressItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (company != null) {
                    if (!completionFlags.get("COMPANY_ADDRESS") && !TextUtils.isEmpty(prefsName)) {
                        PreferenceStore.putValue(prefsName, "COMPANY_ADDRESS", true);
                        completionFlags.put("COMPANY_ADDRESS", true);
                        completedSteps++;
                        overviewView.setSmallRedVisible(completedSteps < 6);
                        addressItem.setSmallRedVisible(false);
                    }
                    // Passes the current location so the picker can start from it. Request code
                    // 1122 sends the chosen location to updateLocation.
                    SelectLocationActivity.start(EditCompanyActivity.this, getString(R.string.company_address), getString(R.string.company_location_tips), location, 1122);
                }
            }
        });
        // Opens the founded-date picker even before a company is loaded. The update it triggers is
        // skipped until then.
        RxView.clicks(foundedItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (!completionFlags.get("COMPANY_FOUNDED") && !TextUtils.isEmpty(prefsName)) {
                    PreferenceStore.putValue(prefsName, "COMPANY_FOUNDED", true);
                    completionFlags.put("COMPANY_FOUNDED", true);
                    completedSteps++;
                    overviewView.setSmallRedVisible(completedSteps < 6);
                    foundedItem.setSmallRedVisible(false);
                }
                showFoundedPicker();
            }
        });
        // Uses introductionDone instead of completionFlags, so opening it clears only its own flag
        // and leaves completedSteps alone.
        RxView.clicks(introductionView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (company != null) {
                    if (!introductionDone && !TextUtils.isEmpty(prefsName)) {
                        PreferenceStore.putValue(prefsName, "COMPANY_INTRODUCTION", true);
                        introductionDone = true;
                        introductionView.setSmallRedVisible(false);
                    }
                    Intent intent = new Intent(EditCompanyActivity.this, EditCompanyIntroduceActivity.class);
                    intent.putExtra("companyId", company.getId());
                    intent.putExtra("introduce", company.getDescription());
                    startActivityForResult(intent, 100);
                }
            }
        });
        RxView.clicks(websiteItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (company != null) {
                    if (!completionFlags.get("WEBSITE_URL") && !TextUtils.isEmpty(prefsName)) {
                        PreferenceStore.putValue(prefsName, "WEBSITE_URL", true);
                        completionFlags.put("WEBSITE_URL", true);
                        completedSteps++;
                        overviewView.setSmallRedVisible(completedSteps < 6);
                        websiteItem.setSmallRedVisible(false);
                    }
                    Intent intent = new Intent(EditCompanyActivity.this, EditWebsiteActivity.class);
                    intent.putExtra("companyId", company.getId());
                    intent.putExtra("website", company.getHomepage());
                    startActivityForResult(intent, 100);
                }
            }
        });
        // The work hour and benefits rows have empty click handlers.
        RxView.clicks(workHourItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {

            }
        });
        RxView.clicks(benefitsItem).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {

            }
        });
        // Toggles the basic-information rows. The arrow turns to 90 when they are shown and back
        // to -90 when they are hidden.
        RxView.clicks(overviewView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (overviewContainer.getVisibility() == View.GONE) {
                    overviewView.getIvIndex().animate().rotation(90).start();
                    overviewContainer.setVisibility(View.VISIBLE);
                } else {
                    overviewView.getIvIndex().animate().rotation(-90).start();
                    overviewContainer.setVisibility(View.GONE);
                }
            }
        });
        // Same toggle for benefits, using -180 for shown and 0 for hidden.
        RxView.clicks(benefitsView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (benefitsContainer.getVisibility() == View.GONE) {
                    benefitsView.getIvIndex().animate().rotation(-180).start();
                    benefitsContainer.setVisibility(View.VISIBLE);
                } else {
                    benefitsView.getIvIndex().animate().rotation(0).start();
                    benefitsContainer.setVisibility(View.GONE);
                }
            }
        });
        // The album screen is started with the current photo list. Like the introduction, its
        // visit flag is kept out of completedSteps.
        RxView.clicks(albumView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                if (company != null) {
                    if (!albumDone && !TextUtils.isEmpty(prefsName)) {
                        PreferenceStore.putValue(prefsName, "COMPANY_ALBUM", true);
                        albumDone = true;
                        albumView.setSmallRedVisible(false);
                    }
                    EditCompanyAlbumActivity.start(EditCompanyActivity.this, (ArrayList) company.getAlbum());
                }
            }
        });
    }

    /**
     * Creates the date picker once and passes onFoundedDateSelected as its callback. Preselection
     * happens only when both the stored year and month map to an index. When either lookup returns
     * -1, for example before any start year has been loaded, the picker opens without one.
     */
    private void showFoundedPicker() {
        if (foundedPicker == null) {
            foundedPicker = DatePickerHelper.createDatePicker(
                    EditCompanyActivity.this,
                    this::onFoundedDateSelected, 3
            );
        }
        int yearIndex = DatePickerHelper.getYearIndex(year);
        int monthIndex = DatePickerHelper.getMonthIndex(month);
        LogUtils.logInfoArgs("EditCompanyActivity", "Year : " + yearIndex + " , Month : " + monthIndex);
        if (!(yearIndex == -1 || monthIndex == -1)) {
            foundedPicker.E(DatePickerHelper.getYearIndex(year), DatePickerHelper.getMonthIndex(month));
        }
        foundedPicker.u();
    }

    /**
     * Founded year and month text from the last load, set by parseFoundedDate.
     */
    private String year, month;

    /**
     * Builds a new dictionary picker on each call, seeded with the current strength id as text,
     * for example 4 becomes "4". It reads company directly, so it relies on the caller's null
     * check.
     */
    private void startStrengthPicker() {
        strengthPicker = DatePickerHelper.createDictPicker(
                EditCompanyActivity.this,
                this::onStrengthSelected,
                company.getStrengthId() + ""
        );
        strengthPicker.u();
    }

    /**
     * The first two arguments are indexes, not values. The year option's text and the month number
     * from monthNameToNumber are joined with a dash, for example "2010-" plus the month number.
     * That string is then sent through updateStartYear.
     */
    private void onFoundedDateSelected(int year, int month, int day, View v) {
        String updateDate = DatePickerHelper.getYearOptions().get(year).getPickerViewText() + "-" + DatePickerHelper.monthNameToNumber((String) (((ArrayList) DatePickerHelper.getMonthOptions().get(year)).get(month)));
        foundedPicker.f();
        foundedPicker.G("Company Founded");
        updateStartYear(updateDate);
    }

    /**
     * The first argument indexes the cached company strength list. The id of that entry is what
     * updateStrength sends.
     */
    private void onStrengthSelected(int year, int month, int day, View v) {
        strengthPicker.f();
        updateStrength(DictCache.getInstance().getCompanyStrengths().get(year).getId());
    }

    /**
     * Copies each visit flag from the map into an extra of the same name, where readIntentFlags
     * reads it back. Keys missing from the map give null values.
     */
    public static void start2(Context context, Map<String, Boolean> flags) {
        Intent intent = new Intent(context, EditCompanyActivity.class);
        intent.putExtra("COMPANY_LOGO", flags.get("COMPANY_LOGO"));
        intent.putExtra("FINACING_STAGE", flags.get("FINACING_STAGE"));
        intent.putExtra("COMPANY_SIZE", flags.get("COMPANY_SIZE"));
        intent.putExtra("COMPANY_ADDRESS", flags.get("COMPANY_ADDRESS"));
        intent.putExtra("COMPANY_FOUNDED", flags.get("COMPANY_FOUNDED"));
        intent.putExtra("COMPANY_INTRODUCTION", flags.get("COMPANY_INTRODUCTION"));
        intent.putExtra("WEBSITE_URL", flags.get("WEBSITE_URL"));
        intent.putExtra("COMPANY_ALBUM", flags.get("COMPANY_ALBUM"));
        intent.putExtra("COMPANY_INTRODUCTION", flags.get("COMPANY_INTRODUCTION"));
        context.startActivity(intent);
    }

    /**
     * Request code 100 comes from the editor screens and only reloads. Code 101 carries the chosen
     * industry list. Code 1122 is handled separately below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            loadCompany();
        } else if (requestCode == 101) {
            if (data == null) {
                return;
            }
            // The returned list replaces industries even when it is null. Only its first entry's
            // id is sent as the new industryId, and a successful save reloads the company.
            ArrayList industry = data.getParcelableArrayListExtra("industry");
            industries = industry;
            if (industry != null && industries.get(0) != null) {
                DictBean usingBean = industries.get(0);
                JsonObject body = new JsonObject();
                body.addProperty("industryId", usingBean.getId());
                showLoading2();
                ApiClient.getInstance().getApiService().putCompanyModification(company.getId(), body)
                        .compose(ApiRequests.commonTransformer())
                        .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {
                            @Override
                            public void onNext(GetRecruiterCompany data) {
                                dismissLoading();
                                loadCompany();
                            }

                            @Override
                            protected void onApiError(ApiException e) {
                                dismissLoading();
                            }
                        });
            }
        }

        // This check is separate from the branches above. The chosen
        // location replaces the stored one before the update is sent.
        if (resultCode == RESULT_OK && requestCode == 1122) {
            // Assumes the location screen returns its choice under SELECT_LOCATION_RESULT whenever
            // it reports RESULT_OK.
            location = data.getParcelableExtra("SELECT_LOCATION_RESULT");
            updateLocation(location);
        }
    }
}
