/*
 * Binds one candidate card per entry of the inherited items list and opens the candidate's online
 * resume on tap. Each card shows name, avatar and gender icon, company and designation, degree
 * with salary, school, a self-description, and month-year ranges for work and education. Binding
 * writes several adapter fields (school, degree, dates, designation) as scratch state shared
 * across rows, so each bind sets or resets them before use. Rows are marked non-recyclable because
 * sections hidden for one candidate are never made visible again in this code.
 */
package in.obtelin.recruiter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.obtelin.R;
import in.obtelin.common.view.BaseRefreshAndLoadMoreAdapter;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.bean.EventCandidateListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EventCandidateAdapter extends BaseRefreshAndLoadMoreAdapter<EventCandidateListBean.CandidateListBean> {
    /**
     * Hold the last bound row's values; every bind overwrites them.
     */
    public String designation;
    public String companyAndDesignation;
    public ArrayList<EventCandidateListBean.CandidateListBean> candidates;
    public Context context;
    /**
     * Scratch fields reused by every bind; after a bind their values belong to whichever row was
     * bound last.
     */
    String salary = "";
    String degreeText = "";
    Date eduStartDate;
    Date eduEndDate;
    String schoolName = "";
    String degree = "";

    /**
     * The context is used for Glide requests and for loading the gender drawables with its theme.
     */
    public EventCandidateAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        CandidateViewHolder seekerHolder = (CandidateViewHolder) holder;
        // items must be an ArrayList; any other List type fails this cast.
        candidates = (ArrayList<EventCandidateListBean.CandidateListBean>) items;
        EventCandidateListBean.CandidateListBean candidate = candidates.get(listPosition);
        // A holder that hides the education or about-me section never shows it again, so turning
        // off recycling keeps one candidate's hidden sections off other rows.
        seekerHolder.setIsRecyclable(false);
        // With a degree, the school and degree feed the college line; without one the school is
        // blanked and the education section hidden.
        if (candidate.getDegree() != null && !TextUtils.isEmpty(candidate.getDegree())) {
            schoolName = candidate.getSchoolName();
            degree = candidate.getDegree();
        } else {
            schoolName = "";
            seekerHolder.educationLayout.setVisibility(View.GONE);
        }

        // E.g. school ABC College and degree B.Sc give ABC College  |  B.Sc.
        String college = schoolName + "  |  " + degree;
        seekerHolder.collegeText.setText(college);
        seekerHolder.nameText.setText(candidate.getName());
        // The about-me text is shown only when it is non-empty, not the literal word null in any
        // case, and not a single newline; otherwise the section and its divider are hidden.
        if (candidate.getAdvantage() != null && !TextUtils.isEmpty(candidate.getAdvantage()) && !candidate.getAdvantage().equalsIgnoreCase("null") && !candidate.getAdvantage().equalsIgnoreCase("\n")) {
            seekerHolder.aboutMeText.setText(String.valueOf(candidate.getAdvantage()));
        } else {
            seekerHolder.aboutMeLayout.setVisibility(View.GONE);
            seekerHolder.divider.setVisibility(View.GONE);
        }
        // Both length branches append the same spaced bar, so any non-null degree gives degree
        // plus bar and a null degree gives an empty prefix.
        if (candidate.getDegree() == null)
            degreeText = "";
        else if (candidate.getDegree().length() >= 13)
            degreeText = candidate.getDegree() + "  |  ";
        else
            degreeText = candidate.getDegree() + "  |  ";
        salary = candidate.getSalary();
        // E.g. degree B.Sc and salary 5 LPA give B.Sc  |  5 LPA; a null degree gives the salary
        // alone.
        String degree = degreeText + salary;
        seekerHolder.degreeText.setText(degree);

        // All three gender branches build the same request: the avatar value appended to a fixed
        // upload base, centre-cropped, with the default avatar as placeholder and on error.
        if (candidate.getGender() == 2) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default);
            Glide
                    .with(context)
                    .load("https://media.example/upload/" + candidate.getAvatar())
                    .apply(requestOptions)
                    .into(seekerHolder.avatarImage);
        } else if (candidate.getGender() == 1) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default);
            Glide
                    .with(context)
                    .load("https://media.example/upload/" + candidate.getAvatar())
                    .apply(requestOptions)
                    .into(seekerHolder.avatarImage);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default);
            Glide
                    .with(context)
                    .load("https://media.example/upload/" + candidate.getAvatar())
                    .apply(requestOptions)
                    .into(seekerHolder.avatarImage);
        }
        // Gender 2 gets the female icon and 1 the male icon; any other value leaves the image the
        // layout was inflated with, still visible.
        seekerHolder.genderImage.setVisibility(View.VISIBLE);
        if (candidate.getGender() == 2)
            seekerHolder.genderImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_circle, context.getTheme()));
        else if (candidate.getGender() == 1)
            seekerHolder.genderImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_circle, context.getTheme()));
        // The company name is written alone first and then replaced below by company and
        // designation joined with a spaced dot, e.g. Foo and Tester give Foo  ⋅  Tester.
        String companyName = candidate.getCompanyName();
        Log.d("RecruiterTotal", "././././././ company name ::" + companyName);
        seekerHolder.companyText.setText(companyName);
        companyName = candidate.getCompanyName();
        Log.d("RecruiterTotal", "companyName::: " + companyName);
        designation = candidate.getDesignation();
        companyAndDesignation = companyName + "  \u22C5  " + designation;
        seekerHolder.companyText.setText(companyAndDesignation);

        // Work dates arrive as year-dash-month and are shown as an English short month name and
        // year, e.g. a value with month 03 shows as Mar followed by its year.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM");
        String dateValue = candidate.getStartDate();
        // A null date or a parse failure leaves the from text as inflated; the failure is only
        // printed.
        if (dateValue != null) {
            try {
                String month = formatter.format(input.parse(dateValue));
                Log.d("RecruiterTotal", "month: " + month);
                seekerHolder.expFromText.setText(month);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        formatter = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);

        input = new SimpleDateFormat("yyyy-MM");
        dateValue = candidate.getEndDate();
        // Same rule for the end date, written to the to text.
        if (dateValue != null) {
            try {
                String month = formatter.format(input.parse(dateValue));
                Log.d("RecruiterTotal", "month: " + month);
                seekerHolder.expToText.setText(month);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        formatter = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);

        input = new SimpleDateFormat("yyyy-MM");
        // If the date is missing or parsing fails, eduStartDate is null and the text is left as
        // it was.
        dateValue = candidate.getStartDateEdu();
        // Reset before parsing because the field survives between binds; without it a candidate
        // with no start date would show the previous candidate's date.
        eduStartDate = null;
        try {
            if (dateValue != null)
                eduStartDate = input.parse(dateValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String month;
        if (eduStartDate != null) {
            month = formatter.format(eduStartDate);
            Log.d("RecruiterTotal", "month: " + month);
            seekerHolder.eduFromText.setText(month);
        }

        formatter = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        input = new SimpleDateFormat("yyyy-MM");
        // Same rule as the start date: a missing date or a failed parse leaves the text as it was.
        dateValue = candidate.getEndDateEdu();
        // Reset for the same reason as the start date field.
        eduEndDate = null;
        try {
            if (dateValue != null)
                eduEndDate = input.parse(dateValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (eduEndDate != null) {
            month = formatter.format(eduEndDate);
            Log.d("RecruiterTotal", "month: " + month);
            seekerHolder.eduToText.setText(month);
        }
        // The tap handler captures this row's candidate and passes its id and designation to the
        // resume screen; the other arguments are left null or empty.
        seekerHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineResumeActivity.launchWithCandidate(candidate.getId(), null, null, candidate.getDesignation(), null, "");
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_candidate_item, parent, false);
        return new CandidateViewHolder(view);
    }

    /**
     * Looks up every row view once by id at creation; bindItemViewHolder fills only some of them.
     */
    class CandidateViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nameText;
        TextView expectedSalaryText;
        TextView experienceText;
        ImageView avatarImage;
        ImageView genderImage;
        TextView companyText;
        TextView jobTitleText;
        RelativeLayout experienceLayout;
        RelativeLayout aboutMeLayout;
        TextView aboutMeText;
        RelativeLayout educationLayout;
        TextView degreeText;
        TextView fieldOfStudyText;
        TextView expFromText;
        TextView expToText;
        TextView eduFromText;
        TextView eduToText;
        TextView collegeText;
        TextView salaryBarText;
        View divider;

        public CandidateViewHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.ll_item);
            nameText = v.findViewById(R.id.tvCandidateName);
            expectedSalaryText = v.findViewById(R.id.tvExpectedSalary);
            experienceText = v.findViewById(R.id.tvExperience);
            avatarImage = v.findViewById(R.id.ivImage);
            genderImage = v.findViewById(R.id.ivGender);
            companyText = v.findViewById(R.id.tvCompany);
            jobTitleText = v.findViewById(R.id.tvJobTitle);
            experienceLayout = v.findViewById(R.id.relativeLayoutExperience);
            aboutMeLayout = v.findViewById(R.id.relativeLayoutAboutMe);
            aboutMeText = v.findViewById(R.id.tvAboutMe);
            educationLayout = v.findViewById(R.id.relativeLayoutEducation);
            degreeText = v.findViewById(R.id.tvDegree);
            fieldOfStudyText = v.findViewById(R.id.tvFieldOfStudy);
            expFromText = v.findViewById(R.id.tvExpFrom);
            expToText = v.findViewById(R.id.tvExpTo);
            eduFromText = v.findViewById(R.id.tvEduFrom);
            eduToText = v.findViewById(R.id.tvEduTo);
            collegeText = v.findViewById(R.id.tvCollege);
            salaryBarText = v.findViewById(R.id.tvSalaryBar);
            divider = v.findViewById(R.id.view);
        }
    }
}
