/*
 * Shows and edits a recruiter's own profile. onCreate builds the avatar pickers and row views,
 * then loadProfile fetches the profile and binds each row. It also caches company, email, mobile
 * and designation in fields that the row click handlers pass to editor screens. Edits made in
 * those screens come back through onActivityResult, keyed by the request code each launcher used,
 * and either update a single row or reload the whole profile. A new avatar comes either from a
 * default list or from a cropped gallery or camera photo that is uploaded first; updateAvatar then
 * saves it on the server, shows it and pushes it to the SendBird chat profile.
 */
package in.obtelin.recruiter.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.common.activity.AddPhoneNumActivity;
import in.obtelin.common.adapter.AvatarAdapter;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.common.view.ChooseAvatarDialog;
import in.obtelin.common.view.EditItemView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.verication.ChangeCompanyActivity;
import in.obtelin.recruiter.bean.RecruiterProfileBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.PictureSelectorHelper;
import in.obtelin.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.data.DictCache;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class MyRecruiterActivity extends BaseActivity {

    private CircleImageView avatarView;
    private EditItemView firstNameItem, lastNameItem, companyItem, designationItem, phoneNumberItem, emailItem;

    /**
     * Overlays set by loadProfile on failure: networkErrorLayout when the device is online but the
     * request failed, networkLostLayout when there is no connectivity. A successful load hides
     * both.
     */
    protected FrameLayout networkErrorLayout;
    protected FrameLayout networkLostLayout;

    private TextView refreshButton, tryAgainButton;

    private final int requestCode = 1121;
    private ChooseAvatarDialog avatarDialog;
    private BottomSheetDialog bottomSheet;
    private AvatarAdapter avatarAdapter;

    /**
     * Built in onCreate before any Glide call. It centre-crops into the circle and shows the
     * default avatar drawable while loading and when a load fails.
     */
    private RequestOptions glideOptions;

    /**
     * Default avatars from DictCache for the "in" key. The list is filled in onCreate before
     * initAvatarDialog passes it to the adapter.
     */
    private ArrayList<DictBean> avatarList;
    private DictBean selectedAvatar;

    private RecruiterProfileBean recruiterProfile;

    /**
     * Set from the loaded profile. While it is null, that is before the first successful load or
     * when the profile has no company, tapping the company row does nothing.
     */
    private RecruiterProfileBean.CompanyBean company;

    /**
     * email and mobile are cached from the last successful load so the editor screens receive the
     * current values. email is also replaced by a result from the email editor.
     */
    private String email;
    /**
     * Starts as an empty string so the designation editor gets a non-null extra even before
     * loading. loadProfile overwrites it only when the profile has a company, and a result from
     * the designation editor replaces it.
     */
    private String designation = "";
    private String mobile;

    /**
     * Builds the default-avatar bottom sheet once; later calls do nothing because bottomSheet is
     * already set. It must run after avatarList is filled, because the adapter is created over
     * that list.
     */
    private void initAvatarDialog() {
        if (bottomSheet == null) {
            View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
            bottomSheet = new BottomSheetDialog(this);
            bottomSheet.setContentView(view);
            // Making the sheet's container transparent leaves only the inflated layout's own
            // background visible.
            FrameLayout sheetLayout = bottomSheet.findViewById(R.id.design_bottom_sheet);
            if (sheetLayout != null) {
                sheetLayout.setBackgroundResource(android.R.color.transparent);
            }

            RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);

            // Lays the default avatars out four per row.
            rvList.setLayoutManager(new GridLayoutManager(this, 4));
            avatarAdapter = new AvatarAdapter(R.layout.item_avatar, avatarList);
            avatarAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Picking an item sends its dict entry to updateAvatar with no upload. The
                    // sheet closes at once, without waiting for the server response.
                    selectedAvatar = (DictBean) adapter.getData().get(position);
                    updateAvatar(null, selectedAvatar);
                    MyRecruiterActivity.this.bottomSheet.dismiss();
                }
            });
            rvList.setAdapter(avatarAdapter);

        }
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        // The choice dialog is created on the first tap and reused afterwards. Its listener routes
        // to the default-avatar sheet, the gallery or the camera, and dismisses the dialog first
        // in each case.
        findViewById(R.id.avatar_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (avatarDialog == null) {
                    avatarDialog = new ChooseAvatarDialog(MyRecruiterActivity.this);
                    avatarDialog.setListener(new ChooseAvatarDialog.Listener() {
                        @Override
                        public void onDefaultAvatarClick() {
                            avatarDialog.dismiss();
                            showBottomSheetIfHidden();
                        }

                        @Override
                        public void onChoosePhotoClick() {
                            avatarDialog.dismiss();
                            PictureSelectorHelper.openGalleryWithCrop(MyRecruiterActivity.this, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // Only the first returned item is used; a null or empty
                                    // result, or a cancel, leaves the avatar unchanged.
                                    if (result != null && result.size() > 0) {
                                        LocalMedia localMedia = result.get(0);
                                        String choose_img_path = null;
                                        // Path choice: cropped but not compressed uses the crop
                                        // path, any compressed result uses the compressed path,
                                        // and anything else uses the original path. For example,
                                        // isCut=true with isCompressed=true goes to
                                        // getCompressPath().
                                        if (localMedia.isCut() && !localMedia.isCompressed()) {
                                            // 裁剪过
                                            choose_img_path = localMedia.getCutPath();
                                        }else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                                            // 压缩过,或者裁剪同时压缩过
                                            choose_img_path = localMedia.getCompressPath();
                                        }else {
                                            choose_img_path = localMedia.getPath();
                                        }
                                        File avatar_file;
                                        // A content: URI string is not a file-system path, so it
                                        // is turned into a File through FileUtils.uriToFile; a
                                        // plain path is wrapped directly.
                                        if (PictureMimeType.isContent(choose_img_path)) {
                                            avatar_file =  FileUtils.uriToFile(MyRecruiterActivity.this, Uri.parse(choose_img_path));
                                        } else {
                                            avatar_file = new File(choose_img_path);
                                        }

                                        uploadAvatar(avatar_file);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                        @Override
                        public void onTakePhotoClick() {
                            avatarDialog.dismiss();
                            PictureSelectorHelper.openCameraWithCrop(MyRecruiterActivity.this, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // Same first-item rule, path selection and file conversion as
                                    // the gallery branch, applied to a cropped camera shot.
                                    if (result != null && result.size() > 0) {
                                        LocalMedia localMedia = result.get(0);
                                        String path = null;
                                        if (localMedia.isCut() && !localMedia.isCompressed()) {
                                            // 裁剪过
                                            path = localMedia.getCutPath();
                                        }else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                                            // 压缩过,或者裁剪同时压缩过
                                            path = localMedia.getCompressPath();
                                        }else {
                                            path = localMedia.getPath();
                                        }
                                        File avatar_file;
                                        if (PictureMimeType.isContent(path)) {
                                            avatar_file =  FileUtils.uriToFile(MyRecruiterActivity.this, Uri.parse(path));
                                        } else {
                                            avatar_file = new File(path);
                                        }
                                        uploadAvatar(avatar_file);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                        @Override
                        public void onCancelClick() {
                            avatarDialog.dismiss();
                        }
                    });
                }
                avatarDialog.show();
            }
        });
        firstNameItem = (EditItemView) findViewById(R.id.my_first_name);
        lastNameItem = (EditItemView) findViewById(R.id.my_last_name);
        phoneNumberItem = (EditItemView) findViewById(R.id.phone_number);
        // The name rows get their click listeners later, in loadProfile, because those listeners
        // depend on whether the names are locked.
        phoneNumberItem.setOnClickListener(this::openPhoneNumber);
        emailItem = (EditItemView) findViewById(R.id.email_tiem);
        emailItem.setOnClickListener(this::openEmail);
        companyItem = (EditItemView) findViewById(R.id.my_company);
        companyItem.setOnClickListener(this::openCompany);
        designationItem = (EditItemView) findViewById(R.id.designation);
        designationItem.setOnClickListener(this::openDesignation);
        networkErrorLayout = (FrameLayout) findViewById(R.id.network_error_layout);
        networkLostLayout = (FrameLayout) findViewById(R.id.network_lost_layout);
        refreshButton = (TextView) findViewById(R.id.refresh_btn);
        tryAgainButton = (TextView) findViewById(R.id.try_again_button);
        refreshButton.setOnClickListener(this::onRefreshClicked);
        tryAgainButton.setOnClickListener(this::onTryAgainClicked);
    }

    /**
     * Passes the cached mobile as the current number. Request code 12 makes onActivityResult
     * reload the whole profile on RESULT_OK.
     */
    private void openPhoneNumber(View view) {
        EventRecorder.logSimpleUserEvent("rePhoneNumberAdd");
        Intent intent = new Intent(MyRecruiterActivity.this, AddPhoneNumActivity.class);
        intent.putExtra("everPhoneNum", mobile);
        startActivityForResult(intent, 12);
    }

    /**
     * Request code 89: on RESULT_OK the returned "email" extra replaces the cached value and the
     * row text.
     */
    private void openEmail(View view) {
        Intent intent = new Intent(MyRecruiterActivity.this, MyRecruiterEmailActivity.class);
        intent.putExtra("email", email);
        startActivityForResult(intent, 89);
    }

    /**
     * Started without a request code, so onActivityResult never receives a result from it. The
     * company is passed serialised as JSON.
     */
    private void openCompany(View view) {
        if (company != null) {
            Intent intent = new Intent(MyRecruiterActivity.this, ChangeCompanyActivity.class);
            intent.putExtra("company", JsonUtils.toJson(company));
            startActivity(intent);
        }
    }

    /**
     * Request code 79: on RESULT_OK the returned "designation" extra replaces the field and the
     * row text.
     */
    private void openDesignation(View view) {
        Intent intent = new Intent(MyRecruiterActivity.this, MyRecruiterDesignationActivity.class);
        intent.putExtra("designation", designation);
        startActivityForResult(intent, 79);
    }

    private void showBottomSheetIfHidden() {
        // The show call is skipped while the sheet is already visible. A null sheet can only occur
        // before initAvatarDialog has run.
        if (bottomSheet != null && !bottomSheet.isShowing()) {
            bottomSheet.show();
        }
    }

    /**
     * First step of a photo avatar: posts the file as multipart part "file" under the
     * "RECRUITER_AVATAR" type. On success the returned UploadBean goes to updateAvatar, which
     * saves it as the profile avatar. On failure the error is logged and shown as a toast, and the
     * avatar is left unchanged.
     */
    private void uploadAvatar(File avatarFile) {
        showLoading2();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", avatarFile.getName(), requestBody);
        ApiClient.getInstance().getApiService().fileUpload("RECRUITER_AVATAR", body)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<UploadBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        EventRecorder.logNetworkError(String.valueOf(e.getCode()), "file/resources", e.toString());
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                        dismissLoading();
                    }

                    @Override
                    public void onNext(UploadBean o) {
                        updateAvatar(o, null);
                        dismissLoading();
                    }
                });
    }

    /**
     * Saves the avatar choice on the server. With dict set it sends avatarCode, the dict item code
     * parsed as an int, so the code must be a decimal string ("3" becomes 3). Otherwise it sends
     * avatarId from upload, which must then be non-null. dict wins if both are given. On an API
     * error only the loading indicator is dismissed and the old image stays.
     */
    public void updateAvatar(final UploadBean upload, final DictBean dict) {
        showLoading2();
        JsonObject body = new JsonObject();
        if (dict != null) {
            body.addProperty("avatarCode", Integer.parseInt(dict.getDictItemCode()));
        } else {
            body.addProperty("avatarId", upload.getId());
        }
        ApiClient.getInstance().getApiService().putRecruiterAvatars(body).compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject o) {
                        // Only after the server accepts the change is the image shown and pushed
                        // to chat. A default avatar's item name is used as the image URL here. The
                        // chat update runs only when SendBird.getCurrentUser() is non-null.
                        if (dict != null) {
                            Glide.with(AppController.appContext).load(dict.getDictItemName())
                                    .apply(glideOptions).into(avatarView);
                            if (SendBird.getCurrentUser() != null) {
                                connectSendBird(SendBird.getCurrentUser().getNickname(), dict.getDictItemName());
                            }
                        } else {
                            Glide.with(AppController.appContext).load(upload.getUrl())
                                    .apply(glideOptions).into(avatarView);
                            if (SendBird.getCurrentUser() != null) {
                                connectSendBird(SendBird.getCurrentUser().getNickname(), upload.getUrl());
                            }
                        }
                        dismissLoading();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each request code is checked on its own. A result that is not RESULT_OK, has no data or
        // lacks the expected extra leaves the screen unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 89) {
            if (resultCode == RESULT_OK && data != null) {
                if(data.getStringExtra("email") != null) {
                    email = data.getStringExtra("email");
                    emailItem.setContentWithColor(email, R.drawable.ic_arrow_right_gray);
                }
            }
        }

        if (requestCode == 79) {
            if (resultCode == RESULT_OK && data != null) {
                if(data.getStringExtra("designation") != null) {
                    designation = data.getStringExtra("designation");
                    designationItem.setContentWithColor(designation, R.drawable.ic_arrow_right_gray);
                }
            }
        }

        // Name results only change the row text. The click listeners still hold the bean from the
        // last load, so reopening an editor before a reload passes the loaded name, not the edited
        // one.
        if (requestCode == 90) {
            if (resultCode == RESULT_OK && data != null) {
                if(data.getStringExtra("firstName") != null) {
                    String firstName = data.getStringExtra("firstName");
                    firstNameItem.setContentWithColor(firstName, R.drawable.ic_arrow_right_gray);
                }
                if(data.getStringExtra("lastName") != null) {
                    String lastName = data.getStringExtra("lastName");
                    lastNameItem.setContentWithColor(lastName, R.drawable.ic_arrow_right_gray);
                }
            }
        }

        // A phone change reloads the whole profile instead of patching one row, so the formatted
        // number and the row's lock state come from the server.
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                this.loadProfile();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_recruiter);

        // Order matters: glideOptions must exist before any image load, avatarList before
        // initAvatarDialog builds its adapter, and the views from initViews before loadProfile's
        // callbacks bind them.
        glideOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        avatarList = new ArrayList<>();
        avatarList.addAll(DictCache.getInstance().getDefaultAvatars("in"));
        initAvatarDialog();
        initViews();
        loadProfile();
    }

    /**
     * Fetches the profile and rebinds every row. It is called on create, after a phone change, and
     * from both retry buttons. Errors leave the previous row content in place and show one of the
     * two overlays.
     */
    private void loadProfile() {

        ApiClient.getInstance().getApiService().getRecruiterProfile()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterProfileBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // The connectivity check decides which overlay and message appear: an
                        // online device means the server request failed, otherwise the network is
                        // reported as lost.
                        if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
                            networkErrorLayout.setVisibility(View.VISIBLE);
                            networkLostLayout.setVisibility(View.GONE);
                            ToastUtils.showToastMessage(e.getDisplayMessage());

                        } else {
                            networkLostLayout.setVisibility(View.VISIBLE);
                            networkErrorLayout.setVisibility(View.GONE);

                            ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
                        }
                    }

                    @Override
                    public void onNext(RecruiterProfileBean recruiterProfileBean) {
                        networkLostLayout.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.GONE);
                        recruiterProfile = recruiterProfileBean;
                        company = recruiterProfileBean.getCompany();
                        email = recruiterProfileBean.getEmail();
                        mobile = recruiterProfileBean.getMobile();
                        // Locked names get a lock icon and a listener that only shows a toast;
                        // unlocked names open the name editor with request code 90.
                        if (recruiterProfileBean.isFullNameIsLocked()) {
                            firstNameItem.bindData("First Name", recruiterProfileBean.getFirstName(), "", "", R.drawable.ic_lock_gray, false, false);
                            lastNameItem.bindData("Last Name", recruiterProfileBean.getLastName(), "", "", R.drawable.ic_lock_gray, false, false);
                            firstNameItem.setOnClickListener(MyRecruiterActivity::showFirstNameLockedHint);
                            lastNameItem.setOnClickListener(MyRecruiterActivity::showLastNameLockedHint);
                        } else {
                            firstNameItem.bindData("First Name", recruiterProfileBean.getFirstName(), "", "", R.drawable.ic_arrow_right_gray, false, false);
                            lastNameItem.bindData("Last Name", recruiterProfileBean.getLastName(), "", "", R.drawable.ic_arrow_right_gray, false, false);
                            // The lambdas capture this load's bean, so the editors receive the
                            // names as they were when this response arrived.
                            firstNameItem.setOnClickListener((view) -> openFirstNameEditor(recruiterProfileBean, view));
                            lastNameItem.setOnClickListener((view) -> openLastNameEditor(recruiterProfileBean, view));
                        }
                        // A register type of 5 shows the phone row with a lock icon and disables
                        // it, so openPhoneNumber cannot be reached; any other type keeps it
                        // editable. setEnabled is called in both branches so a reload can switch
                        // it either way.
                        if (recruiterProfileBean.getRegisterType() == 5) {
                            phoneNumberItem.bindData(getString(R.string.phone_num), StringHelper.formatUsPhone(recruiterProfileBean.getMobile()), getString(R.string.add_phone_hint), "", R.drawable.ic_lock_gray, false, false);
                            phoneNumberItem.setEnabled(false);
                        } else {
                            phoneNumberItem.bindData(getString(R.string.phone_num), StringHelper.formatUsPhone(recruiterProfileBean.getMobile()), getString(R.string.add_phone_hint), "", R.drawable.ic_arrow_right_gray, false, false);
                            phoneNumberItem.setEnabled(true);
                        }
                        // Stays empty when the profile has no company, so the company row is bound
                        // with blank text.
                        String companyName = "";
                        if (recruiterProfileBean.getCompany() != null) {
                            designation = recruiterProfileBean.getCompany().getDesignation();
                            companyName = recruiterProfileBean.getCompany().getSimpleName();
                        }
                        emailItem.bindData("Email for Receiving Resumes", recruiterProfileBean.getEmail(), "", "", R.drawable.ic_arrow_right_gray, false, false);
                        companyItem.bindData("My Company", companyName, "", "", R.drawable.ic_arrow_right_gray, false, false);
                        designationItem.bindData(getString(R.string.my_job_position), designation, "", "", R.drawable.ic_arrow_right_gray, false, false);
                        // The avatar URL from the profile is loaded with the same options as later
                        // avatar changes, so a missing or failing URL shows the default drawable.
                        Glide.with(AppController.appContext).load(recruiterProfileBean.getAvatar()).apply(glideOptions).into(avatarView);
                    }
                });
    }

    private static void showFirstNameLockedHint(View view) {
        ToastUtils.showCenterToast("You can't edit verified information");
    }

    private static void showLastNameLockedHint(View view) {
        ToastUtils.showCenterToast("You can't edit verified information");
    }

    private void openFirstNameEditor(RecruiterProfileBean recruiterProfileBean, View view) {
        Intent intent = new Intent(MyRecruiterActivity.this, RecruiterEditNameActivity.class);
        intent.putExtra("firstName", recruiterProfileBean.getFirstName());
        intent.putExtra("isFirstName", true);
        MyRecruiterActivity.this.startActivityForResult(intent, 90);
    }

    private void openLastNameEditor(RecruiterProfileBean recruiterProfileBean, View view) {
        Intent intent = new Intent(MyRecruiterActivity.this, RecruiterEditNameActivity.class);
        intent.putExtra("lastName", recruiterProfileBean.getLastName());
        intent.putExtra("isFirstName", false);
        MyRecruiterActivity.this.startActivityForResult(intent, 90);
    }

    /**
     * Ignores user and e, so the profile update is attempted whether or not the connect succeeded.
     */
    private void onSendBirdConnected(String sids, String userImage, User user, SendBirdException e) {
        updateSendBirdUser(sids, userImage);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Both retry buttons simply rerun loadProfile, which hides the overlays again on success.
     */
    private void onRefreshClicked(View view) {
        loadProfile();
    }

    private void onTryAgainClicked(View view) {
        loadProfile();
    }

    private void updateSendBirdUser(String userid, String imageUrl) {
        // Passes userid as the nickname argument and imageUrl as the profile URL, with no
        // completion handler.
        SendBird.updateCurrentUserInfo(userid, imageUrl, null);
    }

    /**
     * Connects as AppController.recruiterSid. The image update that follows uses the userid
     * argument, which callers take from SendBird.getCurrentUser().getNickname().
     */
    public void connectSendBird(String userid, String userImage) {
        SendBirdManager.connectUser(
                AppController.recruiterSid,
                MyRecruiterActivity.this,
                (user, e) -> onSendBirdConnected(userid, userImage, user, e));
    }

}
