/*
 * Renders channel titles as a selectable header list where the selected title is drawn larger,
 * darker and bold. Tapping a title calls selectChannel, which sets the selected flag on every
 * channel by matching preferenceId. It then reports the matching index to the listener and rebinds
 * all rows so the styles follow. Callers supply the data with setChannels, the listener with
 * setOnChannelSelectedListener and the title width cap with setMaxWidth.
 */
package in.obtelin.jobseeker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.jobseeker.bean.CandidateChannels;

import java.util.ArrayList;
import java.util.List;

public class JobseekerHeaderAdapter extends RecyclerView.Adapter<JobseekerHeaderAdapter.HeaderViewHolder> {
    List<CandidateChannels> channels = new ArrayList<>();
    private int maxWidth;

    public JobseekerHeaderAdapter() {
    }

    OnChannelSelectedListener listener;

    /**
     * Matches on preferenceId, not position, so every channel sharing that id is marked selected
     * and each match calls onChannelSelected with its index. The listener must be set before any
     * tap, since it is called without a check.
     */
    private void selectChannel(CandidateChannels channel, View v) {
        for (int i = 0; i < channels.size(); i++) {
            CandidateChannels bean = channels.get(i);
            if (channel.getPreferenceId().equals(bean.getPreferenceId())) {
                bean.setSelected(true);
                listener.onChannelSelected(i);
            } else {
                bean.setSelected(false);
            }
            channels.set(i, bean);
        }
        // A full refresh is used because both the newly selected row and the previously selected
        // one need new styling.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
        CandidateChannels channel = channels.get(position);
        holder.title.setText(channel.getChannel());
        // maxWidth is 0 until setMaxWidth runs; it is applied on every bind, so recycled rows pick
        // up the current value.
        holder.title.setMaxWidth(maxWidth);

        // Both branches set size, colour and boldness because a recycled holder may carry the
        // other state; selected titles use 22sp, the rest 16sp.
        if (channel.isSelected()) {
            holder.title.setTextSize(22);
            holder.title.setTextColor(0xff0e101a);
            holder.title.getPaint().setFakeBoldText(true);
        } else {
            holder.title.setTextSize(16);
            holder.title.setTextColor(0xff76787a);
            holder.title.getPaint().setFakeBoldText(false);
        }

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChannel(channel, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only the reference is replaced and no notify call is made, so the caller must trigger a
     * refresh after setting new channels.
     */
    public void setChannels(List<CandidateChannels> channels) {
        this.channels = channels;
    }

    public interface OnChannelSelectedListener {
        void onChannelSelected(int position);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public HeaderViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
