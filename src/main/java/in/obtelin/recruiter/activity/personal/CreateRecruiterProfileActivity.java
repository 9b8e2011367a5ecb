/*
 * Screen where a recruiter fills in a first profile (avatar, first and last name, company,
 * designation and email) and submits it through the presenter. The avatar comes either from a
 * gallery or camera pick, kept as a path in avatarPath, or from a grid of default avatars in a
 * bottom sheet, kept as selectedAvatar. Each choice clears the other, and the save handler relies
 * on that to pick the upload form. The company comes back from SearchCompanyActivity through
 * onActivityResult. After the presenter reports success in onProfileSaved, a second request sets
 * the account role, stores the returned login, routes onward and closes the task; until then every
 * pause logs the partly filled form.
 */
package in.obtelin.recruiter.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;

import in.obtelin.data.contract.RecruiterProfileView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.adapter.AvatarAdapter;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.ChooseAvatarDialog;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.setting.SearchCompanyActivity;
import in.obtelin.recruiter.bean.RecruiterAndCompanyProfile;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.PictureSelectorHelper;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ViewAnimHelper;

import app.data.DictCache;
import app.common.screen.DensityUtils;
import in.obtelin.feature.presenter.RecruiterProfilePresenter;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the view for RecruiterProfilePresenter. The presenter is created and attached in
 * initViews and reports back through onProfileSaved, showLoading, hideLoading and showError.
 */
