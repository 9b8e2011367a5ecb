/*
 * Shows the current user's SendBird group channels that have the custom type
 * "channel_type_not_interest" as a paged list. On creation, and again on every resume, the
 * activity connects as the candidate or the recruiter identity, chosen by the jobseeker mode, and
 * a successful connect loads the first page of up to 30 channels. Scrolling downward to the last
 * row asks the same query for the next page. While the activity is resumed, a channel handler
 * pushes read-receipt, channel and message updates for matching channels into the adapter. A long
 * press offers to hide a channel, and a tap opens the chat or offers to leave a single-member
 * channel.
 */
package in.obtelin.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.DensityUtils;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.BaseMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NotInterestedActivity extends BaseActivity {
    private RecyclerView channelList;
    private ImageView backButton;
    private TextView nameView;
    private GroupChannelListAdapter adapter;
    private GroupChannelListQuery query;
    private PopupWindow popupWindow;
    private TextView archiveView;
    /**
     * Read once when the activity is constructed, so a later mode switch does not change the
     * identity, dialog text or event names this instance uses.
     */
    private boolean isJobSeeker = ChatMessageUtils.isJobseekerMode();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_interested);

        initViews();
    }

    @Override
    public void onPause() {
        // Removes the handler by the same key it was added under in onResume, so no updates reach
        // the adapter while the activity is paused.
        SendBird.removeChannelHandler("CHANNEL_NOT_INTERESTED_GROUP_CHANNEL_LIST");
        super.onPause();
    }

    @Override
    public void onResume() {
        // initViews also calls connectUser, so a fresh start connects twice (onCreate, then
        // onResume), and each successful connect reloads the list from page one.
        connectUser();

        // Every callback filters by custom type, so channels belonging to other lists never enter
        // this adapter; onMessageReceived is empty, so a new message alone does not refresh a row
        // here.
        SendBird.addChannelHandler("CHANNEL_NOT_INTERESTED_GROUP_CHANNEL_LIST", new SendBird.BaseChannelHandler() {
            @Override
            public void onReadReceiptUpdated(GroupChannel groupChannel) {
                if (isNotInterested(groupChannel)) {
                    adapter.updateChannel(groupChannel);
                }
            }

            @Override
            public void onChannelChanged(BaseChannel baseChannel) {
                if (isNotInterested(baseChannel)) {
                    adapter.updateChannel(baseChannel);
                }
            }

            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage chatEventSource) {

            }

            @Override
            public void onMessageUpdated(BaseChannel baseChannel, BaseMessage chatEventSource) {
                if (isNotInterested(baseChannel)) {
                    adapter.updateChannel(baseChannel);
                }
            }
        });
        super.onResume();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        nameView = findViewById(R.id.name);
        nameView.setText(getString(R.string.reject));
        channelList = findViewById(R.id.not_interested_channel_list);
        backButton.setOnClickListener(this::onBackClicked);
        initChannelList();
        connectUser();
    }

    private void connectUser() {
        // Picks the SendBird user id by mode: candidateSid in jobseeker mode, recruiterSid
        // otherwise.
        SendBirdManager.connectUser(isJobSeeker? AppController.candidateSid : AppController.recruiterSid, NotInterestedActivity.this, this::onUserConnected);
    }

    /**
     * Channels are queried only when the connect succeeds; SendBirdManager.connectUser calls
     * back only then.
     */
    private void onUserConnected(User user, SendBirdException e) {

        loadChannels();
    }

    private void loadChannels() {
        // A new query restarts paging; fetchNextPage keeps calling next on this same object, so
        // after any reload (such as after hiding a channel) paging continues from the new first
        // page.
        query = GroupChannel.createMyGroupChannelListQuery();
        // The same custom-type string is compared in isNotInterested; the two must stay identical
        // or live updates will not match the queried channels.
        query.setCustomTypesFilter(new ArrayList<String>(){{add("channel_type_not_interest");}});
        query.setLimit(30);
        query.next(this::onQueryResult);
    }

    private void onQueryResult(List<GroupChannel> groupChannels, SendBirdException e) {
        // On failure the error is only printed and the adapter keeps whatever it showed before.
        if (e != null) {
            e.printStackTrace();
            return;
        }
        // Replaces the adapter's contents with this first page, unlike onChannelsLoaded, which
        // appends.
        adapter.setChannels(groupChannels, false);
    }

    private void initChannelList() {
        adapter = new GroupChannelListAdapter(NotInterestedActivity.this);
        adapter.setOnChannelClickListener(this::onChannelClicked);
        adapter.setOnChannelLongClickListener(this::onChannelLongClicked);
        adapter.setSearchVisible(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(NotInterestedActivity.this);
        channelList.setLayoutManager(layoutManager);
        channelList.setAdapter(adapter);
        channelList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the vertical delta of the latest onScrolled call; a positive value means the
            // last movement was toward the end of the list.
            int lastDy = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Fires on any scroll-state change while the last row is visible and the last
                // movement was downward; e.g. with 30 rows, a last visible position of 29 equals
                // getItemCount() - 1, so the next page is requested.
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 && lastDy > 0) {
                    fetchNextPage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
            }
        });
    }

    private void fetchNextPage() {
        query.next(this::onChannelsLoaded);
    }

    private void onChannelsLoaded(List<GroupChannel> groupChannels, SendBirdException e) {
        // A failed page is only printed; nothing is appended, and the next qualifying scroll calls
        // next on the same query again.
        if (e != null) {
            e.printStackTrace();
            return;
        }
        adapter.showNotInterested = false;

        for (GroupChannel channel : groupChannels) {
            adapter.addChannel(channel);
        }
    }

    private boolean isNotInterested(BaseChannel baseChannel) {
        // Expects every channel passed in to be a GroupChannel, since the cast throws
        // ClassCastException otherwise; TextUtils.equals treats a null custom type as no match.
        return TextUtils.equals(((GroupChannel)baseChannel).getCustomType(), "channel_type_not_interest");
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onChannelClicked(GroupChannel channel) {
        openChannel(channel);
    }

    private void onChannelLongClicked(GroupChannel channel, View view) {
        showOptionsPopup(channel, view);
    }

    private void showOptionsPopup(GroupChannel channel, View parentView) {
        // The popup and its archive view are built once and reused; only the click listener is
        // rebound below, so it always targets the channel most recently long-pressed.
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(NotInterestedActivity.this).inflate(R.layout.dialog_chat_list_option_view, null);

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setElevation(20);

            TextView title = popupView.findViewById(R.id.archive);
            archiveView = title;
        }

        archiveView.setOnClickListener((view) -> onArchiveClicked(channel, view));
        // Shows the popup 100 dp right of and 50 dp above the pressed row's drop-down position,
        // with dp converted to pixels for the screen's density.
        popupWindow.showAsDropDown(parentView, DensityUtils.dpToPx(NotInterestedActivity.this, 100.0F), DensityUtils.dpToPx(NotInterestedActivity.this, -50.0F), Gravity.TOP);
    }

    private void onArchiveClicked(GroupChannel channel, View view) {
        showHideChatDialog(channel);
    }

    private void showHideChatDialog(GroupChannel channel) {
        // Closes the options popup before the confirmation dialog appears, so the two never show
        // at the same time.
        popupWindow.dismiss();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .create();
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_hide_chat_info, null);
        dialog.setView(contentView);
        TextView infoTextView = contentView.findViewById(R.id.info);
        // The explanatory text differs for jobseeker and recruiter mode.
        infoTextView.setText(isJobSeeker? R.string.jobseeker_hide_channel_info : R.string.recruiter_hide_channel_info);

        contentView.findViewById(R.id.cancel_button).setOnClickListener((view) -> dialog.dismiss());
        contentView.findViewById(R.id.yes_button).setOnClickListener((view) -> bizArchiveChannel(channel, dialog));
        dialog.show();
    }

    private void bizArchiveChannel(GroupChannel channel, AlertDialog dialog) {
        // The callback only receives the exception; the dialog is captured so that onArchiveResult
        // can close it in either outcome.
        channel.hide(false, true, (e)-> onArchiveResult(dialog, e));
    }

    private void onArchiveResult(AlertDialog dialog, SendBirdException e) {
        // The dialog closes either way; a failure shows a toast and leaves the list unchanged,
        // while success reloads the whole list from page one instead of removing a single row.
        if (e != null) {
            dialog.dismiss();
            ToastUtils.showToastMessage("Archive Failed");
            return;
        }

        dialog.dismiss();
        loadChannels();
    }

    void openChannel(GroupChannel channel) {
        // A channel whose getMembers() has exactly one entry is not opened. A delete confirmation is shown
        // instead, and confirming leaves the channel.
        if (channel.getMembers().size() == 1) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleText(getString(R.string.account_delete_dialog))
                    .setCancelText(getString(R.string.cancel))
                    .setShowCancel(true)
                    .setConfirmText(getString(R.string.delete))
                    .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onTitleClick() {
                        }

                        @Override
                        public void onConfirm() {
                            leaveChannel(channel);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } else {
            // The chat screen receives the channel URL under the "channel_url_data" extra, and the
            // click is logged under a mode-specific event name.
            String channelUrl = channel.getUrl();
            Intent intent = new Intent(NotInterestedActivity.this, GroupChatActivity.class);
            intent.putExtra("channel_url_data", channelUrl);
            startActivity(intent);
            EventRecorder.logSimpleUserEvent(isJobSeeker? "candidateChatFrameClicked" : "recruiterChatFrameClicked");
        }
    }

    private void leaveChannel(GroupChannel channel) {
        // A failed leave is ignored; on success only the local row is removed, with no new query.
        channel.leave((e) -> onHideChannelResult(channel, e));
    }

    private void onHideChannelResult(GroupChannel channel, SendBirdException e) {
        if (e == null) {
            adapter.removeChannel(channel);
        }
    }
}
