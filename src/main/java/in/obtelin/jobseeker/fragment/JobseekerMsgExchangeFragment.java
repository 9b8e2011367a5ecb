/*
 * Runs the exchange page inside the message screen: an inner ViewPager2 with two sub-pages, two
 * tab labels, and a red dot for each tab driven by sticky JobseekerRedDotBean events. Setup waits
 * until the fragment is both visible and has a view, and runs in whichever of onCreateView or
 * setUserVisibleHint sees that first. The initialized flag keeps it to once per view, and
 * onDestroyView clears the flag. The parent calls applyTabSelection and refreshCurrentPage to log
 * a view or a duration on the sub-page showing, and setCurrentPage to move between sub-pages.
 */
package in.obtelin.jobseeker.fragment;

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
import in.obtelin.common.bean.JobseekerRedDotBean;
import in.obtelin.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Two sub-pages: seeMe at index 0 and saveMe at index 1, which the likeMe tab opens. Views are
 * built once the page is both visible and has its view created.
 */
public class JobseekerMsgExchangeFragment extends Fragment implements View.OnClickListener {
    private ViewPager2 viewPager;
    private TextView likeMeTab;
    private TextView seeMeTab;

    private List<Fragment> fragments;
    private JobseekerWhoSaveMeFragment saveMeFragment;
    private JobseekerWhoSeeMeFragment seeMeFragment;

    private View tvSeeMeRed;
    private View tvLikeMeRed;
    /**
     * True once initViews and the EventBus registration have run for the current view; it stops a
     * second registration.
     */
    private boolean initialized;
    /**
     * Kept so setUserVisibleHint can build the views later; null before onCreateView and after
     * onDestroyView.
     */
    private View rootView;
    private void initViews(View rootView) {
        // Makes new sub-page fragments on each setup; list order puts seeMe at 0 and saveMe at 1.
        fragments = new ArrayList<>();
        saveMeFragment = new JobseekerWhoSaveMeFragment();
        seeMeFragment = new JobseekerWhoSeeMeFragment();

        fragments.add(seeMeFragment);
        fragments.add(saveMeFragment);

        tvSeeMeRed = rootView.findViewById(R.id.tv_seeMe_red);
        tvLikeMeRed = rootView.findViewById(R.id.tv_likeme_red);
        viewPager = rootView.findViewById(R.id.exce_vp);
        likeMeTab = rootView.findViewById(R.id.tv_likeMe);
        seeMeTab = rootView.findViewById(R.id.tv_seeMe);

        likeMeTab.setOnClickListener(this);
        seeMeTab.setOnClickListener(this);

        // Set before the adapter is attached, so the selection that follows counts as entering the
        // current page rather than a switch between pages.
        pendingReset = true;
        viewPager.setAdapter(new ExchangeStateAdapter(this,  fragments));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtils.logInfoArgs("JobseekerMsgExchangeFragment", "onPageSelected position : " + position);

                // Index 0 highlights the seeMe label and index 1 the likeMe label, the same
                // styling onClick applies.
                switch (position) {
                    case 0:
                        likeMeTab.setTextColor(getResources().getColor(R.color.color_secondary2));
                        seeMeTab.setTextColor(getResources().getColor(R.color.color_primary2));
                        break;
                    case 1:
                        likeMeTab.setTextColor(getResources().getColor(R.color.color_primary2));
                        seeMeTab.setTextColor(getResources().getColor(R.color.color_secondary2));
                        break;
                    default:
                        break;
                }

                applyTabSelection(pendingReset ? -1 : position);
                pendingReset = false;
            }
        });
    }

    /**
     * Calls logPageDuration on the sub-page now showing: seeMe for index 0 and saveMe for anything
     * else. Does nothing before initViews has set viewPager.
     */
    public void refreshCurrentPage() {
        if (viewPager == null) {
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            seeMeFragment.logPageDuration();
        } else {
            saveMeFragment.logPageDuration();
        }
    }

    /**
     * -1 logs a view of the current sub-page. Any other value is the newly selected index: it logs
     * a view for that page and a duration for the other. For example, 1 logs saveMe's view and
     * seeMe's duration.
     */
    public void applyTabSelection(int fromPosition) {
        if (viewPager == null) {
            return;
        }
        if (fromPosition == -1) {
            if (viewPager.getCurrentItem() == 0) {
                seeMeFragment.logPageView();
            } else {
                saveMeFragment.logPageView();
            }
        } else {
            if (fromPosition == 0) {
                seeMeFragment.logPageView();
                saveMeFragment.logPageDuration();
            } else {
                saveMeFragment.logPageView();
                seeMeFragment.logPageDuration();
            }
        }
    }

    /**
     * Ignored until setup has built the pager, so a page change requested earlier has no effect.
     */
    public void setCurrentPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_likeMe:
                // Refreshes the target sub-page before switching to it; this needs initViews to
                // have run.
                saveMeFragment.refresh();
                viewPager.setCurrentItem(1);
                likeMeTab.setTextColor(getResources().getColor(R.color.color_primary2));
                seeMeTab.setTextColor(getResources().getColor(R.color.color_secondary2));
                break;
            case R.id.tv_seeMe:
                seeMeFragment.refresh();
                viewPager.setCurrentItem(0);
                likeMeTab.setTextColor(getResources().getColor(R.color.color_secondary2));
                seeMeTab.setTextColor(getResources().getColor(R.color.color_primary2));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_jobseeker_msg_exchange, null);
        // Builds the views now only if the fragment is already visible; otherwise
        // setUserVisibleHint does it later.
        if (getUserVisibleHint() && !initialized) {
            initialized = true;
            initViews(rootView);
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(JobseekerRedDotBean cityEvent) {
        LogUtils.logInfoArgs("JobseekerMsgExchangeFragment", "RedDotBean event savedCount : " + cityEvent.getSavedCount() +
                ", viewedCount : " + cityEvent.getViewedCount());
        // tvSeeMeRed is null until initViews runs, and tvLikeMeRed is set in the same step, so one
        // check covers both.
        if (tvSeeMeRed == null) {
            return;
        }
        // The two dots are independent: a new view lights the seeMe dot and a new save lights the
        // likeMe dot.
        if (cityEvent.isHasNewView()) {
            tvSeeMeRed.setVisibility(View.VISIBLE);
        } else {
            tvSeeMeRed.setVisibility(View.GONE);
        }
        if (cityEvent.isHasNewSave()) {
            tvLikeMeRed.setVisibility(View.VISIBLE);
        } else {
            tvLikeMeRed.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made during setup, so the next view is set up again.
        EventBus.getDefault().unregister(this);
        initialized = false;
        rootView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.logInfoArgs("JobseekerMsgExchangeFragment", "setUserVisibleHint : " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Runs once per view. The first visible call after onCreateView builds the views, then
        // registers for red-dot events; onCreateView does this itself if already visible.
        if (isVisibleToUser && !initialized && rootView != null) {
            initialized = true;
            if (rootView != null) {
                initViews(rootView);
            }
            EventBus.getDefault().register(this);
        }
    }

    // The first page selection after setup is reported as -1
    private boolean pendingReset;

    /**
     * Built with this fragment, so these pages belong to its child FragmentManager. The page
     * index follows the list order from initViews.
     */
    class ExchangeStateAdapter extends FragmentStateAdapter {
        /**
         * The same list that initViews built, so createFragment returns those exact sub-page
         * instances.
         */
        private List<Fragment> fragments;
        public ExchangeStateAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
            super(fragment);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
