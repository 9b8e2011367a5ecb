/*
 * Edits a company photo album shown in a three-column grid: existing pictures come from the
 * launching intent, new ones come from the camera or gallery, and pictures can be reordered by
 * dragging or deleted. Existing pictures become LocalMedia items without the original flag, while
 * newly picked ones are flagged original, and that flag decides which items the submit button
 * uploads. Submitting sends the flagged files to the presenter. When the upload results arrive in
 * onUploadResult, their ids are written back onto those items in list order, and then the whole
 * list is submitted. The grid code treats data index i as layout position i + 1, and both the
 * delete handler and the drag callback rely on that offset.
 */
package in.obtelin.recruiter.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.youbi.number_progressbar.NumberProgressBar;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.recruiter.adapter.CompanyAlbumAdapter;
import in.obtelin.recruiter.adapter.FullyGridLayoutManager;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.recruiter.bean.UploadPicturesResult;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PictureSelectorHelper;
import in.obtelin.utils.ToastUtils;

import app.common.screen.DensityUtils;
import in.obtelin.hiring.contract.AlbumView;
import in.obtelin.hiring.presenter.AlbumPresenter;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditCompanyAlbumActivity extends BaseMvpActivity<AlbumPresenter> implements AlbumView {
    private ImageButton backButton;
    private Button submitButton;
    private RecyclerView albumList;
    private CompanyAlbumAdapter adapter;
    private ItemTouchHelper dragHelper;
    private AlertDialog uploadDialog;
    private Button cancelButton;
    private NumberProgressBar progressBar;

    /**
     * Passed to adapter.setMaxCount and also checked in startItemDrag, so changing it moves both
     * limits together.
     */
    private int maxPictures = 20; // 最大图片数量

    /**
     * Set when the intent supplied at least one picture; while it is true, deleting the last
     * remaining picture is refused.
     */
    private boolean hasExistingPictures = false; // 是否存在图片

    /**
     * Set when any supplied picture has status 0; its only effect is whether verifyStatusView is
     * shown.
     */
    private boolean hasUnverifiedPictures = false; // 是否存在未验证的图片

    private TextView verifyStatusView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the server path into every path field and the file id into the id. The original flag
     * is never set here, so these items are never re-uploaded on submit.
     */
    private ArrayList<LocalMedia> toLocalMedia(List<GetRecruiterCompany.AlbumDTO> list) {
        ArrayList<LocalMedia> localMediaList = new ArrayList<>();
        for (GetRecruiterCompany.AlbumDTO albumDTO : list) {
            LocalMedia media = new LocalMedia();
            media.setPath(albumDTO.getPath());
            media.setCutPath(albumDTO.getPath());
            media.setCompressPath(albumDTO.getPath());
            media.setOriginalPath(albumDTO.getPath());
            media.setRealPath(albumDTO.getPath());
            media.setId(albumDTO.getFileId());
            localMediaList.add(media);
        }
        return localMediaList;
    }

    /**
     * Builds and shows a three-button menu (camera, gallery, cancel) each time the adapter's add
     * slot is tapped. Each button dismisses the menu before doing anything else.
     */
    private CompanyAlbumAdapter.OnAddClickListener addPhotoListener = new CompanyAlbumAdapter.OnAddClickListener() {
        @Override
        public void onAdd() {
            LogUtils.logInfo("Add_picture");
            trackCustomEvent("Add_picture");

            AlertDialog addPhotoMenu = new AlertDialog.Builder(EditCompanyAlbumActivity.this).create();
            LayoutInflater inflater = LayoutInflater.from(AppController.appContext);
            View addPhotoMenuView = inflater.inflate(R.layout.dia_add_photo_menu, null);
            addPhotoMenu.setView(addPhotoMenuView);
            Window addPhotoMenuWin = addPhotoMenu.getWindow();

            Button btnTakePhoto = (Button) addPhotoMenuView.findViewById(R.id.btn_take_photo);
            Button btnChoosePhoto = (Button) addPhotoMenuView.findViewById(R.id.btn_chose_photo);
            Button btnCancel = (Button) addPhotoMenuView.findViewById(R.id.btn_cancel);

            btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPhotoMenu.dismiss();
                    trackCustomEvent("take photo");
                    // Each captured picture is marked original, with its original path copied from
                    // its path, so that submit uploads it. A null or empty result adds nothing.
                    PictureSelectorHelper.openCameraWithCrop(EditCompanyAlbumActivity.this, new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            if(result!=null && result.size()>0){
                                ArrayList<LocalMedia> localMedias = new ArrayList<>();
                                for (LocalMedia media : result) {
                                    media.setOriginal(true);
                                    media.setOriginalPath(media.getPath());
                                    localMedias.add(media);
                                }
                                adapter.addMedia(localMedias);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            btnChoosePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPhotoMenu.dismiss();
                    trackCustomEvent("choose photo");
                    // Gallery picks are flagged the same way as camera shots, so both kinds go
                    // through the same upload path on submit.
                    PictureSelectorHelper.openGallery2(EditCompanyAlbumActivity.this, new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            ArrayList<LocalMedia> temp = new ArrayList<>();
                            for (LocalMedia media : result){
                                media.setOriginal(true);
                                media.setOriginalPath(media.getPath());
                                temp.add(media);
                            }
                            adapter.addMedia(temp);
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
                    addPhotoMenu.dismiss();
                }
            });

            // The window is sized after show(), once the dialog has set up its window, to a width
            // of 300 dp and a height that wraps its content.
            addPhotoMenu.show();
            WindowManager.LayoutParams wl = addPhotoMenuWin .getAttributes();
            wl.width = DensityUtils.dp2px(EditCompanyAlbumActivity.this, 300f);
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            addPhotoMenuWin.setAttributes(wl);
        }
    };

    /**
     * Launches with request code 100. The caller receives RESULT_OK only after a successful
     * submit; leaving through back gives the default result.
     */
    public static void start(AppCompatActivity activity, ArrayList<GetRecruiterCompany.AlbumDTO> companyAlbums) {
        Intent intent = new Intent(activity, EditCompanyAlbumActivity.class);
        intent.putParcelableArrayListExtra("COMPANY_ALBUMS", companyAlbums);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_company_album;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture selector's cache directory, so cut and compressed copies are removed
        // when this screen is destroyed.
        PictureFileUtils.deleteAllCacheDirFile(this);
    }

    @Override
    protected void initListeners() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        submitButton = (Button) findViewById(R.id.btn_submit);
        verifyStatusView = (TextView) findViewById(R.id.tv_verify_status);

        trackViewClick(backButton, "back", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // With an empty list, only a toast is shown. Otherwise, only items flagged original are
        // turned into files. Each file uses the cut path if the item was cut but not compressed,
        // the compress path if it was compressed, and the plain path otherwise.
        trackViewClick(submitButton, submitButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adapter.getData().size()>0){
                    List<File> fileList = new ArrayList<>();
                    for (LocalMedia media : adapter.getData()){
                        if (media.isOriginal()) {
                            String path;
                            if (media.isCut() && !media.isCompressed()) {
                                // 裁剪过
                                path = media.getCutPath();
                            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                path = media.getCompressPath();
                            } else {
                                // 原图
                                path = media.getPath();
                            }
                            //to check uri
                            if(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()){
                                // Reached only for a content URI that was neither cut nor
                                // compressed. Such a URI is turned into a File through
                                // FileUtils.uriToFile, while every other path is wrapped directly.
                                Uri uri = Uri.parse(path);
                                File realFile = FileUtils.uriToFile(EditCompanyAlbumActivity.this, uri);
                                fileList.add(realFile);
                            }else{
                                fileList.add(new File(path));
                            }
                        }
                    }

                    // With no new pictures, because only existing ones were kept, reordered or
                    // removed, the list is submitted directly and no upload happens.
                    if(fileList.size()>0){
                        presenter.uploadPictures(fileList);
                    }else{
                        presenter.submitAlbum(adapter.getData());
                    }
                }else{
                    ToastUtils.showCenterToast("Please add pictures first");
                }
            }
        });

        albumList = (RecyclerView) findViewById(R.id.rv_album);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        albumList.setLayoutManager(manager);

        // This local list shadows the RecyclerView field of the same name, which is why the grid
        // is reached through this.albumList below.
        ArrayList<GetRecruiterCompany.AlbumDTO> albumList = new ArrayList<>();
        if (getIntent() != null && getIntent().getParcelableArrayListExtra("COMPANY_ALBUMS")!=null) {
            albumList = getIntent().getParcelableArrayListExtra("COMPANY_ALBUMS");
        }
        if(albumList.size()>0){
            hasExistingPictures = true;
            for (GetRecruiterCompany.AlbumDTO albumDTO : albumList){
                // The search stops at the first status-0 entry, since one such entry is enough to
                // show the verify status view.
                if(albumDTO.getStatus()==0){
                    hasUnverifiedPictures = true;
                    break;
                }
            }
            if(hasUnverifiedPictures){
                verifyStatusView.setVisibility(View.VISIBLE);
            }else{
                verifyStatusView.setVisibility(View.GONE);
            }
        }
        adapter = new CompanyAlbumAdapter(AppController.appContext, toLocalMedia(albumList), addPhotoListener);
        adapter.setMaxCount(maxPictures); // 设置最大数量
        this.albumList.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> {
            previewPicture(v, position);
        });
        adapter.setOnItemLongClickListener((holder, position, v) -> {
            startItemDrag(holder, position, v);
        });
        adapter.setOnDeleteListener(new CompanyAlbumAdapter.OnDeleteListener() {
            @Override
            public void onDelete(RecyclerView.ViewHolder viewHolder, int position) {
                // With only one item left, deletion is refused if the album started with pictures.
                // An album that started empty may be emptied.
                if(adapter.getData().size()==1 && hasExistingPictures){ // 已有相册时至少保留一张图片

                    trackCustomEvent("delete the only picture");
                    ToastUtils.showCenterToast("At least one picture needs to be kept");
                }else{
                    trackCustomEvent("delete picture_"+position);
                    // Skips position -1 and any position past the end of the list. The removal is
                    // notified at position + 1 because of the one-slot layout offset, and layout
                    // position 0 is then refreshed.
                    if(position != -1 && adapter.getData().size()>position){
                        adapter.getData().remove(position);
                        adapter.notifyItemRemoved(position + 1);
                        adapter.notifyItemChanged(0);
                    }
                }

            }
        });

        // Supports drag only: swipe flags are 0, and long-press drag is off. Every drag is started
        // explicitly from startItemDrag.
        dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int dragFlags;
                // Grid layouts may drag in all four directions; any other layout manager is
                // limited to up and down.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                try {
                    int fromPosition = source.getLayoutPosition();
                    int toPosition = target.getLayoutPosition();
                    // Refuses drops on layout position 0 and on position size + 1, the two slots
                    // outside the data range.
                    if(toPosition==0 || (toPosition==adapter.getData().size()+1)){
                        return false;
                    }

                    // Only targets of view type 2 accept a drop, and the data is shifted one swap
                    // at a time. Example: with three pictures at layout positions 1 to 3, a move
                    // from 1 to 3 swaps indices 0 and 1, then 1 and 2, so the first picture ends
                    // up last.
                    if (target.getItemViewType() == 2) {
                        if (fromPosition < toPosition) {
                            //分别把中间所有的item的位置重新交换
                            for (int i = fromPosition - 1; i < toPosition - 1; i++) {
                                Collections.swap(adapter.getData(), i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition - 1; i > toPosition - 1; i--) {
                                Collections.swap(adapter.getData(), i, i - 1);
                            }
                        }
                        adapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The idle state is excluded because the view holder may be null then. The
                // selected item is enlarged to 1.1 times and faded to 0.8 while it is dragged.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.animate().scaleX(1.1f).scaleY(1.1f).alpha(0.8f).setDuration(100);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Restores the normal scale and alpha for every view type except 1.
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(100);
                }
            }
        });

        dragHelper.attachToRecyclerView(this.albumList);
    }

    private void previewPicture(View v, int position){
        trackCustomEvent("preview picture_"+position);
        PictureSelectorHelper.previewImages(this, position, adapter.getData());
    }

    private void startItemDrag(RecyclerView.ViewHolder holder, int position, View v){
        // When the list holds maxPictures items (20), the holder at layout position maxPictures
        // (20) cannot be dragged. Every other holder can.
        if(adapter.getData().size()==maxPictures){
            // When the list is full, layout position maxPictures holds the last picture (data
            // index 19 of 20). That holder does not start a drag.
            if(holder.getLayoutPosition()==maxPictures){
                //最后一个不让拖动
            }else{
                trackCustomEvent("drag picture");
                dragHelper.startDrag(holder);
            }
        }else{
            trackCustomEvent("drag picture");
            dragHelper.startDrag(holder);
        }
    }

    @Override
    protected void initViews() {
        presenter = new AlbumPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showUploadDialog() {
        // The dialog cannot be dismissed by the back key or by touching outside it, so the cancel
        // button is the only way to close it. That button also calls presenter.cancelUpload.
        uploadDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View uploadPictureView = inflater.inflate(R.layout.dia_upload_picture, null);
        progressBar = (NumberProgressBar) uploadPictureView.findViewById(R.id.number_progress_bar);
        cancelButton = (Button) uploadPictureView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCustomEvent("cancel upload photo");
                uploadDialog.dismiss();
                presenter.cancelUpload();
            }
        });
        uploadDialog.setView(uploadPictureView);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setCancelable(false);

        if (!uploadDialog.isShowing()) {
            uploadDialog.show();
        }
    }

    @Override
    public void dismissUploadDialog() {
        // Needs showUploadDialog to have run first, because uploadDialog is only created there.
        // onUploadProgress has the same requirement for progressBar.
        if (uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    @Override
    public void onUploadProgress(float progress) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(0);
        // Progress is expected as a fraction; for example, 0.456 times 100, cast to int, gives 45.
        progressBar.setProgress((int) (progress * 100));
    }

    @Override
    public void onUploadResult(List<UploadPicturesResult> result) {
        List<LocalMedia> data = adapter.getData();
        int size = data.size();
        // Each result is matched, in order, to the first item still flagged original, and that
        // flag is then cleared. This relies on results arriving in the order the files were
        // collected. Example: for the items [old A, new B, new C] and the results [r1, r2], B gets
        // r1's id and C gets r2's id.
        for (UploadPicturesResult uploadPicturesResult : result){
            //从头到尾找到第一个original的local和uploadpic匹配
            for (int i = 0; i<size; i++){
                if(data.get(i).isOriginal()){
                    data.get(i).setOriginal(false);
                    // Long.parseLong throws NumberFormatException for an id that is not a plain
                    // number.
                    data.get(i).setId(Long.parseLong(uploadPicturesResult.getId()));
                    break;
                }
            }
        }

        // The full list, existing and newly uploaded items together and in their current order, is
        // submitted once.
        presenter.submitAlbum(data);
    }

    @Override
    public void onSubmitSuccess(List<GetRecruiterCompany.AlbumDTO> list) {
        ToastUtils.showCenterToast("Photo submitted successfully");
        // Signals RESULT_OK to the activity started through start(), then closes this screen.
        setResult(RESULT_OK);
        finish();
    }
}
