/*
 * Backs a photo grid for a report form: one tile per chosen LocalMedia, followed by an add tile
 * while fewer than six are chosen. Tile positions map straight onto indexes of the list passed in,
 * which the adapter keeps and appends to, so the caller and the adapter share it. The add tile
 * goes to the constructor's listener. Deletes, taps and long presses go to listeners set later,
 * which read the tapped position from the holder when the click happens.
 */
package in.obtelin.chat;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnItemClickListener;

import in.obtelin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ReportAlbumAdapter.class.getName();
    /**
     * These view-type ids are returned by getItemViewType and switched on in onCreateViewHolder
     * and onBindViewHolder.
     */
    private static final int TYPE_PICTURE = 2;
    private static final int TYPE_ADD = 1;
    private LayoutInflater inflater;
    private ArrayList<LocalMedia> mediaList;

    /**
     * Set to 6 in the constructor; once the list holds this many items, the add tile is no longer
     * counted.
     */
    private int maxCount;

    private OnItemLongClickListener longClickListener;
    private OnItemClickListener itemClickListener;
    private OnPicDeleteListener deleteListener;
    private OnAddPictureListener addPictureListener;

    public ReportAlbumAdapter(Context context, ArrayList<LocalMedia> mediaList, OnAddPictureListener addPictureListener) {
        super();
        this.maxCount = 6;
        this.inflater = LayoutInflater.from(context);
        // The list itself is kept, not copied, so later addMedia calls change the caller's list
        // too.
        this.mediaList = mediaList;
        this.addPictureListener = addPictureListener;
    }

    private void onItemClick(RecyclerView.ViewHolder holder, View v) {
        // getLayoutPosition is read when the click happens, so the index matches the row's current
        // place even if rows shifted after binding.
        int layoutPosition = holder.getLayoutPosition();
        itemClickListener.onItemClick(v, layoutPosition);
    }

    private boolean onItemLongClick(RecyclerView.ViewHolder holder, View v) {
        int layoutPosition = holder.getLayoutPosition();
        longClickListener.onItemLongClick(holder, layoutPosition, v);
        return true;
    }

    @Override
    public int getItemCount() {
        // Example: 3 items give 4 rows with the add tile at position 3, and 6 items give 6 rows
        // with no add tile. addMedia does not cap the list, so 8 items give 8 rows.
        if (mediaList.size() >= maxCount) {
            return mediaList.size();
        } else {
            return mediaList.size() + 1;
        }
    }

    public void addMedia(List<LocalMedia> list) {
        // Appends without checking maxCount and then redraws every row.
        mediaList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ADD:
                View view = inflater.inflate(R.layout.item_add_report_album, parent, false);
                return new AddPictureViewHolder(view);

            case TYPE_PICTURE:
                view = inflater.inflate(R.layout.item_show_album, parent, false);
                return new PicViewHolder(view);

            default:
                break;

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case TYPE_PICTURE:

                PicViewHolder pictureHolder = (PicViewHolder) holder;
                // Listeners are set again on each bind because holders are recycled between
                // positions.
                pictureHolder.deleteButton.setOnClickListener(v -> onDeleteClick(holder, v));
                LocalMedia media = mediaList.get(position);

                String pictureType = null;
                String path;
                // The path shown is the compressed one whenever compression happened, otherwise
                // the cropped one if cropped, otherwise the original; pictureType carries the same
                // string into the Glide call.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                    pictureType = path;
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                    pictureType = path;
                } else {
                    // 原图
                    path = media.getPath();
                    pictureType = path;
                }
                // These lines only log paths and the compressed size in kilobytes (integer
                // division by 1024); they do not change what is shown.
                Log.i(TAG, "Original image path::" + media.getPath());
                if (media.isCut()) {
                    Log.i(TAG, "Cut image path::" + media.getCutPath());

                }
                if (media.isCompressed()) {
                    Log.i(TAG, "Compress image path::" + media.getCompressPath());
                    Log.i(TAG, "file size after compression::" + new File(media.getCompressPath()).length() / 1024 + "k");


                }
                // 原图开启时的路径
                if (media.isOriginal()) {
                    Log.i(TAG, "Whether to enable the original image function::true");
                    Log.i(TAG, "The address after the original image function is turned on::" + media.getOriginalPath());

                }

                // A content-scheme string is parsed into a Uri only for an untouched original;
                // cropped or compressed results are passed as plain path strings.
                Glide.with(holder.itemView.getContext())
                        .load(PictureMimeType.isContent(pictureType) && !media.isCut() && !media.isCompressed() ? Uri.parse(pictureType) : pictureType)
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pictureHolder.pictureView);
                // Click handlers are attached only if a listener was set before this bind; a
                // listener set later applies only to rows bound afterwards.
                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
                }

                if (longClickListener != null) {
                    holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, v));
                }

                break;
            case TYPE_ADD:
                AddPictureViewHolder addPictureViewHolder = (AddPictureViewHolder) holder;
                // The add tile only notifies addPictureListener; picking media and adding it, for
                // example via addMedia, is left to that listener.
                addPictureViewHolder.pictureView.setOnClickListener(v -> onAddPictureClick(v));
                break;
            default:
                break;
        }
    }

    private void onAddPictureClick(View v) {
        addPictureListener.onAddPicture();
    }

    private void onDeleteClick(RecyclerView.ViewHolder holder, View v) {
        // Only reports the holder and its current position; removing the item and refreshing rows
        // is left to the listener.
        deleteListener.onPicDelete(holder, holder.getLayoutPosition());
    }

    public ArrayList<LocalMedia> getData() {
        // Returns the shared list, or a fresh empty list if none was given.
        return mediaList == null ? new ArrayList<>() : mediaList;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot one past the last item is the add tile. When the list is full, getItemCount
        // never reaches that index, so every row is a picture.
        if (position == mediaList.size()) {
            return TYPE_ADD;
        } else {
            return TYPE_PICTURE;
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnPicDeleteListener {
        void onPicDelete(RecyclerView.ViewHolder holder, int pos);
    }

    public void setOnPicDeleteListener(OnPicDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnAddPictureListener {
        void onAddPicture();
    }


    public class AddPictureViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;

        public AddPictureViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.iv_picture);
        }
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        ImageButton deleteButton;
        LinearLayout verifyFailLayout;

        public PicViewHolder(View itemView) {
            super(itemView);
            verifyFailLayout = itemView.findViewById(R.id.ll_verify_fail);
            pictureView = itemView.findViewById(R.id.iv_picture);
            deleteButton = itemView.findViewById(R.id.ib_delete);
        }
    }
}
