/*
 * Binds job cards for a jobseeker's interaction list, where each entry wraps a job with its
 * recruiter and company, and opens the job's detail screen when a card is tapped. The constructor
 * flag decides which of two tap handlers every row gets. The viewed-profile handler logs an
 * analytics event whose page name and origin depend on the enhancePage flag; the other handler
 * uses a fixed origin and logs nothing. Both handlers hide the row's red dot, launch
 * CandidateJobDetailActivity with trace data, and then send a request that marks the entry as
 * seen. Each card's styling follows the job's status code.
 */
package in.obtelin.jobseeker.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.view.BaseRefreshAndLoadMoreAdapter;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.bean.CandidateInteractiveBean;
import in.obtelin.utils.EventRecorder;

import java.util.ArrayList;
import java.util.HashMap;

import in.obtelin.network.ApiClient;

import app.rx2.ApiRequests;

public class JobseekerSavedAdapter extends BaseRefreshAndLoadMoreAdapter<CandidateInteractiveBean.ListBean> {

    /**
     * Holds no data of its own: each bind points it at the base adapter's items list, and until
     * the first bind it is an empty list that nothing reads.
     */
    ArrayList<CandidateInteractiveBean.ListBean> candidates = new ArrayList<>();
    /**
     * Shared Glide options for every avatar: images are center-cropped, and the default avatar
     * shows while loading and replaces any image that fails to load.
     */
    RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default);
    /**
     * Fixed at construction. True makes every row show the viewed-profile caption and open through
     * openViewedJob; false sends taps to openSavedJob.
     */
    private boolean viewedProfile;
    /**
     * Read when a row is tapped, not when it is bound, so a change made through setEnhancePage
     * affects later taps on rows already on screen. Defaults to false.
     */
    private boolean enhancePage;

    public JobseekerSavedAdapter(boolean viewedProfile) {
        super();
        this.viewedProfile = viewedProfile;
    }

    /**
     * Inflates without attaching but passes the parent, so the row keeps the layout params from
     * its XML; RecyclerView attaches the row itself.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_item_jobseeker_interactive, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: items must be an ArrayList at runtime, or this line throws
        // ClassCastException. The position indexes that same list.
        this.candidates = (ArrayList<CandidateInteractiveBean.ListBean>) items;

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        CandidateInteractiveBean.ListBean bean = candidates.get(position);
        // A row whose job is null gets no text, styling, listener or tag here, so a recycled
        // holder keeps what its previous row set.
        if (bean.getJob() != null) {

            // With a null recruiter, the avatar, recruiter line and premium badge are skipped and
            // keep the holder's earlier values.
            if (bean.getJob().getRecruiter() != null) {
                // An empty avatar URL skips the image request and shows the default avatar.
                if (!TextUtils.isEmpty(bean.getJob().getRecruiter().getAvatar())) {
                    Glide.with(AppController.appContext).load(bean.getJob().getRecruiter().getAvatar()).apply(requestOptions).into(itemViewHolder.portraitView);
                } else {
                    // Clearing cancels any Glide load still pending for this recycled view, so an
                    // earlier row's avatar cannot land after the default image is set.
                    Glide.with(AppController.appContext).clear(itemViewHolder.portraitView);
                    itemViewHolder.portraitView.setImageResource(R.drawable.ic_avatar_default);
                }
                // Joins the two parts with a middle dot, so name "A" and designation "B" give "A ⋅
                // B". Java string concatenation writes a null part as the text "null".
                itemViewHolder.recruiterText.setText(bean.getJob().getRecruiter().getName()+" ⋅ "+bean.getJob().getRecruiter().getDesignation());
                // The icon and the label read the same flag, so they always show or hide together.
                itemViewHolder.premiumIcon.setVisibility(bean.getJob().getRecruiter().isIfPremium()?View.VISIBLE:View.GONE);
                itemViewHolder.premiumText.setVisibility(bean.getJob().getRecruiter().isIfPremium()?View.VISIBLE:View.GONE);
            }

            // The company line follows the same pattern, short name then strength; a null company
            // leaves companyText as it was.
            if (bean.getJob().getCompany() != null)
                itemViewHolder.companyText.setText(bean.getJob().getCompany().getSimpleName()+" ⋅ "+bean.getJob().getCompany().getStrength());

            itemViewHolder.cityText.setText(bean.getJob().getCity());

            itemViewHolder.experienceText.setText(bean.getJob().getExperience());
            itemViewHolder.educationText.setText(bean.getJob().getDegree());
            itemViewHolder.titleText.setText(bean.getJob().getTitle());

            if (TextUtils.isEmpty(bean.getJob().getType())) {
                itemViewHolder.jobTypeText.setVisibility(View.GONE);
            } else {
                itemViewHolder.jobTypeText.setVisibility(View.VISIBLE);
                itemViewHolder.jobTypeText.setText(bean.getJob().getType());
            }

            if (bean.getJob().isWorkFromHome()) {
                itemViewHolder.homeworkText.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.homeworkText.setVisibility(View.GONE);
            }

            // An entry not yet viewed gets the red dot, and a tap hides it in either tap handler.
            if (bean.isViewed()) {
                itemViewHolder.redDotView.setVisibility(View.GONE);
            } else {
                itemViewHolder.redDotView.setVisibility(View.VISIBLE);
            }

            // The caption is set only in viewed-profile mode. Since the flag is fixed per adapter,
            // fromText in the other mode always keeps its layout text.
            if (viewedProfile) {
                itemViewHolder.fromText.setText("Viewed your profile");
                // The lambda captures this row's bean, so a tap acts on the entry bound at that
                // time. Each rebind replaces the listener.
                itemViewHolder.listItemView.setOnClickListener(v -> openViewedJob(itemViewHolder, bean, v));
            } else
                itemViewHolder.listItemView.setOnClickListener(v -> openSavedJob(itemViewHolder, bean, v));

            // Status 0 and 1 share the active styling with the real salary; status 2 shows
            // "Closed" and greys every field. Any other status changes neither the salary text nor
            // the colors.
            if (bean.getJob().getStatus() == 1 || bean.getJob().getStatus() == 0) {
                itemViewHolder.recruiterText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
                itemViewHolder.companyText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
                itemViewHolder.cityText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                itemViewHolder.experienceText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
                itemViewHolder.educationText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
                itemViewHolder.jobTypeText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
                itemViewHolder.salaryText.setText(bean.getJob().getSalary());
                itemViewHolder.salaryText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary1));
                itemViewHolder.titleText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
                itemViewHolder.homeworkText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary3));
                itemViewHolder.homeworkText.setBackground(AppController.appContext.getDrawable(R.drawable.bg_remote));
                Drawable drawableStart1 = AppController.appContext.getResources().getDrawable(R.drawable.ic_remote);
                // setCompoundDrawables only draws within bounds that are already set, so the
                // bounds are sized to the drawable's minimum first; without them the remote icon
                // would not appear.
                drawableStart1.setBounds(0, 0, drawableStart1.getMinimumWidth(), drawableStart1.getMinimumHeight());
                itemViewHolder.homeworkText.setCompoundDrawables(drawableStart1, null, null, null);
            } else if (bean.getJob().getStatus() == 2) {
                itemViewHolder.salaryText.setText("Closed");
                itemViewHolder.recruiterText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                itemViewHolder.cityText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                itemViewHolder.experienceText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                itemViewHolder.educationText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                itemViewHolder.companyText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                itemViewHolder.jobTypeText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                itemViewHolder.salaryText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                itemViewHolder.titleText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                itemViewHolder.homeworkText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                itemViewHolder.homeworkText.setBackground(AppController.appContext.getDrawable(R.drawable.bg_remote_disabled));
                Drawable drawableStart1 = AppController.appContext.getResources().getDrawable(R.drawable.ic_remote_disabled);
                drawableStart1.setBounds(0, 0, drawableStart1.getMinimumWidth(), drawableStart1.getMinimumHeight());
                itemViewHolder.homeworkText.setCompoundDrawables(drawableStart1, null, null, null);
            }
            // Keeps the bound entry on the row view as its tag.
            itemViewHolder.listItemView.setTag(bean);
        }
    }

    /**
     * Looks up each child view once per holder so that binds reuse the references. The field types
     * require homework_ll to be a TextView and iv_premium an ImageView in the layout.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleText; //title
        TextView salaryText; //salary
        TextView cityText; //city
        TextView experienceText; //experience
        TextView educationText; //education
        TextView recruiterText; //recruiterText: name + designation
        TextView companyText; //companyText: company simple name + strength
        TextView fromText; //from
        View listItemView;
        ImageView portraitView;
        View redDotView;
        TextView homeworkText;
        TextView jobTypeText;
        TextView premiumText;
        ImageView premiumIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            recruiterText = itemView.findViewById(R.id.recruiter_text);
            cityText = itemView.findViewById(R.id.city);
            experienceText = itemView.findViewById(R.id.experience_years);
            educationText = itemView.findViewById(R.id.education);
            companyText = itemView.findViewById(R.id.company_text);
            fromText = itemView.findViewById(R.id.from_text);
            listItemView = itemView.findViewById(R.id.jobseeker_saved_list_item);
            salaryText = itemView.findViewById(R.id.salary);
            titleText = itemView.findViewById(R.id.title);
            portraitView = itemView.findViewById(R.id.portrait);
            redDotView = itemView.findViewById(R.id.redot);
            homeworkText = itemView.findViewById(R.id.homework_ll);
            jobTypeText = itemView.findViewById(R.id.job_type);
            premiumText = itemView.findViewById(R.id.tv_premium);
            premiumIcon = itemView.findViewById(R.id.iv_premium);
        }
    }

    /**
     * Steps run in this order: hide the dot, log the tap, open the detail screen, then fire the
     * request that marks the entry visited. Nothing here consumes the request's result.
     */
    private void openViewedJob(ItemViewHolder itemViewHolder, CandidateInteractiveBean.ListBean bean, View v) {
        itemViewHolder.redDotView.setVisibility(View.GONE);
        String fromOrigin;
        if(enhancePage){
            // Both branches send the same parameters and differ only in page name and origin.
            // recruiter_id becomes an empty string when the recruiter is null, and is_new is 1 for
            // an entry not yet viewed and 0 otherwise.
            EventRecorder.logModularEvent(false, "MC", "p_ca_chats_whoviewedme", "e_ca_info_flow_job_card", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
                put("job_id", String.valueOf(bean.getJob().getId()));
                put("preference_id", bean.getPreferenceId());
                put("alg_trace_id", bean.getAlg_trace_id());
                put("recruiter_id", (bean.getJob().getRecruiter() == null? "":bean.getJob().getRecruiter().getId()));
                put("is_new", String.valueOf((bean.isViewed()?0:1)));
            }});
            fromOrigin = "candidateEnhancePageViewedOrigin";
        }else{
            EventRecorder.logModularEvent(false, "MC", "p_ca_interactions_whoviewedme", "e_ca_info_flow_job_card", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
                put("job_id", String.valueOf(bean.getJob().getId()));
                put("preference_id", bean.getPreferenceId());
                put("alg_trace_id", bean.getAlg_trace_id());
                put("recruiter_id", (bean.getJob().getRecruiter() == null? "":bean.getJob().getRecruiter().getId()));
                put("is_new", String.valueOf((bean.isViewed()?0:1)));
            }});
            fromOrigin = "candidateWhoViewedMeViewedOrigin";
        }


        // Uses the same empty-string fallback for a missing recruiter as the event parameters do.
        CandidateJobDetailActivity.launchWithTrace(bean.getJob().getId(), bean.getPreferenceId(), fromOrigin, bean.getAlg_trace_id(), (bean.getJob().getRecruiter() == null? "":bean.getJob().getRecruiter().getId()));
        // Sends the interaction entry's own id, not the job id used to open the detail screen.
        ApiClient.getInstance().getService().putVisitedMe(bean.getId())
                .compose(ApiRequests.jsonTransformer())
                .subscribe();

    }

    public void setEnhancePage(boolean enhancePage) {
        this.enhancePage = enhancePage;
    }

    /**
     * Saved-mode counterpart of openViewedJob. It logs no analytics event, uses a fixed origin,
     * and sends the saved-job viewed request instead of the visited one; it is static because it
     * reads no adapter state.
     */
    private static void openSavedJob(ItemViewHolder itemViewHolder, CandidateInteractiveBean.ListBean bean, View v) {
        itemViewHolder.redDotView.setVisibility(View.GONE);

        CandidateJobDetailActivity.launchWithTrace(bean.getJob().getId(), bean.getPreferenceId(), "candidateWhoSavedMeViewedOrigin",
                bean.getAlg_trace_id(), (bean.getJob().getRecruiter() == null? "":bean.getJob().getRecruiter().getId()));
        ApiClient.getInstance().getService().putSaveJobViewed(bean.getId())
                .compose(ApiRequests.jsonTransformer())
                .subscribe();
    }
}
