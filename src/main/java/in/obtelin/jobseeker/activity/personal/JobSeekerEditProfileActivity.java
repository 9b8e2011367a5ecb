/*
 * Lets a job seeker view and edit their profile: avatar, first and last name, gender, type
 * (experienced or fresher), month they started working, birth month and phone, plus a work
 * authorization row that initData hides. initViews builds the presenter, the month and year lists
 * and the default-avatar sheet. initListeners wires each row and builds the pickers, and initData
 * then loads the profile when the device is online. Every edit goes either through a child
 * activity, whose result arrives in onActivityResult, or through a picker that calls the
 * presenter. The contract callbacks further down then write the change into the shared profile
 * object, refresh the row and set modified. Name and avatar changes are also pushed to the chat
 * user via SendBird, and modified decides whether the caller receives RESULT_OK.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.data.contract.MyCandidateProfileView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.common.activity.AddPhoneNumActivity;
import in.obtelin.common.activity.AddSimpleContentActivity;
import in.obtelin.common.adapter.AvatarAdapter;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.ChooseAvatarDialog;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.jobseeker.activity.WorkAuthorizationActivity;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.personal.ChooseExperienceTypeActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.MonthFormatUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.PictureSelectorHelper;
import in.obtelin.utils.ToastUtils;

import app.data.DictCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import in.obtelin.feature.presenter.MyProfilePresenter;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.bigkoo.pickerview.view.OptionsPickerView;

public class JobSeekerEditProfileActivity extends BaseMvpActivity<MyProfilePresenter> implements MyCandidateProfileView {

    private View topDivider;
    private CommonToolbar toolbar;
    protected FrameLayout networkErrorLayout;
    protected FrameLayout networkLostLayout;
    private TextView refreshBtn;
    private TextView tryAgainButton;
    private NestedScrollView scrollView;
    private RelativeLayout avatarLayout;
    private CircleImageView avatarImage;
    private RegisterItemView firstNameView;
    private RegisterItemView lastNameView;
    private RegisterItemView genderView;
    private RegisterItemView typeView;
    private RegisterItemView startWorkView;
    private RegisterItemView birthdayView;
    private RegisterItemView workAuthView;
    private RegisterItemView phoneView;

    /**
     * Becomes true after any successful edit; the toolbar back button and onBackPressed turn it
     * into RESULT_OK, and otherwise into RESULT_CANCELED, so the caller knows whether to refresh.
     */
    private boolean modified;

    /**
     * Null until onProfileLoaded runs. The name rows, the type picker, the gender and identity
     * callbacks and most onActivityResult cases read it, so they assume the profile has already
     * loaded.
     */
    private MyCandidateProfileBean profile;

    /**
     * Twelve English month names. Index i stands for month i + 1 in the "yyyy-MM" strings the date
     * pickers build, so the list must stay in calendar order.
     */
    private ArrayList<String> months;
    /**
     * Runs from the current year down to 1900, so index 0 is always the current year. The date
     * pickers rely on option2 == 0 meaning "this year" when they stop future months.
     */
    private ArrayList<Integer> years;
    private ArrayList<String> genderOptions;
    private ArrayList<String> typeOptions;

    private OptionsPickerView genderPicker;
    private OptionsPickerView typePicker;
    private OptionsPickerView startWorkPicker;
    private OptionsPickerView birthdayPicker;

    /**
     * Zero-based Calendar month (January is 0), the same base as an index into months, so it can
     * be compared directly with a picker's first column.
     */
    private int currentMonth;
    private RequestOptions avatarRequestOptions;
    private AvatarAdapter avatarAdapter;
    private ArrayList<DictBean> avatarDicts;
    private BottomSheetDialog bottomSheet;
    /**
     * Holds the default avatar the user tapped, and is set to null when a photo is uploaded
     * instead. onAvatarUpdated reads it to decide which image to show.
     */
    private DictBean selectedDict;
    private ChooseAvatarDialog avatarDialog;

    /**
     * Request codes for child activities. onActivityResult matches several of them by their
     * literal values (1124, 1125, 1126), so those cases must stay in step with these numbers.
     */
    private final int requestCodeFirst = 1121;
    private final int requestCodeLast = 1125;
    private final int requestCodeExpAdd = 1124;
    private final int requestCodeChooseType = 1126;
    private final int requestCodeWorkAuth = 1127;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_edit_profile;
    }

    @Override
    protected void initViews() {
        // Both the analytics event and the presenter are set up here, before any click handler or
        // picker can call presenter.
        EventRecorder.logSimpleUserEvent("MyOnlineProfile");
        presenter = new MyProfilePresenter();
        presenter.attachView(this);

        months = new ArrayList<>();
        months.add("January");
        months.add("February");
        months.add("March");
        months.add("April");
        months.add("May");
        months.add("June");
        months.add("July");
        months.add("August");
        months.add("September");
        months.add("October");
        months.add("November");
        months.add("December");

        // With a current year Y the loop yields [Y, Y-1, …, 1900], so years.indexOf(Y - 5) is 5
        // and any year from 1900 to Y has an index.
        years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        while (year >= 1900) {
            years.add(year);
            year--;
        }

        // Read once when the screen opens. The month clamp in the date pickers uses this stored
        // value rather than reading the clock again.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);

        genderOptions = new ArrayList<>();
        genderOptions.add(getString(R.string.male));
        genderOptions.add(getString(R.string.female));

        typeOptions = new ArrayList<>();
        typeOptions.add(getString(R.string.experienced));
        typeOptions.add(getString(R.string.fresher));

        // The default avatar drawable stands in while an image loads and when loading fails,
        // including when the URL is null or empty.
        avatarRequestOptions = new RequestOptions().placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default);

        avatarDicts = new ArrayList<>();
        // The defaults are copied into this activity's own list, which initAvatarSheet hands to
        // the adapter, so this call must come first.
        avatarDicts.addAll(DictCache.getInstance().getDefaultAvatars("in"));

        initAvatarSheet();
    }

    /**
     * Builds the default-avatar bottom sheet only once; the null check keeps a second call from
     * replacing the dialog or its adapter.
     */
    private void initAvatarSheet() {

        if (bottomSheet == null) {
            View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
            bottomSheet = new BottomSheetDialog(this);
            bottomSheet.setContentView(view);

            // design_bottom_sheet is the Material container that wraps the content. Making it
            // transparent lets the inflated layout's own background and shape show through.
            FrameLayout sheetContainer = bottomSheet.findViewById(R.id.design_bottom_sheet);
            if (sheetContainer != null) {
                sheetContainer.setBackgroundResource(android.R.color.transparent);
            }

            RecyclerView listView = view.findViewById(R.id.rv_list);
            // Four avatars per row.
            listView.setLayoutManager(new GridLayoutManager(this, 4));
            avatarAdapter = new AvatarAdapter(R.layout.item_avatar, avatarDicts);
            // selectedDict is stored before the request so that onAvatarUpdated can show this
            // item's image. No file is sent; the dict item code is sent as an int, and parseInt
            // throws if that code is not numeric.
            avatarAdapter.setOnItemClickListener((adapter, view1, position) -> {
                selectedDict = (DictBean) adapter.getData().get(position);
                presenter.updateAvatar(null, Integer.parseInt(selectedDict.getDictItemCode()));
                bottomSheet.dismiss();
            });
            listView.setAdapter(avatarAdapter);
        }
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setTitle(getString(R.string.my_profile));
        // Leaving through the toolbar reports the same result as the system back button in
        // onBackPressed.
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(modified ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });

        topDivider = findViewById(R.id.view_top_divider);
        networkErrorLayout = findViewById(R.id.network_error_layout);
        networkLostLayout = findViewById(R.id.network_lost_layout);
        refreshBtn = findViewById(R.id.refresh_btn);
        tryAgainButton = findViewById(R.id.try_again_button);
        // Refresh sits in the error layout and try again in the lost-network layout; both re-check
        // connectivity and reload the profile.
        refreshBtn.setOnClickListener(this::reloadProfileRefresh);
        tryAgainButton.setOnClickListener(this::reloadProfileTryAgain);

        scrollView = findViewById(R.id.nsv_profile);
        // The top divider is hidden only while the content is scrolled fully to the top. The
        // visibility checks avoid setting the same state on every scroll event.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    LogUtils.logInfoArgs("=====", "slide to hte top");
                    if (topDivider.getVisibility() == View.VISIBLE) {
                        topDivider.setVisibility(View.INVISIBLE);
                    }
                } else {
                    LogUtils.logInfoArgs("=====", "not slide to hte top");
                    if (topDivider.getVisibility() == View.INVISIBLE) {
                        topDivider.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        avatarLayout = findViewById(R.id.rl_add_avatar);
        // The choose-avatar dialog is created on the first tap and reused afterwards. Each option
        // dismisses it before starting its own flow.
        trackViewClick(avatarLayout, "add avater", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (avatarDialog == null) {
                    avatarDialog = new ChooseAvatarDialog(JobSeekerEditProfileActivity.this);
                    avatarDialog.setListener(new ChooseAvatarDialog.Listener() {
                        @Override
                        public void onCancelClick() {
                            avatarDialog.dismiss();
                            trackCustomEvent("cancel choose avater");
                        }

                        @Override
                        public void onDefaultAvatarClick() {
                            avatarDialog.dismiss();
                            trackCustomEvent("choose default avater");
                            // Opens the grid built by initAvatarSheet; picking there calls
                            // updateAvatar with a dict code instead of a file.
                            showAvatarSheet();
                        }

                        @Override
                        public void onChoosePhotoClick() {
                            avatarDialog.dismiss();
                            trackCustomEvent("choose photo");
                            PictureSelectorHelper.openGalleryWithCrop(JobSeekerEditProfileActivity.this, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // Only the first picked item is used. A cut but uncompressed
                                    // image uses the cut path, any compressed image uses the
                                    // compressed path, and an untouched pick uses the original
                                    // path. For example, an image that was cropped and then
                                    // compressed uploads the compressed file.
                                    if (result != null && result.size() > 0) {
                                        LocalMedia local = result.get(0);
                                        String cropPath;
                                        if (local.isCut() && !local.isCompressed()) {
                                            cropPath = local.getCutPath();
                                        } else if (local.isCompressed() || (local.isCut() && local.isCompressed())) {
                                            cropPath = local.getCompressPath();
                                        } else {
                                            cropPath = local.getPath();
                                        }

                                        File uploadFile;
                                        if (PictureMimeType.isContent(cropPath)) {
                                            uploadFile = FileUtils.uriToFile(JobSeekerEditProfileActivity.this, Uri.parse(cropPath));
                                        } else {
                                            uploadFile = new File(cropPath);
                                        }
                                        // Clearing selectedDict makes onAvatarUpdated show the URL
                                        // the server returns rather than an earlier default
                                        // avatar. The -1 stands in place of a dict code for a file
                                        // upload.
                                        selectedDict = null;
                                        presenter.updateAvatar(uploadFile, -1);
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
                            trackCustomEvent("take photo");
                            PictureSelectorHelper.openCameraWithCrop(JobSeekerEditProfileActivity.this, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // Same path choice and upload as the gallery branch, fed by
                                    // the camera with crop.
                                    if (result != null && result.size() > 0) {
                                        LocalMedia local = result.get(0);
                                        String cropPath;
                                        if (local.isCut() && !local.isCompressed()) {
                                            cropPath = local.getCutPath();
                                        } else if (local.isCompressed() || (local.isCut() && local.isCompressed())) {
                                            cropPath = local.getCompressPath();
                                        } else {
                                            cropPath = local.getPath();
                                        }

                                        File uploadFile;
                                        if (PictureMimeType.isContent(cropPath)) {
                                            uploadFile = FileUtils.uriToFile(JobSeekerEditProfileActivity.this, Uri.parse(cropPath));
                                        } else {
                                            uploadFile = new File(cropPath);
                                        }
                                        selectedDict = null;
                                        presenter.updateAvatar(uploadFile, -1);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                }

                // Shown on every tap, including the simulated tap made at launch when the intent
                // asks for an avatar upload.
                avatarDialog.show();
            }
        });
        avatarImage = findViewById(R.id.civ_avatar);
        firstNameView = findViewById(R.id.riv_first_name);
        lastNameView = findViewById(R.id.riv_last_name);

        trackViewClick(firstNameView, "change first name", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared text editor prefilled with the current first name. Its
                // RESULT_OK returns under 1122 and carries the text as CONTENT_RESULT, which
                // onActivityResult writes back. Tapping before the profile loads would read a null
                // profile.
                AddSimpleContentActivity.startForResult(JobSeekerEditProfileActivity.this,
                        getString(R.string.first_name),
                        firstNameView.getHintContent(),
                        profile.getFirstName(),
                        false,
                        1,
                        20,
                        true,
                        1122,
                        getString(R.string.fill_in_first_name));
            }
        });

        trackViewClick(lastNameView, "change last name", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same editor for the last name, returning under requestCodeLast (1125).
                AddSimpleContentActivity.startForResult(JobSeekerEditProfileActivity.this,
                        getString(R.string.last_name),
                        lastNameView.getHintContent(),
                        profile.getLastName(),
                        false,
                        1,
                        20,
                        true,
                        requestCodeLast,
                        getString(R.string.fill_in_last_name));
            }
        });

        genderView = findViewById(R.id.riv_gender);
        trackViewClick(genderView, "edit gender", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pickers are built by initPickers at the end of this method. The isShowing
                // check keeps a quick double tap from showing the same picker twice.
                if (!genderPicker.isShowing()) {
                    genderPicker.show();
                }
            }
        });

        typeView = findViewById(R.id.riv_type);
        trackViewClick(typeView, "edit type", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!typePicker.isShowing()) {
                    typePicker.show();
                }
            }
        });

        startWorkView = findViewById(R.id.riv_start_working_year);
        trackViewClick(startWorkView, "edit start work time", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!startWorkPicker.isShowing()) {
                    startWorkPicker.show();
                }
            }
        });

        birthdayView = findViewById(R.id.riv_birthday);
        trackViewClick(birthdayView, "edit birthday", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!birthdayPicker.isShowing()) {
                    birthdayPicker.show();
                }
            }
        });


        workAuthView = findViewById(R.id.riv_work_authorization);
        trackViewClick(workAuthView, "change work authorization", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens once the profile has loaded. A RESULT_OK under 1127 reloads the whole
                // profile instead of patching a single field.
                if (profile != null) {
                    WorkAuthorizationActivity.Companion.start(JobSeekerEditProfileActivity.this,
                            profile.getWorkAuthorization(),
                            requestCodeWorkAuth);
                }

            }
        });

        phoneView = findViewById(R.id.riv_phone);
        // Phone edits go through AddPhoneNumActivity with request code 12.
        phoneView.setOnClickListener(this::onAddPhoneClick);

        // Must run before any picker row is tapped and before onProfileLoaded, which sets the
        // selected options on these pickers.
        initPickers();

        // An intent extra "from" equal to "upload_real_avatar" opens the avatar chooser right
        // away. This works only because the avatar click listener was attached earlier in this
        // method.
        if (getIntent().getExtras() != null) {
            String type = getIntent().getExtras().getString("from");
            if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "upload_real_avatar")) {
                avatarLayout.callOnClick(); // do click upload avatar
            }
        }
    }

    /**
     * Builds four wheel pickers on the same custom layout. Done calls confirmSelection, which
     * delivers the wheel position to the picker's OnOptionsSelectListener, while Cancel only
     * dismisses, so nothing is sent.
     */
    private void initPickers() {
        OptionsPickerBuilder genderBuilder =  new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Option 0 (male) is sent as 1 and option 1 (female) as 2. onGenderChanged maps
                // the value back with gender - 1.
                presenter.updateGender(options1 + 1);
            }
        });

        genderBuilder.setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView btnDone = view.findViewById(R.id.tv_done);
                tvTitle.setText(R.string.my_gender);
                btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCustomEvent("choose gender success");
                        // confirmSelection must come before dismiss so the selection is delivered
                        // while the picker still holds it.
                        genderPicker.confirmSelection();
                        genderPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCustomEvent("choose gender faile");
                        genderPicker.dismiss();
                    }
                });
            }
        });


        genderPicker = genderBuilder.setDialogMode(false)
                .setRestoreItem(true)
                .setTextSize(21)
                .setVisibleItemCount(7)
                .setSelectOptions(5, years.indexOf(2000))
                .build();

        // Single column: only the first list is given and the other two are null.
        genderPicker.setPicker(genderOptions, null, null);

        typePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Choosing Experienced (option 0) with no experience on file asks the user to add
                // one first. Confirming opens EditExperienceActivity under requestCodeExpAdd, and
                // that result sets identity 1 once the experience exists. If experiences exist,
                // identity 1 is sent at once, and Fresher (option 1) sends 2.
                if (options1 == 0) {
                    if (profile.getExperiences() == null || profile.getExperiences().size() == 0) {
                        SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(JobSeekerEditProfileActivity.this,
                                getString(R.string.change_to_experienced),
                                getString(R.string.change_to_experienced_note),
                                getString(R.string.str_continue),
                                getString(R.string.cancel));
                        dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                EditExperienceActivity.start(JobSeekerEditProfileActivity.this, false, 0, null, requestCodeExpAdd);
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        presenter.updateIdentity(options1 + 1);
                    }
                } else {
                    if (options1 == 2) {
                        presenter.updateIdentity(8);
                    } else {
                        presenter.updateIdentity(options1 + 1);
                    }

                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView btnDone = view.findViewById(R.id.tv_done);
                tvTitle.setText(R.string.edit_profile_my_type);
                btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCustomEvent("choose type success");
                        typePicker.confirmSelection();
                        typePicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCustomEvent("choose type failed");
                        typePicker.dismiss();
                    }
                });
            }
        }).setDialogMode(false)
                .setRestoreItem(true)
                .setTextSize(21)
                .setVisibleItemCount(7)
                .setSelectOptions(5, years.indexOf(2000))
                .build();

        typePicker.setPicker(typeOptions, null, null);

        // Two-column month and year picker. Its starting position applies until onProfileLoaded or
        // onWorkStartDateChanged selects the stored date.
        startWorkPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Builds "yyyy-MM" from the two wheels, with option1 the month index and option2
                // the year index. For example, option1 = 2 and option2 = 0 with current year Y
                // gives "Y-03"; months 1 to 9 get a leading zero.
                presenter.updateWorkStartDate(years.get(options2) + "-" + (options1 + 1 < 10 ? "0" : "") + (options1 + 1));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView btnDone = view.findViewById(R.id.tv_done);
                tvTitle.setText(R.string.start_working);
                btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCustomEvent("choose start work success");
                        startWorkPicker.confirmSelection();
                        startWorkPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCustomEvent("choose start work faile");
                        startWorkPicker.dismiss();
                    }
                });
            }
        }).setOptionsChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                // the current year cannot go past the current month
                if (option2 == 0 && options1 > currentMonth) {
                    // For example, if currentMonth is 3 (April) and the user scrolls to August (7)
                    // while the year wheel is on index 0, both wheels are set back to April of the
                    // current year.
                    startWorkPicker.setSelectedOptions(currentMonth, option2);
                }
            }
        })
                .setDialogMode(false)
                .setRestoreItem(true)
                .setTextSize(21)
                .setVisibleItemCount(7)
                .setSelectOptions(5, years.indexOf(2017))
                .build();

        // Months go in the first column and years in the second, which is why option1 is a month
        // and option2 is a year index throughout.
        startWorkPicker.setPicker(months, years, null);

        birthdayPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Birth month is sent in the same "yyyy-MM" form as the work start date.
                presenter.updateBirthDate(years.get(options2) + "-" + (options1 + 1 < 10 ? "0" : "") + (options1 + 1));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView btnDone = view.findViewById(R.id.tv_done);
                tvTitle.setText(R.string.my_date_of_birth);
                btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCustomEvent("choose birthday success");
                        birthdayPicker.confirmSelection();
                        birthdayPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCustomEvent("choose birthday faile");
                        birthdayPicker.dismiss();
                    }
                });
            }
        }).setOptionsChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                // Same clamp as the work start picker, so a birth month later than the current
                // month in the current year snaps back to the current month.
                if (option2 == 0 && options1 > currentMonth) {
                    birthdayPicker.setSelectedOptions(currentMonth, option2);
                }
            }
        })
                .setDialogMode(false)
                .setRestoreItem(true)
                .setTextSize(21)
                .setVisibleItemCount(7)
                .setSelectOptions(5, years.indexOf(2000))
                .build();

        birthdayPicker.setPicker(months, years, null);
    }

    /**
     * Sets each row's title and hint before any data arrives, then either loads the profile or
     * shows the lost-network layout. It relies on the views found in initListeners and the
     * presenter made in initViews already being in place.
     */
    @Override
    protected void initData() {
        firstNameView.setTitleAndHint(getString(R.string.first_name), getString(R.string.eg_first_name));
        lastNameView.setTitleAndHint(getString(R.string.last_name), getString(R.string.eg_last_name));
        typeView.setTitleAndHint(getString(R.string.edit_profile_my_type), getString(R.string.experienced));
        genderView.setVisibility(View.VISIBLE);
        // This screen shows the gender row and hides the work authorization row.
        workAuthView.setVisibility(View.GONE);
        genderView.setTitleAndHint(getString(R.string.my_gender), getString(R.string.eg_my_gender));
        startWorkView.setTitleAndHint(getString(R.string.started_working), getString(R.string.eg_start_work));
        birthdayView.setTitleAndHint(getString(R.string.my_date_of_birth), getString(R.string.eg_birth));
        phoneView.setTitleAndHint(getString(R.string.my_phone), getString(R.string.add_phone_hint));

        // The offline branch hides the form and shows the lost-network layout, whose try again
        // button repeats this same check.
        if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
            presenter.loadProfile();
        } else {
            scrollView.setVisibility(View.GONE);
            networkLostLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);

            ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
        }
    }

    @Override
    public void onProfileLoaded(MyCandidateProfileBean profile) {
        // A successful load hides both error layouts, which also clears them after a refresh or
        // try again.
        scrollView.setVisibility(View.VISIBLE);
        networkLostLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        this.profile = profile;

        Glide.with(this).load(this.profile.getAvatar()).apply(avatarRequestOptions).into(avatarImage);

        // When no first name is stored, the full name is split on spaces: "A B C" gives first name
        // "A" and last name "B". A one-word name leaves the last name row unchanged.
        if (TextUtils.isEmpty(this.profile.getFirstName())) {
            String[] names = this.profile.getName().split(" ");
            firstNameView.setContent(names[0]);
            if (names.length > 1) {
                lastNameView.setContent(names[1]);
            }
        } else {
            firstNameView.setContent(this.profile.getFirstName());
            lastNameView.setContent(this.profile.getLastName());
        }

        // Any gender that is not "male", ignoring case, is shown as the second option. getGender
        // must not be null here.
        genderView.setContent(this.profile.getGender().equalsIgnoreCase("male")? genderOptions.get(0) : genderOptions.get(1));
        genderPicker.setSelectedOption(this.profile.getGender().equalsIgnoreCase(getString(R.string.male)) ? 0 : 1);
        typeView.setContent(this.profile.getIdentity() == 1 ? getString(R.string.experienced) : getString(R.string.fresher));
        // Identity 1 selects option 0 (Experienced) and 2 selects option 1 (Fresher).
        typePicker.setSelectedOption(this.profile.getIdentity() - 1);

        // The start-work row exists only for identity 1. A stored "Y-03" selects month index 2 and
        // year index years.indexOf(Y) on the picker.
        if (this.profile.getIdentity() == 1) {
            startWorkView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.profile.getWorkStartDate())) {
                startWorkView.setContent(MonthFormatUtils.toMonthYearText(this.profile.getWorkStartDate()));
                String[] times = this.profile.getWorkStartDate().split("-");
                startWorkPicker.setSelectedOptions(Integer.parseInt(times[1]) - 1, years.indexOf(Integer.parseInt(times[0])));
            }
        } else {
            startWorkView.setVisibility(View.GONE);
        }

        // Same split for the birth date, which must be in "yyyy-MM" form for parseInt and the
        // index lookup.
        if (this.profile.getBirthDate() != null) {
            birthdayView.setContent(MonthFormatUtils.toMonthYearText(this.profile.getBirthDate()));
            String[] bdays = this.profile.getBirthDate().split("-");
            birthdayPicker.setSelectedOptions(Integer.parseInt(bdays[1]) - 1, years.indexOf(Integer.parseInt(bdays[0])));
        }

        // The phone is shown through StringHelper.formatUsPhone, not as the raw stored value.
        phoneView.setContent(StringHelper.formatUsPhone(this.profile.getMobile()));
    }

    /**
     * Any API failure replaces the form with the error layout, whose refresh button reloads, and
     * shows the error's display message.
     */
    @Override
    public void onError(ApiException e) {
        scrollView.setVisibility(View.GONE);
        networkLostLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);

        String msg = e.getDisplayMessage();
        ToastUtils.showCenterToast(msg);
    }

    /**
     * After a default-avatar pick, the dict item name is loaded as the image and sent to chat as
     * the profile URL. After an upload, the URL returned by the server is used for both. The chat
     * update is skipped while the profile is still null.
     */
    @Override
    public void onAvatarUpdated(String avatarUrl) {
        modified = true;
        if (selectedDict == null) {
            Glide.with(this).load(avatarUrl).apply(avatarRequestOptions).into(avatarImage);
            if (profile != null) {
                updateChatProfile(profile.getName(), avatarUrl);
            }
        } else {
            Glide.with(this).load(selectedDict.getDictItemName()).apply(avatarRequestOptions).into(avatarImage);
            if (profile != null) {
                updateChatProfile(profile.getName(), selectedDict.getDictItemName());
            }
        }
    }

    /**
     * gender is 1-based, so 2 maps to genderOptions.get(1). The profile then stores the localized
     * label, not the code.
     */
    @Override
    public void onGenderChanged(int gender) {
        modified = true;
        profile.setGender(genderOptions.get(gender - 1));
        genderView.setContent(profile.getGender());
    }

    /**
     * Also shows the row, because the date can arrive while the profile is still marked as
     * fresher. The picker is re-aimed at the new date, which must be in "yyyy-MM" form.
     */
    @Override
    public void onWorkStartDateChanged(String date) {
        modified = true;
        if (startWorkView.getVisibility() == View.GONE) {
            startWorkView.setVisibility(View.VISIBLE);
        }

        profile.setWorkStartDate(date);
        startWorkView.setContent(MonthFormatUtils.toMonthYearText(profile.getWorkStartDate()));
        String[] times = profile.getWorkStartDate().split("-");
        startWorkPicker.setSelectedOptions(Integer.parseInt(times[1]) - 1, years.indexOf(Integer.parseInt(times[0])));
    }

    /**
     * Identity 1 is shown as Experienced, and every other value, including 2 and 8, as Fresher.
     * Switching to experienced brings back the start-work row and any stored start date; any other
     * value hides it.
     */
    @Override
    public void onIdentityChanged(int identity) {
        modified = true;
        profile.setIdentity(identity);
        if (profile.getIdentity() == 1) {
            profile.setIdentityShow(getString(R.string.experienced));
            typeView.setContent(profile.getIdentityShow());

            if (startWorkView.getVisibility() == View.GONE) {
                startWorkView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(profile.getWorkStartDate())) {
                startWorkView.setContent(MonthFormatUtils.toMonthYearText(profile.getWorkStartDate()));
                String[] times = profile.getWorkStartDate().split("-");
                startWorkPicker.setSelectedOptions(Integer.parseInt(times[1]) - 1, years.indexOf(Integer.parseInt(times[0])));
            }
        } else {
            profile.setIdentityShow(getString(R.string.fresher));
            typeView.setContent(profile.getIdentityShow());

            if (startWorkView.getVisibility() == View.VISIBLE) {
                startWorkView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The picker is not re-aimed here, because its wheels already rest on the date the user
     * confirmed.
     */
    @Override
    public void onBirthDateChanged(String date) {
        modified = true;
        profile.setBirthDate(date);
        birthdayView.setContent(MonthFormatUtils.toMonthYearText(profile.getBirthDate()));
    }


    /**
     * Only RESULT_OK results are handled, and those cases expect a non-null data intent and a
     * loaded profile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The full name is rebuilt as first + " " + last. The empty URL makes
                // updateSendBirdUser keep the current chat avatar and change only the nickname.
                case 1125: // change last name
                    modified = true;
                    String last = data.getStringExtra("CONTENT_RESULT");
                    profile.setLastName(last);
                    profile.setName(profile.getFirstName() + " " + last);
                    lastNameView.setContent(last);

                    updateChatProfile(profile.getName(), "");

                    break;
                // 1122 is the literal request code used by the first-name row click.
                case 1122: // First name
                    modified = true;
                    String first = data.getStringExtra("CONTENT_RESULT");
                    profile.setFirstName(first);
                    profile.setName(first + " " + profile.getLastName());
                    firstNameView.setContent(first);

                    updateChatProfile(profile.getName(), "");

                    break;
                // modified is not set here; onIdentityChanged sets it once the identity update
                // comes back.
                case 1124: // Add experience
                    if (profile.getExperiences() == null) {
                        List<ExperienceBean> exp = new ArrayList<>();
                        exp.add(data.getParcelableExtra("EXPERIENCE_RESULT"));
                        profile.setExperiences(exp);
                    } else {
                        profile.getExperiences().add(data.getParcelableExtra("EXPERIENCE_RESULT"));
                    }

                    if (startWorkView.getVisibility() == View.GONE) {
                        startWorkView.setVisibility(View.VISIBLE);
                    }
                    // The start date is copied from the first experience before updateIdentity(1),
                    // so onIdentityChanged finds it non-empty and shows it on the row.
                    profile.setWorkStartDate(profile.getExperiences().get(0).getStartTime());

                    presenter.updateIdentity(1);
                    break;
                case 1126: // choose type change to experienced
                    // A result value of 1 means experienced and takes the same add-experience path
                    // as the type picker; any other value, including a missing extra (default 0),
                    // sends identity 8.
                    if (data.getIntExtra(ChooseExperienceTypeActivity.Companion.getResultKey(), 0) == 1) {
                        if (profile.getExperiences() == null || profile.getExperiences().size() == 0) {
                            SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(this,
                                    getString(R.string.change_to_experienced),
                                    getString(R.string.change_to_experienced_note),
                                    getString(R.string.str_continue),
                                    getString(R.string.cancel));
                            dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
                                @Override
                                public void onConfirm() {
                                    dialog.dismiss();
                                    EditExperienceActivity.start(JobSeekerEditProfileActivity.this, false, 0, null, requestCodeExpAdd);
                                }

                                @Override
                                public void onCancel() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            presenter.updateIdentity(1);
                        }
                    } else {
                        presenter.updateIdentity(8);
                    }
                    break;
                case requestCodeWorkAuth:
                    // The profile is reloaded in full, so the new work authorization comes back
                    // from the server rather than from the result intent.
                    modified = true;
                    if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
                        presenter.loadProfile();
                    } else {
                        scrollView.setVisibility(View.GONE);
                        networkLostLayout.setVisibility(View.VISIBLE);
                        networkErrorLayout.setVisibility(View.GONE);
                        ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
                    }
                    break;
                // 12 is the phone request from onAddPhoneClick; the new number is read by
                // reloading the profile.
                case 12:
                    presenter.loadProfile();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed finishes the activity, or the caller would
        // not receive it.
        setResult(modified ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Shared by the error layout's refresh button; it goes offline or reloads in the same way as
     * initData.
     */
    private void reloadProfileRefresh(View view) {
        if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
            presenter.loadProfile();
        } else {
            scrollView.setVisibility(View.GONE);
            networkLostLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
            ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
        }
    }

    /**
     * Same behaviour for the lost-network layout's try again button.
     */
    private void reloadProfileTryAgain(View view) {
        if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
            presenter.loadProfile();
        } else {
            scrollView.setVisibility(View.GONE);
            networkLostLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
            ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
        }
    }

    /**
     * Runs once the chat connection callback fires and forwards only the requested nickname and
     * URL.
     */
    private void onSendBirdUserReady(String nickname, String profileUrl, User user, SendBirdException e) {
        updateSendBirdUser(nickname, profileUrl);
    }

    /**
     * Passes the current number, or "" before the profile loads, as everPhoneNum. The result
     * returns under 12 and triggers a profile reload.
     */
    private void onAddPhoneClick(View view) {
        EventRecorder.logSimpleUserEvent("caPhoneNumberAdd");
        Intent intent = new Intent(this, AddPhoneNumActivity.class);
        intent.putExtra("everPhoneNum", profile != null ? profile.getMobile() : "");
        startActivityForResult(intent, 12);
    }

    /**
     * Does nothing if the sheet was never built or is already on screen.
     */
    private void showAvatarSheet() {
        if (bottomSheet != null && !bottomSheet.isShowing()) {
            bottomSheet.show();
        }
    }

    /**
     * An empty argument is replaced by the value the SendBird.getCurrentUser() accessors return, so callers
     * pass "" for a field they do not change.
     */
    private void updateSendBirdUser(String nickname, String profileUrl) {
        String nick = TextUtils.isEmpty(nickname) ? SendBird.getCurrentUser().getNickname() : nickname;
        String url = TextUtils.isEmpty(profileUrl) ? SendBird.getCurrentUser().getProfileUrl() : profileUrl;
        // The completion handler is null, so the outcome of the chat update is not observed here.
        SendBird.updateCurrentUserInfo(nick, url, null);
    }

    /**
     * Connects the candidate's chat user first and performs the update inside the connect
     * callback, so the update always follows the connect attempt.
     */
    public void updateChatProfile(String nickname, String profileUrl) {
        SendBirdManager.connectUser(AppController.candidateSid, this, (user, e) -> onSendBirdUserReady(nickname, profileUrl, user, e));
    }

    /**
     * Maps the view contract's loading calls onto the base activity's loading dialog.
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
