/*
 * Shows the company strength options from DictCache as a radio list and either saves the chosen
 * one or returns it to the caller. onCreate reads the current strength id and the company id from
 * the intent, builds one radio button per option with its index as id, and pre-checks the one
 * whose id matches. With a companyId, submit sends {"strengthId": id} through
 * putCompanyModification and closes on success; without one it finishes with RESULT_OK and the
 * chosen option in the result. getChannelKey switches its key on two AppController flags.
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

public class EditStrengthActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private String strengthId;
    private String companyId;

    private RadioGroup radioGroup;

    private Button submitButton;

    /**
     * Set either by the pre-check in populateOptions or by a user tap, and submit is enabled at
     * exactly those two points, so updateStrength runs only after one of them.
     */
    private DictBean selectedStrength;

    private List<DictBean> strengthOptions;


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

    private void updateStrength() {
        // A companyId means the choice is saved on the server and the screen closes only after
        // success; on error it stays open with a toast.
        if(companyId != null) {
            JsonObject map = new JsonObject();
            map.addProperty("strengthId", selectedStrength.getId());
            ApiClient.getInstance().getApi().putCompanyModification(companyId, map)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            LogUtils.logErrorWithTag("EditStrengthActivity", "onError : " + e.getDisplayMessage());
                            ToastUtils.showToastMessage("" + e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(GetRecruiterCompany companyData) {
                            finish();
                        }
                    });
        }else{
            // No company yet: hand the choice back to the caller
            Intent resultIntent = new Intent();
            // The whole DictBean is put in the result under "strength", not only its id.
            resultIntent.putExtra("strength", selectedStrength);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        submitButton.setEnabled(true);
        // checkedId is the option index given in populateOptions, so it selects straight from
        // strengthOptions.
        selectedStrength = strengthOptions.get(checkedId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_strength);

        Intent intent = getIntent();
        strengthId = intent.getStringExtra("strengthId");
        companyId =  intent.getStringExtra("companyId");
        LogUtils.logInfoArgs("EditStrengthActivity", "strengthId : " + strengthId + " , companyId : " + companyId);

        strengthOptions = DictCache.getInstance().getCompanyStrengths();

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

    @Override
    protected String getChannelKey() {
        // Uses the base class key only once AppController reports the profile loaded or the chat
        // ready; before that the local class name serves as the key.
        if(AppController.profileLoaded || AppController.chatReady) {
            return super.getChannelKey();
        }else {
            return getLocalClassName();
        }
    }

    public void populateOptions(RadioGroup companyStrengthRadioGroup) {
        for(int i = 0; i< strengthOptions.size(); i++) {
            DictBean option = strengthOptions.get(i);
            RadioButton radioButton = new RadioButton(this);
            setupRadioButton(radioButton, option.getDictItemName(), i);
            companyStrengthRadioGroup.addView(radioButton);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
            radioButton.setLayoutParams(lp);
            // An empty or unmatched incoming id leaves every button unchecked, so submit becomes
            // usable only after a tap.
            if (!TextUtils.isEmpty(strengthId) && strengthId.equals(option.getId())) {
                selectedStrength = strengthOptions.get(i);
                submitButton.setEnabled(true);
                radioButton.setChecked(true);
            }
        }
    }

    private void onSubmitClick(View view) {
         updateStrength();
    }

    private void onBackClick(View view) {
        finish();
    }
}