public class CreateRecruiterProfileActivity extends BaseMvpActivity<RecruiterProfilePresenter> implements RecruiterProfileView {
    private final int avatarRequestCode = 1121;
    /**
     * Passed when opening company search; onActivityResult reads the chosen company only when this
     * code comes back.
     */
    private final int companyRequestCode = 1122;//company request code
    private NestedScrollView nestedScrollView;
    /**
     * Local file path or content URI of a picked or shot photo. It is set to an empty string when
     * a default avatar is chosen, and save needs either this or selectedAvatar.
     */
    private String avatarPath;
    private BottomSheetDialog avatarSheetDialog;
    private AvatarAdapter avatarAdapter;
    private ArrayList<DictBean> avatarList;
    /**
     * Default avatar picked from the sheet. It is reset to null whenever a photo is picked, so the
     * save handler treats null as meaning that avatarPath holds the avatar.
     */
    private DictBean selectedAvatar;
    private ChooseAvatarDialog chooseAvatarDialog;
    private RelativeLayout avatarLayout, firstNameLayout, lastNameLayout, designationLayout, emailLayout;
    private RegisterItemView companyItemView;
    private EditText firstNameInput, lastNameInput, designationInput, emailInput;
    private Button saveButton;
    private ImageView avatarImage;
    private RequestOptions requestOptions;
    /**
     * Becomes true only after the role update succeeds, so onPause stops logging the
     * abandoned-form event while the screen is closing.
     */
    private boolean profileSubmitted;
    private TextView avatarDescView;
    private TextView designationLabel;
    /**
     * Company id from search. When it is non-null it wins over companyBean at save time, and save
     * needs at least one of the two.
     */
    private String companyId;
    private RecruiterProfile.CompanyBean companyBean;
    private TextView helpView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_recruiter_profile;
    }

    /**
     * Sets titles and hints on views that are only looked up in initListeners, so that method must
     * have run before this one, or these calls hit null views.
     */
    @Override
    protected void initData() {
        companyItemView.setTitleAndHint(getString(R.string.my_company), getString(R.string.eg_company_name));
        designationLabel.setText(R.string.my_job_position);
        firstNameInput.setHint(getString(R.string.eg_first_name));
        lastNameInput.setHint(getString(R.string.eg_last_name));
        emailInput.setHint(getString(R.string.eg_email));
    }

    /**
     * Looks up the form views and wires every click handler. All form checks and the profile
     * request start from the save button listener set here.
     */
    @Override
    protected void initListeners() {
        helpView = findViewById(R.id.tv_help);
        // Help tap logs the event to both trackers, then opens the help screen with this page's
        // tag and type 1.
        trackViewClick(helpView, helpView.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventRecorder.logSimpleUserEvent("CreateRecruiterProfileHelp");
                trackCustomEvent("CreateRecruiterProfileHelp");
                NeedHelpActivity.startWithType(CreateRecruiterProfileActivity.this, "CreateRecruiterProfile", 1);
            }
        });

        nestedScrollView = findViewById(R.id.nsv_recruiter_profile);
        avatarLayout = findViewById(R.id.rl_add_avatar);
        avatarDescView = findViewById(R.id.tv_add_avatar_desc);
        companyItemView = findViewById(R.id.riv_company_name);
        designationLayout = findViewById(R.id.rl_designation);
        designationLabel = findViewById(R.id.tv_designation);
        designationInput = findViewById(R.id.et_designation);
        // Company is picked on a separate screen that returns a result; the choice arrives in
        // onActivityResult under companyRequestCode.
        trackViewClick(companyItemView, companyItemView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent secondPageIntent = new Intent(CreateRecruiterProfileActivity.this, SearchCompanyActivity.class);
                startActivityForResult(secondPageIntent, companyRequestCode);
            }
        });
        emailLayout = findViewById(R.id.rl_email);
        avatarImage = findViewById(R.id.iv_avatar);
        firstNameLayout = findViewById(R.id.rl_first_name);
        lastNameLayout = findViewById(R.id.rl_last_name);
        firstNameInput = findViewById(R.id.et_first_name);
        lastNameInput = findViewById(R.id.et_last_name);
        emailInput = findViewById(R.id.et_email);
        // When the logged-in recruiter already has an email, it is prefilled and its row hidden.
        // The save check then validates the prefilled text, so the user never has to see the row.
        if (AppController.recruiterLogin != null && !TextUtils.isEmpty(AppController.recruiterLogin.getEmail())) {
            emailInput.setText(AppController.recruiterLogin.getEmail());
            emailLayout.setVisibility(View.GONE);
        }
        saveButton = findViewById(R.id.btn_save);
        trackViewClick(avatarLayout, "add avatar", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser dialog and its listener are built on the first tap only and reused
                // on later taps.
                if (chooseAvatarDialog == null) {
                    chooseAvatarDialog = new ChooseAvatarDialog(CreateRecruiterProfileActivity.this);
                    chooseAvatarDialog.setListener(new ChooseAvatarDialog.Listener() {
                        @Override
                        public void onCancelClick() {
                            chooseAvatarDialog.dismiss();
                            trackCustomEvent("cancel choose avater");
                        }

                        @Override
                        public void onDefaultAvatarClick() {
                            chooseAvatarDialog.dismiss();
                            trackCustomEvent("choose default avater");
                            // The default-avatar route opens the bottom sheet built in
                            // setupAvatarSheet instead of a picker.
                            showBottomSheet();
                        }

                        @Override
                        public void onChoosePhotoClick() {
                            chooseAvatarDialog.dismiss();
                            trackCustomEvent("choose photo");
                            PictureSelectorHelper.openGalleryWithCrop(CreateRecruiterProfileActivity.this, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // A null or empty pick result returns early and leaves the
                                    // current avatar and preview unchanged.
                                    if (result == null || result.size() <= 0) {
                                        return;
                                    }
                                    selectedAvatar = null; //use photo and clear selected avatar

                                    LocalMedia localMedia = result.get(0);
                                    // Chooses which file to keep. Cropped but not compressed uses
                                    // the crop path, any compressed result uses the compress path,
                                    // and everything else uses the original path. Example: a
                                    // cropped and compressed photo takes the second branch and
                                    // uses getCompressPath.
                                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                                        avatarPath = localMedia.getCutPath();
                                    } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                                        avatarPath = localMedia.getCompressPath();
                                    } else {
                                        avatarPath = localMedia.getPath();
                                    }
                                    // The photo preview gets its own circle crop and does not use
                                    // requestOptions, so it has no placeholder or error drawable.
                                    Glide.with(CreateRecruiterProfileActivity.this)
                                            .load(avatarPath)
                                            .apply(new RequestOptions().circleCrop())
                                            .into(avatarImage);
                                    // The prompt is made INVISIBLE rather than GONE, so it keeps
                                    // its space and the layout does not shift.
                                    if (avatarDescView.getVisibility() == View.VISIBLE) {
                                        avatarDescView.setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }

                        @Override
                        public void onTakePhotoClick() {
                            chooseAvatarDialog.dismiss();
                            trackCustomEvent("take photo");
                            // The camera result is handled the same way as the gallery result
                            // above. A change to the path rule in one branch should be made in
                            // both, or the two sources will send different files.
                            PictureSelectorHelper.openCameraWithCrop(CreateRecruiterProfileActivity.this, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    if (result == null || result.size() <= 0) {
                                        return;
                                    }
                                    selectedAvatar = null; //use photo and clear selected avatar

                                    LocalMedia localMedia = result.get(0);
                                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                                        avatarPath = localMedia.getCutPath();
                                    } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                                        avatarPath = localMedia.getCompressPath();
                                    } else {
                                        avatarPath = localMedia.getPath();
                                    }
                                    Glide.with(CreateRecruiterProfileActivity.this)
                                            .load(avatarPath)
                                            .apply(new RequestOptions().circleCrop())
                                            .into(avatarImage);
                                    if (avatarDescView.getVisibility() == View.VISIBLE) {
                                        avatarDescView.setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    });
                }
                chooseAvatarDialog.show();
            }
        });
        // Checks fields top to bottom and stops at the first failure. A failing field is scrolled
        // into view if hidden, pulsed, announced in a toast and logged with a reason. The profile
        // is built and sent only when every check passes.
        trackViewClick(saveButton, saveButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Avatar comes first: with neither a photo path nor a default avatar, the
                // default-avatar sheet is also opened so the user can pick one at once.
                if (TextUtils.isEmpty(avatarPath) && selectedAvatar == null) {
                    if (!DensityUtils.isViewVisible(nestedScrollView, avatarLayout)) {
                        nestedScrollView.smoothScrollTo(0, avatarLayout.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(avatarLayout);
                    ToastUtils.showCenterToast(getString(R.string.please_choose_an_avatar));
                    showBottomSheet();
                    EventRecorder.logUserEvent("createProfileNextFailed", new HashMap<String, String>() {
                        {
                            put("reason", "Profile Picture is required");
                        }
                    });
                    trackCustomError("Profile Picture is required");
                    return;
                }
                // Names are judged after trimming, so a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(firstNameInput.getText().toString().trim()) || firstNameInput.getText().toString().trim().length() < 1) {
                    if (!DensityUtils.isViewVisible(nestedScrollView, firstNameLayout)) {
                        nestedScrollView.smoothScrollTo(0, firstNameLayout.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(firstNameLayout);
                    if (TextUtils.isEmpty(firstNameInput.getText().toString().trim())) {
                        ToastUtils.showCenterToast(getString(R.string.firstname_is_required));
                    } else {
                        ToastUtils.showCenterToast(getString(R.string.first_name_at_least_1_charts));
                    }
                    // Name failures are logged under a different event name from the other checks,
                    // and with the localized message as the reason instead of a fixed English one.
                    EventRecorder.logUserEvent("basicInformationNextFailed", new HashMap<String, String>() {
                        {
                            put("reason", getString(R.string.firstname_is_required));
                        }
                    });
                    trackCustomError(getString(R.string.firstname_is_required));
                    return;
                }
                if (TextUtils.isEmpty(lastNameInput.getText().toString().trim()) || lastNameInput.getText().toString().trim().length() < 1) {
                    if (!DensityUtils.isViewVisible(nestedScrollView, lastNameLayout)) {
                        nestedScrollView.smoothScrollTo(0, lastNameLayout.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(lastNameLayout);
                    if (TextUtils.isEmpty(lastNameInput.getText().toString().trim())) {
                        ToastUtils.showCenterToast(getString(R.string.last_name_is_required));
                    } else {
                        ToastUtils.showCenterToast(getString(R.string.last_name_at_least_1_charts));
                    }
                    EventRecorder.logUserEvent("basicInformationNextFailed", new HashMap<String, String>() {
                        {
                            put("reason", getString(R.string.last_name_is_required));
                        }
                    });
                    trackCustomError(getString(R.string.last_name_is_required));
                    return;
                }
                // Either company source is enough. Both are filled together in onActivityResult,
                // so this fails only when no company has been picked yet.
                if (companyBean == null && TextUtils.isEmpty(companyId)) {
                    if (!DensityUtils.isViewVisible(nestedScrollView, companyItemView)) {
                        nestedScrollView.smoothScrollTo(0, companyItemView.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(companyItemView);
                    ToastUtils.showCenterToast(getString(R.string.please_select_a_company));
                    EventRecorder.logUserEvent("createProfileNextFailed", new HashMap<String, String>() {
                        {
                            put("reason", "Company is required");
                        }
                    });
                    trackCustomError("Company is required");
                    return;
                }
                // Designation needs only non-blank text after trimming; no length or format rule
                // is applied.
                if (TextUtils.isEmpty(designationInput.getText().toString().trim())) {
                    if (!DensityUtils.isViewVisible(nestedScrollView, designationLayout)) {
                        nestedScrollView.smoothScrollTo(0, designationLayout.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(designationLayout);
                    ToastUtils.showCenterToast(getString(R.string.please_enter_your_designation));
                    EventRecorder.logUserEvent("createProfileNextFailed", new HashMap<String, String>() {
                        {
                            put("reason", "Designation is required");
                        }
                    });
                    trackCustomError("Designation is required");
                    return;
                }
                if (!EmailValidator.isValidEmail(emailInput.getText().toString().replaceAll("\\s*", ""))) {
                    if (!DensityUtils.isViewVisible(nestedScrollView, emailLayout)) {
                        nestedScrollView.smoothScrollTo(0, emailLayout.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(emailLayout);
                    // The toast tells an empty email apart from a malformed one, but both are
                    // logged with the same reason.
                    if (TextUtils.isEmpty(emailInput.getText().toString().replaceAll("\\s*", ""))) {
                        ToastUtils.showCenterToast(getString(R.string.please_enter_email));
                    } else {
                        ToastUtils.showCenterToast(getString(R.string.please_check_email_correct_or_not));
                    }
                    EventRecorder.logUserEvent("createProfileNextFailed", new HashMap<String, String>() {
                        {
                            put("reason", "Email is required");
                        }
                    });
                    trackCustomError("Email is required");
                    return;
                }
                // Names and designation are sent trimmed, and the email is sent with all
                // whitespace removed. The profile type is always 1 from this screen.
                RecruiterProfile profile = new RecruiterProfile();
                profile.setFirstName(firstNameInput.getText().toString().trim());
                profile.setLastName(lastNameInput.getText().toString().trim());
                profile.setType(1);
                profile.setDesignation(designationInput.getText().toString().trim());
                profile.setEmail(emailInput.getText().toString().replaceAll("\\s*", ""));
                // A returned id builds a fresh company object with verified set to 2. The
                // parcelled companyBean field, reached through the qualified this because the
                // local variable shadows it, is sent only when no id came back.
                if (companyId != null) {
                    RecruiterProfile.CompanyBean companyBean = new RecruiterProfile.CompanyBean();
                    companyBean.setId(companyId);
                    companyBean.setVerified(2);
                    profile.setCompany(companyBean);
                } else {
                    profile.setCompany(CreateRecruiterProfileActivity.this.companyBean);
                }
                // A null selectedAvatar means the avatar check above passed on avatarPath, so the
                // path is non-empty here. Content URIs are copied to a File via FileUtils, plain
                // paths are wrapped directly, and -1 marks that no default avatar code is sent.
                if (selectedAvatar == null) {
                    File file = null;
                    if (PictureMimeType.isContent(avatarPath)) {
                        file = FileUtils.uriToFile(CreateRecruiterProfileActivity.this, Uri.parse(avatarPath));
                    } else {
                        file = new File(avatarPath);
                    }
                    presenter.createProfile(file, -1, profile);
                } else {
                    // The default avatar is sent by its dictionary code parsed as an int; a
                    // non-numeric code would throw NumberFormatException before the request is
                    // made.
                    presenter.createProfile(null, Integer.parseInt(selectedAvatar.getDictItemCode()), profile);
                }
                // These events fire as soon as the request is started, before its result is known;
                // upload success is logged separately in onProfileSaved.
                EventRecorder.logSimpleUserEvent("createProfileNext");
                EventRecorder.logFirebaseEvent("createProfileNext");
                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "createProfileNext", null);
                trackEvent("FORM_LOCAL_VERIFICATION_SUCCESS",null);
            }
        });
    }

    /**
     * Logs the page view, creates and attaches the presenter, and prepares the default-avatar list
     * and sheet before any user action.
     */
    @Override
    protected void initViews() {
        EventRecorder.logSimpleUserEvent("createProfilePage");
        EventRecorder.logFirebaseEvent("createProfilePage");
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "createProfilePage", null);
        // Report once which role selection page led here
        boolean recordSelectRole = (boolean) PreferenceStore.getValue("select_role", "have_select_role", false);
        // The flag is stored only for states 1 and 2. Any other state, the default 0 included,
        // logs nothing and is checked again on the next visit.
        if (!recordSelectRole) {
            int selectRoleState = (int) PreferenceStore.getValue("select_role", "select_role_state", 0);
            if (selectRoleState == 2) {
                EventRecorder.logUserEvent("recruiterChooesIdentityInformation", new HashMap<String, String>() {
                    {
                        put("identity_page", "new_page");
                    }
                });
                PreferenceStore.putValue("select_role", "have_select_role", true);
            } else if (selectRoleState == 1) {
                EventRecorder.logUserEvent("recruiterChooesIdentityInformation", new HashMap<String, String>() {
                    {
                        put("identity_page", "old_page");
                    }
                });
                PreferenceStore.putValue("select_role", "have_select_role", true);
            }
        }
        // The save handler calls presenter.createProfile, so the presenter has to exist before the
        // user can tap save.
        presenter = new RecruiterProfilePresenter();
        presenter.attachView(this);
        // Used for default-avatar previews: center crop, with the default avatar drawable shown
        // while loading and on failure.
        requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        // Filled from the dictionary cache for the "in" key. This same list is handed to the
        // adapter, so the sheet shows exactly these entries.
        avatarList = new ArrayList<>();
        avatarList.addAll(DictCache.getInstance().getDefaultAvatars("in"));
        preloadAvatars(avatarList);
        // setupAvatarSheet passes avatarList to the adapter, so the list is filled and preloaded
        // first.
        setupAvatarSheet();
    }

    /**
     * Warms Glide's cache with each entry's item name as the image source, so the sheet's grid can
     * show images sooner. The application context keeps these loads from being tied to this
     * screen.
     */
    private void preloadAvatars(ArrayList<DictBean> list) {
        // Preload the default avatar images
        for (DictBean dictBean : list) {
            Glide.with(AppController.appContext)
                    .load(dictBean.getDictItemName())
                    .preload();
        }
    }

    private void setupAvatarSheet() {
        // Builds the sheet once; later calls do nothing while avatarSheetDialog is set.
        if (avatarSheetDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
            avatarSheetDialog = new BottomSheetDialog(this);
            avatarSheetDialog.setContentView(view);
            // The Material sheet container's background is made transparent so the inflated
            // layout's own background shows; if the container is not found, this step is skipped.
            FrameLayout bottom_sheet = avatarSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottom_sheet != null) {
                bottom_sheet.setBackgroundResource(android.R.color.transparent);
            }
            RecyclerView recyclerView = view.findViewById(R.id.rv_list);
            // Default avatars are laid out four per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            avatarAdapter = new AvatarAdapter(R.layout.item_avatar, avatarList);
            avatarAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                    // Clears any photo path so the save handler sends this avatar's code instead
                    // of a file.
                    avatarPath = "";
                    selectedAvatar = (DictBean) baseQuickAdapter.getData().get(position);
                    // The item is non-null for any real entry, and it is then shown with
                    // requestOptions. Only a null entry falls back to bundled drawables: positions
                    // 0 to 3 male, 4 to 7 female. Any other position leaves the preview as it was.
                    if (null != selectedAvatar) {
                        Glide.with(AppController.instance)
                                .load(selectedAvatar.getDictItemName())
                                .apply(requestOptions)
                                .into(avatarImage);
                    } else {
                        switch (position) {
                            case 0:
                                Glide.with(AppController.instance)
                                        .load(R.drawable.male1)
                                        .apply(requestOptions)
                                        .into(avatarImage);
                                break;
                            case 1:
                                Glide.with(AppController.instance)
                                        .load(R.drawable.male2)
                                        .apply(requestOptions)
                                        .into(avatarImage);
                                break;
                            case 2:
                                Glide.with(AppController.instance)
                                        .load(R.drawable.male3)
                                        .apply(requestOptions)
                                        .into(avatarImage);
                                break;
                            case 3:
                                Glide.with(AppController.instance)
                                        .load(R.drawable.male4)
                                        .apply(requestOptions)
                                        .into(avatarImage);
                                break;
                            case 4:
                                Glide.with(AppController.instance)
                                        .load(R.drawable.female1)
                                        .apply(requestOptions)
                                        .into(avatarImage);
                                break;
                            case 5:
                                Glide.with(AppController.instance)
                                        .load(R.drawable.female2)
                                        .apply(requestOptions)
                                        .into(avatarImage);
                                break;
                            case 6:
                                Glide.with(AppController.instance)
                                        .load(R.drawable.female3)
                                        .apply(requestOptions)
                                        .into(avatarImage);
                                break;
                            case 7:
                                Glide.with(AppController.instance)
                                        .load(R.drawable.female4)
                                        .apply(requestOptions)
                                        .into(avatarImage);
                                break;
                        }
                    }
                    // As with photo picks, the prompt keeps its space when hidden.
                    if (avatarDescView.getVisibility() == View.VISIBLE) {
                        avatarDescView.setVisibility(View.INVISIBLE);
                    }
                    // The sheet closes after each pick, and the choice can be changed by opening
                    // it again.
                    avatarSheetDialog.dismiss();
                }
            });

            recyclerView.setAdapter(avatarAdapter);
        }
    }

    /**
     * Shows the sheet only when it has been built and is not already open, so repeated failed
     * saves do not stack calls to show.
     */
    private void showBottomSheet() {
        if (avatarSheetDialog != null && !avatarSheetDialog.isShowing()) {
            avatarSheetDialog.show();
        }
    }

    /**
     * Called by the presenter after the profile is created; the result is not read. A second
     * request then sets the account role to 1, and only its success completes the flow.
     */
    @Override
    public void onProfileSaved(RecruiterAndCompanyProfile result) {
        showLoading2();
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("role", 1);
        ApiClient.getInstance().getApiService().updateRecruiterRole(requestBody)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        // On failure the profile is already created but the role is not set.
                        // profileSubmitted stays false and the screen stays open, so the user can
                        // tap save again.
                        dismissLoading();
                        ToastUtils.showToastMessage(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(RecruiterLoginResult data) {
                        EventRecorder.logSimpleUserEvent("createProfileUploadDataSuccess");
                        trackEvent("UPLOAD_FORM_DATA_SUCCESS", null);
                        dismissLoading();
                        // The returned login replaces the stored one before routing, and routing
                        // uses its role info to choose the next screen.
                        AppController.setRecruiterLogin(data);
                        RoleRouter.routeRecruiterDefault(CreateRecruiterProfileActivity.this, data.getRoleInfo());
                        // The flag is set before finishAffinity so the pause that follows skips
                        // the leave log. finishAffinity closes this screen together with those
                        // below it in the task.
                        profileSubmitted = true;
                        finishAffinity();
                    }
                });
    }

    /**
     * Handles only the company search result; a null Intent means the search closed without
     * returning data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == avatarRequestCode) {

        } else if (requestCode == companyRequestCode) {
            if (data == null) {
                return;
            }
            // All three extras are read on each result, so a new result replaces both company
            // fields. A result with only a bean sets companyId to null, and the save step then
            // uses the bean.
            companyId = data.getStringExtra("company_id");
            String companyName = data.getStringExtra("company_name");
            companyBean = data.getParcelableExtra("companyBean");
            // The displayed name comes from the id-and-name pair when both are present, else from
            // the bean's full name; with neither, the row keeps its old text.
            if (companyId != null && companyName != null) {
                companyItemView.setContent(companyName);
            } else if (companyBean != null) {
                companyItemView.setContent(companyBean.getFullName());
            }
        }
    }

    /**
     * Back never finishes the screen directly. It shows a confirm dialog, and confirming hands the
     * screen to UserSessionManager.minimizeActivity instead of calling finish.
     */
    @Override
    public void onBackPressed() {
        trackCustomEvent("back pressed and show dialog");
        SecondaryDialogWithTwoButton exitDialog = new SecondaryDialogWithTwoButton(this,
                getString(R.string.create_recruiter_profile_exit_title),
                getString(R.string.create_recruiter_profile_exit_content),
                getString(R.string.exit_anyway),
                getString(R.string.str_continue));

        exitDialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
            @Override
            public void onConfirm() {
                trackCustomEvent("confirm exit");
                exitDialog.dismiss();
                UserSessionManager.minimizeActivity(CreateRecruiterProfileActivity.this);
            }

            @Override
            public void onCancel() {
                trackCustomEvent("cancel exit");
                exitDialog.dismiss();
            }
        });

        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Deletes the picture library's cache files on teardown, before the base class runs its
        // own cleanup.
        PictureFileUtils.deleteAllCacheDirFile(this);
        super.onDestroy();
    }

    /**
     * Runs on every pause before a successful submit, including when the company search or photo
     * picker opens. Each pause logs a snapshot of the form.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!profileSubmitted) {
            Map<String, String> map = new HashMap<>();
            // The avatar is logged as the default avatar's code, as "user_upload" for a photo, or
            // as an empty string when none is chosen.
            if (selectedAvatar != null) {
                map.put("avatar", selectedAvatar.getDictItemCode());
            } else if (!TextUtils.isEmpty(avatarPath)) {
                map.put("avatar", "user_upload");
            } else {
                map.put("avatar", "");
            }
            // Values are trimmed or whitespace-stripped the same way as on save. The "" + prefix
            // turns a null company content into the text "null".
            map.put("firstName", "" + firstNameInput.getText().toString().trim());
            map.put("lastName", "" + lastNameInput.getText().toString().trim());
            map.put("company", "" + companyItemView.getContent());
            map.put("designation", "" + designationInput.getText().toString().trim());
            map.put("email", "" + emailInput.getText().toString().replaceAll("\\s*", ""));
            EventRecorder.logUserEvent("createProfilePageLeave", map);
        }
    }

    /**
     * Keeps the base error handling and also records the upload failure with the server's display
     * message.
     */
    @Override
    public void showError(ApiException ex) {
        super.showError(ex);
        trackEvent("UPLOAD_FORM_DATA_FAILE", ex.getDisplayMessage());
    }

    /**
     * Maps the presenter's loading callbacks onto the base class's own loading dialog.
     */
    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }
}
