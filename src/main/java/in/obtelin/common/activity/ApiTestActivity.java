/*
 * Screen with three buttons for triggering API calls by hand; the job-list button requests the
 * recruiter's posted jobs through the shared request transformer.
 */
package in.obtelin.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.R;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.PostedJobs;

import java.util.List;

public class ApiTestActivity extends AppCompatActivity {

    private Button btnJobList;
    private Button btnJobDetail;
    private Button btnHotJob;

    /**
     * Each call starts a new request; the shared transformer is applied before subscribing, and
     * the ApiErrorObserver subclass receives the job list in onNext and API failures in
     * onApiError.
     */
    private void requestPostedJobs() {
        ApiClient.getInstance()
                .getApiService()
                .getRecruiterPostJobs()
                .compose(ApiRequests.commonTransformer())
                .subscribe(
                        new ApiErrorObserver<List<PostedJobs>>() {
                            @Override
                            protected void onApiError(ApiException e) {

                            }

                            @Override
                            public void onNext(List<PostedJobs> obj) {

                            }
                        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons are looked up after setContentView, which inflates them from
        // activity_api_test.
        setContentView(R.layout.activity_api_test);

        btnJobList = findViewById(R.id.btn_job_list);
        btnJobList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPostedJobs();
            }
        });

        btnJobDetail = findViewById(R.id.btn_job_detail);
        btnJobDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnHotJob = findViewById(R.id.btn_hot_job);
        btnHotJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
