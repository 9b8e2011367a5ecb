/*
 * Builds the recruiter home screen: a horizontal strip of job channels, a ViewPager with one
 * RecruiterMainListFragment per channel, an image slider filled from getStageList, a referral
 * invite button, and a search entry gated by a block-VIP stage. onCreateView calls setupView,
 * which wires every view; onResume then calls loadChannels and loadBlockVipInfo, so the adapters
 * already exist when network results arrive. The fields channels, fragments, selectedPosition and
 * listFragment are shared by the pager listener, the header strip callback and loadChannels. A tap
 * on the strip moves the pager, and onPageSelected then updates the strip highlight and saved
 * preferences.
 */
package in.obtelin.recruiter.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.common.screen.AnalyticsTracker;
import app.common.screen.DensityUtils;

import com.google.gson.JsonObject;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import in.obtelin.network.ApiClient;
import app.data.AppConfig;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.bean.MessageShowReferralBannerInfoBean;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.view.ReferralBannerDialog;
import in.obtelin.jobseeker.adapter.RecruiterHeaderAdapter;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.home.ManagerJobsActivity;
import in.obtelin.recruiter.activity.home.RecruiterSearchActivity;
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.recruiter.adapter.SliderAdapter;
import in.obtelin.recruiter.bean.BlockVipBean;
import in.obtelin.recruiter.bean.RecruiterChannels;
import in.obtelin.recruiter.bean.SliderItem;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Serves as the header adapter's channel listener and as the click handler for the add-job and
 * empty-state buttons.
 */
