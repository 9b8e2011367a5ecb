/*
 * Shows the financing stages from DictCache as a radio list and saves the chosen one for the
 * company given by companyId. onCreate reads the current stage id and the company id from the
 * intent, builds one radio button per option and pre-checks the one whose id matches. Submit sends
 * {"financingId": id} through putCompanyModification and closes the screen on success; on error it
 * stays open with a toast.
 */
package in.obtelin.recruiter.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import app.common.screen.DensityUtils;
import app.data.DictCache;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.DictBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.ToastUtils;

import java.util.List;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class EditFinancingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private String financingId;
    private String companyId;

    private RadioGroup radioGroup;

    private Button submitButton;

    /**
     * Set either by the pre-check in populateOptions or by a user tap, and submit is enabled at
     * exactly those two points, so updateFinancing runs only after one of them.
     */
    private DictBean selectedFinancing;

    private List<DictBean> financingOptions;


    /**
     * Each button gets the index of its option as view id, full width, 56dp tall, with 7dp of
     * margin above and below.
     */
    private void setupRadioButton(RadioButton radioButton, String name, int radioButtonId){
        if (radioButton == null) {
            return;
        }

        radioButton.setBackgroundResource(R.drawable.radio_btn_state);

        radioButton.setId(radioButtonId);
        radioButton.setText(name);
        radioButton.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(AppController.appContext, 56.0F) );
        layoutParams.setMargins(0, DensityUtils.dpToPx(AppController.appContext, 7.0F), 0, DensityUtils.dpToPx(AppController.appContext, 7.0F));
        radioButton.setLayoutParams(layoutParams);
    }

    private void updateFinancing() {

        JsonObject map = new JsonObject();
        map.addProperty("financingId", selectedFinancing.getId());
        ApiClient.getInstance().getApi().putCompanyModification(companyId, map)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        LogUtils.logErrorWithTag("EditFinancingActivity", "onError : " + e.getDisplayMessage());
                        ToastUtils.showToastMessage("" + e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(GetRecruiterCompany companyData) {
                        finish();
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        submitButton.setEnabled(true);
        // Radio button ids are the option indexes
        selectedFinancing = financingOptions.get(checkedId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_financing);

        Intent intent = getIntent();
        financingId = intent.getStringExtra("finacingId");
        companyId = intent.getStringExtra("companyId");
        LogUtils.logInfoArgs("EditFinancingActivity", " facingingID : " + financingId + " , companyId : " + companyId);

        financingOptions = DictCache.getInstance().getFinancingStages();

        radioGroup = findViewById(R.id.radio_group);

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this::onSubmitClick);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);

        // Options are added before the listener is attached, so the pre-check done with setChecked
        // never reaches onCheckedChanged and populateOptions sets the selection itself.
        // populateOptions also needs submitButton, found above.
        populateOptions(radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
    }

    public void populateOptions(RadioGroup financingRadioGroup) {
        for(int i = 0; i< financingOptions.size(); i++) {
            DictBean option = financingOptions.get(i);
            RadioButton radioButton = new RadioButton(this);
            setupRadioButton(radioButton, option.getDictItemName(), i);
            financingRadioGroup.addView(radioButton);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
            radioButton.setLayoutParams(lp);
            // An empty or unmatched incoming id leaves every button unchecked; with options whose
            // ids are a, b and c and an incoming b, the button with id 1 is checked.
            if (!TextUtils.isEmpty(financingId) && financingId.equals(option.getId())) {
                selectedFinancing = financingOptions.get(i);
                submitButton.setEnabled(true);
                radioButton.setChecked(true);
            }
        }
    }

    private void onSubmitClick(View view) {
        updateFinancing();
    }

    private void onBackClick(View view) {
        finish();
    }
}
