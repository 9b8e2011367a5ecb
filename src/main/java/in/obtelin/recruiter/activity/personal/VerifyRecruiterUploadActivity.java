/*
 * Lets a recruiter prove their link to a company by picking one document, either a Word/PDF file
 * from the system document picker or an image from the gallery, uploading it at once and keeping
 * the returned file id. The static start helpers put extras on the intent, and initViews reads
 * them into fields; those fields then decide which rows are shown and which of three server calls
 * the submit button uses. Every successful upload overwrites fileId and switches the preview
 * through showUploadState, and submit is refused while fileId is still null. A company change goes
 * through a confirmation dialog and replaceCompany and ends on the waiting screen. Resubmissions
 * and plain submissions post the document and then call requestRecruiterRole, which stores the new
 * login result, routes onward and clears the task.
 */
package in.obtelin.recruiter.activity.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.common.view.RoundImageView;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.setting.SearchCompanyActivity;
import in.obtelin.recruiter.activity.verication.VerifiedWaitingActivity;
import in.obtelin.recruiter.bean.ChangeCompanyBean;
import in.obtelin.recruiter.bean.CompanyDetailBean;
import in.obtelin.recruiter.bean.RecruiterAndCompanyBean;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PictureSelectorHelper;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.data.AppConfig;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

/**
 * Implements View.OnClickListener so that one onClick method, dispatching on view id, handles the
 * upload, submit and change-company views; help and back use method references instead.
 */
public class VerifyRecruiterUploadActivity extends BaseActivity implements View.OnClickListener {
    private TextView uploadButton;
    private TextView submitButton;
    private TextView titleText;
    private TextView bottomText1;
    private TextView bottomText2;
    /**
     * Filled from the "company_id" extra or from the company search result; when non-null it wins
     * over companyBean in loadCompanyName and submitCompanyChange, and it sends submitDocument
     * down the company-change path.
     */
    private String companyId;
    /**
     * Server id of the last successful upload; it is null until the first upload succeeds, and the
     * submit click checks it before calling submitDocument.
     */
    private String fileId;
    /**
     * Read from the "companyDoc" extra; a non-null value on its own is enough to make
     * submitDocument ask for confirmation and call submitCompanyChange.
     */
    private ChangeCompanyBean.CompanyDocModelBean companyDocModel;
    private RecruiterProfile.CompanyBean companyBean;
    private String resubmitCompanyId;
    private String resubmitCompanyFileId;
    /**
     * Defaults to 0 when the extra is absent; any value above 0 hides the change-company icon,
     * blocks company search in onClick and selects the postRecruiterDocument branch of
     * submitDocument.
     */
    private int resubmitType;
    /**
     * Decides only which illustration texts initIllustrations shows.
     */
    private boolean fromCompany;

    private final int requestCodeCompany = 1110;

    private TextView helpText;
    private View companyLayout;
    private View changeCompanyIcon;
    private TextView companyNameView;

    /**
     * These are constant variables (final ints with constant initialisers), which is what lets
     * showUploadState use them as case labels.
     */
    private final int stateEmpty = 0;
    private final int stateSelected = 1;
    private final int stateImage = 2;

    private TextView selectedFileView;
    private View addResourceView;
    private RoundImageView uploadImage;

    /**
     * Loaded once in initViews and drawn above the file name when the uploaded format is pdf, or
     * doc/docx.
     */
    private Drawable pdfIcon;
    private Drawable docIcon;

    private String description;
    /**
     * Reset to 5 in initViews whatever the entry path, and sent as the document type by both
     * submitCompanyChange and the resubmit request.
     */
    private int docTypeCode = 5;
    private View resourceContainer;
    private TextView tipsText;

    private TextView reuploadButton;
    private TextView verifyDesc;

    /**
     * Built once by initChooseDialog; onClick shows it only when it exists and is not already
     * showing, so quick double taps do not stack it.
     */
    private BottomSheetDialog chooseDialog;
    /**
     * Set just before uploadFile by each picker path (true for gallery, false for document
     * picker); the upload's onNext reads it when the response arrives to choose between the image
     * preview and the file-name view.
     */
    private boolean isImageSelected = false;

    /**
     * Seven illustration slots exist in the layout, but initIllustrations shows only the first
     * three on both paths.
     */
    private View illustrateItem1;
    private View illustrateItem2;
    private View illustrateItem3;
    private View illustrateItem4;
    private View illustrateItem5;
    private View illustrateItem6;
    private View illustrateItem7;
    private TextView illustrateText1;
    private TextView illustrateText2;
    private TextView illustrateText3;
    private TextView illustrateText4;
    private TextView illustrateText5;
    private TextView illustrateText6;
    private TextView illustrateText7;

