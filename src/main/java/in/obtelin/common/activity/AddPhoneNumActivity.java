/*
 * Edits the user's phone number. An existing "everPhoneNum" has its country code stripped in
 * onCreate before initViews, so the popup setup and the phone watcher both see countryType. The
 * save button is enabled only when the local number has exactly 10 digits. Saving sends code plus
 * number to the candidate or recruiter endpoint, chosen by mode, then writes it to the SendBird
 * user's "phone" metadata before finishing with RESULT_OK. Recruiters pick +91 or +1 from a popup
 * that dims the window. Jobseekers get no code listeners and a hidden drop arrow.
 */
package in.obtelin.common.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.screen.DensityUtils;

import com.google.gson.JsonObject;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.PhoneEditText;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.KeyboardUtils;

import java.util.Map;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.network.ApiClient;

public class AddPhoneNumActivity extends BaseActivity {

    private PhoneEditText phoneEdit;
    private TextView countryCodeView, saveButton;
    private CommonToolbar toolbar;
    private View deleteIconView;
    private View countryDropView;
    private Drawable indiaFlag;
    private Drawable usFlag;

    private PopupWindow regionPopup;
    private String everPhoneNum;

    /**
     * Mode is read once, when the activity object is created.
     */
    private boolean isJobSeeker = ChatMessageUtils.isJobseekerMode();

