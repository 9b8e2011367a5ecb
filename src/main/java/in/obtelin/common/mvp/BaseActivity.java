/*
 * Base activity that fixes the setup order for subclasses and provides analytics helpers. onCreate
 * sets the layout, logs a screen view, then calls initViews, initListeners, the status-bar setup
 * and initData, in that order. Every helper adds device_id and a user_id, taking the recruiter
 * role id and falling back to the job-seeker one when it is empty.
 */
package in.obtelin.common.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.screen.AnalyticsTracker;

import com.gyf.immersionbar.ImmersionBar;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.login.activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

public abstract class BaseActivity extends in.obtelin.app.BaseActivity {

	/**
	 * Status bar: white background with dark icons, and content laid out below it.
	 */
	protected void setupStatusBar() {
		ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarDarkFont(true, 0.2f)
				.statusBarColor(R.color.colorWhite)
				.init();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null state means the activity is being recreated. It starts the splash screen and
		// finishes the whole task, but the rest of onCreate still runs.
		if (savedInstanceState != null) {
			startActivity(new Intent(this, SplashActivity.class));
			finishAffinity();
		}
		setContentView(getLayoutResId());

		AnalyticsTracker.getInstance().logScreenView(this.getClass().getSimpleName());

		initViews();
		initListeners();
		setupStatusBar();
		initData();
	}

	protected abstract int getLayoutResId();

	protected abstract void initViews();

	protected abstract void initListeners();

	protected abstract void initData();

	public void trackCustomError(String errorDesc) {
		Bundle args = new Bundle();
		args.putString("device_id", AppController.userUid);
		args.putString("user_id", (TextUtils.isEmpty(AppController.recruiterRoleId) ? AppController.jobseekerRoleId : AppController.recruiterRoleId));
		args.putString("custom_error_desc", errorDesc);
		AnalyticsTracker.getInstance().logEvent("EVENT_CUSTOM_ERROR", args);
	}

	public void trackCustomEvent(String customEventDesc) {
		Bundle args = new Bundle();
		args.putString("device_id", AppController.userUid);
		args.putString("user_id", (TextUtils.isEmpty(AppController.recruiterRoleId) ? AppController.jobseekerRoleId : AppController.recruiterRoleId));
		args.putString("custom_desc", customEventDesc);
		AnalyticsTracker.getInstance().logEvent("EVENT_CUSTOM", args);
	}

	/**
	 * custom_desc is left out of the event when description is null or empty.
	 */
	public void trackEvent(String eventName, String description) {
		Bundle args = new Bundle();
		args.putString("device_id", AppController.userUid);
		args.putString("user_id", (TextUtils.isEmpty(AppController.recruiterRoleId) ? AppController.jobseekerRoleId : AppController.recruiterRoleId));
		if (!TextUtils.isEmpty(description)) {
			args.putString("custom_desc", description);
		}
		AnalyticsTracker.getInstance().logEvent(eventName, args);
	}

	public void trackViewClick(View view, String viewName, View.OnClickListener listener) {
		// Throttled clicks: logs the click, then forwards it to the listener
		com.jakewharton.rxbinding4.view.RxView.clicks(view)
				.throttleFirst(500L, TimeUnit.MILLISECONDS)
				.subscribe(new Consumer<Unit>() {
					@Override
					public void accept(Unit clickEvent) {
						Bundle args = new Bundle();
						args.putString("device_id", AppController.userUid);
						args.putString("user_id", (TextUtils.isEmpty(AppController.recruiterRoleId) ? AppController.jobseekerRoleId : AppController.recruiterRoleId));
						args.putString("view_name", viewName);
						AnalyticsTracker.getInstance().logEvent("EVENT_VIEW_CLICK", args);

						listener.onClick(view);
					}
				});
	}
}
