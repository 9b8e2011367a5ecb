/*
 * Lets a recruiter narrow the chat list by who started the conversation, by mark type and by job
 * position, then opens ChatFilterResultActivity with those choices. Each group is a row of
 * TextView chips kept in a list. A click handler writes that group's field, then marks the clicked
 * chip as selected with the primary1 color and every other chip with primary2. The job chips are
 * not in the layout: they are built after the job options request returns, with an "All" chip
 * first. Reset puts every group back to its first chip and default value, and Apply passes jobId,
 * messageType and markType as extras and logs the chosen message type.
 */
package in.obtelin.chat.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.common.screen.DensityUtils;

import com.google.android.flexbox.FlexboxLayout;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.ChatFilterResultActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.RecruiterChannels;
import in.obtelin.utils.EventRecorder;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatFilterActivity extends BaseActivity {
    private CommonToolbar toolbar;

    private TextView messageTypeAll;
    private TextView messageTypeByMe;
    private TextView messageTypeByOther;
    private TextView resetButton;
    private TextView applyButton;

    private TextView markAll;
    private TextView markReviewing;
    private TextView markRejected;
    private TextView markShortlist;
    private TextView markHired;
    private TextView markSaveForFuture;
    private FlexboxLayout jobPositionLayout;

    /**
     * Chip views for each filter group, in display order. onResetClick relies on index 0 of each
     * list being that group's "All" chip.
     */
    private ArrayList<TextView> messageTypeViews = new ArrayList<>();
    private ArrayList<TextView> jobViews = new ArrayList<>();
    private ArrayList<TextView> markViews = new ArrayList<>();

    // message type, "1":by me,"2":by CAs,"":unlimited.
    private String messageType = "";
    /**
     * Set from the tag of the clicked job chip. The empty string matches the tag of the "All"
     * chip, so it means no job filter.
     */
    private String jobId = "";
    // mark type, -1 unlimited, 0 reviewing, 1 rejected, 2 shortlisted, 3 hired, 4 Save for Future
    private int markType = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter);

        init();
    }

    private void init() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        toolbar.setLeftBtnOnClickListener(this::onBackClick);
        toolbar.setTitle(getString(R.string.filter));

        messageTypeAll = (TextView) findViewById(R.id.tv_message_type_all);
        messageTypeByMe = (TextView) findViewById(R.id.tv_message_type_init_by_me);
        messageTypeByOther = (TextView) findViewById(R.id.tv_message_type_init_by_other);
        resetButton = (TextView) findViewById(R.id.reset_button);
        applyButton = (TextView) findViewById(R.id.apply_button);
        messageTypeAll.setOnClickListener(messageTypeClickListener);
        messageTypeByMe.setOnClickListener(messageTypeClickListener);
        messageTypeByOther.setOnClickListener(messageTypeClickListener);
        // Starts selected to match the default messageType of "".
        messageTypeAll.setSelected(true);

        // Order matters: the "All" chip must be added first so that reset selects it.
        messageTypeViews.add(messageTypeAll);
        messageTypeViews.add(messageTypeByMe);
        messageTypeViews.add(messageTypeByOther);

        markAll = (TextView) findViewById(R.id.tv_mark_all);
        markReviewing = (TextView) findViewById(R.id.tv_mark_reviewing);
        markRejected = (TextView) findViewById(R.id.tv_mark_rejected);
        markShortlist = (TextView) findViewById(R.id.tv_mark_shotlist);
        markHired = (TextView) findViewById(R.id.tv_mark_hired);
        markSaveForFuture = (TextView) findViewById(R.id.tv_mark_save_for_future);
        markAll.setOnClickListener(markClickListener);
        markReviewing.setOnClickListener(markClickListener);
        markRejected.setOnClickListener(markClickListener);
        markShortlist.setOnClickListener(markClickListener);
        markHired.setOnClickListener(markClickListener);
        markSaveForFuture.setOnClickListener(markClickListener);
        // Starts selected to match the default markType of -1.
        markAll.setSelected(true);

        markViews.add(markAll);
        markViews.add(markReviewing);
        markViews.add(markRejected);
        markViews.add(markShortlist);
        markViews.add(markHired);
        markViews.add(markSaveForFuture);

        jobPositionLayout = (FlexboxLayout) findViewById(R.id.fl_job_position);

        initButtons();

        // Job chips appear only after this request succeeds. Until then jobViews is empty, so
        // reset and job clicks have no job chips to update.
        loadChannels();
    }

    private void loadChannels() {
        // The loading indicator is hidden on both success and API error, so it does not stay on
        // screen after a failed request.
        showLoading();
        ApiClient.getClient().getApiService()
                .getRecriterJobsOptions()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<RecruiterChannels>>() {
                    @Override
                    public void onNext(List<RecruiterChannels> recruiterChannels) {
                        hideLoading();
                        addJobViews(recruiterChannels);
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        hideLoading();
                    }
                });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Matches chips by their tag string rather than by view identity; each tag is a job id, or ""
     * for "All". Every chip whose tag equals the clicked one is selected and sets jobId. For
     * example, clicking a chip tagged "42" sets jobId to "42" and dims the rest.
     */
    private void onJobClick(View view) {
        for (TextView tv : jobViews) {
            if (TextUtils.equals(String.valueOf(tv.getTag()), String.valueOf(view.getTag()))) {
                jobId = String.valueOf(tv.getTag());
                tv.setSelected(true);
                tv.setTextColor(ContextCompat.getColor(this, R.color.color_primary1));
            } else {
                tv.setSelected(false);
                tv.setTextColor(ContextCompat.getColor(this, R.color.color_primary2));
            }
        }
    }

    /**
     * Maps the clicked chip's view id to its request code, then repaints the three chips so that
     * only the one with the clicked id is selected. An id outside the three cases leaves
     * messageType unchanged.
     */
    private void onMessageTypeClick(View view) {
        switch (view.getId()) {
            case R.id.tv_message_type_all: // all
                messageType = "";
                break;
            case R.id.tv_message_type_init_by_me: // by me
                messageType = "1";
                break;
            case R.id.tv_message_type_init_by_other: // by other
                messageType = "2";
                break;
        }

        for (TextView tv : messageTypeViews) {
            tv.setSelected(tv.getId() == view.getId());
            tv.setTextColor(ContextCompat.getColor(this, tv.getId() == view.getId() ? R.color.color_primary1 : R.color.color_primary2));
        }


    }

    /**
     * Maps the clicked chip's id to a markType from -1 to 4, then repaints the six chips so that
     * only the clicked one is highlighted.
     */
    private void onMarkClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mark_all: // all
                markType = -1;
                break;
            case R.id.tv_mark_reviewing: // reviewing
                markType = 0;
                break;
            case R.id.tv_mark_rejected: // rejected
                markType = 1;
                break;
            case R.id.tv_mark_shotlist: // shotlisted
                markType = 2;
                break;
            case R.id.tv_mark_hired: // hired
                markType = 3;
                break;
            case R.id.tv_mark_save_for_future: // Save for Future
                markType = 4;
                break;

        }

        for (TextView tv : markViews) {
            tv.setSelected(tv.getId() == view.getId());
            tv.setTextColor(ContextCompat.getColor(this, tv.getId() == view.getId() ? R.color.color_primary1 : R.color.color_primary2));
        }


    }

    /**
     * Restores all three defaults and selects index 0 of each list. That is the "All" chip in
     * every group, because init and addJobViews add it first.
     */
    private void onResetClick(View view) {
        jobId = "";
        messageType = "";
        markType = -1;

        for (int i = 0; i < messageTypeViews.size(); i++) {
            messageTypeViews.get(i).setSelected(i == 0);
            messageTypeViews.get(i).setTextColor(ContextCompat.getColor(this, i == 0 ? R.color.color_primary1 : R.color.color_primary2));
        }

        for (int i = 0; i < jobViews.size(); i++) {
            jobViews.get(i).setSelected(i == 0);
            jobViews.get(i).setTextColor(ContextCompat.getColor(this, i == 0 ? R.color.color_primary1 : R.color.color_primary2));
        }

        for (int i = 0; i < markViews.size(); i++) {
            markViews.get(i).setSelected(i == 0);
            markViews.get(i).setTextColor(ContextCompat.getColor(this, i == 0 ? R.color.color_primary1 : R.color.color_primary2));
        }

    }

    /**
     * The result screen gets the filter only through these three extras: job_id and message_type
     * as strings, and mark_type as an int.
     */
    private void onApplyClick(View view) {
        Intent intent = new Intent(this, ChatFilterResultActivity.class);
        intent.putExtra("job_id", jobId);
        intent.putExtra("message_type", messageType);
        intent.putExtra("mark_type", markType);
        startActivity(intent);

        // Analytics label derived from messageType: "1" gives byMe, "2" gives the CA label, and
        // anything else keeps byAll.
        String reChatFilterConfirm = "byAll";
        switch (messageType) {
            case "1":
                reChatFilterConfirm = "byMe";
                break;
            case "2":
                reChatFilterConfirm = " byCa";
                break;
            case "":
            default:
                break;
        }
        // Copied into an effectively final local because the anonymous HashMap subclass below
        // captures it.
        String finalReChatFilterConfirm = reChatFilterConfirm;
        // Double-brace initialization builds a one-entry map that holds the label under
        // chatFilter.
        EventRecorder.logUserEvent("reChatFilterConfirm", new HashMap<String, String>() {
            {
                put("chatFilter", finalReChatFilterConfirm);
            }
        });
    }

    private void initButtons() {
        resetButton.setOnClickListener(this::onResetClick);
        applyButton.setOnClickListener(this::onApplyClick);
    }

    /**
     * These fields are filled by field initializers, which run before onCreate, so init can attach
     * them to the chips. Each one forwards to its handler method.
     */
    private View.OnClickListener jobClickListener = this::onJobClick;

    private View.OnClickListener messageTypeClickListener = this::onMessageTypeClick;

    private View.OnClickListener markClickListener = this::onMarkClick;


    /**
     * Builds the job chips: an "All" chip tagged "" and preselected, then one chip per channel,
     * tagged with its job id and labelled "title · city". With an empty list only the "All" chip
     * is added. Every chip gets the same 14/9 dp padding, 12sp text, background, and 14 dp top and
     * right margins, so the flexbox wraps them evenly.
     */
    private void addJobViews(List<RecruiterChannels> recruiterChannels) {
        TextView textView = new TextView(this);
        textView.setTag("");
        textView.setText(getString(R.string.all));
        textView.setPadding(DensityUtils.dpToPx(this, 14), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 14), DensityUtils.dpToPx(this, 9));
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_primary1));
        textView.setTextSize(12);
        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_chat_filter_item));
        FlexboxLayout.LayoutParams layoutParams1 = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, DensityUtils.dpToPx(this, 14), DensityUtils.dpToPx(this, 14), 0);
        textView.setLayoutParams(layoutParams1);
        textView.setSelected(true);
        textView.setOnClickListener(jobClickListener);
        jobViews.add(textView);
        jobPositionLayout.addView(textView);

        for (RecruiterChannels bean : recruiterChannels) {
            textView = new TextView(this);
            textView.setText(bean.getJobTitle() + " · " + bean.getCity());
            textView.setTag(bean.getJobId());
            textView.setPadding(DensityUtils.dpToPx(this, 14), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 14), DensityUtils.dpToPx(this, 9));
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_primary2));
            textView.setTextSize(12);
            textView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_chat_filter_item));
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DensityUtils.dpToPx(this, 14), DensityUtils.dpToPx(this, 14), 0);
            textView.setLayoutParams(layoutParams);
            textView.setSelected(false);
            textView.setOnClickListener(jobClickListener);
            jobViews.add(textView);
            jobPositionLayout.addView(textView);
        }
    }
}
