/*
 * Shows the who-sees-me and who-saved-me lists in a ViewPager2, logging a page view when an inner
 * page is shown and a page duration when it is left. The parent fragment drives that logging
 * through refreshCurrentPage, applyPageState and selectPage, while swipes and tab clicks drive it
 * through onPageSelected. Pager setup and the EventBus registration happen together, from
 * onCreateView or setUserVisibleHint, with initialized making them run once per view. A sticky
 * RecruiterRedDotBean event sets one red dot per inner page.
 */
package in.obtelin.recruiter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import in.obtelin.R;
import in.obtelin.common.bean.RecruiterRedDotBean;
import in.obtelin.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Second-level pager: position 0 is who-sees-me and position 1 is who-saved-me. The view exists
 * after onCreateView; the pager, tabs and dots are built once the page is both visible and has its
 * view created.
 */
public class RecruiterMsgExchangeFragment extends Fragment implements View.OnClickListener {
    private TextView likeMeTab, seeMeTab;
    private ViewPager2 pager;
    private RecruiterWhoSaveMeFragment likeMeFragment;
    private RecruiterWhoSeeMeFragment seeMeFragment;
    private List<Fragment> fragments;
    private RecruiterExchangePagerAdapter adapter;
    private View seeMeRedDot;
    private View likeMeRedDot;
    private View rootView;
    /**
     * True from setup until onDestroyView; keeps initPager and register() from running twice for
     * one view.
     */
    private boolean initialized;

