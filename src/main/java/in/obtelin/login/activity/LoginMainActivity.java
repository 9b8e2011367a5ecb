/*
 * Hosts the email and phone login pages in a two-page ViewPager, with two tab labels that switch
 * between them. The email page is at index 0 and the phone page at index 1. Tab clicks and
 * page-change callbacks both map those indexes to tab colours and underline visibility. The role
 * and isLogin extras are read before the pages are built and are handed to both fragments. Moving
 * to the phone page, by tap or swipe, records at most one analytics event per screen instance.
 */
package in.obtelin.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.login.fragment.EmailLoginFragment;
import in.obtelin.login.fragment.MobilesLoginFragment;
import in.obtelin.utils.EventRecorder;

import java.util.ArrayList;
import java.util.List;

public class LoginMainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginMainActivity.class.getSimpleName();

    private CommonToolbar toolbar;
    private TextView phoneTab;
    private TextView emailTab;
    /**
     * Set after the first phone-page event, so trackPhoneLoginClick reports at most once.
     */
    private boolean phoneClickTracked;
    private View tabLineOne, tabLineTwo;
    private boolean isLogin;
    private int role;
    private ViewPager viewPager;
    private List<Fragment> fragments;

    /**
     * Created in setupViewPager. These are the same instances that the adapter returns from
     * getItem.
     */
    public MobilesLoginFragment mobileLoginFragment;
    public EmailLoginFragment emailLoginFragment;

    private void initViews() {
        if (getIntent().getBooleanExtra("isLogin", false)) {
            isLogin = true;
        } else {
            isLogin = false;
        }

        // Read here because setupViewPager, which runs afterwards, passes it to both fragments.
        role = getIntent().getIntExtra("role", 0);

        toolbar = findViewById(R.id.bar);
        toolbar.setLeftBtnOnClickListener(this::onBackClick);
        if (isLogin)
            toolbar.setTitle("Log in");
        else
            toolbar.setTitle("Sign up");

        toolbar.setTitle("Sign in");

        phoneTab = findViewById(R.id.btn_phone);
        emailTab = findViewById(R.id.btn_email);
        viewPager = findViewById(R.id.view_pager);
        phoneTab.setOnClickListener(this);
        emailTab.setOnClickListener(this);


        tabLineOne = findViewById(R.id.table_line_one);
        tabLineTwo = findViewById(R.id.tab_line_two);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With two pages, exactly one underline is visible: the first line on page 0, the
                // second on page 1.
                tabLineOne.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                tabLineTwo.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                // The tab for the selected page gets secondary2 text and the other tab gets
                // primary2. For example, on position 1 the phone tab becomes primary2 and the
                // email tab secondary2.
                switch (position) {
                    case 0:
                        phoneTab.setTextColor(getResources().getColor(R.color.color_secondary2));
                        emailTab.setTextColor(getResources().getColor(R.color.color_primary2));
                        break;
                    case 1:
                        // Swiping onto the phone page counts the same as tapping its tab. Because
                        // of the flag, a tap followed by the page change it causes is logged only
                        // once.
                        trackPhoneLoginClick();
                        phoneTab.setTextColor(getResources().getColor(R.color.color_primary2));
                        emailTab.setTextColor(getResources().getColor(R.color.color_secondary2));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Reports the switch to phone login only once per screen
    private void trackPhoneLoginClick() {
        if (!phoneClickTracked) {
            // Only roles 1 and 2 log an event, but the flag is set for any role. Other roles
            // therefore never log.
            if (role == 1) {
                EventRecorder.logSimpleUserEvent("reViaPhoneClick");
            } else if (role == 2) {
                EventRecorder.logSimpleUserEvent("caViaPhoneClick");
            }
            phoneClickTracked = true;
        }
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        mobileLoginFragment = MobilesLoginFragment.newInstance(isLogin, role);
        emailLoginFragment = EmailLoginFragment.newInstance(isLogin, role);

        // The order here fixes the page indexes used elsewhere: email at 0, phone at 1.
        fragments.add(emailLoginFragment);
        fragments.add(mobileLoginFragment);
        // The adapter reads the activity's fragments list directly, so the list must be filled
        // before setAdapter is called.
        LoginPagerAdapter adapter = new LoginPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_phone) {
            // Index 1 is the phone page because of the order set in setupViewPager.
            viewPager.setCurrentItem(1);
            trackPhoneLoginClick();
        } else if (view.getId() == R.id.btn_email) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile_and_email);
        // initViews must run first. It reads role and isLogin and finds the ViewPager that
        // setupViewPager gives its adapter.
        initViews();
        setupViewPager();
    }

    class LoginPagerAdapter extends FragmentPagerAdapter {
        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances instead of creating new ones.
            return fragments.get(position);
        }
    }

    private void onBackClick(View view) {
        finish();
    }
}
