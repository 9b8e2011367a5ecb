/*
 * Shows the chat contacts that match filters passed in by the caller. The job id, message type and
 * mark type from the launching intent are counted for the header and sent to the chat filter API,
 * which answers with a list of channel URLs. Those URLs are then fetched from Sendbird in pages of
 * 30, each through a group channel list query limited to the next slice, and the results fill a
 * GroupChannelListAdapter. loadedOffset tracks how many URLs have been requested so far, and
 * loadingMore keeps the scroll listener from starting a second page while one is in flight.
 * Tapping a channel with a single member offers to leave it; any other channel opens the group
 * chat screen.
 */
package in.obtelin.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.bean.ChatFilterResultBean;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.StringUtils;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class ChatFilterResultActivity extends BaseActivity {
	private String jobId;
	private String messageType;
	/**
	 * Holds -1 when the intent carries no mark type, which means no mark filter is applied.
	 */
	private int markType;

	private CommonToolbar toolbar;
	private TextView contactCountView;
	private TextView filterCountView;
	private LinearLayout emptyLayout;
	private RecyclerView recyclerView;
	private GroupChannelListAdapter channelAdapter;
	/**
	 * Channel URLs returned by the filter API. Stays null until that call succeeds with a
	 * non-empty list.
	 */
	private List<String> channelUrls;
	private GroupChannelListQuery channelQuery;
	/**
	 * Number of URLs from channelUrls already requested from Sendbird. Each page starts at this
	 * index.
	 */
	private int loadedOffset = 0;
	private boolean loadingMore;

	private void initViews() {
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.contacts));
		toolbar.setLeftBtnOnClickListener(this::onBackClicked);
		contactCountView = findViewById(R.id.contact_num);
		filterCountView = findViewById(R.id.filter_num);
		// Counts the active filters: a non-empty job id, a non-empty message type and a mark type
		// other than -1 each add one. For example, job "x", no message type and mark type 2 give
		// "Filter (2)".
		int fNum = 0;
		if (!StringUtils.isEmpty(jobId)) {
			fNum++;
		}
		if (!StringUtils.isEmpty(messageType)) {
			fNum++;
		}
		if (markType != -1) {
			fNum++;
		}
		filterCountView.setText(String.format("Filter (%d)", fNum));
		filterCountView.setOnClickListener(this::onFilterClicked);
		emptyLayout = findViewById(R.id.ll_empty);
		recyclerView = findViewById(R.id.list);
	}

	/**
	 * Views must be bound before setupAdapter attaches the adapter to recyclerView, and the
	 * adapter must exist before loadContacts can feed it.
	 */
	private void setup() {
		initViews();
		setupAdapter();
		loadContacts();
	}

	private void onChannelsLoaded(@NonNull List<GroupChannel> channels, @Nullable SendBirdException e) {
		// Cleared on every callback, including errors, so the next scroll to the end can try
		// again.
		loadingMore = false;

		if (e != null) {
			// Error.
			e.printStackTrace();
			return;
		}

		// Computed from the offset before it moves. With 75 URLs the pages cover 30, 30 and then
		// min(30, 15) = 15, ending at offset 75. On error the offset stays put, so the same slice
		// is requested again.
		int requested = Math.min(30, channelUrls.size() - loadedOffset);
		if (loadedOffset == 0) {
			// Initial channel loading.
			channelAdapter.setChannels(channels, false);
			loadedOffset = requested;
		} else {
			channelAdapter.showNotInterested = false;
			for (GroupChannel channel : channels) {
				channelAdapter.addChannel(channel);
			}
			loadedOffset += requested;
		}
	}

	/**
	 * Requests the next slice of at most 30 URLs. Returns without a query once loadedOffset has
	 * reached the list size.
	 */
	private void loadMoreChannels() {

		// Stops once every URL has been requested.
		if (loadedOffset >= channelUrls.size()) {
			return;
		}

		// A new query is built each time because the URL filter differs per page.
		channelQuery = GroupChannel.createMyGroupChannelListQuery();
		channelQuery.setLimit(30);
		channelQuery.setChannelUrlsFilter(nextChannelUrls());
		channelQuery.next(this::onChannelsLoaded);
	}

	private void loadContacts() {
		showLoading2();
		JsonObject data = new JsonObject();
		// recruiterId comes from AppController's static state. messageType and jobId may be null,
		// and markType may be -1, when those filters are absent.
		data.addProperty("recruiterId", AppController.recruiterRoleId);
		data.addProperty("initiatorRole", messageType);
		data.addProperty("jobId", jobId);
		data.addProperty("markType", markType);
		ApiClient.getInstance().getApiService().chatFilterer(data)
				.compose(ApiRequests.applySchedulers())
				.subscribe(new ApiErrorObserver<ChatFilterResultBean>() {
					@Override
					protected void onApiError(ApiException e) {
						dismissLoading();
						recyclerView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						contactCountView.setText("0 Contacts");
					}

					@Override
					public void onNext(ChatFilterResultBean chatFilterResultBean) {
						dismissLoading();
						// A null or empty list is handled like an API error: the list is hidden
						// and the empty layout is shown.
						if (chatFilterResultBean.getList() == null || chatFilterResultBean.getList().size() == 0) {
							recyclerView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							contactCountView.setText("0 Contact");
						} else {
							recyclerView.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);
							// Singular for exactly one URL and plural otherwise, so 1 gives "1
							// Contact" and 5 gives "5 Contacts".
							contactCountView.setText(chatFilterResultBean.getList().size() == 1 ? (chatFilterResultBean.getList().size() + " Contact") : (chatFilterResultBean.getList().size() + " Contacts"));
							channelUrls = chatFilterResultBean.getList();
							// The first page starts here without setting loadingMore.
							loadMoreChannels();
						}
					}
				});
	}

	@NonNull
	private List<String> nextChannelUrls() {
		List<String> urls = new ArrayList<>();
		// Exclusive end of the slice, capped at the list size. Offset 30 with 45 URLs copies
		// indices 30 to 44.
		int nextSize = Math.min(loadedOffset + 30, channelUrls.size());

		for (int i = loadedOffset; i < nextSize; i++) {
			urls.add(channelUrls.get(i));
		}
		return urls;
	}

	private void setupAdapter() {
		channelAdapter = new GroupChannelListAdapter(this);
		channelAdapter.setOnChannelClickListener(this::onChannelClicked);
		channelAdapter.setOnChannelLongClickListener(ChatFilterResultActivity::onChannelLongClicked);
		channelAdapter.setSearchVisible(false);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(channelAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			int lastDy = 0;

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				// Holds the position of the last visible row, which is compared with the last
				// adapter position to detect the end of the list.
				int totalItemCount = layoutManager.findLastVisibleItemPosition();
				if (totalItemCount == (channelAdapter.getItemCount() - 1)) {
					// lastDy is the latest vertical delta from onScrolled, so only a downward
					// scroll that settles at the end loads more.
					if (lastDy > 0) {
						if (loadingMore) {
							return;
						}
						loadingMore = true;
						loadMoreChannels();
					}
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastDy = dy;
			}
		});
	}

	void openChannel(GroupChannel channel) {
		// A channel with only one member gets a leave confirmation instead of being opened.
		if (channel.getMembers().size() == 1) {
			// case leave
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitleText(getString(R.string.account_delete_dialog))
					.setCancelText(getString(R.string.cancel))
					.setShowCancel(true)
					.setConfirmText(getString(R.string.delete))
					.setCallback(new ConfirmDialog.ConfirmDialogListener() {
						@Override
						public void onConfirm() {
							leaveChannel(channel);
							confirmDialog.dismiss();
						}

						@Override
						public void onCancel() {
							confirmDialog.dismiss();
						}

						@Override
						public void onTitleClick() {
						}
					});
			confirmDialog.show();
		} else {
			String channelUrl = channel.getUrl();
			Intent intent = new Intent(this, GroupChatActivity.class);
			// The chat screen reads the channel URL from the "channel_url_data" extra.
			intent.putExtra("channel_url_data", channelUrl);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_filter_result);
		// Extras are read before setup because initViews counts them and loadContacts sends them.
		jobId = getIntent().getStringExtra("job_id");
		messageType = getIntent().getStringExtra("message_type");
		markType = getIntent().getIntExtra("mark_type", -1);
		setup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (channelAdapter != null) {
			// Redraws the existing rows on return from another screen; it does not reload the
			// list.
			channelAdapter.notifyDataSetChanged();
		}
	}

	private void onBackClicked(View view) {
		finish();
	}

	private void onFilterClicked(View view) {
		finish();
	}

	private void onLeaveError(GroupChannel channel, SendBirdException e) {
		// The channel is removed from the adapter only when leaving succeeded. Failures leave the
		// list unchanged.
		if (e == null) {
			// Left.
			channelAdapter.removeChannel(channel);
		}
	}

	private void onChannelClicked(GroupChannel channel) {
		openChannel(channel);
	}

	private static void onChannelLongClicked(GroupChannel groupChannel, View v) {
	}

	private void leaveChannel(GroupChannel groupChannel) {
		groupChannel.leave((SendBirdException e) -> onLeaveError(groupChannel, e));
	}
}