    /**
     * Stays 0 when there is no prior number or neither code is found.
     */
    private int countryType = 0;//1：+91，2：+1

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone);
        if (getIntent().getExtras() != null) {
            everPhoneNum = getIntent().getStringExtra("everPhoneNum");
            stripCountryCode();
        }

        initViews();
    }

    private void stripCountryCode() {
        if(!TextUtils.isEmpty(everPhoneNum)){
            // Assumes the code sits at the start. "+911234567890" becomes "1234567890" with type
            // 1, and "+11234567890" becomes "1234567890" with type 2.
            if(everPhoneNum.contains("+91")){
                everPhoneNum = everPhoneNum.substring(3, everPhoneNum.length());
                countryType = 1;
            }else if(everPhoneNum.contains("+1")){
                everPhoneNum = everPhoneNum.substring(2, everPhoneNum.length());
                countryType = 2;
            }
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setLeftBtnOnClickListener(view -> onBackClick(view));
        toolbar.setTitle(getString(R.string.phone_num));

        TextView info = findViewById(R.id.info);
        info.setText(isJobSeeker ? R.string.add_phone_jobseeker_info : R.string.add_phone_recruiter_info);

        this.deleteIconView = findViewById(R.id.delete_icon);
        this.countryDropView = findViewById(R.id.country_drop);
        this.countryCodeView = findViewById(R.id.country_code);
        this.phoneEdit = findViewById(R.id.login_mobile_edit);

        saveButton = findViewById(R.id.save_button);

        // region popup
        initRegionPopup();
        setupCountryListeners();
        setupPhoneWatcher();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void setupCountryListeners() {
        if (!isJobSeeker) {
            countryCodeView.setOnClickListener(view -> onCountryCodeClick(view));
            countryDropView.setOnClickListener(view -> onCountryDropClick(view));
        }
        countryDropView.setVisibility(isJobSeeker ? View.GONE : View.VISIBLE);
        deleteIconView.setOnClickListener(view -> clearPhoneNum(view));
        saveButton.setOnClickListener(view -> onSaveClick(view));
    }

    private void initRegionPopup() {
        indiaFlag = getResources().getDrawable(R.drawable.ic_flag_india);
        usFlag = getResources().getDrawable(R.drawable.ic_flag_us);
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's own
        // bounds, here 20 by 13.91 dp.
        indiaFlag.setBounds(0, 0, DensityUtils.dp2px(AppController.appContext, 20), DensityUtils.dp2px(AppController.appContext, 13.91f));
        usFlag.setBounds(0, 0, DensityUtils.dp2px(AppController.appContext, 20), DensityUtils.dp2px(AppController.appContext, 13.91f));

        if (TextUtils.isEmpty(everPhoneNum)) {
            countryCodeView.setText("+91");
            countryCodeView.setCompoundDrawables(indiaFlag, null, null, null);
        } else {
            // A prior number with countryType 0 is shown with +91.
            countryCodeView.setText(countryType == 2 ? "+1" : "+91");
            countryCodeView.setCompoundDrawables((countryType == 2 ? usFlag : indiaFlag), null, null, null);
        }

        View regionView = View.inflate(AppController.appContext, R.layout.item_region, null);
        TextView usa = regionView.findViewById(R.id.usa);
        TextView india = regionView.findViewById(R.id.india);
        regionPopup = new PopupWindow(regionView, DensityUtils.dp2px(AppController.appContext, 173), DensityUtils.dp2px(AppController.appContext, 109));
        // A background drawable is set together with outside touch so that a tap outside the popup
        // dismisses it.
        regionPopup.setBackgroundDrawable(new BitmapDrawable());
        regionPopup.setOutsideTouchable(true);
        regionPopup.setFocusable(true);
        // Every dismissal, whether by a pick or an outside tap, restores full window alpha.
        regionPopup.setOnDismissListener(() -> restoreWindowAlpha());
        usa.setOnClickListener(v -> onUsRegionClick(v));
        india.setOnClickListener(v -> onIndiaRegionClick(v));
    }

    private void onCountryCodeClick(View v) {
        setWindowAlpha(0.8f);
        regionPopup.showAsDropDown(countryCodeView);
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1);
    }

    private void onCountryDropClick(View v) {
        setWindowAlpha(0.8f);
        regionPopup.showAsDropDown(countryCodeView);
    }

    /**
     * Only the shown code changes; savePhoneNum reads the code back from this text, and the
     * PhoneEditText mode is left as it was.
     */
    private void onUsRegionClick(View v) {
        countryCodeView.setText("+1");
        countryCodeView.setCompoundDrawables(usFlag, null, null, null);
        regionPopup.dismiss();
    }

    private void onIndiaRegionClick(View v) {
        countryCodeView.setText("+91");
        countryCodeView.setCompoundDrawables(indiaFlag, null, null, null);
        regionPopup.dismiss();
    }

    private void clearPhoneNum(View v) {
        phoneEdit.setText("");
    }

    private void setupPhoneWatcher() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads getRealNumber, the same value savePhoneNum sends, rather than the raw s.
                String phoneNum = phoneEdit.getRealNumber();
                if (TextUtils.isEmpty(phoneNum)) {
                    deleteIconView.setVisibility(View.GONE);
                    saveButton.setEnabled(false);
                    saveButton.setTextColor(getResources().getColor(R.color.color_secondary1));
                } else {
                    deleteIconView.setVisibility(View.VISIBLE);
                    // Exactly 10 digits enables save; 9 or 11 keep it disabled.
                    if (phoneNum.length() == 10) {
                        saveButton.setEnabled(true);
                        saveButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        saveButton.setEnabled(false);
                        saveButton.setTextColor(getResources().getColor(R.color.color_secondary1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The mode is set before the prefilled text, and that setText fires the watcher above, so
        // the delete icon and save state match the prior number.
        if (countryType == 1) {
            phoneEdit.setIndiaMode();
        }else {
            phoneEdit.setDefaultMode();
        }
        phoneEdit.setText(everPhoneNum);
    }

    private void onSaveClick(View v) {
        savePhoneNum();
    }

    private void savePhoneNum() {
        showLoading2();
        // For example "+91" and "1234567890" give "+911234567890", the form that stripCountryCode
        // parses.
        final String phoneNum = countryCodeView.getText().toString() + phoneEdit.getRealNumber();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", phoneNum);
        if (isJobSeeker) {
            ApiClient.getInstance().getApiService().putCandidateMobile(jsonObject).compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
                @Override
                protected void onApiError(ApiException e) {
                    // On failure only the loading view is dismissed; the screen stays open.
                    dismissLoading();
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    updatePhoneInSendBird(phoneNum);
                }
            });
        } else {
            ApiClient.getInstance().getApiService().putRecruiterMobile(jsonObject).compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
                @Override
                protected void onApiError(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    updatePhoneInSendBird(phoneNum);
                }
            });
        }
    }

    private void updatePhoneInSendBird(String phoneNum) {
        User user = SendBird.getCurrentUser();
        // Without a current SendBird user, nothing further runs here.
        if (user == null) {
            return;
        }
        // The whole metadata map is sent back with "phone" replaced or added.
        Map<String, String> data = user.getMetaData();
        data.put("phone", phoneNum);
        SendBird.getCurrentUser().updateMetaData(data, (map, e) -> onSendBirdUpdated(map, e));
    }

    private void onSendBirdUpdated(Map<String, String> map, SendBirdException e) {
        // e is not checked, so the screen finishes with RESULT_OK after the server save even if
        // the metadata update failed.
        dismissLoading();

        setResult(RESULT_OK);
        KeyboardUtils.hideActivityKeyboard(this);
        finish();
    }

    /**
     * Dims the whole window: 0.8 while the region popup is open, 1 after it closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

}
