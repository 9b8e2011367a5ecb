/*
 * Shows a two-level industry picker, where each parent row expands or collapses on tap and lists
 * its child industries as coloured tags with a count of selected children. Expansion and selection
 * are flags on the DictBean objects, and chosen children are also collected in selectedList, which
 * is passed to the listener after each accepted tag tap. In single-select mode a tap clears every
 * child flag and keeps only the tapped child; otherwise taps toggle children, capped at three by
 * trySelect. setSelectionListener must be called before any tag is tapped, since the tag handler
 * calls it without a null check.
 */
package in.obtelin.jobseeker.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.DictBean;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SelectionListener {
        void onSelectionChanged(ArrayList<DictBean> selectedList);
    }

    /**
     * Set by the one-argument constructor; the no-argument constructor leaves it false, which
     * takes the multi-select path.
     */
    private boolean singleSelect = false;

    public IndustryAdapter(boolean singleSelect) {
        super();
        this.singleSelect = singleSelect;
    }

    public IndustryAdapter() {
        super();
    }

    private List<DictBean> dictList = new ArrayList<>();
    /**
     * Selected children across all parents, matched by id, and possibly the caller's own list
     * after setSelectedList.
     */
    private ArrayList<DictBean> selectedList = new ArrayList<>();

    /**
     * Four ARGB colours per tag, in the order the tag library's setTags expects, used for
     * unselected tags.
     */
    int[] normalTagColors = {
            0xFFF7F7F7, 0x00000000, 0xFF0E101A, 0xFFF1FCF9
    };

    /**
     * Same four-colour layout, used for selected tags.
     */
    int[] selectedTagColors = {
            0xFFF1FCF9, 0xFF15C39C, 0xFF15C39C, 0xFFF1FCF9
    };

    /**
     * Flips the flag of every entry whose id matches, which for a parent means expand or collapse,
     * then redraws all rows.
     */
    private void toggleSelected(DictBean industry, View v) {
        for (int i = 0; i < dictList.size(); i++) {
            DictBean dict = dictList.get(i);
            if (dict.getId().equals(industry.getId())) {
                if (dict.isSelect()) {
                    dict.setSelect(false);
                } else {
                    dict.setSelect(true);
                }
                dictList.set(i, dict);
            }
        }
        notifyDataSetChanged();
    }

    private SelectionListener selectionListener;

    /**
     * Adds to the end and redraws every row; replaceItems clears the list first and then reuses
     * this.
     */
    public void appendItems(List<DictBean> newItems) {
        dictList.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Keeps selectedList in step with a child whose flag the caller has already flipped. An entry
     * with the same id is removed when the flag is now false, and either way the child counts as
     * known; an unknown child is added only while fewer than three are held. Example: with three
     * held, tapping a fourth shows the limit toast and returns false, while unselecting one of the
     * three removes it and returns true.
     */
    public boolean trySelect(DictBean industry) {
        boolean alreadySelected = false;
        if (selectedList.size() > 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                DictBean indus = selectedList.get(i);
                if (industry.getId().equals(indus.getId())) {
                    if (!industry.isSelect()) {
                        selectedList.remove(i);
                    }
                    alreadySelected = true;
                }
            }
        }
        if (!alreadySelected) {
            if (selectedList.size() < 3) {
                selectedList.add(industry);
                return true;
            } else {
                ToastUtils.showCenterToast(AppController.getGlobalContext().getString(R.string.you_can_select_up_to_3));
                return false;
            }
        }
        return true;
    }

    public void replaceItems(List<DictBean> newItems) {
        dictList.clear();
        appendItems(newItems);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        IndustryViewHolder holder = (IndustryViewHolder) viewHolder;
        final DictBean dict = dictList.get(i);

        holder.titleView.setText(dict.getDictItemName());

        // The parent's flag, toggled here, drives the branch below: tag area shown or hidden,
        // arrow up or down, title bold or normal.
        holder.titleLayout.setOnClickListener(view -> toggleSelected(dict, view));


        if (dict.isSelect()) {
            holder.tagContainer.setVisibility(View.VISIBLE);
            holder.arrowView.setBackgroundResource(R.drawable.ic_list_grey_arrow_up);
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.tagContainer.setVisibility(View.GONE);
            holder.arrowView.setBackgroundResource(R.drawable.ic_list_grey_arrow_down);
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        List<DictBean> children = dict.getChild();
        List<String> tags = new ArrayList<>();
        List<int[]> tagColors = new ArrayList<>();
        // Tags and colour arrays are built in children order, so a tag's position is its index
        // into children, which the click handler relies on.
        if (children != null && children.size() > 0) {
            int selectedCount = 0;
            for (DictBean childItem : children) {
                tags.add(childItem.getDictItemName());
                if (childItem.isSelect()) {
                    tagColors.add(selectedTagColors);
                    selectedCount += 1;
                } else {
                    tagColors.add(normalTagColors);
                }
            }
            // With two of five children selected the counter shows "2"; with none it is hidden.
            holder.selectedCountView.setText(String.valueOf(selectedCount));
            if (selectedCount > 0) {
                holder.selectedCountView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedCountView.setVisibility(View.GONE);
            }
            // Old tags are cleared first because the holder may be rebound to a different parent.
            holder.tagContainer.removeAllTags();
            holder.tagContainer.setTags(tags, tagColors);

            holder.tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagLongClick(int position, String text) {

                }

                @Override
                public void onTagCrossClick(int position) {
                }

                @Override
                public void onTagClick(int position, String text) {
                    // position is the tag index, equal to the child index; i and dict are captured
                    // from this bind.
                    DictBean industry = children.get(position);
                    // Clears children under every parent, not just this one, so only the tapped
                    // child stays selected in the whole list.
                    if (singleSelect) {
                        for (DictBean parent : dictList) {
                            if (parent.getChild() != null) {
                                for (DictBean child : parent.getChild()) {
                                    child.setSelect(false);
                                }
                            }
                        }
                        industry.setSelect(true);
                        selectedList.clear();
                        selectedList.add(industry);
                        IndustryAdapter.this.notifyDataSetChanged();
                        selectionListener.onSelectionChanged(selectedList);
                    } else {
                        // The flag flips before trySelect because trySelect reads it to choose
                        // between removing and adding.
                        if (industry.isSelect()) {
                            industry.setSelect(false);
                        } else {
                            industry.setSelect(true);
                        }
                        // On success the change is written back and the listener receives the
                        // shared selectedList; on refusal the flag goes back to false so the tag
                        // stays unselected.
                        if (trySelect(industry)) {
                            children.set(position, industry);
                            dict.setChild(children);
                            dictList.set(i, dict);
                            IndustryAdapter.this.notifyDataSetChanged();
                            selectionListener.onSelectionChanged(selectedList);
                        } else {
                            industry.setSelect(false);
                        }
                    }
                }

                @Override
                public void onSelectedTagDrag(int position, String text) {
                }
            });
        } else {
            // Parents without children show no counter and get no tag click handler.
            holder.selectedCountView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_industry, viewGroup, false);
        return new IndustryViewHolder(viewItem);
    }

    @Override
    public int getItemCount() {
        return dictList.size();
    }

    /**
     * Keeps the given list reference, so later taps change it in place; null keeps the current
     * list. Child flags in dictList are not set from it.
     */
    public void setSelectedList(ArrayList<DictBean> selectedList) {
        if (selectedList != null) {
            this.selectedList = selectedList;
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Caches the row views, looked up once at creation.
     */
    static class IndustryViewHolder extends RecyclerView.ViewHolder {
        TagContainerLayout tagContainer;
        LinearLayout titleLayout;
        TextView titleView, selectedCountView;
        View arrowView;

        IndustryViewHolder(View view) {
            super(view);
            tagContainer = view.findViewById(R.id.tagcontainerLayout);
            titleLayout = view.findViewById(R.id.title_ll);
            titleView = view.findViewById(R.id.title);
            selectedCountView = view.findViewById(R.id.tv_selected_no);
            arrowView = view.findViewById(R.id.arrow);
        }
    }
}
