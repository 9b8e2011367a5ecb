/*
 * Builds the job seeker home screen: a horizontal strip of channel headers kept in step with a
 * ViewPager of per-channel job pages, plus an image slider, a referral invite banner and a prompt
 * to finish an incomplete profile. Each onResume calls loadChannels, which builds one page
 * fragment per server channel, works out which index to select, marks it in the header and saves
 * that channel's ids to preferences. A header tap only moves the pager, and the pager's
 * onPageSelected then updates the header, hides the page being left, shows the new one and saves
 * the channel. The fragments and channels lists are filled from the same server result, so their
 * indexes line up, and the hidden flag decides whether lifecycle callbacks pass show and hide on
 * to the current page.
 */
package in.obtelin.jobseeker.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.bean.MessageShowReferralBannerInfoBean;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.view.ReferralBannerDialog;
import in.obtelin.jobseeker.activity.home.CandidateSearchActivity;
import in.obtelin.jobseeker.activity.personal.JobPreferenceManageActivity;
import in.obtelin.jobseeker.activity.personal.MyOnlineResumeActivity;
import in.obtelin.jobseeker.adapter.JobseekerHeaderAdapter;
import in.obtelin.jobseeker.bean.CandidateChannels;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.SliderAdapter;
import in.obtelin.recruiter.bean.SliderItem;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

/**
 * Implements the header listener and the click listener so that header taps and the add-job view
 * both call back into this fragment.
 */
public class JobseekerMainFragment extends Fragment implements JobseekerHeaderAdapter.OnChannelSelectedListener, View.OnClickListener {
    private static final String TAG = "JobseekerHomePage";
    
    // UI Components
    private TextView referPriceView;
    private ImageButton inviteButton;
    private FrameLayout inviteLayout;
    private ImageButton closeInviteButton;
    private View searchView;
    private View editResumeView;
    private View incompleteView;
    private TextView incompleteEmailView;
    private ViewPager viewPager;
    SliderView imageSlider;
    private View addJobView;
    private RecyclerView channelRecyclerView;
    
    // Data & Adapters
    private SliderAdapter sliderAdapter;
    /**
     * Holds one page per channel, in the same order as channels. It is rebuilt in loadChannels,
     * and MyPagerAdapter reads it directly for its count and pages.
     */
    List<CandidateFragment> fragments = new ArrayList<>();
    /**
     * Replaced as a whole by the server result in loadChannels. onPageSelected looks up entries
     * here by pager position, which relies on it matching fragments index for index.
     */
    List<CandidateChannels> channels = new ArrayList<>();
    private JobseekerHeaderAdapter headerAdapter;
    private MyPagerAdapter pagerAdapter;
    
    // State
    private int channelCount;
    /**
     * A value of -1 means no channel has been chosen yet, and loadChannels then selects the first
     * channel. Header taps and page swipes set it to the chosen index.
     */
    private int selectedIndex = -1;
    /**
     * Starts true, so initViews always hides the invite layout. The layout becomes visible only
     * through the referral dialog callback in loadReferralBanner.
     */
    private boolean inviteHidden = true;
    /**
     * Mirrors the last onHiddenChanged value. onPause and onResume check it so that a hidden
     * fragment does not show or hide its current page.
     */
    private boolean hidden;
    private Timer timer = new Timer();
    /**
     * Set in selectChannelFor. openSearch launches the search screen only after this has been set.
     */
    private CityBean.ValueBean selectedCity;
    /**
     * The page that receives onPageShown and onPageHidden. It is reassigned on every page
     * selection and after each channel reload.
     */
    private CandidateFragment currentFragment;

    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfoArgs(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_jobseeker_main, null);
        initViews(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The incomplete-profile view also uses this listener. Only a view whose id is addjob
        // opens the job preference screen.
        if (v.getId() == R.id.addjob) {
            Intent intent = new Intent(getActivity(), JobPreferenceManageActivity.class);
            startActivity(intent);
        }
    }

