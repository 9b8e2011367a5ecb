/*
 * Collects a feedback message and optional pictures, uploads the pictures first when there are
 * any, and then posts the feedback with the file ids the server returned. onCreate reads the
 * "from" extra and calls initAll, which finds the views and builds the drag-sortable album grid
 * before attaching listeners. On submit, uploadPictures sends every album item in one multipart
 * request and on success calls submitWithUploadedIds, which builds the id list and calls
 * submitFeedback. Without pictures, submitWithUploadedIds is called directly. The upload callbacks
 * share uploadedPictures, progressDialog and progressBar, and "from" decides which feedback
 * endpoint receives the JSON body.
 */
package in.obtelin.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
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

import in.obtelin.network.ApiClient;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.FullyGridLayoutManager;
import in.obtelin.recruiter.bean.UploadPicturesResult;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PictureSelectorHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.obtelin.net.exception.ApiExceptionConverter;

import com.google.gson.reflect.TypeToken;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class ChatFeedBackActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView albumRecyclerView;
    private ReportAlbumAdapter albumAdapter;
    private ItemTouchHelper itemTouchHelper;
    private AlertDialog progressDialog;
    private NumberProgressBar progressBar;
    private EditText contentEdit;
    private TextView submitText, wordCountView;
    /**
     * Null until an upload succeeds; filled by the upload success callback and read by
     * submitWithUploadedIds, and kept across later submissions on the same screen.
     */
    List<UploadPicturesResult> uploadedPictures;
    /**
     * Taken from the "from" intent extra; "from_chat" selects postFeedBack, any other value
     * (including null when the extra is absent) selects postUserFeedback and is sent as the "from"
     * field.
     */
    private String from;
    //是否是求职端或招聘端
    private boolean isJobseeker = ChatMessageUtils.isJobseekerMode();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout and listeners are set up so it is in place before any submit can
        // happen.
        from = getIntent().getStringExtra("from");
        setContentView(R.layout.activity_chat_feedback);
        initAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture selector's cache directory files for this context once the screen is
        // destroyed.
        PictureFileUtils.deleteAllCacheDirFile(this);
    }

    private void initViews() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setTitle(getString(R.string.help_feedback));
        toolbar.setLeftBtnOnClickListener(this::onBackClicked);

        albumRecyclerView = findViewById(R.id.rv_album);
        initAlbum();

        contentEdit = findViewById(R.id.edit);
        submitText = findViewById(R.id.tv_submit);
        wordCountView = findViewById(R.id.num_input);
        // The touch handler is static because it only works on the view it receives.
        contentEdit.setOnTouchListener(ChatFeedBackActivity::onEditTouch);

    }

    /**
     * Stops the parent from intercepting touches while the finger is on the edit box, so the box
     * can scroll its own text, and allows interception again on ACTION_UP; returning false leaves
     * focus and cursor handling to the EditText.
     */
    private static boolean onEditTouch(View view, MotionEvent motionEvent) {

        view.getParent().requestDisallowInterceptTouchEvent(true);
        if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }

        return false;
    }

    /**
     * Tag put on the upload request so cancelUpload can stop it through OkGo.
     */
    private final String UPLOAD_TAG = "UPLOAD_PICTURE";

    /**
     * Only read in onAlbumItemLongClick to decide which item may be dragged.
     */
    private int maxPictures = 6;

    private void onBackClicked(View view) {
        finish();
    }

    private void onPictureClick(View view, int position) {
        PictureSelectorHelper.previewImages(this, position, albumAdapter.getData());
    }

    private void initAlbum() {
        // Three-column vertical grid for the selected pictures.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        albumRecyclerView.setLayoutManager(layoutManager);
        // The album starts empty; addPhotoListener is a field initializer, so it is already
        // assigned when onCreate reaches this call.
        albumAdapter = new ReportAlbumAdapter(this, new ArrayList<>(), addPhotoListener);
        albumAdapter.setOnItemClickListener(this::onPictureClick);
        albumAdapter.setOnItemLongClickListener(this::onAlbumItemLongClick);

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Undoes the enlarge and fade applied in onSelectedChanged when a drag ends,
                // except for items of view type 1.
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(100);
                }
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                RecyclerView.LayoutManager layoutManager1 = recyclerView.getLayoutManager();
                // Grid layouts may drag in all four directions, other layouts only vertically;
                // swiping is always off.
                if (layoutManager1 instanceof GridLayoutManager) {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    int linearDragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    int swipeFlags = 0;
                    return makeMovementFlags(linearDragFlags, swipeFlags);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drags start only through the explicit startDrag calls in onAlbumItemLongClick,
                // not on every long press.
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                // Layout positions are one ahead of data indexes (data index = position - 1), so
                // positions 0 and size + 1 are refused as targets. Items are moved by adjacent
                // swaps: dragging from position 1 to position 3 swaps data (0,1) then (1,2), so
                // the first picture ends at index 2.
                try {
                    int fromPosition = source.getLayoutPosition();
                    int toPosition = target.getLayoutPosition();

                    if (toPosition == 0 || toPosition == albumAdapter.getData().size() + 1) {
                        return false;
                    }
                    // Only targets of view type 2 accept a move; any other target, or an exception
                    // from the swaps, makes the method return false.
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Enlarges and fades the picked-up item while it is being dragged; clearView
                // restores it.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.animate().scaleX(1.1f).scaleY(1.1f).alpha(0.8f).setDuration(100);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }
        });

        itemTouchHelper.attachToRecyclerView(albumRecyclerView);
        albumAdapter.setOnPicDeleteListener(new ReportAlbumAdapter.OnPicDeleteListener() {
            @Override
            public void onPicDelete(RecyclerView.ViewHolder viewHolder, int position) {
                // Ignores -1 and positions beyond the data list, so a stale delete click cannot
                // remove a wrong or missing item.
                if (position != -1) {
                    if (albumAdapter.getData().size() > position) {
                        albumAdapter.getData().remove(position);
                        albumAdapter.notifyItemRemoved(position);
                    }
                }
            }
        });
        albumRecyclerView.setAdapter(albumAdapter);
    }

    private void onAlbumItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View v) {
        // With fewer pictures than maxPictures any item can be dragged; at the limit, the item at
        // layout position size - 1 cannot. For example, with 6 pictures a long press at position 5
        // does nothing.
        int size = albumAdapter.getData().size();
        if (size != maxPictures) {
            itemTouchHelper.startDrag(viewHolder);
        } else {
            if (viewHolder.getLayoutPosition() != size - 1) {
                itemTouchHelper.startDrag(viewHolder);
            }
        }
    }

    private void onSubmitClick(View v) {
        // The trimmed text is checked here; blank or whitespace-only input only shows a toast and
        // sends nothing.
        String text = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showCenterToast(getString(R.string.fill_in_and_save));
        } else {
            //上传图片
            if (albumAdapter.getData().size() > 0) {
                // With pictures, the feedback is posted from the upload success callback; without
                // them it goes out at once with no file ids.
                uploadPictures();
            } else {
                submitWithUploadedIds();
            }
        }
    }

    private void setListeners() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limit is checked on the trimmed length but the cut is made on the raw text:
                // pasting text that brings the trimmed length to 4600 replaces it with its first
                // 4500 characters. The setText call fires this listener again with the shorter
                // text.
                int inputLength = s.toString().trim().length();
                if (inputLength <= 4500) {
                    wordCountView.setText(String.valueOf(inputLength));
                } else {
                    wordCountView.setText("4500");
                    contentEdit.setText(s.toString().substring(0, 4500));
                    ToastUtils.showToastMessage(getString(R.string.content_full, 4500));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitText.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Shows a camera / gallery / cancel menu; each picker result is appended to the album through
     * addMedia, and cancelling a picker changes nothing.
     */
    private final ReportAlbumAdapter.OnAddPictureListener addPhotoListener = new ReportAlbumAdapter.OnAddPictureListener() {
        @Override
        public void onAddPicture() {
            LogUtils.logInfo("Add_picture");

            AlertDialog dialog = new AlertDialog.Builder(ChatFeedBackActivity.this).create();
            LayoutInflater inflater = LayoutInflater.from(AppController.getAppContext());
            View dialogView = inflater.inflate(R.layout.dia_add_photo_menu, null);
            dialog.setView(dialogView);

            Window window  = dialog.getWindow();
            Button btnTakePhoto = dialogView.findViewById(R.id.btn_take_photo);
            Button btnChosePhoto = dialogView.findViewById(R.id.btn_chose_photo);
            Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

            btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    PictureSelectorHelper.openCamera2(ChatFeedBackActivity.this,new OnResultCallbackListener<LocalMedia>() {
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
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    PictureSelectorHelper.openGallery2(ChatFeedBackActivity.this,new OnResultCallbackListener<LocalMedia>(){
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
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Sizing is done after show() on the dialog's window: 300 dp wide and as tall as its
            // content.
            dialog.show();

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtils.dpToPx(ChatFeedBackActivity.this, 300.0F);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    };

    private void uploadPictures() {
        if (albumAdapter.getData().size() > 0) {
            List<File> files = new ArrayList<>();
            // Picks the file to send for each item: a crop that was not compressed sends the crop,
            // anything compressed sends the compressed copy, and anything else sends the original
            // path.
            for (LocalMedia media : albumAdapter.getData()) {
                String realPath;
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    realPath = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    realPath = media.getCompressPath();
                } else {
                    // 原图
                    realPath = media.getPath();
                }
                // A content URI is only possible for an unmodified item, so only that case is
                // copied to a real File through FileUtils.uriToFile; all other paths are wrapped
                // directly.
                if (PictureMimeType.isContent(realPath) && !media.isCut() && !media.isCompressed()) {
                    files.add(FileUtils.uriToFile(this, Uri.parse(realPath)));
                } else {
                    files.add(new File(realPath));
                }
            }
            //创建请求对象
            HttpParams params = new HttpParams();
            // One multipart POST sends all files under the "files" key; the tag lets the dialog's
            // cancel button stop it.
            PostRequest<String> request = OkGo.<String>post(getBaseUrl(1) + "file/resources/batch")
                    .tag(UPLOAD_TAG)
                    .isMultipart(true)
                    .params(params).addFileParams("files", files);
            request.execute(new StringCallback() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    // The dialog is created here, and progressBar with it, which uploadProgress
                    // then updates.
                    showUploadDialog();
                }

                @Override
                public void onSuccess(Response<String> response) {
                    LogUtils.logInfo(response.body());
                    try {
                        // Expects a JSON body whose "data" array maps to UploadPicturesResult
                        // objects. On a parse error the stack trace is printed and the feedback is
                        // not submitted; the user stays on the screen with the text intact.
                        JSONArray urlArray = new JSONObject(response.body()).getJSONArray("data");
                        Gson gson = new Gson();
                        Type uploadPicsType = new TypeToken<ArrayList<UploadPicturesResult>>() {
                        }.getType();
                        uploadedPictures = gson.fromJson(urlArray.toString(), uploadPicsType);
                    } catch (JSONException | JsonParseException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Runs before onFinish, so the loading indicator is shown while the upload
                    // dialog is still up; onFinish then dismisses it.
                    submitWithUploadedIds();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Shows a readable message converted from the request's exception; no feedback
                    // is posted after a failed upload.
                    ToastUtils.showCenterToast(ApiExceptionConverter.convert(response.getException()).getDisplayMessage());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dismisses the dialog after both success and error; the null check covers a
                    // finish that arrives without onStart having created it.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void uploadProgress(Progress progress) {
                    super.uploadProgress(progress);
                    // OkGo reports progress as a fraction from 0 to 1.
                    updateUploadProgress(progress.fraction);
                }
            });
        }
    }

    private void updateUploadProgress(float progress) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(0);
        // The cast truncates: a fraction of 0.999 shows 99, and only 1.0 shows 100.
        progressBar.setProgress((int) (progress * 100));
    }

    private void submitWithUploadedIds() {
        String text = contentEdit.getText().toString().trim();
        List<Long> ids = new ArrayList<>();
        // Ids are sent only if an upload result exists and the album still holds pictures; each id
        // string must be numeric, otherwise Long.parseLong throws NumberFormatException out of
        // this method.
        if (uploadedPictures != null && albumAdapter.getData().size() > 0) {
            for (UploadPicturesResult bean : uploadedPictures) {
                ids.add(Long.parseLong(bean.getId()));
            }
        }
        // The loading indicator shown here is dismissed in both onNext and onApiError of either
        // request.
        showLoading2();
        submitFeedback(ids, text);
    }

    private void submitFeedback(List<Long> ids, String msg) {
        JsonObject body = new JsonObject();
        // "fileIds" is left out of the body when there are no ids; "message" is always sent.
        if (ids.size() != 0){
            JsonArray jsonArray = new JsonArray();
            for (Long id : ids) {
                jsonArray.add(id);
            }
            body.add("fileIds", jsonArray);
        }

        body.addProperty("message", msg);

        if(TextUtils.equals(from, "from_chat")){
            // The chat route sends only fileIds and message; on success the screen thanks the user
            // and closes.
            ApiClient.getInstance().getService().postFeedBack(body).compose(ApiRequests.jsonTransformer())
                    .subscribe(new ApiErrorObserver<JsonObject>() {
                        @Override
                        public void onNext(JsonObject data) {
                            dismissLoading();
                            ToastUtils.showCenterToast(getString(R.string.successfully_submit_thank_you));
                            ChatFeedBackActivity.this.finish();
                        }

                        @Override
                        protected void onApiError(ApiException eWrapper) {
                            dismissLoading();
                        }
                    });
        }else {
            // "2" is sent when isJobseeker is true, "1" otherwise.
            body.addProperty("role", isJobseeker ? "2" : "1");
            // A null "from" is added by Gson as a JSON null value.
            body.addProperty("from", from);
            ApiClient.getInstance().getService().postUserFeedback(body).compose(ApiRequests.jsonTransformer())
                    .subscribe(new ApiErrorObserver<JsonObject>() {
                        @Override
                        public void onNext(JsonObject data) {
                            dismissLoading();
                            ToastUtils.showCenterToast(getString(R.string.successfully_submit_thank_you));
                            ChatFeedBackActivity.this.finish();
                        }

                        @Override
                        protected void onApiError(ApiException eWrapper) {
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * Every flag value returns defaultBaseUrl followed by a slash.
     */
    private String getBaseUrl(int flag) {
        switch (flag) {
            case 1: {
                return ApiClient.defaultBaseUrl + "/";
            }
            default: {
                return ApiClient.defaultBaseUrl + "/";
            }
        }
    }

    private void cancelUpload() {
        // Stops the request tagged UPLOAD_TAG.
        OkGo.getInstance().cancelTag(UPLOAD_TAG);
    }

    private void initAll() {
        // initViews must run first because setListeners attaches listeners to views it looks up.
        initViews();
        setListeners();
    }

    private void showUploadDialog() {
        // A new dialog and progress bar are built on every upload start, replacing the previous
        // references.
        progressDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dia_upload_picture, null);
        progressBar = dialogView.findViewById(R.id.number_progress_bar);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before cancelling the tagged request.
                progressDialog.dismiss();
                cancelUpload();
            }
        });
        progressDialog.setView(dialogView);
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it, so the cancel button is the only way to
        // stop the upload from this dialog.
        progressDialog.setCancelable(false);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the base class; picker results reach this screen through the
        // OnResultCallbackListener callbacks.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
