/*
 * Presents a bottom sheet listing job preference channels; tapping one reports it through
 * OnChannelSelectListener and closes the dialog. Callers may pass in a list with setChannels
 * before showing the dialog. onCreate, which runs when the dialog is first shown, wires that list
 * into MyAdapter. If the list is null or empty, it fetches the options from the API and swaps them
 * into the adapter when they arrive.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.network.ApiClient;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.jobseeker.bean.CandidateChannels;
import in.obtelin.net.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class JobseekerButtomDialog extends Dialog {

    private Context context;

    public JobseekerButtomDialog(Context context) {
        // The BottomDialog style supplies the theme; the width and bottom placement are set in
        // onCreate.
        super(context, R.style.BottomDialog);
        this.context = context;
    }
    private RecyclerView recyclerView;
    private TextView titleView;
    private MyAdapter adapter;

    /**
     * Starts empty, so if setChannels is never called the options are fetched from the API.
     */
    private List<CandidateChannels> channels = new ArrayList<>();
    private OnChannelSelectListener callback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buttom_layout);
        recyclerView = findViewById(R.id.recycler_view);
        titleView = findViewById(R.id.dialog_title);
        titleView.setText("Please select a Job Preference to chat");
        LinearLayoutManager managet = new LinearLayoutManager(AppController.appContext);
        recyclerView.setLayoutManager(managet);
        adapter = new MyAdapter();
        // The adapter holds the same list reference that setChannels supplied.
        adapter.setChannels(channels);
        recyclerView.setAdapter(adapter);
        Window window = this.getWindow();
        // Anchors the window to the bottom of the screen, stretched to full width and sized to its
        // content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        //如果传值过来是空的话，就调用接口
        if(channels == null || channels.size()==0){
            // The result arrives in onNext, which replaces the adapter's list and redraws all
            // rows.
            ApiClient.getInstance().getApiService().getCanPreferencesOptions(false)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<List<CandidateChannels>>() {
                        @Override
                        protected void onApiError(ApiException e) {

                        }

                        @Override
                        public void onNext(List<CandidateChannels> response) {
                            // setChannels ignores a null response, so the adapter keeps its
                            // previous list.
                            adapter.setChannels(response);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }

    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ChannelViewHolder> {

        List<CandidateChannels> channels = new ArrayList<>();

        @NonNull
        @Override
        public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_buttom_dialog, parent, false);
            ChannelViewHolder holder = new ChannelViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
            CandidateChannels channel = channels.get(position);
            holder.channelText.setText(channel.getChannel());
            holder.channelText.setOnClickListener((view)->onChannelClick(channel,view));
        }

        /**
         * The listener is called before dismiss. setOnChannelSelectListener must have been called
         * before any tap, because callback is used without a null check.
         */
        private void onChannelClick(CandidateChannels channels, View view) {
            callback.onChannelSelected(channels);
            dismiss();
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        class ChannelViewHolder extends RecyclerView.ViewHolder{
            TextView channelText;
            public ChannelViewHolder(@NonNull View itemView) {
                super(itemView);
                channelText = itemView.findViewById(R.id.text);
            }
        }

        /**
         * Null is ignored and the current list is kept. A non-null list is used as given, and the
         * caller must call notifyDataSetChanged to refresh the rows.
         */
        public void setChannels(List<CandidateChannels> response) {
            if(response != null)
                this.channels = response;
        }
    }



    public void setChannels(List<CandidateChannels> channels) {
        // Takes effect only if called before the dialog is first shown, because onCreate hands
        // this field to the adapter once.
        this.channels = channels;
    }

    public void setOnChannelSelectListener(OnChannelSelectListener callback) {
        this.callback = callback;
    }

    public interface OnChannelSelectListener{
        void onChannelSelected(CandidateChannels channel);
    }
}
