/*
 * Shows a list of dictionary categories, with each row holding a category name above a tag cloud
 * of its child items. Tapping a tag passes that child to the registered listener and shows its
 * name in a centered toast. onCreateViewHolder inflates the row layout, and TagViewHolder looks up
 * its two views once. onBindViewHolder then fills those views from dictList at the given position.
 */
package in.obtelin.jobseeker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import in.obtelin.R;
import in.obtelin.common.bean.DictBean;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewTagRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list where each entry is one row and its children become that row's tags; the row
     * count follows its size.
     */
    private List<DictBean> dictList = new ArrayList<>();

    /**
     * Receives the child bean of a tapped tag; when null, a tap only shows the toast.
     */
    private OnDictSelectListener listener;

    @Override
    public int getItemCount() {
        return dictList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TagViewHolder instances.
        TagViewHolder viewHolder = (TagViewHolder) holder;
        DictBean dictBean = dictList.get(position);
        viewHolder.nameText.setText(dictBean.getDictItemName());

        List<DictBean> child = dictBean.getChild();
        List<String> labels = new ArrayList<>();
        // A row without children skips the whole tag setup and only clears the tag container.
        if (child != null && child.size() > 0) {
            for (DictBean bean : child) {
                labels.add(bean.getDictItemName());
            }

            // A recycled holder still carries the previous row's tags, so they are cleared before
            // the new labels are set.
            viewHolder.tagContainer.removeAllTags();
            viewHolder.tagContainer.setTags(labels);
            // The click listener is replaced on every bind, so taps resolve against the child list
            // captured for this row.
            viewHolder.tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int i, String s) {
                    if (listener != null) {
                        // Tag index i matches the child index because labels were built from child
                        // in order, so the third tag (i = 2) maps to child.get(2).
                        listener.onSelect(child.get(i));
                    }
                    ToastUtils.showCenterToast(child.get(i).getDictItemName());
                }

                @Override
                public void onTagLongClick(int i, String s) {

                }

                @Override
                public void onTagCrossClick(int i) {
                }

                @Override
                public void onSelectedTagDrag(int i, String s) {

                }
            });
        } else {
            viewHolder.tagContainer.removeAllTags();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_classification, parent, false);
        return new TagViewHolder(view);
    }

    public interface OnDictSelectListener {
        void onSelect(DictBean dictBean);
    }

    /**
     * Caches the looked-up views so binding doesn't search the row layout each time.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {
        TagContainerLayout tagContainer;
        TextView nameText;

        TagViewHolder(View view) {
            super(view);
            tagContainer = view.findViewById(R.id.tagcontainerLayout);
            nameText = view.findViewById(R.id.t_name);
        }
    }
}
