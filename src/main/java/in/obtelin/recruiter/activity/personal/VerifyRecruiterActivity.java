/*
 * Lets a recruiter choose how to prove employment: the work email option opens
 * VerifyEmailActivity, and each document option or the document button opens
 * VerifyRecruiterUploadActivity with a numeric type. The company id, company document, company
 * bean, resubmit type and resubmit ids from the launching intent are read in onCreate and
 * forwarded on every choice. The same extras decide which controls are shown and whether leaving
 * needs confirmation.
 */
package in.obtelin.recruiter.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.common.view.VerifyItemView;
import in.obtelin.recruiter.bean.ChangeCompanyBean;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.utils.EventRecorder;

public class VerifyRecruiterActivity extends BaseActivity implements View.OnClickListener {
  private TextView helpText;
  private Button verifyEmailButton, verifyDocButton;
  private View backIcon;
  private View helpLayout;
  private String companyId;
  private ChangeCompanyBean.CompanyDocModelBean companyDoc;

  /**
   * Read from the fromEmail extra; it reveals the help text and lets back exit without asking.
   */
  private boolean isFromEmail;

  private VerifyItemView workEmailItem, offerLetterItem, appointmentLetterItem, companyIdCardItem, paystubItem, otherDocItem;
  private RecruiterProfile.CompanyBean companyBean;

  private View helpBackLayout;
  private int resubmitType;

  private String reSubmitCompanyId;
  private String reSubmitFileId;


