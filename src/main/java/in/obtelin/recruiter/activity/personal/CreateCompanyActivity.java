/*
 * Collects a company's details (read-only full name, short name, website, industry, size and
 * location) and either submits them to the server or hands them back to the caller. The
 * companyBean extra prefills the form; when that bean has no id, the company is first looked up by
 * full name, and the server's copy is used if it carries a full name. Industry and location come
 * from other screens through onActivityResult, and size comes from a dictionary picker. On Next
 * the fields are checked in order, and changeCompany then chooses between the server call and
 * returning a CompanyBean; onPause() logs the entered values unless the return path has run.
 */
package in.obtelin.recruiter.activity.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.SelectLocationActivity;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.view.DatePickerHelper;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.jobseeker.activity.register.IndustryActivity;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.CompanyResultBean;
import in.obtelin.recruiter.bean.NewCompanyBean;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.utils.CompanySuffixStripper;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.ViewAnimHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import in.obtelin.network.ApiClient;

import app.data.DictCache;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.jakewharton.rxbinding4.view.RxView;

import com.bigkoo.pickerview.view.OptionsPickerView;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

public class CreateCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the intent in onCreate(); when true, Next sends the form to the server
     * instead of returning it.
     */
    private boolean changeCompany;
    /**
     * Set only on the return-to-caller path, just before finish(), so onPause() skips the leave
     * event.
     */
    private boolean finished;
    /**
     * Prefill source, replaced in fetchCompany() by the lookup result when that result has a full
     * name.
     */
    private CompanyResultBean companyBean;
    private RegisterItemView industryView;
    private RegisterItemView strengthView;
    private RegisterItemView locationView;
    /**
     * Current selections; Next requires all three to be non-null, and the industry and strength
     * ids must parse as integers.
     */
    private DictBean industry;
    private DictBean strength;
    private LocationBean location;
    private TextView fullNameText;
    private EditText shortNameEditText;
    private EditText websiteEditText;
    private OptionsPickerView pickerView;
    private View nextButton;
    private View backButton;

    /**
     * option1 indexes the cached company-size list; strength takes that entry even when it is
     * null, in which case the row keeps its previous text and Next will ask for a size.
     */
    private void onStrengthSelected(int option1, int option2, int option3, View v) {
        pickerView.f();
        DictBean dictBean = DictCache.getInstance().getCompanyStrengths().get(option1);
        strength = dictBean;
        if (dictBean != null) {
            strengthView.setContent(dictBean.getDictItemName());
        }
    }

    // Reports the values entered so far when the screen is left without submitting.
    private void saveDraft() {
        Map<String, String> map = new HashMap<>();
        // Appending "" turns a null value into the text "null" instead of putting null into the
        // map.
        map.put("shortName", shortNameEditText.getText().toString() + "");
        map.put("industry", industryView.getContent() + "");
        map.put("comSize", strengthView.getContent() + "");
        map.put("comLocation", locationView.getContent() + "");
        EventRecorder.logUserEvent("companyRegisterLeave", map);
    }

    private void showStrengthPicker() {
        // The id of the current size, when one is chosen, is handed to the picker, and the choice
        // comes back through onStrengthSelected().
        pickerView = DatePickerHelper.createDictPicker(this, this::onStrengthSelected, strength != null ? strength.getId() : "");
        pickerView.u();
    }

    private void fillCompanyData() {
        fullNameText.setText(companyBean.getFullName());
        // A saved short name is used as is; otherwise one is derived from the full name with
        // CompanySuffixStripper, and in both cases the cursor is placed after the last character.
        if (!TextUtils.isEmpty(companyBean.getSimpleName())) {
            shortNameEditText.setText(companyBean.getSimpleName());
            shortNameEditText.setSelection(companyBean.getSimpleName().length());
        } else {
            shortNameEditText.setText(CompanySuffixStripper.stripSuffixes(companyBean.getFullName()));
            shortNameEditText.setSelection(shortNameEditText.getText().toString().length());
        }
        // Industry is prefilled only when the full name and industry text are present and the id
        // is non-zero; an id of 12 becomes DictBean("12", name).
        if (!TextUtils.isEmpty(companyBean.getFullName()) && !TextUtils.isEmpty(companyBean.getIndustry()) && companyBean.getIndustryId() != 0) {
            industry = new DictBean(companyBean.getIndustryId() + "", companyBean.getIndustry());
            industryView.setContent(companyBean.getIndustry());
        }
        // Size follows the same rule: its text must be present and its id non-zero.
        if (!TextUtils.isEmpty(companyBean.getStrength()) && companyBean.getStrengthId() != 0) {
            strength = new DictBean(companyBean.getStrengthId() + "", companyBean.getStrength());
            strengthView.setContent(companyBean.getStrength());
        }
        // Only the first location in the list is used; a null or empty list leaves location unset.
        if (companyBean.getLocation()!= null && companyBean.getLocation().size() > 0) {
            LocationBean locationBean = companyBean.getLocation().get(0);
            if (locationBean != null) {
                location = locationBean;
                locationView.setContent(locationBean.getAddress());
            }
        }
    }

    /**
     * Whether the lookup fails or succeeds, refreshCompanyData() fills the form, using the
     * intent's bean unless a result with a full name replaced it.
     */
    private void fetchCompany(String name) {
        showLoading2();
        ApiClient.getInstance().getApi().getCompaniesRegister(name)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CompanyResultBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                        refreshCompanyData();
                    }

                    @Override
                    public void onNext(CompanyResultBean companyResultBean) {
                        dismissLoading();
                        if (companyResultBean != null && !TextUtils.isEmpty(companyResultBean.getFullName())) {
                            setCompanyBean(companyResultBean);
                        }
                        refreshCompanyData();
                    }
                });
    }

    private void initViews() {
        industryView = findViewById(R.id.industry);
        locationView = findViewById(R.id.location);
        strengthView = findViewById(R.id.strength);
        fullNameText = findViewById(R.id.edit_fullname);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this::onBackClick);
        shortNameEditText = findViewById(R.id.edit_shortname);
        websiteEditText = findViewById(R.id.edit_company_website);
        websiteEditText.setHint("e.g. https://www.company.example");
        // Caps the website at 300 characters, so pasting 320 keeps the first 300 and moves the
        // cursor to the end. The setText call re-enters this watcher, but at length 300 the check
        // fails and the recursion stops.
        websiteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String insString = charSequence.toString();
                if (insString.length() > 300) {
                    ToastUtils.showCenterToast(getString(R.string.max_num_info, 300));
                    websiteEditText.setText(charSequence.toString().substring(0, 300));
                    websiteEditText.setSelection(websiteEditText.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // May be null, in which case nothing is prefilled and every field starts empty.
        companyBean = this.getIntent().getParcelableExtra("companyBean");
        industryView.setTitleAndHint("Industry", "e.g. Information Technology");
        strengthView.setTitleAndHint("Company Size", "e.g. 100 - 200 Employees");
        locationView.setTitleAndHint("Company Location","e.g. 2nd Floor, Sample Tower, Main Road, Springfield");
        if (companyBean != null) {
            // A bean without an id is looked up by its full name; a bean with an id is shown
            // directly.
            if (companyBean.getId()==null) {
                fetchCompany(companyBean.getFullName());
            } else {
                fillCompanyData();
            }
        }
        // These rows go through setDebouncedClick() and reach onClick() at most once per 500 ms
        // window.
        setDebouncedClick(industryView, "industry", this);
        setDebouncedClick(strengthView, "strength", this);
        setDebouncedClick(locationView, "location", this);

        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
    }

    // Forwards clicks to the listener, dropping repeated clicks within 500 ms.
    public void setDebouncedClick(View targetView, String eventKey, View.OnClickListener listener) {
        // throttleFirst passes the first click and drops the rest of its window, so taps at 0, 300
        // and 600 ms reach the listener at 0 and 600.
        RxView.clicks(targetView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                listener.onClick(targetView);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the industry screen; any result code is accepted as long as data is
        // present, and the first entry of the returned list becomes the selection.
        if (requestCode == 2) {
            if (data == null) {
                return;
            }
            ArrayList<DictBean> industries = data.getParcelableArrayListExtra("industry");
            if (industries != null && industries.get(0) != null) {
                industry = industries.get(0);
                industryView.setContent(industries.get(0).getDictItemName());
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            location = data.getParcelableExtra("SELECT_LOCATION_RESULT");
            if (location != null) {
                if (!TextUtils.isEmpty(location.getName())){
                    locationView.setContent(location.getName());
                }
                // Subtitle: an address with a city gives "address, city", no address gives the
                // city alone, and an address without a city gives the address alone.
                if (!TextUtils.isEmpty(location.getAddress()) && !TextUtils.isEmpty(location.getCity())) {
                    locationView.setSubcontent(location.getAddress() + ", " + location.getCity());
                } else if (TextUtils.isEmpty(location.getAddress())) {
                    locationView.setSubcontent(location.getCity());
                } else {
                    locationView.setSubcontent(location.getAddress());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_icon) {
            finish();
        } else if (v.getId() == R.id.industry) {
            // The current industry, if any, is passed as a one-element list, or null when none is
            // chosen; the result comes back under request 2.
            if (industry != null) {
                ArrayList<DictBean> selectedIndustries = new ArrayList<>();
                selectedIndustries.add(industry);
                IndustryActivity.start(this, selectedIndustries, true, 2);
            } else {
                IndustryActivity.start(this, null, true, 2);
            }
        } else if (v.getId() == R.id.location) {
            EventRecorder.logSimpleUserEvent("CompanySETLocation");
            // The static keyword is assigned before start(), and the chosen location comes back
            // under request 3.
            SelectLocationActivity.searchKeyword = "companyRegister";
            SelectLocationActivity.start(this, getString(R.string.company_address), getString(R.string.company_location_tips), location, 3);
        } else if (v.getId() == R.id.strength) {
            // The keyboard is hidden, if it is showing, before the size picker opens.
            if (KeyboardUtils.isKeyboardShowing(this)) {
                KeyboardUtils.hideActivityKeyboard(this);
            }
            showStrengthPicker();
        } else if (v.getId() == R.id.btnNext) {
            // Checks run in screen order and stop at the first failure, which animates that view
            // and shows a toast.
            if (TextUtils.isEmpty(fullNameText.getText().toString())) {
                ViewAnimHelper.pulseAndRotateDefault(fullNameText);
                ToastUtils.showCenterToast("Full name is empty");
                return;
            }
            if (TextUtils.isEmpty(shortNameEditText.getText().toString())) {
                ViewAnimHelper.pulseAndRotateDefault(shortNameEditText);
                ToastUtils.showCenterToast("Short name is empty");
                return;
            }
            if (industry == null) {
                ViewAnimHelper.pulseAndRotateDefault(industryView);
                ToastUtils.showCenterToast("Please select industry");
                return;
            }
            if (strength == null) {
                ViewAnimHelper.pulseAndRotateDefault(strengthView);
                ToastUtils.showCenterToast("Please select company’s size");
                return;
            }
            if (location == null) {
                ViewAnimHelper.pulseAndRotateDefault(locationView);
                ToastUtils.showCenterToast("Please select Company Location");
                return;
            }
            // Server path: the form is sent as a replacement company registration, and the app
            // moves on through RoleRouter instead of returning a result.
            if (changeCompany) {

                NewCompanyBean data = new NewCompanyBean();
                NewCompanyBean.CompanyModelBean companyModel = new NewCompanyBean.CompanyModelBean();
                companyModel.setLocation(location);
                companyModel.setFullName(fullNameText.getText().toString());
                // Integer.parseInt throws NumberFormatException for a non-numeric id, so the
                // selected entries must carry numeric ids.
                companyModel.setIndustryId(Integer.parseInt(industry.getId()));
                companyModel.setSimpleName(shortNameEditText.getText().toString());
                companyModel.setStrengthId(Integer.parseInt(strength.getId()));
                companyModel.setHomepage(websiteEditText.getText().toString());
                if (companyBean != null) {
                    companyModel.setId(companyBean.getId());
                }
                data.setCompanyModel(companyModel);
                // Disabled while the request runs to block repeat submissions; only an API error
                // turns it back on.
                nextButton.setEnabled(false);
                ApiClient.getInstance().getApi().replaceCompanyRegister(JsonUtils.toJson(data))
                        .compose(ApiRequests.commonTransformer())
                        .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                            @Override
                            public void onNext(RecruiterLoginResult result) {
                                if (result != null) {
                                    // The returned login result is stored in AppController before
                                    // routing by its role info.
                                    AppController.setRecruiterLogin(result);
                                    RoleRouter.routeRecruiterDefault(CreateCompanyActivity.this, result.getRoleInfo());
                                }
                            }

                            @Override
                            protected void onApiError(ApiException e) {
                                nextButton.setEnabled(true);
                            }
                        });
            } else {
                EventRecorder.logSimpleUserEvent("addCompanyCreate");
                // Return path: the id and verified status are copied from the prefill bean when
                // one exists; without it the bean carries only the form values.
                RecruiterProfile.CompanyBean bean = new RecruiterProfile.CompanyBean();
                bean.setStrengthId(Integer.parseInt(strength.getId()));
                bean.setIndustryId(Integer.parseInt(industry.getId()));
                bean.setSimpleName(shortNameEditText.getText().toString());
                bean.setFullName(fullNameText.getText().toString());
                bean.setHomepage(websiteEditText.getText().toString());
                bean.setLocation(location);
                if (companyBean != null) {
                    bean.setId(companyBean.getId());
                    bean.setVerified(companyBean.getVerified());
                }
                Intent intent = new Intent();
                intent.putExtra("companyBean", bean);
                setResult(RESULT_OK, intent);
                // Set before finish() so the pause that follows does not log the leave event.
                finished = true;
                finish();
            }
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_company);
        changeCompany = getIntent().getBooleanExtra("changeCompany", false);
        EventRecorder.logSimpleUserEvent("companyRegister");
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause while the return path has not run, including when the industry or
        // location screen opens over this one.
        if (!finished) {
            saveDraft();
        }
    }


    @Override
    protected String getChannelKey() {
        // Uses the base class key once profile or chat state is ready; otherwise it falls back to
        // the activity's local class name.
        if (AppController.profileLoaded || AppController.chatReady) {
            return super.getChannelKey();
        } else {
            return this.getLocalClassName();
        }
    }

    /**
     * back_btn leaves without setting a result, and back_icon does the same through onClick().
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Only delegates to fillCompanyData(), which reads companyBean, so after a lookup it must run
     * after setCompanyBean() for the kept result to show.
     */
    private void refreshCompanyData() {
        fillCompanyData();
    }

    private void setCompanyBean(CompanyResultBean companyResultBean) {
        this.companyBean = companyResultBean;
    }

}
