/*
 * Shows recruiter channels as tappable job-title rows and highlights the selected one. The adapter
 * holds the list, the listener and a maximum width, all supplied through its setters. A tap runs
 * selectChannel, which updates each item's selected flag, reports the tapped index to the
 * listener, and redraws every row. onBindViewHolder then applies the large bold style or the small
 * grey style from that flag. The listener has to be set before the first tap.
 */
package in.obtelin.jobseeker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.recruiter.bean.RecruiterChannels;

import java.util.ArrayList;
import java.util.List;

public class RecruiterHeaderAdapter extends RecyclerView.Adapter<RecruiterHeaderAdapter.ChannelViewHolder> {
    List<RecruiterChannels> channels = new ArrayList<>();
    OnChannelSelectedListener listener;
    private int maxWidth;

    /**
     * Items are matched by job id rather than by object, so every item sharing the tapped id is
     * marked and the listener is called once per match. With ids 5, 7, 5 and a tap on 5, indexes 0
     * and 2 are reported. A full notifyDataSetChanged is used because the previously selected row
     * also needs restyling.
     */
    private void selectChannel(RecruiterChannels channel, View view) {
        for (int index = 0; index < channels.size(); index++) {
            RecruiterChannels item = channels.get(index);
            if (channel.getJobId() == item.getJobId()) {
                item.setSelected(true);
                listener.onChannelSelected(index);
            } else {
                item.setSelected(false);
            }
            channels.set(index, item);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        RecruiterChannels city = channels.get(position);

        holder.titleView.setText(city.getJobTitle());
        holder.titleView.setMaxWidth(maxWidth);

        // Both branches set size, colour and bold, because a recycled holder keeps the previous
        // row's style. Text sizes are in sp.
        if (city.isSelected()) {
            holder.titleView.setTextSize(22);
            holder.titleView.setTextColor(0xff0e101a);
            holder.titleView.getPaint().setFakeBoldText(true);  // 字体加粗
        } else {
            holder.titleView.setTextSize(16);
            holder.titleView.setTextColor(0xff76787a);
            holder.titleView.getPaint().setFakeBoldText(false);
        }

        holder.titleView.setOnClickListener(v -> {
            selectChannel(city, v);
        });

    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_header, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void setListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    public void setChannels(List<RecruiterChannels> channels) {
        this.channels = channels;
    }

    public interface OnChannelSelectedListener {
        void onChannelSelected(final int position);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
