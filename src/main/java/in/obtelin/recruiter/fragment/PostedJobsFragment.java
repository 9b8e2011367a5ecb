/*
 * Shows a recruiter's posted jobs in a vertical list and opens an edit screen for a tapped job.
 * The adapter is built once in onCreate over the fragment's own jobs list, and views are wired to
 * it in onCreateView. setJobs refills that list from outside and swaps the empty placeholder in or
 * out. Data given before the adapter exists is kept and shown once onCreate builds it.
 */
package in.obtelin.recruiter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.view.RecyclerViewDivider;
import in.obtelin.recruiter.activity.home.ManagerJobEditActivity;
import in.obtelin.recruiter.adapter.PostedJobsAdapter;
import in.obtelin.recruiter.bean.PostedJobs;
import app.common.screen.DensityUtils;

import java.util.ArrayList;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class PostedJobsFragment extends Fragment {
  /**
   * The same list instance is kept and refilled in place, so the adapter built in onCreate sees
   * jobs even if setJobs ran earlier.
   */
  private ArrayList<PostedJobs> jobs = new ArrayList<>();
  private PostedJobsAdapter adapter;
  private RecyclerView recyclerView;
  private View emptyView;

  public static PostedJobsFragment newInstance() {
    return new PostedJobsFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built in onCreate rather than with the views, so setJobs can update it while no view exists.
    adapter = new PostedJobsAdapter(R.layout.item_posted_job, jobs);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_posted_jobs, container, false);
    initViews(view);
    return view;
  }

  private void initViews(View view) {
    recyclerView = view.findViewById(R.id.rv_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // The RecyclerView is passed only to supply layout params; with false the placeholder is not
    // attached here, and setJobs hands it to the adapter.
    emptyView = getLayoutInflater().inflate(R.layout.view_list_empty, recyclerView, false);
    ImageView imageView = emptyView.findViewById(R.id.iv_image);
    TextView textView = emptyView.findViewById(R.id.tv_text);
    imageView.setImageDrawable(
        ContextCompat.getDrawable(AppController.getAppContext(), R.drawable.ic_no_posted_job));
    textView.setText(R.string.there_is_no_related_job_yet);

    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        Intent intent = new Intent(getActivity(), ManagerJobEditActivity.class);
        // Status, id and verified flag are read from the adapter's data at the tapped position and
        // passed to the edit screen.
        intent.putExtra("status", PostedJobsFragment.this.adapter.getData().get(position).getStatus());
        intent.putExtra("jobId", PostedJobsFragment.this.adapter.getData().get(position).getId());
        intent.putExtra("verified", PostedJobsFragment.this.adapter.getData().get(position).getVerified());
        // Chargeable job that has not been paid for yet
        if (PostedJobsFragment.this.adapter.getData().get(position).getChargeable() == 1 && PostedJobsFragment.this.adapter.getData().get(position).getPaid() == 0) {
          intent.putExtra("NEED_PAY", true);
        }
        // Started from the hosting activity with request code 1121, so the result is delivered to
        // the activity's onActivityResult.
        getActivity().startActivityForResult(intent, 1121);
      }
    });

    recyclerView.addItemDecoration(
        new RecyclerViewDivider(getActivity(), 1,
            DensityUtils.dp2px(getActivity(), 0.66f), getResources().getColor(R.color.dividing_color)));
    recyclerView.setAdapter(adapter);
  }

  public void setJobs(ArrayList<PostedJobs> jobs) {
    this.jobs.clear();
    this.jobs.addAll(jobs);
    if (adapter != null) {
      // Before initViews runs, emptyView is null, so an empty list shows no placeholder. A
      // non-empty list removes any placeholder left from an earlier empty update.
      if (this.jobs.size() == 0 && emptyView != null) {
        adapter.setEmptyView(emptyView);
      } else {
        adapter.removeEmptyView();
      }
      adapter.setList(this.jobs);
    }
  }
}
