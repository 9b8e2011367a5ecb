/*
 * Hosts the job seeker's message screen. It has a two-page ViewPager with chat at index 0 and the
 * exchange page at index 1, and two tab labels styled to match the selected page. It also shows a
 * red dot driven by sticky JobseekerRedDotBean events and a referral banner whose visibility the
 * server decides. Page changes, hiding and showing, and pausing and resuming all go through
 * applyTabSelection or refreshCurrentTab, which start or end page tracking on the chat fragment or
 * pass the call to the exchange fragment. onCreateView must run initViews before initPages,
 * because the pages are attached to the viewPager that initViews finds.
 */
package in.obtelin.jobseeker.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.GroupChannelListFragmentNew;
import in.obtelin.chat.bean.MessageShowReferralBannerInfoBean;
import in.obtelin.common.bean.JobseekerRedDotBean;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JobseekerMessageFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView chatTab;
    private TextView exchangeTab;

    /**
     * Page list read by MessagePagerAdapter; its order fixes each page's index.
     */
    private List<Fragment> fragments;
    public GroupChannelListFragmentNew chatFragment;
    private JobseekerMsgExchangeFragment exchangeFragment;
    private View smallRedDot;
    private View chatSmallRedDot;

    private Handler handler;
    View referralBanner;
    private HighLightAndClickTextView referralInfoText;
    private ImageView closeReferralButton;
    /**
     * Records the last onHiddenChanged value; it is only logged, while onPause and onResume check
     * isHidden() instead.
     */
    private boolean hidden;

    /**
     * Ends tracking for the page that is showing when the screen goes away. For chat it calls
     * trackPageExit; for exchange it calls refreshCurrentPage, which logs the duration of the
     * visible sub-page. Returns early until initPages has set both pages.
     */
    private void refreshCurrentTab() {
        if (viewPager == null || chatFragment == null || exchangeFragment == null) {
            return;
        }
        switch (viewPager.getCurrentItem()) {
                case 0:
                    chatFragment.trackPageExit();
                    break;
                case 1:
                    exchangeFragment.refreshCurrentPage();
                    break;
                default:
                    break;
        }
    }

    /**
     * fromPosition is the newly selected page, or -1 to re-enter the current page after showing or
     * resuming. For example, selecting 1 makes the exchange fragment log a view of its current
     * sub-page and ends chat tracking, while selecting 0 starts chat tracking and logs the
     * exchange sub-page's duration.
     */
    private void applyTabSelection(int fromPosition) {
        if (viewPager == null) {
            return;
        }
        if (fromPosition == -1) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    chatFragment.trackPageEnter();
                    break;
                case 1:
                    exchangeFragment.applyTabSelection(-1);
                    break;
                default:
                    break;
            }
        } else {
            switch (fromPosition) {
                case 0:
                    chatFragment.trackPageEnter();
                    exchangeFragment.refreshCurrentPage();
                    break;
                case 1:
                    exchangeFragment.applyTabSelection(-1);
                    chatFragment.trackPageExit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reuses page fragments already held by the child FragmentManager, such as after the fragment
     * is recreated, so the list points at the instances the manager will show. New pages are made
     * only when none is found.
     */
    private void initPages() {
        fragments = new ArrayList<>();
        chatFragment = null;
        exchangeFragment = null;
        for (Fragment existing : getChildFragmentManager().getFragments()) {
            if (existing instanceof GroupChannelListFragmentNew) {
                chatFragment = (GroupChannelListFragmentNew) existing;
            } else if (existing instanceof JobseekerMsgExchangeFragment) {
                exchangeFragment = (JobseekerMsgExchangeFragment) existing;
            }
        }
        if (chatFragment == null) {
            chatFragment = GroupChannelListFragmentNew.newInstance();
        }
        if (exchangeFragment == null) {
            exchangeFragment = new JobseekerMsgExchangeFragment();
        }
        // Insertion order sets the page index: chat at 0 and exchange at 1, which matches the
        // indexes used in onClick and onPageSelected.
        fragments.add(chatFragment);
        fragments.add(exchangeFragment);
        viewPager.setAdapter(new MessagePagerAdapter(getChildFragmentManager()));
    }

    private void initViews(View view) {
        smallRedDot = view.findViewById(R.id.small_red);

        chatTab = view.findViewById(R.id.btn_chat);
        exchangeTab = view.findViewById(R.id.btn_exchange);
        viewPager = view.findViewById(R.id.msg_vp);
        chatSmallRedDot = view.findViewById(R.id.chat_small_red);
        chatTab.setOnClickListener(this);
        exchangeTab.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected tab gets the primary colour at 24sp and the other tab the secondary
                // colour at 19sp; onClick applies the same styling directly.
                switch (position) {
                    case 0:
                        chatTab.setTextColor(getResources().getColor(R.color.color_primary2));
                        chatTab.setTextSize(24.0f);
                        exchangeTab.setTextColor(getResources().getColor(R.color.color_secondary21));
                        exchangeTab.setTextSize(19.0f);
                        break;
                    case 1:
                        chatTab.setTextColor(getResources().getColor(R.color.color_secondary21));
                        chatTab.setTextSize(19.0f);
                        exchangeTab.setTextColor(getResources().getColor(R.color.color_primary2));
                        exchangeTab.setTextSize(24.0f);
                        break;
                    default:
                        break;
                }
                // Passing the new position starts tracking on that page and ends it on the other
                // one.
                applyTabSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        referralBanner = view.findViewById(R.id.banner_referal_info);
        referralBanner.setOnClickListener(this::onReferralBannerClick);
        referralInfoText = view.findViewById(R.id.tv_referral_info);
        referralInfoText.setOnClickListener(this::onReferralInfoClick);
        closeReferralButton = view.findViewById(R.id.iv_close_referal_message);
        closeReferralButton.setOnClickListener(this::onCloseReferralClick);
    }

    /**
     * Opens the referral page and logs a click event tagged with the job seeker's role id.
     * onReferralInfoClick below does the same for the banner text.
     */
    private void onReferralBannerClick(View view) {
        ShareUtils.openReferPage(getActivity());
        EventRecorder.logUserEvent("caReferralRemindWordsClickSucceed", new HashMap<String, String>() {{
            put("candidate_id", AppController.jobseekerRoleId);
        }});
    }

    private void onReferralInfoClick(View view) {
        ShareUtils.openReferPage(getActivity());
        EventRecorder.logUserEvent("caReferralRemindWordsClickSucceed", new HashMap<String, String>() {{
            put("candidate_id", AppController.jobseekerRoleId);
        }});
    }

    /**
     * Asks the server to close the referral tip. The banner is hidden and the close is logged only
     * when the call succeeds; an API error leaves the banner as it was.
     */
    private void onCloseReferralClick(View view) {
        JsonObject params = new JsonObject();
        params.addProperty("messageType", "referer_message_tip");
        ApiClient.getInstance()
                .getApiServiceAuth()
                .closeReferralTip(params)
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject objectApiResponse) {
                        referralBanner.setVisibility(View.GONE);

                        EventRecorder.logUserEvent("caReferralRemindClosed", new HashMap<String, String>() {{
                            put("candidate_id", AppController.jobseekerRoleId);
                        }});
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches the pager and restyles the tabs at once; the page listener also restyles
            // when the selection changes.
            case R.id.btn_chat:
                viewPager.setCurrentItem(0);
                chatTab.setTextColor(getResources().getColor(R.color.color_primary2));
                chatTab.setTextSize(24.0f);
                exchangeTab.setTextColor(getResources().getColor(R.color.color_secondary21));
                exchangeTab.setTextSize(19.0f);
                break;
            case R.id.btn_exchange:
                viewPager.setCurrentItem(1);
                chatTab.setTextColor(getResources().getColor(R.color.color_secondary21));
                chatTab.setTextSize(19.0f);
                exchangeTab.setTextColor(getResources().getColor(R.color.color_primary2));
                exchangeTab.setTextSize(24.0f);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.logInfoArgs("JobseekerMessageFragment", "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_jobseeker_message, null);
        // initViews must come first because initPages sets the adapter on the viewPager that
        // initViews finds.
        initViews(rootView);
        initPages();
        // Registered as a sticky subscriber, so the latest JobseekerRedDotBean already posted is
        // delivered straight away; onDestroyView removes the registration.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(JobseekerRedDotBean cityEvent) {
        LogUtils.logInfoArgs("JobseekerMessageFragment", "RedDotBean event savedCount : " + cityEvent.getSavedCount() +
                ", viewedCount : " + cityEvent.getViewedCount());
        // The single dot stands for both kinds of news, so it shows when there is either a new
        // save or a new view.
        if (cityEvent.isHasNewSave() || cityEvent.isHasNewView()) {
            if (smallRedDot != null) {
                smallRedDot.setVisibility(View.VISIBLE);
            }
        } else {
            if (smallRedDot != null) {
                smallRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop reaching a fragment that has
        // no view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        hidden = hide;
        LogUtils.logInfoArgs("JobseekerMessageFragment", "onHiddenChanged() : " + hidden);
        super.onHiddenChanged(hide);
        // Hiding ends tracking for the current page. Showing reloads the banner state and
        // re-enters the current page with -1.
        if (hide) {
            refreshCurrentTab();
        } else {
            loadReferralBannerState();
            applyTabSelection(-1);
        }
    }

    /**
     * Fetches whether the referral tip should show. When isShow is true, the text is highlighted
     * around the price in yellow, the banner is made visible and a view event is logged.
     * Otherwise, or on an API error, the banner is hidden.
     */
    private void loadReferralBannerState() {
        // should show referral info
        ApiClient.getInstance()
                .getApiServiceAuth()
                .getReferralMessageTip("referer_message_tip")
                .compose(ApiRequests.apiResponseTransformer())
                .subscribe(new ApiErrorObserver<MessageShowReferralBannerInfoBean>() {
                    @Override
                    public void onNext(MessageShowReferralBannerInfoBean loginInfoBean) {
                        if (loginInfoBean.isShow()) {
                            // Null checks guard against the reply arriving when initViews has not
                            // set these views.
                            if (referralInfoText != null) {
                                referralInfoText.setSourceText(loginInfoBean.getText())
                                        .setHighlightText(loginInfoBean.getPrice())
                                        .setHighlightColorRes(R.color.color_yellow)
                                        .applyHighlight();
                            }
                            if (referralBanner != null) {
                                referralBanner.setVisibility(View.VISIBLE);
                            }

                            EventRecorder.logUserEvent("caReferralRemindViewed", new HashMap<String, String>() {{
                                put("candidate_id", AppController.jobseekerRoleId);
                            }});
                        } else {
                            if (referralBanner != null) {
                                referralBanner.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        if (referralBanner != null) {
                            referralBanner.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped while hidden, because onHiddenChanged has already ended tracking for the current
        // page.
        if (!isHidden()) {
            refreshCurrentTab();
        }
    }

    @Override
    public void onResume() {
        LogUtils.logInfoArgs("JobseekerMessageFragment", "onResume()");
        super.onResume();
        // Skipped while hidden so that showing the fragment, which calls applyTabSelection itself,
        // decides when tracking starts.
        if (!isHidden()) {
            applyTabSelection(-1);
        }
    }

    public boolean isExchangeTabSelected() {
        // Any index other than 0 counts as the exchange tab; viewPager must already be set by
        // onCreateView.
        return viewPager.getCurrentItem() != 0;
    }

    public void openExchangeLikeMe() {
        // The Handler is created lazily on the calling thread's Looper, so the first call must
        // come from a thread that has one, such as the main thread.
        if (handler == null) {
            handler = new Handler();
        }
        // After 500 ms the outer pager moves to exchange and the inner pager to index 1. The null
        // checks skip the jump if the views or pages are not set by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewPager != null && exchangeFragment != null) {
                    viewPager.setCurrentItem(1);
                    exchangeFragment.setCurrentPage(1);
                }
            }
        }, 500);
    }

    public void openExchangeSeeMe() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same as openExchangeLikeMe, but the inner pager is moved to index 0.
                if (viewPager != null && exchangeFragment != null) {
                    viewPager.setCurrentItem(1);
                    exchangeFragment.setCurrentPage(0);
                }
            }
        }, 500);

    }

    /**
     * Returns the prebuilt instances from fragments instead of creating new ones, so the page
     * count and positions follow that list.
     */
    class MessagePagerAdapter extends FragmentPagerAdapter {
        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
