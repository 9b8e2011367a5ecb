/*
 * Shows dictionary entries as a single-choice category column, where each row shows the entry name
 * and the selected row gets a visible marker and a different text colour. A row tap reports the
 * entry to the registered listener, then marks only entries with the same id as selected and
 * redraws every row. Selection lives as flags on the DictBean objects themselves, so the caller's
 * list sees the change. setOnDictSelectedListener must be called before any tap, and setItems does
 * not redraw by itself.
 */
package in.obtelin.jobseeker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.DictBean;

import java.util.ArrayList;
import java.util.List;

public class ClassificationLeftAdapter extends RecyclerView.Adapter<ClassificationLeftAdapter.LeftItemHolder> {
    List<DictBean> items = new ArrayList<>();

    public interface DictSelectListener {
        void onSelected(DictBean dictBean);
    }

    DictSelectListener listener;

    /**
     * The listener runs before the flags change, so it still sees the previous selection, and a
     * null listener throws here. Matching is by id, so every entry sharing the tapped id ends up
     * selected.
     */
    private void onItemClicked(DictBean dict, View v) {
        listener.onSelected(dict);
        for (int i = 0; i < items.size(); i++) {
            DictBean d = items.get(i);
            if (dict.getId().equals(d.getId())) {
                d.setSelect(true);
            } else {
                d.setSelect(false);
            }
            items.set(i, d);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LeftItemHolder holder, int i) {
        DictBean dict = items.get(i);
        holder.title.setText(dict.getDictItemName());
        if (dict.isSelect()) {
            holder.selectedTag.setVisibility(View.VISIBLE);
            holder.title.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary1));
        } else {
            holder.selectedTag.setVisibility(View.GONE);
            holder.title.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary1));
        }
        // The lambda captures this row's DictBean, and rebinding replaces it, so a reused view
        // always reports the entry it currently shows.
        holder.layout.setOnClickListener(view -> onItemClicked(dict, view));
    }

    @Override
    public LeftItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classification_left, parent, false);
        return new LeftItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LeftItemHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout;
        View selectedTag;
        TextView title;

        public LeftItemHolder(View imageItemView) {
            super(imageItemView);
            layout = (ConstraintLayout) imageItemView.findViewById(R.id.cl);
            selectedTag = imageItemView.findViewById(R.id.view_selected_tag);
            title = (TextView) imageItemView.findViewById(R.id.title);
        }
    }

    public void setOnDictSelectedListener(DictSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Keeps the caller's list reference instead of copying it; call notifyDataSetChanged
     * afterwards to redraw.
     */
    public void setItems(List<DictBean> dictBeans) {
        items = dictBeans;
    }

}
