/*
 * Shows a company photo grid made of a header cell with the photo count, one cell per LocalMedia
 * in the held list, and an add tile while the list is below maxCount. Adapter positions are
 * shifted by one against list indexes because the header sits at position 0, so click and delete
 * callbacks subtract 1 before calling out, while the long-click callback gets the raw position.
 * New photos come in through addMedia, which appends and redraws everything. The header spans a
 * full grid row through the span lookup installed on attach.
 */
package in.obtelin.recruiter.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnItemClickListener;

import in.obtelin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示公司相册的适配器
 */

public class CompanyAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: 0 header, 1 add tile, 2 photo; getItemViewType maps positions onto them and
     * onCreateViewHolder picks a layout by them.
     */
    private static final int TYPE_PICTURE = 2;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ADD = 1;
    private int maxCount = 20;
    private LayoutInflater inflater;
    /**
     * Held by reference from the constructor, so addMedia changes the caller's list too.
     */
    private ArrayList<LocalMedia> mediaList;

    private OnItemClickListener itemClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    private OnItemLongClickListener longClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
    }



    public interface OnAddClickListener {
        void onAdd();
    }

    public interface OnDeleteListener {
        void onDelete(RecyclerView.ViewHolder holder, int position);
    }

    private OnAddClickListener addListener;
    private OnDeleteListener deleteListener;

    public CompanyAlbumAdapter(Context context, ArrayList<LocalMedia> list, OnAddClickListener listener) {
        inflater = LayoutInflater.from(context);
        mediaList = list;
        addListener = listener;
    }

    @Override
    public int getItemCount() {
        // header plus the add button while below the limit
        if (mediaList.size() < maxCount)
            return mediaList.size() + 2;

        // At or above maxCount only the header is added. Example with the default 20: 3 photos
        // give 5 items (header, photos at 1 to 3, add tile at 4); 20 photos give 21 items and no
        // add tile.
        return mediaList.size() + 1;
    }

    /**
     * Appends without checking maxCount and redraws the whole grid; getItemCount then drops the
     * add tile once the limit is reached.
     */
    public void addMedia(List<LocalMedia> list) {
        mediaList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, or a new empty list when none is held.
     */
    public ArrayList<LocalMedia> getData() {
        return mediaList == null ? new ArrayList<>() : mediaList;
    }

    /**
     * The add tile sits right after the last photo, at list size plus 1; when the list is full
     * that position lies past getItemCount and is never asked for.
     */
    private boolean isAddPosition(int position) {
        return position == (mediaList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        return isAddPosition(position) ? TYPE_ADD : TYPE_PICTURE;
    }

    private void onAddClick(View view) {
        addListener.onAdd();
    }

    /**
     * Subtracts 1 so the listener gets the mediaList index, not the adapter position.
     */
    private void onDeleteClick(RecyclerView.ViewHolder holder, View view) {
        deleteListener.onDelete(holder, holder.getLayoutPosition() - 1);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_header_add_album, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == TYPE_ADD) {
            View view = inflater.inflate(R.layout.item_add_company_album, parent, false);
            viewHolder = new AddPictureViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_show_company_album, parent, false);
            viewHolder = new PicViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header shows the photo count from getData, not the item count.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.countText.setText(String.valueOf(getData().size()));
        } else if (holder instanceof AddPictureViewHolder) {
            AddPictureViewHolder addPictureViewHolder = (AddPictureViewHolder) holder;
            addPictureViewHolder.pictureView.setImageResource(R.drawable.add_album);
            addPictureViewHolder.pictureView.setOnClickListener(this::onAddClick);
        } else {
            PicViewHolder picViewHolder = (PicViewHolder) holder;
            picViewHolder.deleteButton.setOnClickListener(v -> onDeleteClick(holder, v));
            // position - 1 maps the adapter position to the list index, since the header is
            // position 0.
            LocalMedia localMedia = mediaList.get(position - 1);
            String path;
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                // 裁剪过
                path = localMedia.getCutPath();
            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = localMedia.getCompressPath();
            } else {
                // 原图
                path = localMedia.getPath();
            }

            // Only an untouched original whose path is a content URI is loaded as a Uri; cropped
            // or compressed results are loaded as plain path strings.
            Glide.with(holder.itemView.getContext())
                    .load(PictureMimeType.isContent(path) && !localMedia.isCut() && !localMedia.isCompressed() ? Uri.parse(path) : path)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(picViewHolder.pictureView);
            // Click listeners are attached only when one was registered before binding; a listener
            // set later applies only to rows bound after that.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
            }
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> handleItemLongClick(holder, v));
            }
        }
    }

    /**
     * Converts to a list index the same way as delete, so index 0 in the callback is the first
     * photo.
     */
    private void handleItemClick(RecyclerView.ViewHolder holder, View v) {
        int tempPosition = holder.getLayoutPosition() - 1;
        itemClickListener.onItemClick(v, tempPosition);
    }

    /**
     * Passes the layout position unshifted, so the first photo arrives as 1; returning true
     * consumes the long press so no click fires after it.
     */
    private boolean handleItemLongClick(RecyclerView.ViewHolder holder, View v) {
        int tempPosition = holder.getLayoutPosition();
        longClickListener.onItemLongClick(holder, tempPosition, v);
        return true;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The header takes every column and other cells take one; with a span count of 4 the
            // header fills a row and photos sit four to a row. Only a GridLayoutManager set on the
            // RecyclerView before attach gets this lookup.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public class AddPictureViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;

        public AddPictureViewHolder(View view) {
            super(view);
            pictureView = view.findViewById(R.id.iv_picture);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView countText;

        public HeaderViewHolder(View view) {
            super(view);
            countText = view.findViewById(R.id.tv_no);
        }
    }

    /**
     * Holds the photo image and the delete button that calls OnDeleteListener with the list index.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        LinearLayout verifyFailLayout;
        ImageButton deleteButton;


        public PicViewHolder(View view) {
            super(view);
            verifyFailLayout = view.findViewById(R.id.ll_verify_fail);
            pictureView = view.findViewById(R.id.iv_picture);
            deleteButton = view.findViewById(R.id.ib_delete);
        }
    }

    /**
     * Changes only the limit; call notifyDataSetChanged afterwards so getItemCount and the add
     * tile reflect it.
     */
    public void setMaxCount(int count) {
        maxCount = count;
    }


}
