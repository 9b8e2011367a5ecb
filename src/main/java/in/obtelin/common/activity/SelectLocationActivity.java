/*
 * Lets the user build a work location from three parts: an address picked on a search screen, a
 * state-and-city picked on a second screen, and a free-text detail line. Confirmed, it goes back
 * to the caller as a LocationBean. All of these edit the single location field in place, and
 * initialLocation keeps a snapshot of it for the unsaved-changes check on back. initData writes to
 * views that are only bound in initListeners, so initListeners has to run first. When lockMap is
 * set, both pickers are disabled and open a dialog instead, which can return the location flagged
 * as a new job.
 */
package in.obtelin.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.ViewAnimHelper;

import java.util.HashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.functions.Consumer;

import com.jakewharton.rxbinding4.widget.RxTextView;

public class SelectLocationActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell which child screen a result came from.
     */
    private final int REQUEST_SEARCH_LOCATION = 1121;
    private final int REQUEST_STATE_COUNTY = 1122;
    /**
     * Static, so it is shared by every instance and survives between launches until onDestroy
     * clears it. Its value seeds the search screen's text.
     */
    public static String searchKeyword = "";
    /**
     * location is the working copy that the pickers, the text watcher and the save button all
     * modify. initialLocation is a field-by-field copy made in initData, so later edits to
     * location never reach it.
     */
    private LocationBean location, initialLocation;
    private CommonToolbar toolbar;
    private TextView titleView;
    private TextView tipsView;
    private RegisterItemView workPlaceView;
    private RegisterItemView stateCountyView;
    private EditText detailEditText;
    private TextView countView;
    private Button saveButton;
    private String title, tips, jobId;
    /**
     * Read from the LOCK_MAP extra. It is true only when the screen is opened through
     * startWithLock with isLockMap set.
     */
    private boolean lockMap;

    /**
     * Puts the incoming bean under the same key the result uses. No LOCK_MAP or JOBID extra is
     * added, so lockMap reads false and jobId is null.
     */
    public static void start(AppCompatActivity activity, String title, String tips, LocationBean locationBean, int requestCode) {
        Intent intent = new Intent(activity, SelectLocationActivity.class);
        intent.putExtra("SELECT_LOCATION_RESULT", locationBean);
        intent.putExtra("TITLE", title);
        intent.putExtra("TIPS", tips);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as start, but also passes the lock flag and the job id. The job id is used only in the
     * analytics events fired from the locked-picker dialog.
     */
    public static void startWithLock(AppCompatActivity activity, String title, String tips, LocationBean locationBean, boolean isLockMap, String jobId, int requestCode) {
        Intent intent = new Intent(activity, SelectLocationActivity.class);
        intent.putExtra("SELECT_LOCATION_RESULT", locationBean);
        intent.putExtra("TITLE", title);
        intent.putExtra("TIPS", tips);
        intent.putExtra("LOCK_MAP", isLockMap);
        intent.putExtra("JOBID", jobId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored, so a cancelled picker leaves location and both rows
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SEARCH_LOCATION:
                    if (data == null) {
                        return;
                    }
                    // Replaces location with the bean from the search screen rather than merging
                    // into it. A detail line typed earlier is not lost, because the save button
                    // reads it again from the edit text.
                    location = data.getParcelableExtra(SearchLocationActivity.launcher.getPlaceDataResultKey());
                    workPlaceView.setContent(location.getName());
                    workPlaceView.setSubcontent(location.getAddress());
                    // An empty city from the search result clears the state/city row, so a city
                    // picked earlier does not remain on screen. Save will then ask for a new
                    // state/city.
                    if (!TextUtils.isEmpty(location.getCity())) {
                        stateCountyView.setContent(location.getCity());
                        stateCountyView.setSubcontent(location.getState());
                    }else{
                        stateCountyView.setContent("");
                        stateCountyView.setSubcontent("");
                    }

                    stateCountyView.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_STATE_COUNTY:
                    if (data == null) {
                        return;
                    }
                    // The city result is one comma-separated string: the first part is the city,
                    // the second the state. For example "Austin,Texas" sets both. "Austin" alone
                    // sets the city and keeps the previous state.
                    String[] cityAndState = data.getStringExtra(SelectStateAndCountyActivity.companion.getCityResultKey()).split(",");
                    location.setCity(cityAndState[0]);

                    if (cityAndState.length > 1) {
                        location.setState(cityAndState[1]);
                    }

                    // Extras that are missing default to 0. The city's coordinates overwrite any
                    // latitude/longitude that came from the address search.
                    location.setCityId(data.getIntExtra(SelectStateAndCountyActivity.companion.getCityIdResultKey(), 0));
                    location.setLatitude(data.getFloatExtra(SelectStateAndCountyActivity.companion.getCityLatResultKey(), 0));
                    location.setLongitude(data.getFloatExtra(SelectStateAndCountyActivity.companion.getCityLonResultKey(), 0));
                    stateCountyView.setContent(location.getCity());
                    stateCountyView.setSubcontent(location.getState());
                    stateCountyView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared search keyword so the next launch starts with an empty search.
        searchKeyword = "";
    }

    @Override
    protected String getChannelKey() {
        // Uses the activity's own class name as the channel key only while neither the profile nor
        // chat is ready. Otherwise the base class decides.
        if (!AppController.profileLoaded && !AppController.chatReady) {
            return this.getLocalClassName();
        } else {
            return super.getChannelKey();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void initData() {
        lockMap=getIntent().getBooleanExtra("LOCK_MAP",false);
        location = getIntent().getParcelableExtra("SELECT_LOCATION_RESULT");
        title = getIntent().getStringExtra("TITLE");
        tips = getIntent().getStringExtra("TIPS");
        jobId=getIntent().getStringExtra("JOBID");



        // Needs titleView and tipsView, which initListeners binds.
        titleView.setText(title);
        tipsView.setText(tips);

        workPlaceView.setTitleAndHint("Address Line 1", getString(R.string.eg_work_place));
        detailEditText.setHint(getString(R.string.eg_detail_location));

        // When locked, the row icons are removed; their click handlers also switch to the post-job
        // dialog.
        if(lockMap){
            workPlaceView.setIcon(null);
            stateCountyView.setIcon(null);
        }

        stateCountyView.setTitleAndHint(getString(R.string.state_and_city), getString(R.string.choose_state_and_city));

        // Stays hidden until a location exists. showLocationInfo or either picker result makes it
        // visible.
        stateCountyView.setVisibility(View.GONE);

        // Copies each field by hand, so that in-place edits to location leave the snapshot
        // unchanged. handleBack compares the two.
        if (location != null) {
            initialLocation = new LocationBean();
            initialLocation.setName(location.getName());
            initialLocation.setCountry(location.getCountry());
            initialLocation.setCity(location.getCity());
            initialLocation.setCityId(location.getCityId());
            initialLocation.setAddress(location.getAddress());
            initialLocation.setLongitude(location.getLongitude());
            initialLocation.setLatitude(location.getLatitude());
            initialLocation.setStreetNumber(location.getStreetNumber());

            // A null state becomes "" on both objects, so the snapshot and the working copy start
            // with the same state value.
            if (location.getState() != null) {
                initialLocation.setState(location.getState());
            } else {
                location.setState("");
                initialLocation.setState("");
            }

            showLocationInfo();

            // Setting the text fires the text watcher, which writes the same value back into
            // location's street number.
            detailEditText.setText(location.getStreetNumber());
            if (!TextUtils.isEmpty(location.getStreetNumber())) {
                // Puts the cursor at the end of the text, but never past 100, the length the
                // watcher treats as full. A 120-character value, for example, gets its cursor at
                // 100.
                if (location.getStreetNumber().length() > 100) {
                    detailEditText.setSelection(100);
                } else {
                    detailEditText.setSelection(location.getStreetNumber().length());
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // Logs the page view. If the session has a job id, if_finish_register is "1" and the job
        // id is added; if not, it is "0".
        EventRecorder.logUserEvent("reJobLocationPageViewed", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);

            if (UserSessionManager.getJobId() == null) {
                put("if_finish_register", "0");
            } else {
                put("if_finish_register", "1");
                put("job_id", UserSessionManager.getJobId());
            }

        }});
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same dirty check as the toolbar's back button.
        handleBack();
    }

    @Override
    protected void initListeners() {
        // Binds every view and listener. initData depends on this having run.
        toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(view -> handleBack());

        titleView = (TextView) findViewById(R.id.tv_location_title);
        tipsView = (TextView) findViewById(R.id.tv_location_tips);

        workPlaceView = (RegisterItemView) findViewById(R.id.riv_work_place);
        workPlaceView.setContentEllipsize(TextUtils.TruncateAt.END);

        stateCountyView = (RegisterItemView) findViewById(R.id.riv_state_county);
        stateCountyView.setContentEllipsize(TextUtils.TruncateAt.END);

        // The state/city picker receives the current city id so it can preselect it. 0 is passed
        // when there is no location yet.
        trackViewClick(stateCountyView, "select state and county", view -> {
            if(!lockMap) {
                if (location != null) {
                    SelectStateAndCountyActivity.companion.start(SelectLocationActivity.this, location.getCityId(), REQUEST_STATE_COUNTY);
                } else {
                    SelectStateAndCountyActivity.companion.start(SelectLocationActivity.this, 0, REQUEST_STATE_COUNTY);
                }
            }else{
                // In locked mode the user is offered the post-new-job dialog instead, and the
                // prompt is logged with its origin.
                showPostJobDialog("state&city");
                EventRecorder.logUserEvent("guidePostNewJobPage", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id",jobId);
                    put("origin", "state&city");
                }});
            }
        });

        detailEditText = (EditText) findViewById(R.id.et_detailed_location);
        countView = (TextView) findViewById(R.id.tv_no);
        saveButton = (Button) findViewById(R.id.btn_save);

        // The RxBinding text stream emits the current text as soon as it is subscribed and then on
        // every change. Updates to the counter and typeface run on the main thread.
        RxTextView.textChanges(detailEditText)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        // Copies each edit into location, so handleBack treats a changed detail
                        // line as an unsaved edit.
                        if (location!=null) {
                            location.setStreetNumber(text);
                        }
                        countView.setText(String.valueOf(text.length()));
                        // The toast shows only when the length is exactly 100, so each time the
                        // text reaches the limit it fires once.
                        if (text.length() == 100) {
                            ToastUtils.showCenterToast(String.format(getString(R.string.content_full), 100));
                        }
                        // Shows the hint in normal weight and typed text in bold.
                        if (TextUtils.isEmpty(text)) {
                            detailEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        } else {
                            detailEditText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                    }
                });

        // Before launching the search screen, it gives it the shared keyword and the current place
        // name ("" when there is no location).
        trackViewClick(workPlaceView, workPlaceView.getTitle(), view -> {
            if(!lockMap) {
                SearchLocationActivity.Companion lc = SearchLocationActivity.launcher;
                lc.setCurrentSearchText(searchKeyword);
                if (location != null) {
                    lc.startForResult(this, getString(R.string.address_line_1), getString(R.string.enter_postcode_street_or_address), location.getName(), REQUEST_SEARCH_LOCATION);
                } else {
                    lc.startForResult(this, getString(R.string.address_line_1), getString(R.string.enter_postcode_street_or_address), "", REQUEST_SEARCH_LOCATION);
                }
            }else{
                showPostJobDialog("address_line1");
                EventRecorder.logUserEvent("guidePostNewJobPage", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id",jobId);
                    put("origin", "address_line1");
                }});
            }
        });

        trackViewClick(saveButton,saveButton.getText().toString(), view -> {
            // Validation order: first there must be a location, then it must have a city. The
            // first missing part is animated and a toast names it.
            if (location == null) {
                ViewAnimHelper.pulseAndRotateDefault(workPlaceView);
                ToastUtils.showCenterToast("Please enter the detailed location");
                return;
            } else if (TextUtils.isEmpty(location.getCity())) {
                ViewAnimHelper.pulseAndRotateDefault(stateCountyView);
                ToastUtils.showCenterToast("Please select State & City");
                return;
            } else {
                // The detail line is trimmed, and a blank one is stored as "".
                if (!TextUtils.isEmpty(detailEditText.getText().toString().trim())) {
                    location.setStreetNumber(detailEditText.getText().toString().trim());
                } else {
                    location.setStreetNumber("");
                }

                Intent intent = new Intent();
                // The result goes under the same key the caller used to pass the location in.
                intent.putExtra("SELECT_LOCATION_RESULT", location);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Fills the rows only with fields that are non-empty, leaving the hints for the rest. The
     * state/city row is shown whenever a location exists, even one without a city.
     */
    private void showLocationInfo() {
        if (location != null) {
            if (!TextUtils.isEmpty(location.getName())) {
                workPlaceView.setContent(location.getName());
            }
            if (!TextUtils.isEmpty(location.getAddress())) {
                workPlaceView.setSubcontent(location.getAddress());
            }

            if (!TextUtils.isEmpty(location.getCity())) {
                stateCountyView.setContent(location.getCity());
            }

            if (!TextUtils.isEmpty(location.getState())) {
                stateCountyView.setSubcontent(location.getState());
            }


            stateCountyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancel just closes the dialog and logs it. OK returns the current location, which may be
     * null, with SELECT_LOCATION_RESULT_NEW set to true, so the caller can start a new job post
     * instead.
     */
    private void showPostJobDialog(String origin){
        TwoButtonDialog dialog = new TwoButtonDialog(SelectLocationActivity.this);
        dialog.setTexts("Post a new job", "Cancel", AppController.appContext.getString(R.string.post_job_location_dialog));
        dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                EventRecorder.logUserEvent("guidePostNewJobCancelClick", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id",jobId);
                    put("origin", origin);
                }});
            }

            @Override
            public void onOk() {
                EventRecorder.logUserEvent("guidePostNewJobClick", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id",jobId);
                    put("origin", origin);
                }});
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("SELECT_LOCATION_RESULT", location);
                intent.putExtra("SELECT_LOCATION_RESULT_NEW", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        dialog.show();

    }

    /**
     * A confirmation is asked for in two cases: a location passed in has since been edited, or the
     * screen started without one and a location has been picked since. In every other case it
     * finishes without a result.
     */
    private void handleBack() {
        if (initialLocation != null && location != null) {
            // Two locations count as the same when their toString forms match, ignoring case. So
            // an edit that only changes letter case does not trigger the confirmation.
            if (!initialLocation.toString().equalsIgnoreCase(location.toString())) {
                TwoButtonDialog dialog = new TwoButtonDialog(SelectLocationActivity.this);
                dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel), getString(R.string.abandon_edited_location_info));
                dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            } else {
                finish();
            }
        } else {
            if (location != null) {
                TwoButtonDialog dialog = new TwoButtonDialog(SelectLocationActivity.this);
                dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel), getString(R.string.abandon_edited_location_info));
                dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            } else {
                finish();
            }
        }
    }
}