    /**
     * Launches with a parcelable company and its document model; a non-null companyDocModel routes
     * the later submit through the confirmation dialog and submitCompanyChange.
     */
    public static void startFromCompany(Activity activity, RecruiterProfile.CompanyBean companyBean,
                                        ChangeCompanyBean.CompanyDocModelBean companyDocModel) {
        Intent intent = new Intent(activity, VerifyRecruiterUploadActivity.class);
        intent.putExtra("companyBean", companyBean);
        intent.putExtra("companyDoc", companyDocModel);
        intent.putExtra("fromCompany", true);
        activity.startActivity(intent);
    }

    /**
     * Launches with only a company id, which is loaded for display in loadCompanyName and sent as
     * the sole company field on submit.
     */
    public static void startWithCompanyId(Activity activity, String companyId) {
        Intent intent = new Intent(activity, VerifyRecruiterUploadActivity.class);
        intent.putExtra("company_id", companyId);
        activity.startActivity(intent);
    }

    /**
     * Builds the change-company payload from the current fields and posts it. When companyId is
     * set, only the id goes into the company model. Otherwise, when companyBean is present, its id
     * (if non-empty), names, industry, strength, homepage and location are copied. Precondition:
     * companyId, a non-empty bean id and fileId must parse as decimal longs, because
     * Long.parseLong throws before any request is made.
     */
    private void submitCompanyChange(String fileId) {
        // Disabled to stop a second submission while the request is in flight; only the error
        // callback enables it again, because success leaves the screen.
        submitButton.setEnabled(false);
        ChangeCompanyBean changeCompanyBean = new ChangeCompanyBean();

        ChangeCompanyBean.CompanyModelBean companyModelBean = new ChangeCompanyBean.CompanyModelBean();
        if (companyId != null) {
            companyModelBean.setId(Long.parseLong(this.companyId));
        } else if (companyBean != null) {
            // An empty bean id is skipped, so the model is sent without an id while the other bean
            // fields are still copied.
            if (!TextUtils.isEmpty(companyBean.getId()))
                companyModelBean.setId(Long.parseLong(companyBean.getId()));
            companyModelBean.setFullName(companyBean.getFullName());
            companyModelBean.setIndustryId(companyBean.getIndustryId());
            companyModelBean.setSimpleName(companyBean.getSimpleName());
            companyModelBean.setStrengthId(companyBean.getStrengthId());
            companyModelBean.setHomepage(companyBean.getHomepage());

            // Each location getter is called directly on companyBean.getLocation(), so the bean
            // must carry a non-null location on this path.
            LocationBean locationBean = new LocationBean();
            locationBean.setCity(companyBean.getLocation().getCity());
            locationBean.setCityId(companyBean.getLocation().getCityId());
            locationBean.setCountry(companyBean.getLocation().getCountry());
            locationBean.setStreetNumber(companyBean.getLocation().getStreetNumber());
            locationBean.setLatitude(companyBean.getLocation().getLatitude());
            locationBean.setLongitude(companyBean.getLocation().getLongitude());
            companyModelBean.setLocation(locationBean);

            changeCompanyBean.setCompanyModel(companyModelBean);
        }
        // Sets the model on every path, including the case where neither companyId nor companyBean
        // exists and the model stays empty.
        changeCompanyBean.setCompanyModel(companyModelBean);

        // The company document model is attached only when the launch supplied one, for example
        // through startFromCompany.
        if (companyDocModel != null) {
            changeCompanyBean.setCompanyDocModel(companyDocModel);
        }
        ChangeCompanyBean.RecDocModelBean recDocModelBean = new ChangeCompanyBean.RecDocModelBean();
        recDocModelBean.setDocType(docTypeCode);
        // The string concatenation turns a null description into the text "null"; initViews always
        // assigns a description, so normally the fixed text set there is sent.
        recDocModelBean.setDescription(description + "");
        recDocModelBean.setFileId(Long.parseLong(fileId));
        recDocModelBean.setRecruiterType(5);
        changeCompanyBean.setRecDocModel(recDocModelBean);

        LogUtils.logInfoArgs("VerifyRecruiterUploadActivity", "ChangeCompanyBean : " + JsonUtils.toJson(changeCompanyBean));
        ApiClient.getInstance().getApiService().replaceCompany(JsonUtils.toJson(changeCompanyBean))
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject bean) {
                        // On success the waiting screen is opened, and finishAffinity closes this
                        // activity together with those below it in the task, so back cannot return
                        // to the upload flow.
                        startActivity(new Intent(VerifyRecruiterUploadActivity.this, VerifiedWaitingActivity.class));
                        finishAffinity();
                    }

