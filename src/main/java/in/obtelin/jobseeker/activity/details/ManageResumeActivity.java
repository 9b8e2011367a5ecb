/*
 * Lists the user's uploaded resumes and handles uploading, previewing, renaming, sharing, deleting
 * and downloading them through a ResumePresenter, which reports back through the ResumeListView
 * methods here. The screen switches between two states: the list with its count and upload button,
 * and a chooser for uploading from the phone or by email. The same five visibility changes are
 * repeated wherever the state switches. A picked file becomes a File, copied into the cache folder
 * on Android R and later, then checked and uploaded. The upload is previewed under request code
 * 1124 before being loaded. currentPosition, set by the row menu, ties a later rename result,
 * delete callback or download to its row.
 */
package in.obtelin.jobseeker.activity.details;

import permissions.dispatcher.PermissionRequest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BasePopupView;
import com.youbi.number_progressbar.NumberProgressBar;

import in.obtelin.data.contract.ResumeListView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ResumeShareHelper;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.jobseeker.activity.setting.PreviewAndUploadResumeActivity;
import in.obtelin.jobseeker.activity.setting.RenameResumeActivity;
import in.obtelin.jobseeker.adapter.ResumeListAdapter;
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.io.File;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.jobseeker.presenter.ResumePresenter;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnSelectListener;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class ManageResumeActivity extends BaseMvpActivity<ResumePresenter> implements ResumeListView {
  /**
   * Request code for the system document picker; rename uses 1122 and the post-upload preview uses
   * 1124, all matched in onActivityResult.
   */
  public static final int REQUEST_CODE_SELECT_RESUME = 1121;

  private ImageButton backButton;
  private TextView titleView;
  private RelativeLayout totalLayout;
  private CardView bottomCardView;
  private Button uploadButton;
  private RecyclerView resumeRecyclerView;
  private ResumeListAdapter resumeAdapter;
  private TextView totalCountView;
  /**
   * Index of the row whose menu was opened last; the rename result, onResumeDeleted and
   * downloadResume all read it later, so it must still point at that row when they run.
   */
  private int currentPosition;
  private LinearLayout chooseFileLayout;
  private TextView uploadFromPhoneView;
  private TextView uploadFromEmailView;

  /**
   * Upload response held until the preview returns with code 1124; it is saved in the instance
   * state so its id survives the activity being recreated while the preview is open.
   */
  private UploadBean lastUploadedResume;

  @Override
  protected void initData() {
    // Relies on initViews having already created and attached the presenter.
    presenter.loadResumes();
  }

  @Override
  protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    lastUploadedResume = savedInstanceState.getParcelable("LAST_UPLOADED_RESUME");
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("LAST_UPLOADED_RESUME", lastUploadedResume);
  }

  @Override
  protected void initListeners() {
    backButton = findViewById(R.id.ib_back);
    titleView = findViewById(R.id.tv_title);
    totalLayout = findViewById(R.id.rl_total);
    bottomCardView = findViewById(R.id.cv_bottom_view);
    uploadButton = findViewById(R.id.btn_upload_resume);

    trackViewClick(backButton, "back", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    // The button's own text serves as the tracking label.
    trackViewClick(uploadButton, uploadButton.getText().toString(), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // At most three resumes are allowed, so with three listed the button only shows a toast.
        // Below the limit it switches between the two states: a visible bottom card means the list
        // is showing, so the chooser replaces it, and the reverse.
        if (resumeAdapter.getData().size() < 3) {
          if (bottomCardView.getVisibility() == View.VISIBLE) {
            titleView.setVisibility(View.GONE);
            chooseFileLayout.setVisibility(View.VISIBLE);
            bottomCardView.setVisibility(View.GONE);
            resumeRecyclerView.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
          } else {
            titleView.setVisibility(View.VISIBLE);
            chooseFileLayout.setVisibility(View.GONE);
            bottomCardView.setVisibility(View.VISIBLE);
            resumeRecyclerView.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
          }
        } else {
          ToastUtils.showCenterToast("Maximum number of resumes already uploaded.Delete an existing resume to upload more.");
        }
      }
    });

    // recycle view
    resumeRecyclerView = findViewById(R.id.rv_resume);
    resumeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    resumeAdapter = new ResumeListAdapter(R.layout.list_item_manage_resume, new ArrayList<>());
    // Registers the row's more button so taps on it reach the child-click listener below rather
    // than the row click.
    resumeAdapter.addChildClickViewIds(R.id.ib_more);

    resumeAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        trackCustomEvent("preview resume " + position);
        // Tapping a row previews it, passing its page URL, file URL, image URL, image flag and
        // name.
        Resume resume = resumeAdapter.getData().get(position);
        PreviewAndUploadResumeActivity.startPreview(ManageResumeActivity.this, resume.getUrl(), resume.isHasImage(), resume.getFileUrl(), resume.getImageUrl(), resume.getResumeName());
      }
    });


    resumeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        LogUtils.logErrorArgs("clicked item", position);
        // Stored before the menu opens because the rename result, delete callback and download run
        // later, outside this listener.
        currentPosition = position;
        if (view.getId() == R.id.ib_more) {
          // Menu indexes match the switch below: 0 Share, 1 Rename, 2 Delete; 3 Cancel has no case
          // and only closes the menu.
          popupView = new XPopup.Builder(ManageResumeActivity.this)
              .hasShadowBg(false)
              .atView(view)
              .asAttachList(new String[] {"Share", "Rename", "Delete", "Cancel"},
                  null,
                  new OnSelectListener() {
                    @Override
                    public void onSelect(int clickPosition, String text) {
                      // Uses the row position captured when the menu opened, not clickPosition,
                      // which is the menu entry index.
                      Resume resume = resumeAdapter.getData().get(position);
                      switch (clickPosition) {
                        case 0:
                          // share resume
                          EventRecorder.logUserEvent("caShareResumeFile", new HashMap<String, String>() {{
                            put("candidate_id", AppController.jobseekerRoleId);
                            put("preference_id", UserSessionManager.getJsPreferenceKey());
                            put("resume_id", resume.getId() + "");
                          }});
                          ResumeShareHelper.shareResume(resume.getUrl(), ManageResumeActivity.this, resume.getFileUrl(), resume.getResumeName(), resume.getImageUrl());
                          break;
                        case 1:
                          trackCustomEvent("rename resume " + position);
                          // 1122 returns the new name to onActivityResult under the
                          // RENAME_RESUME_RESULT extra.
                          RenameResumeActivity.startRename(ManageResumeActivity.this, resume.getId(), resume.getResumeName(), 1122);
                          break;
                        case 2:
                          trackCustomEvent("delete resume " + position);
                          TwoButtonDialog twoButtonDialog = new TwoButtonDialog(ManageResumeActivity.this);
                          twoButtonDialog.setTexts(getString(R.string.delete),
                              getString(R.string.cancel),
                              getString(R.string.delete_resume_noticement));
                          twoButtonDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                            @Override
                            public void onCancel() {
                              twoButtonDialog.dismiss();
                              trackCustomEvent("cancel delete resume " + position);
                            }

                            @Override
                            public void onOk() {
                              twoButtonDialog.dismiss();
                              trackCustomEvent("confirm delete resume " + position);
                              // Deletion goes to the presenter by resume id; the list itself
                              // changes only when onResumeDeleted runs and removes the row at
                              // currentPosition.
                              presenter.loadResumeJson(String.valueOf(resume.getId()));
                            }
                          });
                          twoButtonDialog.show();
                          break;
                      }
                    }
                  });
          popupView.show();
        }
      }
    });

    totalCountView = findViewById(R.id.tv_total_no);
    resumeRecyclerView.setAdapter(resumeAdapter);

    // views shown when there is no resume
    chooseFileLayout = findViewById(R.id.ll_choose_file);
    uploadFromPhoneView = findViewById(R.id.tv_upload_from_phone);
    uploadFromEmailView = findViewById(R.id.tv_upload_from_email);

    trackViewClick(uploadFromPhoneView, "upload resume form phone", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        chooseResumeFile();
      }
    });

    trackViewClick(uploadFromEmailView, "upload resume form email", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(ManageResumeActivity.this, EmailResumeActivity.class);
        startActivity(intent);
      }
    });

  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_manage_resume;
  }

  @Override
  protected void initViews() {
    presenter = new ResumePresenter();
    presenter.attachView(this);
  }

  @Override
  public void showResumeList(List<Resume> resume) {
    // A non-empty list shows the list state and an empty one the chooser; the adapter and count
    // are updated in both cases.
    if (resume.size() > 0) {
      titleView.setVisibility(View.VISIBLE);
      chooseFileLayout.setVisibility(View.GONE);
      bottomCardView.setVisibility(View.VISIBLE);
      resumeRecyclerView.setVisibility(View.VISIBLE);
      totalLayout.setVisibility(View.VISIBLE);
    } else {
      titleView.setVisibility(View.GONE);
      chooseFileLayout.setVisibility(View.VISIBLE);
      bottomCardView.setVisibility(View.GONE);
      resumeRecyclerView.setVisibility(View.GONE);
      totalLayout.setVisibility(View.GONE);
    }
    resumeAdapter.setList(resume);

    totalCountView.setText(String.valueOf(resumeAdapter.getData().size()));
  }

  @Override
  public void onResumeDeleted() {
    // Assumes currentPosition still indexes the deleted row; when the last row goes, the screen
    // falls back to the chooser.
    resumeAdapter.removeAt(currentPosition);
    totalCountView.setText(String.valueOf(resumeAdapter.getData().size()));
    if (resumeAdapter.getData().size() == 0) {
      titleView.setVisibility(View.GONE);
      chooseFileLayout.setVisibility(View.VISIBLE);
      bottomCardView.setVisibility(View.GONE);
      resumeRecyclerView.setVisibility(View.GONE);
      totalLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_CODE_SELECT_RESUME) {
      if (resultCode == RESULT_OK) {
        // A successful pick that returns no intent is ignored.
        if (data == null) {
          return;
        }
        File selectFile;
        Uri uri = data.getData();
        // Before Android R FileUtils turns the URI into a file directly. From R on, the content is
        // read through the ContentResolver and copied into the cache folder so the upload has a
        // real file path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
          selectFile = FileUtils.uriToFile(this, uri);
        } else {
          // Copy the picked file into the app cache folder.
          Cursor cursor = getContentResolver().query(uri, null, null, null, null, null);
          String fileName = "";
          try {
            if (cursor != null && cursor.moveToFirst()) {
              // get file name
              int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
              fileName = cursor.getString(nameIndex);
              // check file size
              int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
              // A null SIZE column becomes the text Unknown, which skips the size check. Otherwise
              // a size such as 2048 is parsed and passed to FileUtils.isFileSizeValid, and a
              // rejected size stops before any copy.
              String sizeStr = cursor.isNull(sizeIndex) ? "Unknown"
                  : cursor.getString(sizeIndex);
              if (!TextUtils.isEmpty(sizeStr) && !sizeStr.equalsIgnoreCase(
                  "Unknown")) {
                long size = Long.parseLong(sizeStr);
                if (!FileUtils.isFileSizeValid(size)) {
                  ToastUtils.showCenterToast(
                      "Only support PDF, DOC, DOCX, JPG, JPEG, PNG format files, and the file size should not exceed 10M");
                  return;
                }
              }
            }
          } catch (Exception e) {
            // Any cursor failure ends the pick with a toast; the finally block closes the cursor
            // on every path, including the early return above.
            e.printStackTrace();
            ToastUtils.showCenterToast("Failed to select file, please contact us");
            return;
          } finally {
            if (cursor != null) {
              cursor.close();
            }
          }
          // save file in cache folder
          if (TextUtils.isEmpty(fileName)) {
            // Without a display name there is nothing to name the cached copy, so the pick is
            // dropped.
            ToastUtils.showCenterToast("Failed to select file, please contact us");
            return;
          }
          File cacheDir = getCacheDir();
          // getName keeps only the last path segment, so a display name like a/b/cv.pdf becomes
          // cacheDir/cv.pdf.
          File targetFile = new File(cacheDir, new File(fileName).getName());
          String filePath = targetFile.getAbsolutePath();
          InputStream inputStream;
          try {
            File targetParent = targetFile.getCanonicalFile().getParentFile();
            // The canonical parent has to be the cache folder itself; a name that resolves
            // anywhere else, or to a path with no parent, is refused before anything is written.
            if (targetParent == null || !targetParent.equals(cacheDir.getCanonicalFile())) {
              ToastUtils.showCenterToast("Failed to select file, please contact us");
              return;
            }
            inputStream = getContentResolver().openInputStream(uri);
            // A false result from writeToFile means the copy failed, so nothing is uploaded.
            if (!FileUtils.writeToFile(filePath, inputStream)) {
              ToastUtils.showCenterToast("Failed to select file, please contact us");
              return;
            }
          } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showCenterToast("Failed to select file, please contact us");
            return;
          }
          selectFile = new File(filePath);
        }
        // check format and file size
        if (FileUtils.isSupportedFile(selectFile)) {
          // Reached from both branches; only a file passing FileUtils.isSupportedFile goes to the
          // presenter.
          presenter.uploadResumeFile(selectFile);
        } else {
          ToastUtils.showCenterToast(
              "Only support PDF, DOC, DOCX, JPG, JPEG, PNG format files, and the file size should not exceed 10M");
        }
      }
    } else if (requestCode == 1122) {
      if (resultCode == RESULT_OK) {
        // Renames the row in place at currentPosition instead of reloading the list.
        String newName = data.getStringExtra("RENAME_RESUME_RESULT");
        resumeAdapter.getData().get(currentPosition).setResumeName(newName);
        resumeAdapter.notifyItemChanged(currentPosition);
      }
    } else if (requestCode == 1124) {
      if (resultCode == RESULT_OK) {
        // A confirmed preview loads the uploaded resume by the id stored in
        // openPreviewAfterUpload; any other result returns the screen to the chooser.
        presenter.loadResume(lastUploadedResume.getId());
      } else {
        titleView.setVisibility(View.GONE);
        chooseFileLayout.setVisibility(View.VISIBLE);
        bottomCardView.setVisibility(View.GONE);
        resumeRecyclerView.setVisibility(View.GONE);
        totalLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onBackPressed() {

    // With resumes listed, back from the chooser (bottom card gone) returns to the list instead of
    // closing; in every other case the activity closes as usual.
    if (resumeAdapter != null && resumeAdapter.getData().size() > 0) {
      if(bottomCardView.getVisibility() == View.GONE){
        titleView.setVisibility(View.VISIBLE);
        chooseFileLayout.setVisibility(View.GONE);
        bottomCardView.setVisibility(View.VISIBLE);
        resumeRecyclerView.setVisibility(View.VISIBLE);
        totalLayout.setVisibility(View.VISIBLE);
      }else{
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }
  }

  public void chooseResumeFile() {
    trackCustomEvent("Start to choosed resume");
    // The picker offers these types, but the later FileUtils.isSupportedFile check decides what is
    // uploaded.
    String[] mimeTypes = {"application/rtf", "text/rtf", "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/pdf", "image/jpeg", "image/png", "text/plain",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
    // The wildcard type goes with EXTRA_MIME_TYPES, and the extra narrows the picker to the listed
    // types.
    intent.setType("*/*");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    try {
      startActivityForResult(intent, REQUEST_CODE_SELECT_RESUME);
    } catch (Exception e) {
      // Covers the case where no app can handle the picker intent, so the tap shows a toast
      // instead of crashing.
      e.printStackTrace();
      ToastUtils.showCenterToast("Cannot open file manager");
    }
  }

  private BasePopupView popupView;

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the permission result, with this activity, on to StoragePermissionHelper.
    StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
  }

  void downloadResume() {
    // Downloads go to the app's own external Downloads folder, the same path onResumeSaved
    // reports.
    File directory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    // The source is chosen in order: file URL with the resume's format as extension, else image
    // URL saved as .jpg, else the page URL with the format. For example, a resume named CV with
    // format pdf is saved as CV.pdf.
    if (!TextUtils.isEmpty(resumeAdapter.getData().get(currentPosition).getFileUrl())) {
      presenter.downloadResume(resumeAdapter.getData().get(currentPosition).getFileUrl(), resumeAdapter.getData().get(currentPosition).getResumeName() + "." + resumeAdapter.getData().get(currentPosition).getFileFormat(), directory.getAbsolutePath());
    } else if (!TextUtils.isEmpty(resumeAdapter.getData().get(currentPosition).getImageUrl())) {
      presenter.downloadResume(resumeAdapter.getData().get(currentPosition).getImageUrl(), resumeAdapter.getData().get(currentPosition).getResumeName() + ".jpg", directory.getAbsolutePath());
    } else {
      presenter.downloadResume(resumeAdapter.getData().get(currentPosition).getUrl(), resumeAdapter.getData().get(currentPosition).getResumeName() + "." + resumeAdapter.getData().get(currentPosition).getFileFormat(), directory.getAbsolutePath());
    }
  }

  /**
   * Explains why storage access is needed; Allow continues the pending permission request and Deny
   * cancels it.
   */
  void showStorageRationale(final PermissionRequest request) {
    new AlertDialog.Builder(this)
        .setMessage(R.string.permission_storage_rationale)
        .setPositiveButton(R.string.str_allow, (dialog, button) -> request.proceed())
        .setNegativeButton(R.string.str_deny, (dialog, button) -> request.cancel())
        .show();
  }

  void onStoragePermissionDenied() {
    trackCustomEvent("Storage permission denied");
    ToastUtils.showCenterToast(getResources().getString(R.string.storage_permission_denied));
  }

  void showPermissionSettingsDialog() {
    // Shown after the user has chosen never to be asked again. ok opens this app's system settings
    // page, and setCancelable(false) stops back or outside taps from closing it.
    new AlertDialog.Builder(this)
        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            trackCustomEvent("Open setting page to set storage permission");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI selects this app's own details page.
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            dialog.cancel();
          }
        })
        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            trackCustomEvent("Choosed never ask for storage permission");
            dialog.cancel();
          }
        })
        .setCancelable(false)
        .setMessage(getResources().getString(R.string.storage_permission_never_ask))
        .show();
  }

  private AlertDialog downloadDialog;
  private TextView dialogTitleView;
  private NumberProgressBar progressBar;
  private Button cancelButton;

  @Override
  public void showDownloadDialog() {
    // A new dialog and view are built on each call, replacing the fields that hideDownloadDialog
    // and updateDownloadProgress use.
    downloadDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog)
        .create();
    View dialogView = LayoutInflater.from(this).inflate(R.layout.dia_upload_picture, null);
    dialogTitleView = dialogView.findViewById(R.id.tv_title);
    progressBar = dialogView.findViewById(R.id.number_progress_bar);
    cancelButton = dialogView.findViewById(R.id.btn_cancel);

    dialogTitleView.setText("Downloading...");
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        downloadDialog.dismiss();
        trackCustomEvent("cancel download resume");
        // Cancelling closes the dialog and asks the presenter to stop the transfer.
        presenter.cancelDownload();
      }
    });
    downloadDialog.setView(dialogView);
    // disable click on screen to cancel the dialog
    downloadDialog.setCanceledOnTouchOutside(false);
    // Non-cancelable, so the dialog closes only through its cancel button or hideDownloadDialog.
    downloadDialog.setCancelable(false);
    if (!downloadDialog.isShowing()) {
      downloadDialog.show();
    }
  }

  @Override
  public void hideDownloadDialog() {
    // Requires showDownloadDialog to have run first, since downloadDialog is assigned only there.
    if (downloadDialog.isShowing()) {
      downloadDialog.dismiss();
    }
  }

  @Override
  public void onResumeSaved(File file) {
    ToastUtils.showCenterToast("The resume has been saved to the folder:" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
  }

  @Override
  public void updateDownloadProgress(float downProgress) {

    NumberFormat nf = NumberFormat.getPercentInstance();
    nf.setMinimumFractionDigits(0);
    // Progress arrives as a fraction and is shown as a whole percentage, truncated: 0.425 becomes
    // 42. The bar is the one from the latest showDownloadDialog call.
    progressBar.setProgress((int) (downProgress * 100));
  }

  @Override
  public void openPreviewAfterUpload(UploadBean uploadBean) {
    // Kept so the 1124 result can load this upload by id.
    lastUploadedResume = uploadBean;
    PreviewAndUploadResumeActivity.startPreviewForResult(this, uploadBean.getUrl(), 1124);
  }

  @Override
  public void addResume(Resume resume) {
    // A new upload goes to the top of the list and switches the screen to the list state.
    resumeAdapter.addData(0, resume);
    totalCountView.setText(String.valueOf(resumeAdapter.getData().size()));
    ToastUtils.showCenterToast("Attached resume uploaded successfully");

    titleView.setVisibility(View.VISIBLE);
    chooseFileLayout.setVisibility(View.GONE);
    bottomCardView.setVisibility(View.VISIBLE);
    resumeRecyclerView.setVisibility(View.VISIBLE);
    totalLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    dismissLoading();
  }

  @Override
  public void showLoading() {
    showLoading2();
  }
}
