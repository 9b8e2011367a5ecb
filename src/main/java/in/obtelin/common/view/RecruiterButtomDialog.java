/*
 * Bottom-anchored dialog whose content is a full-width list of job titles, one row per channel.
 * onCreate builds an inline RecyclerView adapter that reads the channel list at bind time. Each
 * row's click sends that channel to the listener and then dismisses the dialog.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.recruiter.bean.RecruiterChannels;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the recruiter's jobs; tapping one hands it to the listener and closes the
 * dialog. Set the channels and the listener before show().
 */
public class RecruiterButtomDialog extends Dialog {
    /**
     * Starts empty, so an unset list shows no rows. setChannels replaces the reference rather than
     * copying it.
     */
    private List<RecruiterChannels> channels = new ArrayList<>();
    private OnChannelSelectedListener listener;

    public RecruiterButtomDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buttom_layout);
        ((TextView) findViewById(R.id.dialog_title)).setText("Please select a job to chat");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_buttom_dialog, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Reads the field at bind time rather than a copy made in onCreate. The adapter is
                // never notified of changes, so a later setChannels shows only when rows rebind.
                RecruiterChannels channel = channels.get(position);
                TextView text = holder.itemView.findViewById(R.id.text);
                text.setText(channel.getJobTitle());
                // Each row captures its own channel, so a click reports that row's channel. The
                // listener runs before dismiss.
                text.setOnClickListener(v -> {
                    listener.onChannelSelected(channel);
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return channels.size();
            }
        });
        // Window settings are applied after setContentView. Gravity pins the dialog to the bottom,
        // and MATCH_PARENT width with WRAP_CONTENT height makes it span the screen and grow with
        // the list.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setChannels(List<RecruiterChannels> channels) {
        this.channels = channels;
    }

    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnChannelSelectedListener {
        void onChannelSelected(RecruiterChannels channel);
    }
}