                    @Override
                    protected void onApiError(ApiException ex) {
                        // Re-enabled so the user can retry after reading the server's message.
                        submitButton.setEnabled(true);
                        ToastUtils.showCenterToast(ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Switches the five upload-area views among three layouts: empty shows the upload button and
     * add icon; selected shows the file name with a re-upload button; image shows the picture
     * preview with a re-upload button. Any other value leaves every view as it is.
     */
    private void showUploadState(int state) {
        switch (state) {
            case stateEmpty:
                uploadButton.setVisibility(View.VISIBLE);
                addResourceView.setVisibility(View.VISIBLE);
                uploadImage.setVisibility(View.GONE);
                selectedFileView.setVisibility(View.GONE);
                reuploadButton.setVisibility(View.GONE);
                break;
            case stateSelected:
                uploadButton.setVisibility(View.GONE);
                addResourceView.setVisibility(View.GONE);
                uploadImage.setVisibility(View.GONE);
                selectedFileView.setVisibility(View.VISIBLE);
                reuploadButton.setVisibility(View.VISIBLE);
                break;
            case stateImage:
                uploadButton.setVisibility(View.GONE);
                addResourceView.setVisibility(View.GONE);
                uploadImage.setVisibility(View.VISIBLE);
                selectedFileView.setVisibility(View.GONE);
                reuploadButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Picks the displayed company name by priority: companyId fetches details from the server,
     * then companyBean is used directly, then the logged-in recruiter's current company. A failed
     * fetch leaves the name empty and shows nothing.
     */
    private void loadCompanyName() {
        if (companyId != null) {
            ApiClient.getInstance().getApiService().getCompanyDetailBean(companyId)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<CompanyDetailBean>() {
                        @Override
                        public void onNext(CompanyDetailBean bean) {
                            companyNameView.setText(bean.getFullName());
                        }

                        @Override
                        protected void onApiError(ApiException ex) {

                        }
                    });
        } else if (companyBean != null) {
            companyNameView.setText(companyBean.getFullName());
        } else {
            // Fallback for a plain start with no company extras; the name stays empty when there
            // is no recruiter info or it has no company.
            RecruiterInfo info = AppController.getRecruiterInfo();
            if (info != null && info.getCompany() != null) {
                companyNameView.setText(info.getCompany().getFullName());
            }
        }
    }

    /**
     * Inflates the two-option bottom sheet once; the null check makes later calls do nothing, so
     * the listeners are attached only once.
     */
    private void initChooseDialog() {
        if (chooseDialog == null) {
            View chooseView = getLayoutInflater().inflate(R.layout.dia_choose_resource, null);

            TextView tvChooseFile = chooseView.findViewById(R.id.tv_choose_file);
            TextView tvChoosePic = chooseView.findViewById(R.id.tv_choose_pic);

            chooseDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
            chooseDialog.setContentView(chooseView);

            // design_bottom_sheet is the Material bottom-sheet container; clearing its background
            // leaves only the inflated layout's own background visible.
            FrameLayout bottomSheet = (FrameLayout) chooseDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
            }
            // The file option dismisses the sheet first and then opens the system picker, whose
            // result comes back in onActivityResult with request code 1121.
            tvChooseFile.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    chooseDialog.dismiss();
                    EventRecorder.logSimpleUserEvent("verifyRecruiterUploadFile");
                    openFilePicker();
                }
            });
            tvChoosePic.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    chooseDialog.dismiss();
                    EventRecorder.logSimpleUserEvent("verifyRecruiterUploadPhoto");
                    // The gallery option hands back its selection through the callback below
                    // rather than through onActivityResult.
                    PictureSelectorHelper.openGallery2(VerifyRecruiterUploadActivity.this,
                            new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // 结果回调
                                    if (result != null && result.size() > 0) {
                                        // Only the first selected item is used; a null or empty
                                        // result does nothing.
                                        LocalMedia selectedItem = result.get(0);
                                        String displayPath;
                                        // Chooses the path that matches the item's processing:
                                        // cropped but not compressed uses the crop path;
                                        // compressed (cropped or not) uses the compressed path;
                                        // untouched uses the original path. For example, an item
                                        // that is both cropped and compressed skips the first
                                        // branch and takes the compressed path.
                                        if (selectedItem.isCut() && !selectedItem.isCompressed()) {
                                            displayPath = selectedItem.getCutPath();
                                        } else if (selectedItem.isCompressed() || (
                                                selectedItem.isCut() && selectedItem.isCompressed())) {
                                            displayPath = selectedItem.getCompressPath();
                                        } else {
                                            displayPath = selectedItem.getPath();
                                        }
                                        File uploadFile;
                                        // An untouched item whose path is a content URI is not a
                                        // file-system path, so it is copied to a File through
                                        // FileUtils.uriToFile; crop and compress outputs are plain
                                        // paths and are wrapped directly.
                                        if (PictureMimeType.isContent(displayPath)
                                                && !selectedItem.isCut()
                                                && !selectedItem.isCompressed()) {
                                            uploadFile = FileUtils.uriToFile(
                                                    VerifyRecruiterUploadActivity.this, Uri.parse(displayPath));
                                        } else {
                                            uploadFile = new File(displayPath);
                                        }

                                        // Must be set before uploadFile so that onNext treats the
                                        // response as an image and shows the preview.
                                        isImageSelected = true;
                                        uploadFile(uploadFile);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            });
        }
    }

    /**
     * Must run after setContentView because it looks up views. It reads the intent extras before
     * isNewCompany and initIllustrations run, since both depend on the fields filled here.
     */
    private void initViews() {
        tipsText = findViewById(R.id.tv_tips);
        // LinkMovementMethod is what lets the clickable spans set in initAgreementText receive
        // taps.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        titleText = findViewById(R.id.title_text);
        bottomText1 = findViewById(R.id.bottom_text1);
        bottomText2 = findViewById(R.id.bottom_text2);
        verifyDesc = findViewById(R.id.tv_verify_desc);
        titleText.setText(R.string.verify_recruiter_title_in);
        // Html.fromHtml renders the word "one" in bold and colour inside the instruction sentence.
        verifyDesc.setText(Html.fromHtml("Please upload " +
                "<b><font color= #00CCB4>one</font></b>" +
                " of the following document(s) supporting your relationship with the company."));
        bottomText1.setText(R.string.verify_upload_bottom_in1);
        bottomText2.setText(R.string.verify_upload_bottom_in2);

        pdfIcon = ContextCompat.getDrawable(this, R.drawable.ic_pdf_icon);
        docIcon = ContextCompat.getDrawable(this, R.drawable.ic_doc_icon);
        // Built here so chooseDialog is non-null before any upload view can be clicked.
        initChooseDialog();

        helpText = findViewById(R.id.help_txt);
        helpText.setOnClickListener(this::onHelpClick);
        companyLayout = findViewById(R.id.company_ll);
        changeCompanyIcon = findViewById(R.id.change_company_icon);
        changeCompanyIcon.setOnClickListener(this);
        companyNameView = findViewById(R.id.company_name);

        EventRecorder.logSimpleUserEvent("recruiterUploadVerification");

        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        uploadImage = findViewById(R.id.upload_img);
        uploadImage.setOnClickListener(this);
        uploadButton = findViewById(R.id.upload_btn);
        uploadButton.setOnClickListener(this);
        addResourceView = findViewById(R.id.ib_add_resource);
        addResourceView.setOnClickListener(this);
        selectedFileView = findViewById(R.id.tv_selected_file);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        reuploadButton = findViewById(R.id.reupload_btn);
        reuploadButton.setOnClickListener(this);

        // Missing extras leave the string fields null, resubmitType 0 and fromCompany false; each
        // launch helper fills only some of them.
        companyId = getIntent().getStringExtra("company_id");
        companyDocModel = (ChangeCompanyBean.CompanyDocModelBean) getIntent().getSerializableExtra("companyDoc");
        companyBean = getIntent().getParcelableExtra("companyBean");
        resubmitType = getIntent().getIntExtra("resubmitType", 0);
        resubmitCompanyId = getIntent().getStringExtra("mCompanyId");
        resubmitCompanyFileId = getIntent().getStringExtra("mCompanyFileId");
        fromCompany = getIntent().getBooleanExtra("fromCompany", false);
        // A resubmission relabels the submit button and hides the change-company icon, which
        // onClick also guards by checking resubmitType.
        if (resubmitType > 0) {
            submitButton.setText("Sumbit");
            changeCompanyIcon.setVisibility(View.GONE);
        }
        helpText.setVisibility(View.VISIBLE);
        // The company row appears only for a launch with no company, no company id and no
        // resubmission.
        if (isNewCompany()) {
            companyLayout.setVisibility(View.VISIBLE);
        } else {
            companyLayout.setVisibility(View.GONE);
        }
        resourceContainer = findViewById(R.id.ll_resource_container);
        resourceContainer.setOnClickListener(this);

        // Every launch starts in the empty state; the preview changes only after an upload
        // succeeds.
        showUploadState(stateEmpty);

        // The same document type code and description are used whatever path launched the screen.
        docTypeCode = 5;
        description = "Any other Authorised Document";

        initAgreementText();
        initIllustrations();
    }

    /**
     * Stores the resubmit ids in their own extras, not in "company_id", so submitDocument reaches
     * the resubmit branch whenever type is above 0. Type 2 also sets fromCompany, which switches
     * the illustration texts.
     */
    public static void startResubmit(Activity activity, int type,
                                     String mCompanyId,
                                     String mCompanyFileId) {
        Intent intent = new Intent(activity, VerifyRecruiterUploadActivity.class);
        intent.putExtra("resubmitType", type);
        intent.putExtra("mCompanyId", mCompanyId);
        intent.putExtra("mCompanyFileId", mCompanyFileId);
        if (type == 2) {
            intent.putExtra("fromCompany", true);
        }
        activity.startActivity(intent);
    }

    /**
     * Called after a successful document submission and also when the server returns error code
     * 30011. The result is stored through AppController.setRecruiterLogin, RoleRouter picks the
     * next screen from its role info, and finishAffinity clears this task.
     */
    private void requestRecruiterRole() {
        JsonObject requestObj = new JsonObject();
        requestObj.addProperty("role", 1);
        ApiClient.getInstance().getApiService().updateRecruiterRole(requestObj)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                    @Override
                    public void onNext(RecruiterLoginResult bean) {
                        AppController.setRecruiterLogin(bean);
                        RoleRouter.routeRecruiterDefault(VerifyRecruiterUploadActivity.this, bean.getRoleInfo());
                        finishAffinity();
                    }

                    @Override
                    protected void onApiError(ApiException ex) {
                        // Re-enabled so the user can try submitting again after the toast.
                        submitButton.setEnabled(true);
                        ToastUtils.showCenterToast(ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Reads fromCompany, so it must run after initViews has read the extras. Both branches show
     * items one to three and hide four to seven; they differ only in the string resources used.
     */
    private void initIllustrations() {
        illustrateItem1 = findViewById(R.id.illustrate1);
        illustrateItem2 = findViewById(R.id.illustrate2);
        illustrateItem3 = findViewById(R.id.illustrate3);
        illustrateItem4 = findViewById(R.id.illustrate4);
        illustrateItem5 = findViewById(R.id.illustrate5);
        illustrateItem6 = findViewById(R.id.illustrate6);
        illustrateItem7 = findViewById(R.id.illustrate7);
        illustrateText1 = findViewById(R.id.illustrate_text1);
        illustrateText2 = findViewById(R.id.illustrate_text2);
        illustrateText3 = findViewById(R.id.illustrate_text3);
        illustrateText4 = findViewById(R.id.illustrate_text4);
        illustrateText5 = findViewById(R.id.illustrate_text5);
        illustrateText6 = findViewById(R.id.illustrate_text6);
        illustrateText7 = findViewById(R.id.illustrate_text7);

        if (fromCompany) {
            illustrateItem1.setVisibility(View.VISIBLE);
            illustrateItem2.setVisibility(View.VISIBLE);
            illustrateItem3.setVisibility(View.VISIBLE);
            illustrateItem4.setVisibility(View.GONE);
            illustrateItem5.setVisibility(View.GONE);
            illustrateItem6.setVisibility(View.GONE);
            illustrateItem7.setVisibility(View.GONE);

            illustrateText1.setText(R.string.illustrate_personal1_in_text1);
            illustrateText2.setText(R.string.illustrate_personal1_in_text2);
            illustrateText3.setText(R.string.illustrate_personal1_in_text3);
        } else {
            illustrateItem1.setVisibility(View.VISIBLE);
            illustrateItem2.setVisibility(View.VISIBLE);
            illustrateItem3.setVisibility(View.VISIBLE);
            illustrateItem4.setVisibility(View.GONE);
            illustrateItem5.setVisibility(View.GONE);
            illustrateItem6.setVisibility(View.GONE);
            illustrateItem7.setVisibility(View.GONE);

            illustrateText1.setText(R.string.illustrate_personal2_in_text1);
            illustrateText2.setText(R.string.illustrate_personal2_in_text2);
            illustrateText3.setText(R.string.illustrate_personal2_in_text3);
        }
    }

    /**
     * Joins plain text with two clickable spans that open the terms and policy pages in the in-app
     * web view. The span end offsets 3 and 16 are the lengths of "T&C" and "privacy policies" (7 +
     * 1 + 8 = 16), so changing either text means changing its offsets too.
     */
    private void initAgreementText() {
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder("By uploading the document(s), you agree with Obtelin's ");
        SpannableString tac = new SpannableString("T&C");
        tac.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ObtelinWebViewActivity.start(VerifyRecruiterUploadActivity.this, AppConfig.otjTermsUrl, "");
            }
        }, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tac.setSpan(new ForegroundColorSpan(Color.parseColor("#0E101A")),
                0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString middle = new SpannableString(" and ");
        SpannableString privacy = new SpannableString("privacy policies");
        privacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ObtelinWebViewActivity.start(VerifyRecruiterUploadActivity.this, AppConfig.otjPolicyUrl, "");
            }
        }, 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy.setSpan(new ForegroundColorSpan(Color.parseColor("#0E101A")),
                0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ending = new SpannableString(". \nYou can redact sensitive information like salary.");
        spannableStringBuilder.append(tac).append(middle)
                .append(privacy)
                .append(ending);
        tipsText.setText(spannableStringBuilder);
    }

    /**
     * Launch with no extras: the company row is shown, and submit uses the combined
     * recruiter-and-company call with null resubmit ids.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, VerifyRecruiterUploadActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Puts the ids into the resubmit fields while resubmitType stays 0, so submitDocument takes
     * the combined recruiter-and-company call and passes these ids as the company document.
     */
    public static void startForCompany(Activity activity, String mCompanyId, String mCompanyFileId) {
        Intent intent = new Intent(activity, VerifyRecruiterUploadActivity.class);
        intent.putExtra("mCompanyId", mCompanyId);
        intent.putExtra("mCompanyFileId", mCompanyFileId);
        intent.putExtra("fromCompany", true);
        activity.startActivity(intent);
    }

    /**
     * Uploads the picked file as the multipart part "file" under the "COMPANY_DOC" category,
     * behind a progress dialog that cannot be cancelled. On success the returned id replaces
     * fileId and the preview is updated; on error a toast appears and fileId keeps its earlier
     * value, so a previous upload can still be submitted.
     */
    private void uploadFile(File file) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        ApiClient.getInstance().getApiService()
                .fileUpload("COMPANY_DOC", body)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<UploadBean>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        EventRecorder.logNetworkError(String.valueOf(ex.getCode()), "file/resources", ex.toString());
                        progressDialog.dismiss();
                        LogUtils.logErrorWithTag("VerifyRecruiterUploadActivity","onError: ApiException: " + ex);
                            ToastUtils.showToastMessage("Error uploading image, try again.");
                    }

                    @Override
                    public void onNext(UploadBean uploadBean) {
                        progressDialog.dismiss();

                        // Each successful upload overwrites the id, so the last upload is the one
                        // that gets submitted.
                        fileId = uploadBean.getId();
                        if (isImageSelected) {
                            // The preview loads the local file that was sent, not a server copy,
                            // using the application context.
                            Glide.with(AppController.appContext).load(file).into(uploadImage);
                            selectedFileView.setText("");
                            // Clears the name and icon left over from an earlier document upload
                            // before showing the image.
                            selectedFileView.setCompoundDrawables(null, null, null, null);
                            showUploadState(stateImage);
                        } else {
                            // Clears any image left over from an earlier gallery upload.
                            uploadImage.setImageDrawable(null);
                            selectedFileView.setText(uploadBean.getName());
                            // The format is compared without regard to case and must be non-null;
                            // pdf gets the pdf icon, and doc or docx gets the document icon.
                            if (uploadBean.getFormat().equalsIgnoreCase("pdf")) {
                                selectedFileView.setCompoundDrawablesWithIntrinsicBounds(null, pdfIcon, null, null);
                            } else if (uploadBean.getFormat().equalsIgnoreCase("doc")
                                    || uploadBean.getFormat().equalsIgnoreCase("docx")) {
                                selectedFileView.setCompoundDrawablesWithIntrinsicBounds(null, docIcon, null, null);
                            }
                            showUploadState(stateSelected);
                        } // end of else
                        // From the first successful upload onward the button reads as a re-upload.
                        reuploadButton.setText("Re-Upload");
                    }
                });
    }

    public void openFilePicker() {
        String[] mimeTypes = {"application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                "application/pdf",};
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, 1121);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showCenterToast("Cannot open file manager");
        }
    }   // end of openFilePicker

    /**
     * Chooses one of three submissions. A companyId or companyDocModel means a company change,
     * confirmed in a dialog before submitCompanyChange runs. Otherwise a resubmitType above 0
     * posts the single recruiter document with the resubmit ids. Otherwise the recruiter document
     * and the company ids go out together. Both non-change paths log success events and then call
     * requestRecruiterRole.
     */
    public void submitDocument(String fileId) {
        if (companyId != null || companyDocModel != null) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTexts("Confirm", "Cancel", "You will be unbound from the old company and all the jobs from old company will be closed");
            dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onOk() {
                    // Confirm starts the change request and then closes the dialog; cancel only
                    // closes it, and fileId stays available for another try.
                    submitCompanyChange(fileId);
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            if (resubmitType > 0) {
                JsonObject requestObj = new JsonObject();
                requestObj.addProperty("fileId", fileId);
                requestObj.addProperty("recruiterType", 5);
                // docType is sent as a string, while recruiterType and resubmitType are sent as
                // numbers.
                requestObj.addProperty("docType", String.valueOf(docTypeCode));
                requestObj.addProperty("description", "");
                requestObj.addProperty("companyId", resubmitCompanyId);
                requestObj.addProperty("companyFileId", resubmitCompanyFileId);
                requestObj.addProperty("resubmitType", resubmitType);
                // Disabled while the request is in flight; the error callback turns it back on.
                submitButton.setEnabled(false);
                ApiClient.getInstance().getApiService().postRecruiterDocument(JsonUtils.toJson(requestObj))
                        .compose(ApiRequests.jsonTransformer())
                        .subscribe(new ApiErrorObserver<JsonObject>() {
                            @Override
                            protected void onApiError(ApiException ex) {
                                // Error code 30011 is not shown to the user; the flow moves on to
                                // requestRecruiterRole as it does on success.
                                if (ex.getCode() == 30011) {
                                    requestRecruiterRole();
                                } else {
                                    ToastUtils.showCenterToast("Error submitting, try again.");
                                }
                                submitButton.setEnabled(true);
                                // The double-brace initialiser makes an anonymous HashMap subclass
                                // that is filled when it is created.
                                EventRecorder.logUserEvent("errorCollection", new HashMap<String, String>() {{
                                    put("errorName", "errorUploadRecruiterDocument");
                                    put("errorDetail", ex.getDisplayMessage());
                                }});
                            }

                            @Override
                            public void onNext(JsonObject response) {
                                // Success is recorded in three places (the app's event recorder,
                                // Firebase and the attribution SDK) before the role request.
                                EventRecorder.logUserEvent("verifyRecruiterSubmitSucceed", new HashMap<String, String>() {{
                                    put("verifyType", "document");
                                    put("recruiter_id", AppController.recruiterRoleId);
                                }});
                                EventRecorder.logFirebaseEvent("verifyRecruiterSubmitSucceed");
                                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "verifyRecruiterSubmitSucceed", null);
                                requestRecruiterRole();
                            }
                        });
            } else {
                RecruiterAndCompanyBean bean = new RecruiterAndCompanyBean();
                // After start() the resubmit ids are both null here; after startForCompany they
                // hold the company ids passed in.
                RecruiterAndCompanyBean.CompanyDocumentBean companyDocumentBean = new RecruiterAndCompanyBean.CompanyDocumentBean(resubmitCompanyFileId, resubmitCompanyId);
                RecruiterAndCompanyBean.RecruiterDocumentBean documentBean = new RecruiterAndCompanyBean.RecruiterDocumentBean(fileId);
                bean.setCompanyDocument(companyDocumentBean);
                bean.setRecruiterDocument(documentBean);

                submitButton.setEnabled(false);
                ApiClient.getInstance().getApiService().uploadRecruiterAndCompanyDocument(JsonUtils.toJson(bean))
                        .compose(ApiRequests.jsonTransformer())
                        .subscribe(new ApiErrorObserver<JsonObject>() {
                            @Override
                            protected void onApiError(ApiException ex) {
                                // Same handling as the resubmit branch: error code 30011 moves on
                                // to requestRecruiterRole, and other errors show a toast.
                                if (ex.getCode() == 30011) {
                                    requestRecruiterRole();
                                } else {
                                    ToastUtils.showCenterToast("Error submitting, try again.");
                                }
                                submitButton.setEnabled(true);
                            }

                            @Override
                            public void onNext(JsonObject response) {
                                EventRecorder.logUserEvent("verifyRecruiterSubmitSucceed", new HashMap<String, String>() {{
                                    put("verifyType", "document");
                                    put("recruiter_id", AppController.recruiterRoleId);
                                }});
                                EventRecorder.logFirebaseEvent("verifyRecruiterSubmitSucceed");
                                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "verifyRecruiterSubmitSucceed", null);
                                requestRecruiterRole();
                            }
                        });
            }
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it; "ok" opens this app's system
     * details page through the "package:" URI so storage permission can be changed there.
     */
    void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK launches the settings page in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.cancel();
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setCancelable(false);
        builder.setMessage(getResources().getString(R.string.storage_permission_never_ask)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Three request codes are handled: 1110 (requestCodeCompany), 10 for the company search
        // result, and 1121 for the document picker, which only counts when the result is
        // RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeCompany) {

        } else if (requestCode == 10) {
            // A search result with no data (for example, the user backed out) changes nothing.
            if (data == null) {
                return;
            }
            // companyId and companyBean are overwritten with whatever the search returned; the
            // flow then continues in VerifyChooseActivity, preferring the full bean over the id
            // and name.
            companyId = data.getStringExtra("company_id");
            String name = data.getStringExtra("company_name");
            companyBean = data.getParcelableExtra("companyBean");
            if (companyBean != null) {
                VerifyChooseActivity.startWithCompanyBean(this, companyBean);
            } else if (companyId != null) {
                VerifyChooseActivity.startWithCompanyIds(this, companyId, name);
            }
        } else if (requestCode == 1121 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Below Android 11, FileUtils.uriToFile turns the URI into a File. From Android 11 on,
            // the display name and size are read first, the size is checked before copying, and
            // the content is copied into the app cache directory.
            Uri uri = data.getData();
            File uploadFile;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                uploadFile = FileUtils.uriToFile(this, uri);
            } else {

                // A null cursor, or one with no first row, leaves filename empty, which is
                // rejected after the finally block.
                Cursor returnCursor =
                        getContentResolver().query(uri, null, null, null, null, null);
                // Read the display name and size of the picked document
                String filename = "";
                try {
                    if (returnCursor != null && returnCursor.moveToFirst()) {
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        filename = returnCursor.getString(nameIndex);
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        String size = null;
                        // A null SIZE column skips the early size check, so the only size check on
                        // this path is the later isFileWithinLimit on the copied file.
                        if (!returnCursor.isNull(sizeIndex)) {
                            size = returnCursor.getString(sizeIndex);
                        } else {
                            size = "Unknown";
                        }

                        if (!TextUtils.isEmpty(size) && !size.equalsIgnoreCase("Unknown")) {
                            // For example, a size reported as "1024" is parsed and checked here; a
                            // return from inside the try still runs the finally block that closes
                            // the cursor.
                            if (!FileUtils.isSizeWithinLimit(Long.parseLong(size))) {
                                ToastUtils.showCenterToast("The file is too large. Please upload a file less than 100 MB");
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCenterToast("Failed to select file, please contact us");
                    return;
                } finally {
                    // Closes the cursor on every exit from the try, whether it returns normally,
                    // returns early or throws.
                    if (returnCursor != null) {
                        returnCursor.close();
                    }
                }

                // An empty display name aborts here before any copy is tried.
                if (TextUtils.isEmpty(filename)) {
                    ToastUtils.showCenterToast("Failed to select file, please contact us");
                    return;
                }

                // Keep only the last path segment so the copy stays inside the cache dir
                String cacheFilePath = getCacheDir().getAbsolutePath() + File.separator + new File(filename).getName();

                // openInputStream can throw (for example, when the document is no longer
                // readable); both that and a false return from writeToFile end in the same toast.
                try {
                    if (!FileUtils.writeToFile(cacheFilePath, getContentResolver().openInputStream(uri))) {
                        ToastUtils.showCenterToast("Failed to select file, please contact us");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCenterToast("Failed to select file, please contact us");
                    return;
                }

                uploadFile = new File(cacheFilePath);
            }

            // The final size check covers both SDK branches, and on newer devices it catches files
            // whose size was unknown before the copy.
            if (FileUtils.isFileWithinLimit(uploadFile)) {
                // Cleared before uploading so that onNext shows the file name and icon instead of
                // an image.
                isImageSelected = false;
                uploadFile(uploadFile);
            } else {
                ToastUtils.showCenterToast("The file is too large. Please upload a file less than 100 MB");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All five upload-area views open the same chooser sheet.
        if (v.getId() == R.id.upload_btn || v.getId() == R.id.ib_add_resource
                || v.getId() == R.id.upload_img || v.getId() == R.id.ll_resource_container
                || v.getId() == R.id.reupload_btn) {
            if (chooseDialog != null && !chooseDialog.isShowing()) {
                chooseDialog.show();
            }
        } else if (v.getId() == R.id.submit_btn) {
            // The submit tap is logged to all three analytics sinks before fileId is checked, so
            // it is logged even when no file has been uploaded yet.
            EventRecorder.logSimpleUserEvent("verifyRecruiterSubmit");
            EventRecorder.logFirebaseEvent("verifyRecruiterSubmit");
            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "verifyRecruiterSubmit", null);
            if (fileId == null) {
                ToastUtils.showCenterToast("Please upload the authentication information first");
            } else {
                submitDocument(fileId);
            }
        }else if (v.getId() == R.id.change_company_icon) {
            // Company search is offered only outside resubmission; its result comes back with
            // request code 10.
            if(resubmitType==0){
                Intent intent = new Intent(this, SearchCompanyActivity.class);
                intent.putExtra("changeCompany",true);
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews must run before loadCompanyName because the name lookup reads companyId and
        // companyBean, which initViews fills from the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_recruiter_upload);
        initViews();
        loadCompanyName();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the base class handles the result, it is passed to
        // VerifyRecruiterUploadPermissions together with this activity.
        VerifyRecruiterUploadPermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }

    void showStoragePermissionDenied() {
        // Shows the denied-permission message as a centred toast.
        ToastUtils.showCenterToast(getResources().getString(R.string.storage_permission_denied));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an event each time the screen returns to the foreground.
        EventRecorder.logSimpleUserEvent("b_verification_onresume");
    }

    @Override
    protected String getChannelKey() {
        // Returns a per-instance key made from hashCode while neither the profile is loaded nor
        // chat is ready, and the base class key otherwise.
        if (!AppController.profileLoaded && !AppController.chatReady) {
            return "" + hashCode();
        }
        return super.getChannelKey();
    }

    private void onHelpClick(View view){
        // Opens the help screen, passing this activity's name and type 4.
        NeedHelpActivity.startWithType(this, "VerifyRecruiterUploadActivity", 4);
    }

    private void onBackClick(View view){
        // Back only closes this screen; unlike the submit paths, it leaves the rest of the task in
        // place.
        finish();
    }

    private boolean isNewCompany(){
        // True only for a launch with no company bean, no company id and no resubmission, which is
        // the case where initViews shows the company row.
        return companyBean == null && companyId == null && resubmitType <= 0;
    }
}
