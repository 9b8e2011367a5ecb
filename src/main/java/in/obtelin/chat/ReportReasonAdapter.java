/*
 * Shows report reasons as rows that can be toggled, and keeps the checked ones in a set owned by
 * the adapter. Each bind restores a row's icon from that set. Each click tells the listener the
 * new state, flips the icon and updates the set.
 */
package in.obtelin.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.common.bean.DictBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ReasonViewHolder> {
    private List<DictBean> reasons = new ArrayList<>();
    private OnReasonSelectListener listener;
    /**
     * Membership uses DictBean's equals and hashCode, so checked state follows the bean, not the
     * row position, across recycling.
     */
    private final Set<DictBean> checkedReasons = new HashSet<>();

    public ReportReasonAdapter(OnReasonSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_report_reason, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {
        holder.bind(listener, reasons.get(position));
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    public void setData(List<DictBean> reasons) {
        // Replaces the list reference without notifying, so the caller must call a notify method
        // for rows to refresh. Checked entries stay in the set even if their beans are no longer
        // listed.
        this.reasons = reasons;
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {
        private TextView reasonText;
        private ImageView selectIcon;
        private ConstraintLayout parentLayout;

        public ReasonViewHolder(View view) {
            super(view);
            reasonText = view.findViewById(R.id.reason);
            selectIcon = view.findViewById(R.id.iv_select);
            parentLayout = view.findViewById(R.id.parent);
        }

        private void onReasonClick(OnReasonSelectListener listener, DictBean dictBean, View view) {
            if (listener != null) {
                // The value passed is the state after the toggle below, because it is computed
                // before the icon is flipped.
                listener.onReasonSelect(!selectIcon.isSelected(), dictBean);
            }
            // Toggles even when no listener is set. The checked state is kept by the adapter,
            // not in DictBean, and shown on the row's icon view.
            selectIcon.setSelected(!selectIcon.isSelected());
            if (selectIcon.isSelected()) {
                checkedReasons.add(dictBean);
            } else {
                checkedReasons.remove(dictBean);
            }
        }

        public void bind(OnReasonSelectListener listener, DictBean dictBean) {
            reasonText.setText(dictBean.getDictItemName());
            // This is needed because a recycled holder still carries the previous row's selected
            // state.
            selectIcon.setSelected(checkedReasons.contains(dictBean));
            parentLayout.setOnClickListener(v -> onReasonClick(listener, dictBean, v));
        }
    }

    public interface OnReasonSelectListener {
        void onReasonSelect(boolean isChecked, DictBean dictBean);
    }
}