    private void initPager(View view) {
        fragments = new ArrayList<>();
        likeMeFragment = new RecruiterWhoSaveMeFragment();
        seeMeFragment = new RecruiterWhoSeeMeFragment();
        // List order sets the positions, seeMeFragment at 0 and likeMeFragment at 1, which the
        // tracking methods assume.
        fragments.add(seeMeFragment);
        fragments.add(likeMeFragment);
        pager = view.findViewById(R.id.exce_vp);
        likeMeTab = view.findViewById(R.id.tv_likeMe);
        seeMeTab = view.findViewById(R.id.tv_seeMe);
        seeMeRedDot = view.findViewById(R.id.tv_seeMe_red);
        likeMeRedDot = view.findViewById(R.id.tv_likeme_red);
        likeMeTab.setOnClickListener(this);
        seeMeTab.setOnClickListener(this);

        // the first page selection after setup is treated as "current page"
        scrollPending = true;
        adapter = new RecruiterExchangePagerAdapter(this, fragments);
        // -1 is ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT, leaving off-screen pages to
        // RecyclerView's own caching.
        pager.setOffscreenPageLimit(-1);
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The selected tab gets color_primary2 and the other gets color_secondary2.
                switch (position) {
                    case 0:
                        likeMeTab.setTextColor(RecruiterMsgExchangeFragment.this.getResources().getColor(R.color.color_secondary2));
                        seeMeTab.setTextColor(RecruiterMsgExchangeFragment.this.getResources().getColor(R.color.color_primary2));
                        break;
                    case 1:
                        likeMeTab.setTextColor(RecruiterMsgExchangeFragment.this.getResources().getColor(R.color.color_primary2));
                        seeMeTab.setTextColor(RecruiterMsgExchangeFragment.this.getResources().getColor(R.color.color_secondary2));
                }
                // The first selection after setup passes -1, so only the shown page logs a view
                // and the never-shown page logs no duration. Later selections pass the real
                // position.
                applyPageState(scrollPending ? -1 : position);
                scrollPending = false;
            }
        });
    }

    /**
     * Called by the parent when the exchange page is left or paused, to end the duration of
     * whichever inner page is current. Does nothing before initPager.
     */
    public void refreshCurrentPage() {
        if (pager == null) {
            return;
        }
        int currPos = pager.getCurrentItem();
        if (currPos == 0) {
            seeMeFragment.logPageDuration();
        } else {
            likeMeFragment.logPageDuration();
        }
    }

    /**
     * -1 logs a view for the current page only, while 0 or any other value is treated as a switch.
     * Example: a swipe from 0 to 1 calls this with 1, so likeMeFragment logs a view and
     * seeMeFragment logs its duration.
     */
    public void applyPageState(int visibleItem) {
        if (pager == null) {
            return;
        }
        if (visibleItem == -1) {
            int currPos = pager.getCurrentItem();
            if (currPos == 0) {
                seeMeFragment.logPageView();
            } else {
                likeMeFragment.logPageView();
            }
        } else if (visibleItem == 0) {
            seeMeFragment.logPageView();
            likeMeFragment.logPageDuration();
        } else {
            likeMeFragment.logPageView();
            seeMeFragment.logPageDuration();
        }
    }

    private boolean scrollPending;

    /**
     * No-op until initPager has run; the parent's delayed switches call it.
     */
    public void selectPage(int item) {
        if (pager != null) {
            pager.setCurrentItem(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_likeMe:
                // Each tab click refreshes its list before switching, even when that tab is
                // already current.
                likeMeFragment.refresh();
                pager.setCurrentItem(1);
                likeMeTab.setTextColor(getResources().getColor(R.color.color_primary2));
                seeMeTab.setTextColor(getResources().getColor(R.color.color_secondary2));
                break;
            case R.id.tv_seeMe:
                seeMeFragment.refresh();
                pager.setCurrentItem(0);
                likeMeTab.setTextColor(getResources().getColor(R.color.color_secondary2));
                seeMeTab.setTextColor(getResources().getColor(R.color.color_primary2));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfoArgs(LOG_TAG, "onCreateView");
        // Pager setup waits for setUserVisibleHint unless the page is already visible.
        rootView = inflater.inflate(R.layout.fragment_recruiter_msg_exchange, null);
        // getUserVisibleHint() is true unless a false hint was set. When the parent pager has not
        // made this its primary page, setup waits for setUserVisibleHint(true).
        if (getUserVisibleHint() && !initialized) {
            initialized = true;
            initPager(rootView);
            // Registered after initPager because a sticky event is delivered during register(),
            // and the handler needs the dots found.
            EventBus.getDefault()
                    .register(this);
        }
        return rootView;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RecruiterRedDotBean event) {
        LogUtils.logInfoArgs(LOG_TAG, "RedDotBean event savedCount : " + event.getSavedCount() + ", viewedCount : " + event.getViewedCount());
        // Both dots are found together in initPager, so checking one covers the other. Each
        // follows its own flag: hasNewView for who-sees-me and hasNewSave for who-saved-me.
        if (seeMeRedDot != null) {
            if (event.isHasNewView()) {
                seeMeRedDot.setVisibility(View.VISIBLE);
            } else {
                seeMeRedDot.setVisibility(View.GONE);
            }

            if (event.isHasNewSave()) {
                likeMeRedDot.setVisibility(View.VISIBLE);
            } else {
                likeMeRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made during setup, so the next view is set up again.
        EventBus.getDefault()
                .unregister(this);
        // rootView is cleared so that a later true hint arriving without a new view skips setup.
        initialized = false;
        rootView = null;
    }

    @Override
    public void onResume() {
        LogUtils.logInfoArgs(LOG_TAG,"onResume()");
        super.onResume();
    }

    @Override
    public void onStart() {
        LogUtils.logInfoArgs(LOG_TAG,"onStart");
        super.onStart();
    }

    private final static String LOG_TAG = "RecruiterMsgExchangeFragment";
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.logInfoArgs(LOG_TAG,"setUserVisibleHint : " + isVisibleToUser);
        // Passing the hint up keeps getUserVisibleHint() current for the check in onCreateView
        // when the view is rebuilt.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Setup and registration run once per view, on the first true hint after onCreateView.
            if (!initialized && rootView != null) {
                initialized = true;
                if (rootView != null)
                    initPager(rootView);
                EventBus.getDefault()
                        .register(this);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // Pause logging for the inner pages comes from the parent's onPause through
        // refreshCurrentPage, not from here.
        super.onPause();
    }

    /**
     * Built with FragmentStateAdapter(this), so its pages live in this fragment's child manager.
     * createFragment hands back the prebuilt instances, so the fields used for logging refer to
     * the pages shown.
     */
    class RecruiterExchangePagerAdapter extends FragmentStateAdapter {
        private List<Fragment> fragments;

        public RecruiterExchangePagerAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
            super(fragment);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = fragments.get(position);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