  /**
   * Back exits at once when coming from the email screen, resubmitting, or changing company. Only
   * the registration flow asks first, and in that dialog onCancel finishes while onConfirm only
   * closes the dialog and keeps the user here.
   */
  @Override
  public void onBackPressed() {
    if (isFromEmail || resubmitType > 0) {
      finish();
      return;
    } if (companyId != null || companyBean != null) {
      finish();
      return;
    }
    SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(this, getString(R.string.create_recruiter_profile_exit_title), getString(R.string.create_recruiter_profile_exit_content), getString(R.string.exit_anyway), getString(R.string.str_continue));
    dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
      @Override
      public void onCancel() {
        dialog.dismiss();
        finish();
      }

      @Override
      public void onConfirm() {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  @Override
  public void onClick(View v) {
    // Every click builds this upload intent with the shared extras, but only the document branches
    // start it.
    Intent intent = new Intent(this, VerifyRecruiterUploadActivity.class);
    intent.putExtra("company_id", companyId);
    intent.putExtra("companyDoc", companyDoc);
    intent.putExtra("companyBean", companyBean);
    intent.putExtra("resubmitType", resubmitType);
    intent.putExtra("reSubmitCompanyId", reSubmitCompanyId);
    intent.putExtra("reSubmitCompanyFileId", reSubmitFileId);
    // The list item and the email button both lead to the email screen.
    if (v.getId() == R.id.item0 || v.getId() == R.id.btn_verify_email) {
      EventRecorder.logSimpleUserEvent("chooseVerify");
      Intent verifyEmailIntent = new Intent(this, VerifyEmailActivity.class);
      verifyEmailIntent.putExtra("company_id", companyId);
      verifyEmailIntent.putExtra("companyDoc", companyDoc);
      verifyEmailIntent.putExtra("companyBean", companyBean);

      verifyEmailIntent.putExtra("fromVerifyList", true);
      verifyEmailIntent.putExtra("resubmitType", resubmitType);
      verifyEmailIntent.putExtra("reSubmitCompanyId", reSubmitCompanyId);
      verifyEmailIntent.putExtra("reSubmitCompanyFileId", reSubmitFileId);
      // isRegister is true only when neither a company id nor a company bean was passed in.
      if (companyId != null || companyBean != null) {
        verifyEmailIntent.putExtra("isRegister", false);
      } else {
        verifyEmailIntent.putExtra("isRegister", true);
      }
      startActivity(verifyEmailIntent);
    } else if (v.getId() == R.id.item1) {
      // Document items 1 to 5 send types 1 to 5, and the separate document button sends type 0.
      intent.putExtra("type", 1);
      startActivity(intent);
    } else if (v.getId() == R.id.item2) {
      intent.putExtra("type", 2);
      startActivity(intent);
    } else if (v.getId() == R.id.item3) {
      intent.putExtra("type", 3);
      startActivity(intent);
    } else if (v.getId() == R.id.item4) {
      intent.putExtra("type", 4);
      startActivity(intent);
    } else if (v.getId() == R.id.item5) {
      intent.putExtra("type", 5);
      startActivity(intent);
    } else if (v.getId() == R.id.help_txt) {
      NeedHelpActivity.startWithType(this, "VerifyRecruiterActivity", 4);
    } else if (v.getId() == R.id.btn_verify_doc) {
      intent.putExtra("type", 0);
      startActivity(intent);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventRecorder.logSimpleUserEvent("verifyRecruiterPage");
    setContentView(R.layout.activity_verify_recruiter);
    helpLayout = findViewById(R.id.help_ll);
    helpBackLayout = findViewById(R.id.help_back_ll);
    helpBackLayout.setOnClickListener(this::onHelpBackClicked);
    backIcon = findViewById(R.id.back_icon);
    backIcon.setOnClickListener(this::onBackClicked);
    workEmailItem = findViewById(R.id.item0);
    workEmailItem.setup("Work Email", "Use my work email", R.drawable.ic_verify_company_email);
    offerLetterItem = findViewById(R.id.item1);
    offerLetterItem.setup("Offer Letter", "Use the offer letter from my company", R.drawable.ic_verify_offer_letter);
    appointmentLetterItem = findViewById(R.id.item2);
    appointmentLetterItem.setup("Appointment Letter", "Use the appointment letter from my \ncompany", R.drawable.ic_verify_appointment_letter);
    companyIdCardItem = findViewById(R.id.item3);
    companyIdCardItem.setup("Company ID Card", "Use my company ID card", R.drawable.ic_verify_company_id_card);
    paystubItem = findViewById(R.id.item4);
    paystubItem.setup("Paystub or Form W-2", "Use my paystub or Form W-2", R.drawable.ic_verify_paystub);
    otherDocItem = findViewById(R.id.item5);
    otherDocItem.setup("Other Authorised Document", "I have other authorised document", R.drawable.ic_verify_other);
    workEmailItem.setOnClickListener(this);
    offerLetterItem.setOnClickListener(this);
    appointmentLetterItem.setOnClickListener(this);
    companyIdCardItem.setOnClickListener(this);
    paystubItem.setOnClickListener(this);
    otherDocItem.setOnClickListener(this);
    helpText = findViewById(R.id.help_txt);
    helpText.setOnClickListener(this);
    verifyEmailButton = findViewById(R.id.btn_verify_email);
    verifyEmailButton.setOnClickListener(this);
    verifyDocButton = findViewById(R.id.btn_verify_doc);
    verifyDocButton.setOnClickListener(this);
    Intent intent = getIntent();
    companyId = intent.getStringExtra("company_id");
    resubmitType = intent.getIntExtra("resubmitType", 0);
    reSubmitCompanyId = intent.getStringExtra("reSubmitCompanyId");
    reSubmitFileId = intent.getStringExtra("reSubmitCompanyFileId");
    // The document model arrives as a Serializable and the company bean as a Parcelable, so they
    // use different getters.
    companyDoc = (ChangeCompanyBean.CompanyDocModelBean) intent.getSerializableExtra("companyDoc");
    // companyBean is read only after this check, so a bean alone does not show the help back row.
    if (companyId != null || companyDoc != null || resubmitType > 0) {
      helpBackLayout.setVisibility(View.VISIBLE);
    }
    companyBean = intent.getParcelableExtra("companyBean");
    isFromEmail = intent.getBooleanExtra("fromEmail", false);
    // The email origin only reveals the help text; otherwise a company bean hides the work email
    // option and the help row and shows the back icon.
    if (isFromEmail) {
      helpText.setVisibility(View.VISIBLE);
    } else if (companyBean != null) {
      workEmailItem.setVisibility(View.GONE);
      backIcon.setVisibility(View.VISIBLE);
      helpLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected String getChannelKey() {
    // Same rule as the email screen: a per-instance key while neither the profile nor chat is
    // ready.
    if (!AppController.profileLoaded && !AppController.chatReady)
      return String.valueOf(this.hashCode());
    else
      return super.getChannelKey();
  }

  private void onHelpBackClicked(View view) {
    finish();
  }

  private void onBackClicked(View view) {
    finish();
  }
}
