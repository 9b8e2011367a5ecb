/*
 * Collects a work email from a recruiter, asks the server to send a one-time code to it, and then
 * opens VerifyEmailCodeActivity with that email. The launching intent sets the mode: a company id
 * or company bean means a company change, a positive resubmitType means a resubmission, and
 * neither means the registration flow, which shows the current company row. onCreate must run
 * initViews before setupEmailWatcher, because the watcher setup reads resubmitType and views
 * assigned there. Server codes 30017 and 30018 open a dialog, and confirming the 30018 dialog
 * resends the request with ifContinue set to 1.
 */
package in.obtelin.recruiter.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.setting.SearchCompanyActivity;
import in.obtelin.recruiter.bean.ChangeCompanyBean;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class VerifyEmailActivity extends BaseActivity implements View.OnClickListener {
  private View backIcon, changeCompanyIcon;
  private TextView titleText, errorText, sendOtpButton, companyNameText;
  private EditText emailEdit;
  private ImageButton deleteButton;
  private View dividerView, companyLayout;
  /**
   * Read from the launch intent in initViews; a non-null companyId or companyBean switches the
   * screen into company-change mode.
   */
  private String companyId, companyName;
  private RecruiterProfile.CompanyBean companyBean;
  /**
   * Zero when the extra is absent; a positive value hides the change-company icon and is passed to
   * the request and to the code screen.
   */
  private int resubmitType;


  /**
   * ifContinue is 0 on the first attempt from onClick and 1 when the user accepts the 30018
   * dialog. Loading is shown here and dismissed in both the error and the success callback.
   */
  private void sendEmailOtp(int ifContinue) {
    showLoading2();
    JsonObject params = new JsonObject();

    params.addProperty("ifContinue", ifContinue);
    params.addProperty("email", StringUtils.removeWhitespace(emailEdit.getText().toString()));
    // Only resubmissions send this field, so registration and company-change requests omit it.
    if (resubmitType > 0)
      params.addProperty("resubmitType", resubmitType);

    // Either source of company data marks a company change; the same test decides below whether
    // the change payload goes to the next screen.
    if (companyBean != null || companyId != null) {
      params.addProperty("changeCompany", true);
    }

    ApiClient.getInstance().getApiService().ezerciterCodeEmail(params)
        .compose(ApiRequests.jsonTransformer())
        .subscribe(new ApiErrorObserver<JsonObject>() {
      @Override
      protected void onApiError(ApiException apiEx) {
        dismissLoading();
        EventRecorder.logSimpleUserEvent("emailotpSentFailed");
        // 30017 gets an acknowledge-only dialog, 30018 a dialog whose Continue retries, and every
        // other code a toast.
        if (apiEx.getCode() == 30017) {
          showErrorDialog(apiEx.getDisplayMessage(), false);
        } else if (apiEx.getCode() == 30018) {
          showErrorDialog(apiEx.getDisplayMessage(), true);
        } else {
          ToastUtils.showCenterToast(apiEx.getDisplayMessage());
        }
      }

      @Override
      public void onNext(JsonObject jsonObject) {
        dismissLoading();
        EventRecorder.logSimpleUserEvent("emailotpSentSucceed");
        ToastUtils.showCenterToast("Sent successfully");
        // 跳转到 email otp界面
        Intent intent = new Intent(VerifyEmailActivity.this, VerifyEmailCodeActivity.class);
        // The email is stripped the same way as in the request, so the code screen works with the
        // exact address the code was sent to.
        intent.putExtra("email", StringUtils.removeWhitespace(emailEdit.getText().toString()));
        intent.putExtra("resubmitType", resubmitType);

        if (companyId != null || companyBean != null) {
          intent.putExtra("changeCompany", buildChangeCompanyJson());
        }

        startActivity(intent);
      }
    });
  }

  /**
   * A companyId takes priority over companyBean: with companyId "42" the model carries only id 42,
   * while a bean supplies its id when non-empty, its names, industry, strength, homepage and
   * location fields. The email flag and email model are set in both cases. Long.parseLong throws
   * NumberFormatException for a non-numeric id.
   */
  private String buildChangeCompanyJson() {
    ChangeCompanyBean taskBean = new ChangeCompanyBean();
    ChangeCompanyBean.CompanyModelBean model = new ChangeCompanyBean.CompanyModelBean();

    if (companyId != null) {
      model.setId(Long.parseLong(companyId));
    } else if (companyBean != null) {
      if (!StringUtils.isEmpty(companyBean.getId())) {
        model.setId(Long.parseLong(companyBean.getId()));
      }
      model.setFullName(companyBean.getFullName());
      model.setIndustryId(companyBean.getIndustryId());
      model.setSimpleName(companyBean.getSimpleName());
      model.setStrengthId(companyBean.getStrengthId());
      model.setHomepage(companyBean.getHomepage());

      LocationBean location = new LocationBean();
      location.setCity(companyBean.getLocation().getCity());
      location.setCityId(companyBean.getLocation().getCityId());
      location.setCountry(companyBean.getLocation().getCountry());
      location.setStreetNumber(companyBean.getLocation().getStreetNumber());
      location.setLatitude(companyBean.getLocation().getLatitude());
      location.setLongitude(companyBean.getLocation().getLongitude());

      model.setLocation(location);

      taskBean.setCompanyModel(model);
    }

    taskBean.setCompanyModel(model);
    taskBean.setEmail(true);

    ChangeCompanyBean.EmailVerificationModelBean email = new ChangeCompanyBean.EmailVerificationModelBean();
    email.setEmail(StringUtils.removeWhitespace(emailEdit.getText().toString()));
    taskBean.setEmailVerificationModel(email);

    return JsonUtils.toJson(taskBean);
  }

  /**
   * Opens the screen with no extras, which isRegisterFlow treats as the registration flow.
   */
  public static void launch(Activity activity) {
    Intent starter = new Intent(activity, VerifyEmailActivity.class);
    activity.startActivity(starter);
  }

  /**
   * Any of the three values may be null; a non-null companyId or companyBean is enough to mark a
   * company change.
   */
  public static void start(Activity activity, RecruiterProfile.CompanyBean companyBean, String companyId, String companyName) {
    Intent starter = new Intent(activity, VerifyEmailActivity.class);
    starter.putExtra("companyBean", companyBean);
    starter.putExtra("company_id", companyId);
    starter.putExtra("company_name", companyName);
    activity.startActivity(starter);
  }

  /**
   * Only a positive type hides the change-company icon and is sent to the server.
   */
  public static void startForResubmit(Activity activity, int resubmitType) {
    Intent starter = new Intent(activity, VerifyEmailActivity.class);
    starter.putExtra("resubmitType", resubmitType);
    activity.startActivity(starter);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_verify_email);
    initViews();
    setupEmailWatcher();
  }

  /**
   * Also logs the page view and, for a resubmission, shows the back icon and hides the
   * change-company icon.
   */
  protected void setupEmailWatcher() {
    EventRecorder.logSimpleUserEvent("reConfirmEmailPage");
    if (resubmitType > 0) {
      backIcon.setVisibility(View.VISIBLE);
      changeCompanyIcon.setVisibility(View.GONE);
    }

    emailEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send and clear buttons follow whether the field holds non-blank text, so a field of
        // only spaces cannot be submitted.
        if (emailEdit.getText().toString().trim().length() > 0) {
          deleteButton.setVisibility(View.VISIBLE);
          sendOtpButton.setEnabled(true);
        } else {
          deleteButton.setVisibility(View.GONE);
          sendOtpButton.setEnabled(false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any edit clears the invalid-email state set in onClick and restores the normal divider
        // color.
        if (errorText.getVisibility() == View.VISIBLE) {
          errorText.setVisibility(View.GONE);
          dividerView.setBackgroundColor(ContextCompat.getColor(VerifyEmailActivity.this, R.color.dividing_color));
        }
      }
    });
  }

  @Override
  protected String getChannelKey() {
    // While neither the profile nor chat is ready, the key is unique to this activity instance
    // rather than the base key.
    if (!AppController.profileLoaded && !AppController.chatReady)
      return String.valueOf(this.hashCode());
    else
      return super.getChannelKey();
  }

  protected void initViews() {
    companyLayout = findViewById(R.id.company_ll);
    companyNameText = findViewById(R.id.company_name);
    changeCompanyIcon = findViewById(R.id.change_company_icon);
    changeCompanyIcon.setOnClickListener(this);

    Intent intent = getIntent();
    companyId = intent.getStringExtra("company_id");
    companyName = intent.getStringExtra("company_name");
    companyBean = intent.getParcelableExtra("companyBean");
    resubmitType = intent.getIntExtra("resubmitType", 0);

    // The extras must be read first, because isRegisterFlow depends on them.
    if (isRegisterFlow()) {
      companyLayout.setVisibility(View.VISIBLE);
    } else {
      companyLayout.setVisibility(View.GONE);
    }
    backIcon = findViewById(R.id.back_icon);
    backIcon.setOnClickListener(this::onBackClicked);
    titleText = findViewById(R.id.title);
    emailEdit = findViewById(R.id.email_edit);
    deleteButton = findViewById(R.id.ib_delete);
    deleteButton.setOnClickListener(this);
    dividerView = findViewById(R.id.view_divider);
    errorText = findViewById(R.id.tv_error);
    sendOtpButton = findViewById(R.id.otp_btn);
    sendOtpButton.setOnClickListener(this);
    updateCompanyText();
  }

  private void onBackClicked(View view) {
    finish();
  }

  private boolean isRegisterFlow() {
    // True only with no company data and no positive resubmitType, for example after launch.
    return companyBean == null && companyId == null && resubmitType <= 0;
  }

  /**
   * Fills the company row and the title only when the cached recruiter info has a company full
   * name; otherwise both keep their layout text.
   */
  private void updateCompanyText() {
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("Please enter your work email associated with the company, to ensure that you are a current employee of ");
    RecruiterInfo recruiterInfo = AppController.getRecruiterInfo();
    if (recruiterInfo != null && recruiterInfo.getCompany() != null &&recruiterInfo.getCompany().getFullName() != null) {
      companyNameText.setText(recruiterInfo.getCompany().getFullName());
      String subTxt;
      // The name at the end of the title prefers the passed companyName, then the bean's full
      // name, then the current company's name. With companyName null and a bean that has a full
      // name, the bean's name is shown.
      if (!StringUtils.isEmpty(companyName)){
        subTxt = companyName;
      } else if (companyBean != null && !StringUtils.isEmpty(companyBean.getFullName())) {
        subTxt = companyBean.getFullName();
      } else {
        subTxt = recruiterInfo.getCompany().getFullName();
      }
      SpannableString ss = new SpannableString(subTxt);
      // Only the appended name is colored; the fixed prompt keeps the view's default color.
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#B4B4B4"));
      ss.setSpan(colorSpan, 0, subTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableStringBuilder.append(ss);
      titleText.setText(spannableStringBuilder);
    }
  }

  /**
   * With allowContinue the dialog offers Cancel and Continue, and Continue resends with ifContinue
   * 1; otherwise a single button only dismisses it.
   */
  private void showErrorDialog(String error, boolean allowContinue) {
    ConfirmDialog dialog = new ConfirmDialog(this);
    if (allowContinue) {
      dialog.setConfirmText("Continue").setCancelText("Cancel").setShowCancel(true).setTitleText(error).setCallback(new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onCancel() {
          dialog.dismiss();
        }

        @Override
        public void onConfirm() {
          dialog.dismiss();
          sendEmailOtp(1);
        }

        @Override
        public void onTitleClick() {
        }
      });
    } else {
      dialog.setConfirmText("Sure").setTitleText(error).setShowCancel(false).setCallback(new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onCancel() {
          dialog.dismiss();
        }

        @Override
        public void onConfirm() {
          dialog.dismiss();
        }

        @Override
        public void onTitleClick() {
        }
      });
    }
    dialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10 matches the request code used when opening SearchCompanyActivity. A returned bean takes
    // priority over a returned id, and if neither is returned nothing happens.
    if (requestCode == 10) {
      if (data == null) {
        return;
      }
      String company_id = data.getStringExtra("company_id");
      String company_name = data.getStringExtra("company_name");
      RecruiterProfile.CompanyBean companyBean = data.getParcelableExtra("companyBean");
      if (companyBean != null) {
        VerifyChooseActivity.startWithCompanyBean(this, companyBean);
      } else if (company_id != null) {
        VerifyChooseActivity.startWithCompanyIds(this, company_id, company_name);
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.otp_btn) {
      // email未验证通过，提示错误
      if(!EmailValidator.isValidEmail(StringUtils.removeWhitespace(emailEdit.getText().toString()))) {
        errorText.setVisibility(View.VISIBLE);
        dividerView.setBackgroundColor(ContextCompat.getColor(this, R.color.dividing_color_red));
        return;
      }

      EventRecorder.logSimpleUserEvent("emailotpSent");
      sendEmailOtp(0);
    } else if (v.getId() == R.id.ib_delete) {
      // Clearing the text also fires the watcher, which disables the send button.
      emailEdit.setText("");
      deleteButton.setVisibility(View.GONE);
    } else if (v.getId() == R.id.change_company_icon) {
      // Any non-zero resubmitType ignores the icon, which also stays hidden for positive types.
      if (resubmitType != 0) {
        return;
      }
      Intent intent = new Intent(this, SearchCompanyActivity.class);
      intent.putExtra("changeCompany", true);
      startActivityForResult(intent, 10);
    }
  }

  @Override
  public void onBackPressed() {
    finish();
  }
}
