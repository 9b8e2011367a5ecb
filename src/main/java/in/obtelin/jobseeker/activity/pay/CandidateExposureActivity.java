/*
 * Shows a candidate's avatar and name, both passed in through the launching Intent, and asks the
 * server for a remaining-days value to fill the bottom text. The back button closes the screen,
 * while the history and buy texts open CandidatePayHistoryActivity and CandidatePayActivity. Every
 * view is looked up in onCreate before the network request is made, because the request's callback
 * later writes into remainDaysView.
 */
package in.obtelin.jobseeker.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.screen.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.jobseeker.bean.RemainDaysBean;
import in.obtelin.net.exception.ApiException;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class CandidateExposureActivity extends BaseActivity {

    private TextView remainDaysView;

    private TextView nameView;

    private ImageView avatarView;

    @SuppressLint({"WrongViewCast", "MissingInflatedId"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtils.setStatusBarColor(this, R.color.pay_color1);
        setContentView(R.layout.activity_jobseeker_exposure);

        // Either extra may be absent. A null avatar makes Glide show the error drawable, and a
        // null name leaves the name view empty.
        String avatar = getIntent().getStringExtra("avatar");
        String name = getIntent().getStringExtra("name");

        remainDaysView = findViewById(R.id.bottom_text);
        nameView = findViewById(R.id.center_name);
        avatarView = findViewById(R.id.animate_center);

        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        // Glide is bound to the application context, so the load follows the app's lifecycle
        // rather than this activity's. The default avatar covers both the loading state and a
        // failed load.
        Glide.with(AppController.appContext)
                .load(avatar)
                .apply(myOptions)
                .into(avatarView);

        nameView.setText(name);


        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.history_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CandidateExposureActivity.this, CandidatePayHistoryActivity.class));
            }
        });

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CandidateExposureActivity.this, CandidatePayActivity.class));
            }
        });

        // Errors are ignored, so after a failure the bottom text keeps whatever the layout sets.
        // onNext assumes the bean is non-null.
        ApiClient.getInstance().getApiService().getCandidateRemainDays().compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RemainDaysBean>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(RemainDaysBean bean) {
                        remainDaysView.setText(bean.getRemainDays());
                    }
                });
    }
}
