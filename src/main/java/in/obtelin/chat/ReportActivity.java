/*
 * Lets the user file a report against another user: it loads reason choices from a dictionary
 * endpoint, collects checked reasons, a required free-text comment and optional evidence pictures,
 * then posts a JSON report. The role flag picks both the dictionary key and which of two sender
 * methods builds the payload. On submit, onSubmitClick validates the form; if there are pictures,
 * uploadPictures sends them as one multipart request with a progress dialog, stores the returned
 * ids in uploadedPictures and only then calls submitReport; without pictures it calls submitReport
 * directly. The "from" intent extra, kept in fromPage, decides whether an extra id is sent and
 * what the source field says.
 */
package in.obtelin.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.DensityUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.youbi.number_progressbar.NumberProgressBar;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.ReportSuccessDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.FullyGridLayoutManager;
import in.obtelin.recruiter.bean.UploadPicturesResult;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PictureSelectorHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.obtelin.network.ApiClient;

import in.obtelin.net.exception.ApiExceptionConverter;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.google.gson.reflect.TypeToken;

/*
 * Report entry: user selects reason, fills evidence and submits
 */
public class ReportActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView albumRecycler;
    private RecyclerView reasonRecycler;
    /**
     * Holds the picked LocalMedia items; its data list is reordered by dragging and read at upload
     * and preview time.
     */
    private ReportAlbumAdapter albumAdapter;

    private ReportReasonAdapter reasonAdapter;
    /**
     * Drives manual drag reordering of the album; drags start only from startItemDrag, never from
     * the helper's own long-press detection.
     */
    private ItemTouchHelper dragHelper;
    /**
     * True when ChatMessageUtils.isJobseekerMode() holds. In that case reasons come from
     * "candidate_report_recruiter" and the report goes to reportRecruiter.
     */
    private boolean isJobseeker = ChatMessageUtils.isJobseekerMode();

    private String fromPage;
    private ConstraintLayout parentLayout;
    private ScrollView scrollView;
    private EditText contentEdit;
    private TextView wordCountView;
    private TextView submitView;

    /**
     * Tag attached to the upload request so cancelUploadRequests can cancel it through OkGo.
     */
    private final String uploadTag = "UPLOAD_PICTURE";
    /**
     * Created again by each showUploadDialog call, together with progressBar, which
     * updateUploadProgress writes to.
     */
    private AlertDialog progressDialog;
    private NumberProgressBar progressBar;
    /**
     * Filled by a successful upload response; stays null until then, and submitReport sends
     * picture ids only when it is non-null.
     */
    List<UploadPicturesResult> uploadedPictures;
    /**
     * Album size at which startItemDrag stops allowing a drag from layout position maxPictures -
     * 1.
     */
    private int maxPictures = 6;
    /**
     * Reasons currently checked, in the order they were checked; onSubmitClick requires at least
     * one.
     */
    private List<DictBean> selectedReasons = new ArrayList<>();

    /**
     * Each recycler must be found before its setup method runs, and bindListeners relies on every
     * view assigned here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setTitle(getString(R.string.report_reason));

        albumRecycler = findViewById(R.id.rv_album);
        setupAlbum();

        reasonRecycler = findViewById(R.id.reason_list);
        setupReasonList();

        contentEdit = findViewById(R.id.edit);

        submitView = findViewById(R.id.tv_submit);
        scrollView = findViewById(R.id.scroll);
        wordCountView = findViewById(R.id.num_input);
        parentLayout = findViewById(R.id.cl_parent);
        // Delegates to onEditTouch so the comment box can scroll its own text inside the outer
        // ScrollView.
        contentEdit.setOnTouchListener((v, event) -> onEditTouch(v, event));
    }

    /**
     * Returns the default API base with a trailing slash, whatever type is passed.
     */
    private String getBaseUrl(int type) {
        if (type == 1) {
            return ApiClient.defaultBaseUrl + "/";
        } else {
            return ApiClient.defaultBaseUrl + "/";
        }
    }

    /**
     * Shows a 300dp-wide menu dialog; the camera and gallery buttons each dismiss it first and
     * append whatever the picker returns to the album.
     */
    private ReportAlbumAdapter.OnAddPictureListener albumListener = new ReportAlbumAdapter.OnAddPictureListener() {
        @Override
        public void onAddPicture() {
            LogUtils.logInfo("Add_picture");
            final AlertDialog mCameraDialog = new AlertDialog.Builder(ReportActivity.this).create();
            // Menu Layout
            LayoutInflater inflater = LayoutInflater.from(AppController.getGlobalContext());
            View root = inflater.inflate(R.layout.dia_add_photo_menu, null);
            mCameraDialog.setView(root);

            Window window = mCameraDialog.getWindow();
            Button btnTakePhoto = (Button) root.findViewById(R.id.btn_take_photo);
            Button btnChosePhoto = (Button) root.findViewById(R.id.btn_chose_photo);
            Button btnCancel = (Button) root.findViewById(R.id.btn_cancel);

            //Open camera
            btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mCameraDialog.dismiss();
                    PictureSelectorHelper.openCamera2(ReportActivity.this, new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            albumAdapter.addMedia(result);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            });

            btnChosePhoto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mCameraDialog.dismiss();
                    PictureSelectorHelper.openGallery2(ReportActivity.this, new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            albumAdapter.addMedia(result);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mCameraDialog.dismiss();
                }
            });
            // The window width is applied only after show(), once the dialog's window has been set
            // up, so the 300dp width is what the dialog ends up using.
            mCameraDialog.show();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.dpToPx(ReportActivity.this, 300.0F);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    };

    /**
     * Wires the three-column album grid: taps preview, long presses start a drag, and delete
     * removes by adapter position.
     */
    private void setupAlbum() {
        GridLayoutManager layoutManager = new FullyGridLayoutManager(ReportActivity.this, 3,
                GridLayoutManager.VERTICAL, false);
        albumRecycler.setLayoutManager(layoutManager);
        albumAdapter = new ReportAlbumAdapter(ReportActivity.this, new ArrayList<>(), albumListener);
        albumAdapter.setOnItemClickListener((v, position) -> previewPicture(v, position));
        albumAdapter.setOnItemLongClickListener((viewHolder, position, view) -> startItemDrag(viewHolder, position, view));
        // Swipe is switched off and drag is started only by hand, so this callback only handles
        // moves and the lift and drop animation.
        dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // View type 1 is never given the drop animation; every other view type is reset to
                // normal scale and full opacity.
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.animate().scaleX(1).scaleY(1).alpha(1).setDuration(100);
                }
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Grid layouts allow dragging in all four directions, any other layout only up and
                // down; swipe flags are zero in both cases.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return ItemTouchHelper.Callback.makeMovementFlags(
                            ItemTouchHelper.DOWN
                                    | ItemTouchHelper.UP
                                    | ItemTouchHelper.LEFT
                                    | ItemTouchHelper.RIGHT
                            , 0);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                try {
                    // Get the positions of the dragged and target items
                    int fromPosition = source.getLayoutPosition();
                    int toPosition = target.getLayoutPosition();
                    // 1st bit movement is not allowed
                    if (toPosition == 0) {
                        return false;
                    }

                    // Last bit movement is not allowed
                    if (toPosition == albumAdapter.getData().size() + 1) {
                        return false;
                    }
                    // Only targets of view type 2 accept a move. Swapping neighbours step by step
                    // shifts the dragged item while keeping the others in order. For example, from
                    // 3 to 1: i=2 swaps 2 and 1, then i=1 swaps 1 and 0, so the item that was at
                    // data index 2 ends at index 0.
                    if (target.getItemViewType() == 2) {
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition - 1; i < toPosition - 1; i++) {
                                Collections.swap(albumAdapter.getData(), i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition - 1; i > toPosition - 1; i--) {
                                Collections.swap(albumAdapter.getData(), i, i - 1);
                            }
                        }
                        albumAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    }
                } catch (Exception e) {
                    // Any failure while swapping is logged and treated as a refused move.
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Enlarges the lifted item to 1.1x at 0.8 alpha; clearView undoes this on drop.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.animate().scaleX(1.1f).scaleY(1.1f).alpha(0.8f).setDuration(100);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        });
        dragHelper.attachToRecyclerView(albumRecycler);
        albumAdapter.setOnPicDeleteListener(new ReportAlbumAdapter.OnPicDeleteListener() {
            @Override
            public void onPicDelete(RecyclerView.ViewHolder viewHolder, int position) {
                // Ignores -1 (no position) and positions past the end of the data, so a stale
                // click cannot remove the wrong item or throw.
                if (position != -1) {
                    if (albumAdapter.getData().size() > position) {
                        albumAdapter.getData().remove(position);
                        albumAdapter.notifyItemRemoved(position);
                    }
                }
            }
        });
        albumRecycler.setAdapter(albumAdapter);
    }

    /**
     * Reason choices come from "candidate_report_recruiter" for job seekers and from
     * "recruiter_report_candidate" otherwise. On error the list stays empty and only the loading
     * indicator is dismissed.
     */
    private void loadReasons() {
        showLoading2();
        ApiClient.getInstance().getService()
                .getDictBeans(isJobseeker ? "candidate_report_recruiter" : "recruiter_report_candidate", false)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<DictBean>>() {
                    @Override
                    public void onNext(List<DictBean> dictBeans) {
                        dismissLoading();
                        reasonAdapter.setData(dictBeans);
                        reasonAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                    }
                });
    }

    private void setupReasonList() {
        // The adapter reports each checkbox change to onReasonChecked, which keeps selectedReasons
        // in step.
        reasonAdapter = new ReportReasonAdapter((b, l) -> onReasonChecked(b, l));

        // Nested scrolling is off so the list scrolls as part of the outer ScrollView instead of
        // on its own.
        reasonRecycler.setNestedScrollingEnabled(false);
        reasonRecycler.setLayoutManager(new LinearLayoutManager(this));
        reasonRecycler.setAdapter(reasonAdapter);
    }

    /**
     * The order matters: views and adapters must exist before listeners are bound and before
     * loaded reasons are put into reasonAdapter.
     */
    private void initData() {
        initViews();
        bindListeners();
        loadReasons();
    }

    /**
     * Used in job-seeker mode. The "user_id" extra goes out as recruiterId, and jobId is added
     * only when fromPage is "from_detail". Proofs are left out entirely when there are no image
     * ids, while reason and comment are always sent.
     */
    private void submitRecruiterReport(List<Long> imageList, List<Integer> listReason, String description) {
        JsonObject params = new JsonObject();

        params.addProperty("recruiterId", getIntent().getStringExtra("user_id"));

        if (!TextUtils.isEmpty(fromPage)
                && TextUtils.equals(fromPage, "from_detail")) {
            params.addProperty("jobId", getIntent().getStringExtra("job_id"));
        }

        if (imageList.size() != 0) {
            JsonArray arr = new JsonArray();
            for (Long id : imageList) {
                arr.add(id);
            }
            params.add("proofs", arr);
        }

        JsonArray keysArr = new JsonArray();
        for (Integer key : listReason) {
            keysArr.add(key);
        }
        params.add("reason", keysArr);
        params.addProperty("comment", description);
        // Any fromPage other than "from_detail", including null, is sent as source "chat".
        params.addProperty("source", TextUtils.equals(fromPage, "from_detail") ? "detail" : "chat");

        // The caller already showed the loading indicator, so both outcomes dismiss it; success
        // also shows the report success dialog.
        ApiClient.getInstance().getService().postReport(params)
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        dismissLoading();

                        new ReportSuccessDialog(ReportActivity.this).show();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                    }
                });
    }

    @SuppressLint("ClickableViewAccessibility")
    private static boolean onEditTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        if (MotionEvent.ACTION_UP == event.getAction()) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    private void previewPicture(View v, int position) {
        // Previews the current album list starting at the tapped position.
        PictureSelectorHelper.previewImages(ReportActivity.this, position, albumAdapter.getData());
    }

    /**
     * When the album holds exactly maxPictures items (6), the item at layout position 5 cannot be
     * dragged; below that count any long-pressed item can be.
     */
    private void startItemDrag(RecyclerView.ViewHolder viewHolder, int position, View view) {
        if (albumAdapter.getData().size() != maxPictures) {
            dragHelper.startDrag(viewHolder);
        } else {
            if (viewHolder.getLayoutPosition() != (maxPictures - 1)) {
                dragHelper.startDrag(viewHolder);
            }
        }
    }

    /**
     * Removal goes through List.remove(Object), so it drops the first entry equal to the unchecked
     * bean; checking the same bean twice would add it twice.
     */
    private void onReasonChecked(boolean checked, DictBean dictBean) {
        if (checked) {
            selectedReasons.add(dictBean);
        } else {
            selectedReasons.remove(dictBean);
        }
    }

    /**
     * Checks run in order: at least one reason, then a comment that is not blank after trimming. A
     * failed check shows a toast and sends nothing. With pictures, the report is sent only from
     * the upload's success callback.
     */
    private void onSubmitClick(View v) {
        if (selectedReasons.size() == 0) {
            ToastUtils.showCenterToast(getString(R.string.select_one_item));
            return;
        }

        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtils.showCenterToast(getString(R.string.fill_to_help_better));
            return;
        }

        if (albumAdapter.getData().size() > 0) {
            uploadPictures();
        } else {
            submitReport();
        }
    }

    /**
     * Reacts only when the layout bottom shrinks by more than a third of the screen height, which
     * is taken as the keyboard opening. For example, on a 2400px screen the limit is 800: a bottom
     * going from 2200 to 1300 (900) triggers the scroll, 2200 to 2000 does not. Zero bottoms, seen
     * before the first layout, are skipped.
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // just handle keyboard showing event
        if (oldBottom != 0 && bottom != 0
                && (oldBottom - bottom) > (DensityUtils.getScreenSize(ReportActivity.this).y / 3)) {
            // The 300ms delay lets the resize settle before scrolling.
            scrollView.postDelayed(() -> scrollToBottom(), 300);
        }
    }

    /**
     * Used outside job-seeker mode. The "user_id" extra goes out as candidateId, and preferenceId
     * comes from the "cv_id" extra only for "from_detail". The remaining fields follow the same
     * rules as in submitRecruiterReport.
     */
    private void submitCandidateReport(List<Long> imageList, List<Integer> listReason, String description) {
        JsonObject params = new JsonObject();

        params.addProperty("candidateId", getIntent().getStringExtra("user_id"));

        if (!TextUtils.isEmpty(fromPage)
                && TextUtils.equals(fromPage, "from_detail")) {
            params.addProperty("preferenceId", getIntent().getStringExtra("cv_id"));
        }

        if (imageList.size() != 0) {
            JsonArray arr = new JsonArray();
            for (Long id : imageList) {
                arr.add(id);
            }
            params.add("proofs", arr);
        }

        JsonArray keysArr = new JsonArray();
        for (Integer key : listReason) {
            keysArr.add(key);
        }
        params.add("reason", keysArr);
        params.addProperty("comment", description);
        params.addProperty("source", TextUtils.equals(fromPage, "from_detail") ? "detail" : "chat");

        // Both outcomes dismiss the loading indicator shown by submitReport; success also shows
        // the report success dialog.
        ApiClient.getInstance().getService().postRecruiterReport(params)
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        dismissLoading();

                        new ReportSuccessDialog(ReportActivity.this).show();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                    }
                });
    }

    /**
     * The text watcher keeps the word counter updated, the submit button starts validation, and
     * layout changes on the root are watched to notice the keyboard.
     */
    private void bindListeners() {
        toolbar.setLeftBtnOnClickListener(v -> onBackClick(v));
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limit is checked on the trimmed length, but truncation cuts the raw text to
                // 4500 characters. Calling setText fires this watcher again, and the shortened
                // text then takes the else branch. For example, 4600 typed characters become the
                // first 4500, the counter shows "4500" and a toast is shown.
                int len = s.toString().trim().length();
                if (len > 4500) {
                    wordCountView.setText("4500");
                    contentEdit.setText(s.toString().substring(0, 4500));
                    ToastUtils.showToastMessage(getString(R.string.content_full, 4500));
                } else {
                    wordCountView.setText("" + len);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitView.setOnClickListener(v -> onSubmitClick(v));
        parentLayout.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) ->
                onLayoutChanged(v, l, t, r, b, oldL, oldT, oldR, oldB));
    }

    /**
     * Analytics run only when fromPage is set: "from_chat" is logged as fromChatPage and any other
     * value as fromProfileDetail, with an event name chosen by role.
     */
    private void submitReport() {
        if (!TextUtils.isEmpty(fromPage)) {
            EventRecorder.logUserEvent(
                    isJobseeker
                            ? "candidateReportSubmitted"
                            : "recruiterReportSubmitted",
                    new HashMap<String, String>() {{
                        put("Value", TextUtils.equals(fromPage, "from_chat")
                                ? "fromChatPage" : "fromProfileDetail");
                    }});
        }

        // request to submit
        List<Integer> reasonKeys = new ArrayList<>();
        for (DictBean dictBean : selectedReasons) {
            // Reason codes must be numeric strings; Integer.parseInt throws on anything else, and
            // no report is sent.
            reasonKeys.add(Integer.parseInt(dictBean.getDictItemCode()));
        }
        String description = contentEdit.getText().toString().trim();
        List<Long> imageList = new ArrayList<>();
        // Picture ids are sent only if an upload filled uploadedPictures and the album still holds
        // items. Each id must parse as a long.
        if (uploadedPictures != null && albumAdapter.getData().size() > 0) {
            for (UploadPicturesResult picturesResult : uploadedPictures) {
                imageList.add(Long.parseLong(picturesResult.getId()));
            }
        }

        // The loading indicator shown here is dismissed by the chosen sender's callbacks.
        showLoading2();
        if (isJobseeker) {
            submitRecruiterReport(imageList, reasonKeys, description);
        } else {
            submitCandidateReport(imageList, reasonKeys, description);
        }
    }

    /**
     * All album items go out as one multipart request under the "files" field.
     */
    private void uploadPictures() {
        if (albumAdapter.getData().size() > 0) {
            // Pictures to be uploaded
            List<File> fileList = new ArrayList<>();

            for (LocalMedia media : albumAdapter.getData()) {
                String uploadPath;
                // Picks the file to send: the cropped path if cropped but not compressed, the
                // compressed path whenever compressed, otherwise the original path.
                if (media.isCut() && !media.isCompressed()) {
                    uploadPath = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    uploadPath = media.getCompressPath();
                } else {
                    uploadPath = media.getPath();
                }
                File file;
                // A content URI for an unedited item is turned into a File through FileUtils;
                // edited or plain paths are opened directly.
                if (PictureMimeType.isContent(uploadPath) && !media.isCut() && !media.isCompressed()) {
                    file = FileUtils.uriToFile(ReportActivity.this, Uri.parse(uploadPath));
                } else {
                    file = new File(uploadPath);
                }
                fileList.add(file);
            }
            HttpParams params = new HttpParams();
            PostRequest postRequest = OkGo.post(getBaseUrl(1) + "file/resources/batch")
                    .tag(uploadTag)
                    .isMultipart(true)
                    .params(params);
            postRequest
                    .addFileParams("files", fileList)
                    .execute(new StringCallback() {
                        // Shows the converted error message and does not submit the report.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastUtils.showCenterToast(ApiExceptionConverter.convert(response.getException()).getDisplayMessage());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            showUploadDialog();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.logInfo(response.body());
                            try {
                                // Expects a "data" array in the response body, which Gson maps to
                                // UploadPicturesResult items.
                                JSONObject jsonObject = new JSONObject(response.body());
                                JSONArray array = jsonObject.getJSONArray("data");
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<UploadPicturesResult>>() {
                                }.getType();
                                // If the body cannot be parsed, no report is submitted.
                                uploadedPictures = gson.fromJson(array.toString(), listType);
                            } catch (JSONException | JsonParseException e) {
                                e.printStackTrace();
                                return;
                            }

                            // Submission only goes ahead once the upload ids are stored.
                            submitReport();
                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                            super.uploadProgress(progress);
                            updateUploadProgress(progress.fraction);
                        }
                    });
        }
    }

    /**
     * Builds a fresh dialog for each upload. It cannot be cancelled by back or outside taps, so
     * the Cancel button, which also cancels the tagged request, is the only way out.
     */
    private void showUploadDialog() {
        progressDialog = new AlertDialog.Builder(ReportActivity.this, R.style.CustomProgressDialog).create();
        @SuppressLint("InflateParams") View progressView = LayoutInflater.from(ReportActivity.this).inflate(R.layout.dia_upload_picture, null);
        progressBar = progressView.findViewById(R.id.number_progress_bar);
        Button cancelView = progressView.findViewById(R.id.btn_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                cancelUploadRequests();
            }
        });
        progressDialog.setView(progressView);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Turns the 0..1 fraction into a whole percent, cutting off the fraction; for example, 0.374
     * becomes 37.
     */
    private void updateUploadProgress(float fraction) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(0);
        progressBar.setProgress((int) (fraction * 100));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fromPage is read after initData; it is only used at submit time, so the later assignment
        // is enough.
        setContentView(R.layout.activity_report);
        initData();

        if (getIntent().getExtras() != null) {
            fromPage = getIntent().getExtras().getString("from");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture selector's cache files when the screen is destroyed.
        PictureFileUtils.deleteAllCacheDirFile(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cancelUploadRequests() {
        OkGo.getInstance().cancelTag(uploadTag);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void scrollToBottom() {
        // Scrolls by the height of the reason list so the comment area below it comes into view
        // above the keyboard.
        scrollView.smoothScrollTo(0, reasonRecycler.getHeight());
    }
}