    private void initViews(View view) {
        // Invite/Referral views
        referPriceView = view.findViewById(R.id.refer_price);
        inviteLayout = view.findViewById(R.id.fl_invite);
        inviteButton = view.findViewById(R.id.ib_invite);
        inviteButton.setOnClickListener(this::openInviteEarn);
        closeInviteButton = view.findViewById(R.id.ib_close_invite);
        closeInviteButton.setOnClickListener(this::hideInviteIcon);
        
        if (inviteHidden) {
            inviteLayout.setVisibility(View.GONE);
        } else {
            inviteLayout.setVisibility(View.VISIBLE);
        }
        
        // Resume/Profile views
        editResumeView = view.findViewById(R.id.edit_online_resume);
        editResumeView.setOnClickListener(this::openOnlineResume);
        
        incompleteEmailView = view.findViewById(R.id.incomplete_email);
        incompleteView = view.findViewById(R.id.incomplete_rl);
        
        // Show profile completion prompt if needed
        if (AppController.getJobseekerInfo() != null && AppController.getJobseekerInfo().getProfileQuality() < 0) {
            incompleteView.setVisibility(View.VISIBLE);
            incompleteView.setOnClickListener(this);
            
            String supportEmail = "Support@helpdesk.example";
            String supportPhone = "+91-5550100200";
            String email = "If you need help, <br> please contact us : " +
                    "<a href='mailto:" + supportEmail + "'>" + supportEmail + "</a>" +
                    "<br><br>Phone number: " + supportPhone;
            // Html.fromHtml turns the markup into styled text, with line breaks and a mailto link.
            // LinkMovementMethod makes that link respond to taps.
            incompleteEmailView.setText(Html.fromHtml(email));
            incompleteEmailView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        
        // Channel recycler
        channelRecyclerView = view.findViewById(R.id.channel_recyclerview);
        addJobView = view.findViewById(R.id.addjob);
        addJobView.setOnClickListener(this);
        
        // Image slider
        sliderAdapter = new SliderAdapter(getActivity());
        imageSlider = view.findViewById(R.id.imageSlider);
        imageSlider.setSliderAdapter(sliderAdapter);
        // Slides load asynchronously, and errors are ignored, so the slider stays empty if the
        // request fails.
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
        
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageSlider.getLayoutParams();
        // Sets the height from the screen width to keep a fixed aspect ratio. For example, a 1080
        // px width gives 1080 / 3.28 = 329.27, which the int cast truncates to 329 px.
        params.height = (int) (AppConfig.screenWidth / 3.28f);
        imageSlider.setLayoutParams(params);
        
        imageSlider.setIndicatorAnimation(IndicatorAnimations.THIN_WORM);
        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        imageSlider.setAutoCycleDirection(0);
        imageSlider.setIndicatorSelectedColor(Color.WHITE);
        imageSlider.setIndicatorUnselectedColor(Color.GRAY);
        imageSlider.setScrollTimeInSec(3);
        imageSlider.setAutoCycle(false);
        imageSlider.startAutoCycle();
        // Tapping an indicator dot jumps the slider to that page.
        imageSlider.setOnIndicatorClickListener(this::updateSliderPage);
        
        // Setup channel recycler view
        final LinearLayoutManager channelLayoutManager = new LinearLayoutManager(AppController.appContext);
        channelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelRecyclerView.setLayoutManager(channelLayoutManager);
        headerAdapter = new JobseekerHeaderAdapter();
        headerAdapter.setOnChannelSelectedListener(this);
        channelRecyclerView.setAdapter(headerAdapter);
        
        // Setup ViewPager
        viewPager = view.findViewById(R.id.viewpager);
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        
        // ViewPager page change listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any nonzero swipe offset turns the global sound flag off. Nothing in this class
                // turns it back on.
                if (AppConfig.isSoundEnabled && positionOffset != 0) {
                    AppConfig.isSoundEnabled = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.logInfoArgs(TAG, "onPageSelected position : " + position);
                // The order matters. The header is marked first, then the old page is hidden while
                // currentFragment still points at it, and only then is currentFragment reassigned
                // and the new page shown.
                selectedIndex = position;

                // Update channel selection UI
                updateChannelSelectionAt(position);
                pausePageFragment();
                currentFragment = fragments.get(selectedIndex);
                resumePageFragment();

                // Update selected channel details
                CandidateChannels channel = channels.get(position);
                if (channel != null) {
                    if (currentFragment instanceof JobseekerMainListFragment) {
                        // Shows the channel name and city separated by a dot operator, for example
                        // "Sales ⋅ Pune". A "for you" page gets a fixed message instead.
                        ToastUtils.showCenterToast(channel.getChannel() + "  \u22c5  " + channel.getCity());
                    } else if (currentFragment instanceof JobseekerForYouFragment) {
                        ToastUtils.showCenterToast("Jobs for you");
                    }
                    selectChannelFor(channel);
                }

                // Scrolls the header strip so the chip for the newly selected page is visible.
                DensityUtils.scrollToPosition(channelLayoutManager, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Search view
        searchView = view.findViewById(R.id.search);
        searchView.setOnClickListener(this::openSearch);

        loadReferralBanner();
    }

    private void openSearch(View view) {
        // Both analytics events are logged before the profile check, so a search tap is recorded
        // even when it is blocked.
        EventRecorder.logSimpleUserEvent("SearchJobEntrance");
        EventRecorder.logModularEvent(false, "MC", null, "e_ca_search_button", new HashMap<String, String>() {
            {
                put("candidate_id", AppController.jobseekerRoleId);
                put("preference_id", UserSessionManager.getJsPreferenceKey());
            }
        });
        // A negative profile quality blocks search with a toast. This is the same condition that
        // shows the incomplete-profile prompt.
        if (AppController.getJobseekerInfo() != null &&
                AppController.getJobseekerInfo().getProfileQuality() < 0) {
            ToastUtils.showCenterToast("Please complete your profile first");
        } else {
            Intent intent = new Intent(getActivity(), CandidateSearchActivity.class);
            intent.putExtra("city", selectedCity);
            // The intent is started only when a city is known. Before the first channel load, a
            // tap on search does nothing past the logging.
            if (selectedCity != null) {
                startActivity(intent);
            }
        }
    }

    private void selectChannelFor(CandidateChannels channel) {
        if (channel == null) return;
        // Builds the city passed to the search screen from the channel's city id and name.
        selectedCity = new CityBean.ValueBean(channel.getCityId(), channel.getCity());

        // Saves the channel id, city id, preference id and title under fixed keys. Ids are stored
        // as strings, so a channel id of 12 is saved as "12".
        PreferenceStore.putString2("jsChannelKey", String.valueOf(channel.getChannelId()));
        PreferenceStore.putString2("jsCityKey", String.valueOf(channel.getCityId()));
        PreferenceStore.putString2("jsPreferenceKey", channel.getPreferenceId());
        PreferenceStore.putString2("channelTitle", channel.getChannel());
    }

    /**
     * Marks exactly one channel as selected, or none if the position is out of range. It then
     * redraws the whole header through notifyDataSetChanged.
     */
    private void updateChannelSelection(int position) {
        if (channels.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                CandidateChannels item = channels.get(i);
                if (i == position) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                channels.set(i, item);
            }
        }

        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChannelSelected(int selectedIndex) {
        LogUtils.logInfoArgs(TAG, "refreshJob : " + selectedIndex);
        this.selectedIndex = selectedIndex;

        viewPager.setCurrentItem(selectedIndex);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;
        // Passes visibility changes on to the current page. This makes hide and show the pause and
        // resume signal while the fragment sits hidden among its siblings.
        if (hidden) {
            pausePageFragment();
        } else {
            resumePageFragment();
        }
        LogUtils.logInfoArgs(TAG, "onHiddenChanged ; " + hidden);
    }

    /**
     * Called on every onResume. Each call refetches the channel list and, if the list changed,
     * rebuilds the pages.
     */
    public void loadChannels() {
        ApiClient.getInstance().getApiService().getCanPreferencesOptions(true)
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<List<CandidateChannels>>() {
                    @Override
                    public void onNext(List<CandidateChannels> result) {
                        if (result != null && result.size() > 0) {
                            // If the new list equals the current one by size and by element equals
                            // in order, the method returns early. Pages, selection and the current
                            // page are then left as they were.
                            if (isSameChannelList(channels, result)) {
                                return;
                            }

                            fragments.clear();
                            // Each channel gets either a "jobs for you" page or a job list page,
                            // depending on its showJobsForYou flag.
                            for (CandidateChannels channel : result) {
                                if (channel.isShowJobsForYou()) {
                                    JobseekerForYouFragment forYouFragment = JobseekerForYouFragment.newInstance(channel);
                                    fragments.add(forYouFragment);
                                } else {
                                    JobseekerMainListFragment mainListFragment = JobseekerMainListFragment.newInstance(channel);
                                    fragments.add(mainListFragment);
                                }
                            }
                            // Because getItemPosition returns POSITION_NONE, this drops every
                            // existing page and recreates the pages from the rebuilt list.
                            pagerAdapter.notifyDataSetChanged();

                            //Init Position
                            if (selectedIndex == -1) {
                                CandidateChannels channel = result.get(0);
                                channel.setSelected(true);
                                result.set(0, channel);
                                selectedIndex = 0;
                                viewPager.setCurrentItem(0);
                            } else if (channelCount < result.size()) {
                                selectedIndex = result.size() - 1;  //set the last one
                            }
                            channelCount = result.size();

                            // Clamps the index if the list has shrunk. For example, selectedIndex
                            // 3 with 2 results resets to 0, which keeps the result.get call below
                            // in range.
                            if (selectedIndex >= result.size()) selectedIndex = 0;
                            for (int i = 0; i < result.size(); i++) {
                                CandidateChannels item = result.get(i);
                                if (selectedIndex == i) {
                                    item.setSelected(true);
                                } else {
                                    item.setSelected(false);
                                }

                                result.set(i, item);
                            }
                            CandidateChannels selectedChannel = result.get(selectedIndex);
                            selectChannelFor(selectedChannel);

                            // Swapped in before updateChannelSelectionAt runs, so the header
                            // marking below works on the new list.
                            channels = result;
                            // A single channel may fill the screen width minus 120 dp. With
                            // several channels, each header is capped at 150 dp.
                            if (result.size() == 1) {
                                headerAdapter.setMaxWidth(AppConfig.screenWidth - DensityUtils.dp2px(AppController.appContext, 120.0f));
                            } else {
                                headerAdapter.setMaxWidth(DensityUtils.dp2px(AppController.appContext, 150.0f));
                            }

                            headerAdapter.setChannels(result);
                            headerAdapter.notifyDataSetChanged();
                            updateChannelSelectionAt(selectedIndex);
                            // Moving the pager may fire onPageSelected. currentFragment is still
                            // set and shown explicitly afterwards, which covers the case where the
                            // page index did not change.
                            viewPager.setCurrentItem(selectedIndex);

                            currentFragment = fragments.get(selectedIndex);
                            resumePageFragment();
                        }
                    }

                    @Override
                    protected void onApiError(ApiException exception) {
                    }
                });
    }

    /**
     * Compares size first, then each pair by index using CandidateChannels.equals. Two empty lists
     * count as the same.
     */
    public boolean isSameChannelList(List<CandidateChannels> curChannels, List<CandidateChannels> newChannels) {
        if (curChannels.size() != newChannels.size()) return false;
        for (int i = 0; i < curChannels.size(); i++) {
            if (!curChannels.get(i).equals(newChannels.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        LogUtils.logInfoArgs(TAG, "onPause");
        super.onPause();
        // Pauses the page only when the fragment is visible. When it is hidden, onHiddenChanged
        // has already paused the page.
        if (!hidden) {
            pausePageFragment();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logInfoArgs(TAG, "onStop");
    }

    @Override
    public void onResume() {
        LogUtils.logInfoArgs(TAG, "onResume");
        super.onResume();
        if (!hidden) {
            resumePageFragment();
        }

        // Reloads the channels on every resume, including while the fragment is hidden.
        loadChannels();
    }

    /**
     * Reads the outer fragments list directly, so notifyDataSetChanged must be called after that
     * list changes.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        // Forces every page to be recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports every page as gone, so each data change rebuilds all pages instead of
            // reusing them by position.
            return POSITION_NONE;
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already stored in fragments rather than creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

    private void updateSliderPage(int index) {
        imageSlider.setCurrentPagePosition(index);
    }

    @Override
    public void onDestroy() {
        // The null check and the reset to null make a repeated onDestroy skip the cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void hideInviteIcon(View view) {
        AnalyticsTracker.getInstance().logSimpleEvent("candidateHideHomeInviteIcon");
        EventRecorder.logSimpleUserEvent("candidateHideHomeInviteIcon");
        inviteHidden = true;
        // Saves the hide choice in the "mypref" store under the key hide_home_invite_icon.
        PreferenceStore.putValue("mypref", "hide_home_invite_icon", true);
        inviteLayout.setVisibility(View.GONE);

        JsonObject params = new JsonObject();
        params.addProperty("messageType", "referer_homepage_pop_tip");
        // Tells the server the referral tip was closed, using background schedulers. The result is
        // ignored and a failure is only logged.
        ApiClient.getInstance().getApiService().closeReferralTip(params).compose(ApiRequests.applyBackgroundSchedulers()).subscribe(result -> { }, throwable -> LogUtils.logInfoArgs(TAG, "closeReferralTip failed"));

        EventRecorder.logUserEvent("caReferralPurseClosed", new HashMap<String, String>() {
            {
                put("candidate_id", AppController.jobseekerRoleId);
                put("preference_id", UserSessionManager.getJsPreferenceKey());
            }
        });
    }

    private void openOnlineResume(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyOnlineResumeActivity.class);
        startActivity(intent);
    }

    private void openInviteEarn(View view) {
        AnalyticsTracker.getInstance().logSimpleEvent("candidateInviteEarnHomeClicked");
        EventRecorder.logSimpleUserEvent("candidateInviteEarnHomeClicked");
        // Opens the referral page from the host activity, then logs the click event with the
        // candidate and preference ids.
        ShareUtils.openReferPage(getActivity());

        EventRecorder.logUserEvent("caReferralPurseClickSucceed", new HashMap<String, String>() {
            {
                put("candidate_id", AppController.jobseekerRoleId);
                put("preference_id", UserSessionManager.getJsPreferenceKey());
            }
        });
    }

    private void loadReferralBanner() {
        ApiClient.getInstance().getApiService().getReferralMessageTip("referer_homepage_pop_tip")
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<MessageShowReferralBannerInfoBean>() {
                    @Override
                    protected void onApiError(ApiException exception) {
                    }

                    @Override
                    public void onNext(MessageShowReferralBannerInfoBean bean) {
                        // Proceeds only when the banner's show flag is set and both its text and
                        // price are non-null.
                        if (bean.isShow() && bean.getText() != null && bean.getPrice() != null) {
                            // The banner is shown only when the price splits the text into exactly two parts
                            String[] strings = bean.getText().split(bean.getPrice().replace("$", "\\$"));
                            if (strings.length == 2) {
                                EventRecorder.logUserEvent("caReferralPopupViewed", new HashMap<String, String>() {
                                    {
                                        put("candidate_id", AppController.jobseekerRoleId);
                                        put("preference_id", UserSessionManager.getJsPreferenceKey());
                                    }
                                });
                                // Puts the price in the invite layout before the dialog opens.
                                referPriceView.setText(bean.getPrice());

                                // getActivity returns null once the fragment is detached, and the
                                // dialog is then skipped. The cast requires the host to be a
                                // BaseActivity.
                                if (getActivity() != null) {
                                    new ReferralBannerDialog((BaseActivity) getActivity(), bean, () -> showInviteLayout()).show();
                                }
                            }
                        }
                    }

                    // Runs as the dialog's callback and is the only place the invite layout is
                    // made visible.
                    private void showInviteLayout() {
                        inviteLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void pauseCandidateFragment() {
        if (currentFragment != null) {
            // Null until the first page is selected or channels load, so early lifecycle calls do
            // nothing.
            currentFragment.onPageHidden();
        }
    }

    private void resumeCandidateFragment() {
        if (currentFragment != null) {
            currentFragment.onPageShown();
        }
    }

    /**
     * A single entry point for hiding the current page, used by onPageSelected, onHiddenChanged
     * and onPause.
     */
    private void pausePageFragment() {
        pauseCandidateFragment();
    }

    /**
     * A single entry point for showing the current page, used by onPageSelected, onHiddenChanged,
     * onResume and loadChannels.
     */
    private void resumePageFragment() {
        resumeCandidateFragment();
    }

    /**
     * Wraps updateChannelSelection, which marks the channel at this index and redraws the header.
     */
    private void updateChannelSelectionAt(int index) {
        updateChannelSelection(index);
    }

}
