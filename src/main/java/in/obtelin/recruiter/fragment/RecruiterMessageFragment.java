/*
 * Hosts a two-tab message screen: a ViewPager whose page 0 is a GroupChannelListFragmentNew chat
 * list and page 1 is a RecruiterMsgExchangeFragment with its own inner pager. Tab clicks, swipes
 * and the delayed switch methods all move the pager, and onPageSelected restyles the tabs and
 * passes enter and exit tracking to the child pages. onResume and onPause do the same for
 * whichever page is current, unless the fragment is hidden. A sticky RecruiterRedDotBean
 * subscription, registered with each new view and dropped in onDestroyView, shows a small red dot
 * when new saves or new views are flagged.
 */
package in.obtelin.recruiter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import in.obtelin.R;
import in.obtelin.chat.GroupChannelListFragmentNew;
import in.obtelin.common.bean.RecruiterRedDotBean;
import in.obtelin.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecruiterMessageFragment extends Fragment implements View.OnClickListener {
    private ViewPager pager;
    private TextView chatTab, exchangeTab;
    private List<Fragment> fragments;
    public GroupChannelListFragmentNew chatFragment;
    private RecruiterMsgExchangeFragment exchangeFragment;
    private View smallRedDot;
    /**
     * Created on the first delayed switch; new Handler() binds to the calling thread's Looper, so
     * the posted switches run on that thread.
     */
    private Handler handler;
    private View chatRedDot;

    /**
     * Ends tracking for the page being left. Page 0 gets trackPageExit, and page 1 has the
     * exchange fragment log the duration of its own current inner page. Returns early until the
     * view and both children exist.
     */
    private void pauseCurrentPage() {
        if (pager == null || chatFragment == null || exchangeFragment == null) {
            return;
        }
        int currPos = pager.getCurrentItem();
        if (currPos == 0) {
            chatFragment.trackPageExit();
        } else if (currPos == 1) {
            exchangeFragment.refreshCurrentPage();
        }
    }

    /**
     * visibleItem is -1 from onResume, meaning restart tracking for whatever page is current, or
     * the new position from onPageSelected. For a swipe to 1, the exchange fragment logs a view
     * for its current inner page and the chat page gets trackPageExit; a swipe to 0 pairs them the
     * other way.
     */
    private void applyPageState(int visibleItem) {
        if (pager == null) {
            return;
        }
        if (visibleItem == -1) {
            int currPos = pager.getCurrentItem();
            if (currPos == 0) {
                chatFragment.trackPageEnter();
            } else if (currPos == 1) {
                exchangeFragment.applyPageState(-1);
            }
        } else if (visibleItem == 0) {
            chatFragment.trackPageEnter();
            exchangeFragment.refreshCurrentPage();
        } else if (visibleItem == 1) {
            exchangeFragment.applyPageState(-1);
            chatFragment.trackPageExit();
        }
    }

    /**
     * FragmentPagerAdapter reattaches fragments it already finds in the child manager instead of
     * calling getItem. After the view is rebuilt, the fields must point at those instances, or
     * tracking calls would reach fragments that are not shown.
     */
    private void setupFragments() {
        fragments = new ArrayList<>();
        chatFragment = null;
        exchangeFragment = null;
        for (Fragment existing : getChildFragmentManager().getFragments()) {
            if (existing instanceof GroupChannelListFragmentNew) {
                chatFragment = (GroupChannelListFragmentNew) existing;
            } else if (existing instanceof RecruiterMsgExchangeFragment) {
                exchangeFragment = (RecruiterMsgExchangeFragment) existing;
            }
        }
        if (chatFragment == null) {
            chatFragment = GroupChannelListFragmentNew.newInstance();
        }
        if (exchangeFragment == null) {
            exchangeFragment = new RecruiterMsgExchangeFragment();
        }
        // List order fixes the positions, chat at 0 and exchange at 1, which the position checks
        // in the tracking methods assume.
        fragments.add(chatFragment);
        fragments.add(exchangeFragment);
        // The one-argument FragmentPagerAdapter constructor uses BEHAVIOR_SET_USER_VISIBLE_HINT,
        // so children get setUserVisibleHint calls as the primary page changes; the exchange
        // fragment waits for a true hint before building its inner pager.
        pager.setAdapter(new RecruiterMessagePagerAdapter(getChildFragmentManager()));
    }

    private void initViews(View view) {
        chatTab = view.findViewById(R.id.btn_chat);
        smallRedDot = view.findViewById(R.id.small_red);
        exchangeTab = view.findViewById(R.id.btn_exchange);
        pager = view.findViewById(R.id.msg_vp);
        chatRedDot = view.findViewById(R.id.chat_red_dot);
        chatTab.setOnClickListener(this);
        exchangeTab.setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets color_primary2 at 24 sp and the other gets
                // color_secondary21 at 19 sp, since setTextSize(float) takes scaled pixels.
                switch (position) {
                    case 0:
                        chatTab.setTextColor(getResources().getColor(R.color.color_primary2));
                        chatTab.setTextSize(24);
                        exchangeTab.setTextColor(getResources().getColor(R.color.color_secondary21));
                        exchangeTab.setTextSize(19);
                        break;
                    case 1:
                        chatTab.setTextColor(getResources().getColor(R.color.color_secondary21));
                        chatTab.setTextSize(19);
                        exchangeTab.setTextColor(getResources().getColor(R.color.color_primary2));
                        exchangeTab.setTextSize(24);
                        break;
                }
                applyPageState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * After 500 ms, switches to the exchange page and its inner page 1, the who-saved-me list. The
     * null check skips the switch if it runs before onCreateView has built the pager and children.
     */
    public void showExchangeTabDelayed() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pager != null && exchangeFragment != null) {
                    pager.setCurrentItem(1);
                    exchangeFragment.selectPage(1);
                }
            }
        }, 500);
    }

    /**
     * Same delayed switch, but the inner pager goes to page 0, the who-sees-me list.
     */
    public void showExchangeAndResetChatDelayed() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pager != null && exchangeFragment != null) {
                    pager.setCurrentItem(1);
                    exchangeFragment.selectPage(0);
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem fires onPageSelected only when the position changes, and tracking happens
        // there. The styling here also covers a click on the tab already shown.
        switch (v.getId()) {
            case R.id.btn_chat:
                pager.setCurrentItem(0);
                chatTab.setTextColor(getResources().getColor(R.color.color_primary2));
                chatTab.setTextSize(24);
                exchangeTab.setTextColor(getResources().getColor(R.color.color_secondary21));
                exchangeTab.setTextSize(19);
                break;
            case R.id.btn_exchange:
                pager.setCurrentItem(1);
                chatTab.setTextColor(getResources().getColor(R.color.color_secondary21));
                chatTab.setTextSize(19);
                exchangeTab.setTextColor(getResources().getColor(R.color.color_primary2));
                exchangeTab.setTextSize(24);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recruiter_message, null);
        initViews(rootView);
        setupFragments();
        // Registered after initViews because a sticky event already posted is delivered during
        // register(), and the handler needs smallRedDot by then.
        EventBus.getDefault()
                .register(this);
        return rootView;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RecruiterRedDotBean event) {
        LogUtils.logInfoArgs(LOG_TAG, "RedDotBean event savedCount : " + event.getSavedCount() + ", viewedCount : " + event.getViewedCount());

        boolean hasNewLikeMe = event.isHasNewSave();
        boolean hasNewSeenMe = event.isHasNewView();
        if (hasNewLikeMe || hasNewSeenMe) {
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
        // Each onCreateView registers again, and EventBus rejects registering a subscriber twice,
        // so unregistering with the view keeps the pair balanced.
        EventBus.getDefault()
                .unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // A fragment hidden by a transaction is not on screen, so its pause and resume neither end
        // nor start page tracking.
        if (isHidden()) {
            return;
        }

        pauseCurrentPage();

    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.logInfoArgs(LOG_TAG,"onResume()");

        if (isHidden()) {
            return;
        }

        applyPageState(-1);
    }

    public boolean isExchangeTabSelected() {
        // Any position other than 0 counts as the exchange tab; pager must already exist, so this
        // is valid only after onCreateView.
        return pager.getCurrentItem() != 0;
    }

    private final static String LOG_TAG = "RecruiterMessageFragment";
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs; the hint is not passed to the superclass.
        LogUtils.logInfoArgs(LOG_TAG,"setUserVisibleHint : " + isVisibleToUser);
    }

    /**
     * getItem is called only for a position with no fragment already in the child manager, and it
     * returns the instance held in fragments.
     */
    class RecruiterMessagePagerAdapter extends FragmentPagerAdapter {

        public RecruiterMessagePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