public class RecruiterMainFragment extends Fragment implements RecruiterHeaderAdapter.OnChannelSelectedListener, View.OnClickListener {
    /**
     * Reads from the fragments list on every call, so pages only change after that list is rebuilt
     * and notifyDataSetChanged is called.
     */
    private MyPagerAdapter pagerAdapter;
    /**
     * The list page currently on screen; it is the one told about page enter and leave events.
     */
    private RecruiterMainListFragment listFragment;
    /**
     * Holds one page per channel, in the same order as channels, because both are built from the
     * same server list in loadChannels.
     */
    List<RecruiterMainListFragment> fragments = new ArrayList<>();
    List<RecruiterChannels> channels = new ArrayList<>();
    private RecyclerView channelRecycler;
    private ViewPager viewPager;
    private View emptyButton;
    private View emptyView;
    private View searchButton, vipSearchView;
    private RecruiterHeaderAdapter headerAdapter;
    /**
     * The job count from the previous successful load; loadChannels compares against it to spot a
     * newly added job.
     */
    private int oldJobSize;
    /**
     * -1 means no channel has been chosen yet, so the next non-empty load selects index 0.
     */
    private int selectedPosition = -1;
    /**
     * Set by saveChannelPrefs from the selected channel; search opens only when this is non-null.
     */
    private CityBean.ValueBean selectedCity;
    /**
     * Tracks onHiddenChanged so that onPause and onResume report page leave and enter only while
     * this fragment is visible.
     */
    private boolean hidden;
    private FrameLayout inviteLayout;
    private ImageButton inviteButton;
    private ImageButton closeInviteButton;
    private boolean showInvite = true;
    private TextView referPriceView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recruiter_main, null);
        setupView(rootView);
        return rootView;
    }

    /**
     * Backs the pager directly with the fragments list, so rebuilding that list and notifying
     * replaces every page.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager treat every existing page as removed on each
            // notifyDataSetChanged, so pages are rebuilt from the new fragments list. Without it,
            // stale list pages would stay after the job list changes.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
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

    private SliderAdapter sliderAdapter;
    SliderView sliderView;

    /**
     * Must run before any load callback, since those callbacks touch viewPager, headerAdapter,
     * emptyView and referPriceView.
     */
    private void setupView(View rootView) {
        referPriceView = rootView.findViewById(R.id.refer_price);
        inviteLayout = (FrameLayout) rootView.findViewById(R.id.fl_invite);
        inviteButton = (ImageButton) rootView.findViewById(R.id.ib_invite);
        vipSearchView = rootView.findViewById(R.id.vip_search);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().logSimpleEvent("recruiterInviteEarnHomeClicked");
                EventRecorder.logSimpleUserEvent("recruiterInviteEarnHomeClicked");
                // Opens the referral page first, then tells the server to close the same
                // "referer_homepage_pop_tip" message that loadReferralBanner requests.
                ShareUtils.openReferPage(getActivity());


                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("messageType", "referer_homepage_pop_tip");
                // The request is sent with no observer, so its result and any error are dropped.
                ApiClient.getInstance().getApiService().closeReferralTip(jsonObject).compose(ApiRequests.jsonTransformer()).subscribe();

                EventRecorder.logUserEvent("reReferralPurseClickSucceed", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", UserSessionManager.getJobId());
                    }
                });
            }
        });
        closeInviteButton = (ImageButton) rootView.findViewById(R.id.ib_close_invite);
        closeInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().logSimpleEvent("recruiterHideHomeInviteIcon");
                EventRecorder.logSimpleUserEvent("recruiterHideHomeInviteIcon");
                showInvite = true;
                // Saves the hidden flag under "hide_home_invite_icon" in the "mypref" store, then
                // hides the layout immediately.
                PreferenceStore.putValue("mypref", "hide_home_invite_icon", true);
                inviteLayout.setVisibility(View.GONE);

                EventRecorder.logUserEvent("reReferralPurseClosed", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", UserSessionManager.getJobId());
                    }
                });
            }
        });
        
        // showInvite starts as true, so the invite layout starts hidden. It is shown later through
        // the referral dialog callback in loadReferralBanner.
        if (showInvite) {
            inviteLayout.setVisibility(View.GONE);
        } else {
            inviteLayout.setVisibility(View.VISIBLE);
        }


        channelRecycler = rootView.findViewById(R.id.channel_recyclerview);
        rootView.findViewById(R.id.addjob).setOnClickListener(this);

        sliderAdapter = new SliderAdapter(getActivity());
        sliderView = rootView.findViewById(R.id.imageSlider);
        sliderView.setSliderAdapter(sliderAdapter);
        // Slides load asynchronously into the adapter that is already attached. On an error the
        // callback is empty, so the slider keeps whatever slides it already had.
        ApiClient.getInstance().getApiService().getStageList()
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<List<SliderItem>>() {
                    @Override
                    protected void onApiError(ApiException apiException) {
                    }

                    @Override
                    public void onNext(List<SliderItem> slides) {
                        sliderAdapter.setSlides(slides);
                    }
                });
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sliderView.getLayoutParams();
        // The slider height is derived from AppConfig.screenWidth at a 3.28 ratio, truncated to
        // int. For example, 1080 gives 329.
        lp.height = (int) (AppConfig.screenWidth / 3.28f);
        sliderView.setLayoutParams(lp);

        emptyView = rootView.findViewById(R.id.empty_view);
        emptyButton = rootView.findViewById(R.id.empty_btn);
        emptyButton.setOnClickListener(this);
        sliderView.setIndicatorAnimation(IndicatorAnimations.THIN_WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(0);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(3);
        sliderView.setAutoCycle(false);

        sliderView.startAutoCycle();

        sliderView.setOnIndicatorClickListener(new com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
                // A tap on an indicator dot jumps straight to that slide.
                sliderView.setCurrentPagePosition(position);
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(AppController.appContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelRecycler.setLayoutManager(layoutManager);

        // Gets the same list instance as the channels field; loadChannels later swaps in a new
        // list and calls setChannels again.
        headerAdapter = new RecruiterHeaderAdapter();
        headerAdapter.setChannels(channels);
        headerAdapter.setListener(this);
        channelRecycler.setAdapter(headerAdapter);

        viewPager = rootView.findViewById(R.id.viewpager);

        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any real drag offset switches the global isPushEnabled flag off once; later
                // scrolls leave it as it is.
                if (AppConfig.isPushEnabled && positionOffset != 0) {
                    AppConfig.isPushEnabled = false;
                }

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.logInfoArgs("RecruiterMainFragment", "onPageSelected position : " + position);
                // Guards against selection events while no channels are loaded, for example after
                // the empty branch of loadChannels clears them.
                if (channels == null || channels.size() == 0) {
                    return;
                }
                selectedPosition = position;
                selectChannelViews(position);

                // Assumes channels and fragments share indices, so position picks the same job in
                // both lists.
                RecruiterChannels channel = channels.get(position);
                if (channel != null) {
                    ToastUtils.showCenterToast(channel.getJobTitle() + "  ⋅  " + channel.getCity());
                    saveChannelPrefs(channel);
                }
                // Reports a leave on the old page before swapping listFragment and reporting an
                // enter on the new one, so each page sees a matching leave for every enter.
                pauseListFragment();
                listFragment = fragments.get(position);
                showListFragment();
                // Keeps the header strip scrolled to the page the user swiped to.
                DensityUtils.scrollToPosition(layoutManager, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        searchButton = rootView.findViewById(R.id.search);
        searchButton.setOnClickListener(this::onSearchClicked);

        loadReferralBanner();
    }

    /**
     * Needs at least one channel. It uses the cached AppConfig.blockVipBean when loadBlockVipInfo
     * has filled it, and fetches it otherwise; both paths log the same event and make the same
     * routing choice.
     */
    private void onSearchClicked(View v) {
        if (channels != null && channels.size() != 0) {
            if (AppConfig.blockVipBean != null) {
                EventRecorder.logModularEvent(false, "MC", null, "e_re_search_button", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", UserSessionManager.getJobId());
                        put("block_type", "" + AppConfig.blockVipBean.getBlockStage());
                    }
                });

                // Block stage 2 sends the user to VipPayActivity instead of search. Any other
                // stage opens RecruiterSearchActivity with the selected city and the block bean.
                if (AppConfig.blockVipBean.getBlockStage() == 2) {
                    VipPayActivity.start(getActivity(), 7, 0, null, 0L, 0);
                } else {
                    Intent intent = new Intent(getActivity(), RecruiterSearchActivity.class);
                    intent.putExtra("city", selectedCity);
                    intent.putExtra("blockVip", AppConfig.blockVipBean);
                    if (selectedCity != null) {
                        startActivity(intent);
                    }
                    // This "search" touch request is sent even when selectedCity is null and no
                    // activity was started.
                    ApiClient.getInstance().getApiService().ezerciterMemberBlockTouch(AppController.recruiterRoleId, "search").subscribe();
                }
            } else {
                // In this branch the fetched bean is used only for this one tap; it is not stored
                // in AppConfig.blockVipBean.
                ApiClient.getInstance().getApiService().getBlockVipBean(AppController.recruiterRoleId, "search").compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<BlockVipBean>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(BlockVipBean blockVipBean) {
                        EventRecorder.logModularEvent(false, "MC", null, "e_re_search_button", new HashMap<String, String>() {
                            {
                                put("recruiter_id", AppController.recruiterRoleId);
                                put("block_type", "" + blockVipBean.getBlockStage());
                                put("job_id", UserSessionManager.getJobId());
                            }
                        });

                        if (blockVipBean.getBlockStage() == 2) {
                            VipPayActivity.start(getActivity(), 7, 0, null, 0L, 0);
                        } else {
                            Intent intent = new Intent(getActivity(), RecruiterSearchActivity.class);
                            intent.putExtra("city", selectedCity);
                            intent.putExtra("blockVip", blockVipBean);
                            if (selectedCity != null) {
                                startActivity(intent);
                            }
                            ApiClient.getInstance().getApiService().ezerciterMemberBlockTouch(AppController.recruiterRoleId, "search").subscribe();
                        }
                    }
                });
            }

            // Runs right away, before the asynchronous fetch in the else branch has returned.
            EventRecorder.logSimpleUserEvent("SearchCvEntrance");
        } else {
            ToastUtils.showCenterToast("Please post a job first");
        }
    }


    /**
     * Safe to call before any page is chosen, because a null listFragment is skipped. The same
     * holds for showListFragment.
     */
    private void pauseListFragment() {
        if (listFragment == null) {
            return;
        }
        listFragment.reportPageLeave();
    }

    private void showListFragment() {
        if (listFragment == null) {
            return;
        }
        listFragment.reportPageEnter();
    }

    /**
     * Sets oldJobSize to 0 and selectedPosition to -1, so a load that brings a changed list
     * selects the first job again. If the server list equals the current one, loadChannels returns
     * early and selectedPosition stays -1.
     */
    public void resetJobs() {
        oldJobSize = 0;
        selectedPosition = -1;
        loadChannels();
    }

    private Timer refreshTimer = new Timer();

    @Override
    public void onDestroy() {
        // The field is set to null after cancel so this block runs only once.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onChannelSelected(int position) {
        LogUtils.logInfoArgs("RecruiterMainFragment", "refreshJob index position : " + position);
        selectedPosition = position;
        // Only moves the pager; highlighting, saved preferences and the page enter and leave calls
        // happen in onPageSelected.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addjob) {
            startActivity(new Intent(getActivity(), ManagerJobsActivity.class));
        } else if (v.getId() == R.id.empty_btn) {
            startActivity(new Intent(getActivity(), ManagerJobsActivity.class));
        }
    }

    @Override
    public void onHiddenChanged(boolean isHide) {
        super.onHiddenChanged(isHide);
        hidden = isHide;

        if (hidden) {
            // Hiding counts as leaving the current list page and showing counts as entering it,
            // the same as onPause and onResume.
            pauseListFragment();
        } else {
            showListFragment();
        }
    }


    /**
     * Sends two independent requests. "search" fills AppConfig.blockVipBean, which onSearchClicked
     * reads, and "filter" fills AppConfig.vipBean. A failed request leaves the previous cached
     * value unchanged.
     */
    private void loadBlockVipInfo() {
        ApiClient.getInstance().getApiService().getBlockVipBean(AppController.recruiterRoleId, "search").
                compose(ApiRequests.commonTransformer()).
                subscribe(new ApiErrorObserver<BlockVipBean>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(BlockVipBean blockVip) {
                        AppConfig.blockVipBean = blockVip;
                    }
                });

        ApiClient.getInstance().getApiService().getBlockVipBean(AppController.recruiterRoleId, "filter").
                compose(ApiRequests.commonTransformer()).
                subscribe(new ApiErrorObserver<BlockVipBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                    }

                    @Override
                    public void onNext(BlockVipBean blockVip) {
                        AppConfig.vipBean = blockVip;
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!hidden) {
            pauseListFragment();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        if (!hidden) {
            showListFragment();
        }

        loadChannels();
        loadBlockVipInfo();

    }

    /**
     * Compares size first, then each pair by index using RecruiterChannels.equals. The same items
     * in a different order count as different, which triggers a full rebuild.
     */
    public boolean isSameChannels(List<RecruiterChannels> channels, List<RecruiterChannels> newChannels) {
        if (channels.size() != newChannels.size()) {
            return false;
        }

        for (int i = 0; i < channels.size(); i++) {
            RecruiterChannels chn = channels.get(i);
            RecruiterChannels newChn = newChannels.get(i);
            if (!chn.equals(newChn)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Updates the selected flag on the shared channels list in place, then tells the header
     * adapter to redraw.
     */
    private void selectChannelViews(int position) {
        if (channels.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                RecruiterChannels chn = channels.get(i);
                if (i == position) {
                    chn.setSelected(true);
                } else {
                    chn.setSelected(false);
                }
                channels.set(i, chn);
            }
        }
        headerAdapter.notifyDataSetChanged();
    }

    private void saveChannelPrefs(RecruiterChannels channel) {
        if (channel != null) {
            // Builds selectedCity from the channel's city id and name; onSearchClicked passes this
            // to the search screen.
            selectedCity = new CityBean.ValueBean(channel.getCityId(), channel.getCity());

            // save title, channel, job and city of the selected channel
            PreferenceStore.putString2("channelTitleKey", channel.getJobTitle());
            // The numeric ids are turned into strings by concatenating with an empty string before
            // they are stored.
            PreferenceStore.putString2("channelKey", channel.getChannelId() + "");
            PreferenceStore.putString2("jobIdKey", channel.getJobId() + "");
            PreferenceStore.putString2("cityKey", channel.getCityId() + "");
        }
    }

    /**
     * Asks the server for the homepage referral tip and shows a ReferralBannerDialog only when the
     * reply has show set, a text and a price.
     */
    private void loadReferralBanner() {
        ApiClient.getInstance().getApiService().getReferralMessageTip("referer_homepage_pop_tip").compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<MessageShowReferralBannerInfoBean>() {
            @Override
            protected void onApiError(ApiException e) {

            }

            @Override
            public void onNext(MessageShowReferralBannerInfoBean bean) {
                if (bean.isShow() && bean.getText() != null && bean.getPrice() != null)  {
                    // The price is used as a regex by split, so "$" is escaped to stop it acting
                    // as an end anchor. For example, text "Earn $50 now" with price "$50" gives
                    // the pattern "\$50" and two pieces, "Earn " and " now".
                    String [] split = bean.getText().split(bean.getPrice().replace("$", "\\$"));
                    // Exactly two pieces are required. A price missing from the text gives one
                    // piece. A price at the very end also gives one piece, because split drops
                    // trailing empty strings.
                    if(split.length != 2) return;
                    EventRecorder.logUserEvent("reReferralPopupViewed", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", UserSessionManager.getJobId());
                        }
                    });
                    referPriceView.setText(bean.getPrice());
                    // The activity may be gone by the time the reply arrives. The cast also
                    // requires the host to be a BaseActivity.
                    if (getActivity() != null) {
                        new ReferralBannerDialog((BaseActivity) getActivity(), bean, () -> {
                            // The dialog's callback reveals the invite layout, which is the usual
                            // way it becomes visible.
                            this.showInviteLayout();
                        }).show();
                    }
                }
            }

            private void showInviteLayout() {
                inviteLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Replaces the whole pager and header strip when the job list changes. It picks a selected
     * index, saves that channel's preferences, and reports an enter on the new current page. An
     * empty or null reply resets everything and shows the empty view.
     */
    public void loadChannels() {
        ApiClient.getInstance().getApiService().getRecriterJobsOptions().compose(ApiRequests.commonTransformer()).
                subscribe(new ApiErrorObserver<List<RecruiterChannels>>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(List<RecruiterChannels> recruiterChannels) {
                        if (recruiterChannels != null && recruiterChannels.size() > 0) {
                            emptyView.setVisibility(View.GONE);

                            // An unchanged list returns here with no rebuild, so the current pages
                            // and selection stay as they are.
                            if (isSameChannels(channels, recruiterChannels)) {
                                return;
                            }

                            // The fragment list is rebuilt before the channels field is swapped,
                            // and the adapter is notified right away so the pager drops its old
                            // pages.
                            fragments.clear();
                            for (RecruiterChannels rc : recruiterChannels) {
                                RecruiterMainListFragment listFragment = RecruiterMainListFragment.newInstance(rc);
                                fragments.add(listFragment);
                            }
                            pagerAdapter.notifyDataSetChanged();

                            // first load selects the first job, a newly added job gets selected
                            if (selectedPosition == -1) {
                                RecruiterChannels recruiterChannel = recruiterChannels.get(0);
                                recruiterChannel.setSelected(true);
                                recruiterChannels.set(0, recruiterChannel);
                                selectedPosition = 0;
                                viewPager.setCurrentItem(0);
                            } else {
                                // A longer list than last time selects the last job. For example,
                                // oldJobSize 2 and 3 new channels give selectedPosition 2.
                                if (oldJobSize < recruiterChannels.size()) {
                                    LogUtils.logInfoArgs("RecruiterMainFragment", "oldJobSize < recruiterChannels.size() position : " + selectedPosition);
                                    selectedPosition = recruiterChannels.size() - 1;
                                }
                            }

                            // oldJobSize is updated only after the comparison above, so the next
                            // load compares against this list's size.
                            oldJobSize =  recruiterChannels.size();
                            // Clamps a stale index after the list shrinks. For example,
                            // selectedPosition 3 with a 2-item list becomes 0.
                            if (selectedPosition >= recruiterChannels.size()) {
                                selectedPosition = 0;
                            }

                            // Rewrites every selected flag from selectedPosition, which overrides
                            // the flag set at index 0 above.
                            for (int i = 0; i < recruiterChannels.size(); i++) {
                                RecruiterChannels chn = recruiterChannels.get(i);
                                if (selectedPosition == i) {
                                    chn.setSelected(true);
                                } else {
                                    chn.setSelected(false);
                                }
                                recruiterChannels.set(i, chn);
                            }

                            RecruiterChannels channel = recruiterChannels.get(selectedPosition);
                            saveChannelPrefs(channel);

                            channels = recruiterChannels;
                            if (channels.size() == 1) {
                                // One channel may use the screen width minus 120dp; with more
                                // channels each is capped at 150dp.
                                headerAdapter.setMaxWidth(AppConfig.screenWidth - DensityUtils.dpToPx(AppController.appContext, 120.0F));
                            } else {
                                headerAdapter.setMaxWidth(DensityUtils.dpToPx(AppController.appContext, 150.0F));
                            }
                            headerAdapter.setChannels(channels);
                            headerAdapter.notifyDataSetChanged();

                            // The highlight is reapplied after the adapter update. listFragment is
                            // set here directly because setCurrentItem to the same page may not
                            // fire onPageSelected.
                            selectChannelViews(selectedPosition);
                            viewPager.setCurrentItem(selectedPosition);
                            listFragment = fragments.get(selectedPosition);
                            showListFragment();
                        } else {
                            // These resets make the next non-empty load behave like a first load
                            // and select index 0.
                            oldJobSize = 0;
                            selectedPosition = -1;

                            fragments.clear();
                            pagerAdapter.notifyDataSetChanged();

                            // Clears the channels list in place, and the header adapter gets that
                            // same emptied list.
                            channels.clear();
                            headerAdapter.setChannels(channels);
                            headerAdapter.notifyDataSetChanged();

                            emptyView.setVisibility(View.VISIBLE);
                            // consume clicks on the empty view
                            emptyView.setOnClickListener(v -> {
                            });

                        }
                    }
                });
    }



}
