/*
 * Shows a read-only preview of a candidate profile that another screen passes in as a parcelable
 * Intent extra. Launcher.start writes the profile under extraKey, and initData reads it back under
 * the same key. initListeners finds every view, attaches the four list adapters and wires the
 * toolbar, scroll and "see more" handlers. initData then fills the views from the profile and
 * shows or hides each section depending on whether its data is present. All views, adapters and
 * the profile are lateinit fields shared by these methods, so reading one before its assignment
 * throws UninitializedPropertyAccessException.
 */
package `in`.obtelin.jobseeker.activity.personal

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.lujun.androidtagview.TagContainerLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import de.hdodenhof.circleimageview.CircleImageView

import `in`.obtelin.R
import `in`.obtelin.app.ObtelinWebViewActivity
import `in`.obtelin.common.adapter.OnlineResumeHomepageListAdapter
import `in`.obtelin.common.mvp.BaseActivity
import `in`.obtelin.common.view.CommonToolbar
import `in`.obtelin.jobseeker.bean.MyCandidateProfileBean
import `in`.obtelin.recruiter.adapter.CandinateEducationAdapter
import `in`.obtelin.recruiter.adapter.CandinateJobPreferenceAdapter
import `in`.obtelin.recruiter.adapter.CandinateWorkExperienceAdapter
import `in`.obtelin.utils.EventRecorder
import `in`.obtelin.utils.UserSessionManager
import `in`.obtelin.utils.ShareUtils

import com.jakewharton.rxbinding4.view.clicks

import java.util.concurrent.TimeUnit

/**
 * Every field is lateinit. The views and adapters are assigned in initListeners, and the profile
 * is assigned in initData.
 */
class PreviewOnlineResumeActivity : BaseActivity() {
    private lateinit var viewTopDivider: View
    private lateinit var nsvOnlineResume: NestedScrollView
    private lateinit var civAvatar: CircleImageView
    private lateinit var ivGender: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvUserInfo: TextView
    private lateinit var tvDutyTime: TextView
    private lateinit var tvWorkExperience: TextView
    private lateinit var tvDegree: TextView
    private lateinit var tvAge: TextView
    private lateinit var tvMyBio: TextView

    private lateinit var rvJobPreference: RecyclerView
    private lateinit var viewPreferenceDivider: View

    private lateinit var rvExperience: RecyclerView
    private lateinit var rlExperience: RelativeLayout

    private lateinit var rvEducation: RecyclerView
    private lateinit var llSeeMoreExperience: LinearLayout
    private lateinit var tvSeeMoreExperience: TextView
    private lateinit var llSeeMoreEducation: LinearLayout
    private lateinit var tvSeeMoreEducation: TextView
    private lateinit var viewEducationDivider: View

    private lateinit var tclSkills: TagContainerLayout
    private lateinit var clSkills: ConstraintLayout

    private lateinit var rvHomepages: RecyclerView
    private lateinit var rlUrl: RelativeLayout
    private lateinit var viewUrlDivider: View

    private lateinit var candinateJobPreferenceAdapter: CandinateJobPreferenceAdapter
    private lateinit var candinateWorkExperienceAdapter: CandinateWorkExperienceAdapter
    private lateinit var candinateEducationAdapter: CandinateEducationAdapter
    private lateinit var candidateHomepageListAdapter: OnlineResumeHomepageListAdapter

    private lateinit var commonToolbar: CommonToolbar

    /**
     * Assigned only in initData from the Intent extra. The share button's listener reads it again
     * later.
     */
    private lateinit var myCandidateProfileBean: MyCandidateProfileBean
    private lateinit var rlWorkAuthorization: RelativeLayout
    private lateinit var tvLegally: TextView
    private lateinit var tvSponsorship: TextView

    /**
     * Holds the extra key together with the method that writes it, so the sender and initData
     * always agree on the key.
     */
    companion object Launcher {
        private const val EXTRA_PROFILE_INFO = "PROFILE_INFO"

        /**
         * Puts the profile into the Intent under extraKey and starts this screen from the given
         * context. initData reads the profile back with getParcelableExtra, so it arrives as a
         * Parcelable.
         */
        fun start(context: Context, myCandidateProfileBean: MyCandidateProfileBean) {
            val intent = Intent(context, PreviewOnlineResumeActivity::class.java)
            intent.putExtra(this.extraKey, myCandidateProfileBean)
            context.startActivity(intent)
        }

        /**
         * Returns the same constant each time. start and initData both go through this getter
         * rather than through the literal.
         */
        val extraKey: String
            get() = EXTRA_PROFILE_INFO
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_preview_online_resume
    }

    /**
     * All view binding happens in initListeners; this override is left empty.
     */
    override fun initViews() {
    }

    /**
     * Every view and adapter used here is a lateinit assigned in initListeners, so initListeners must have
     * run before this.
     */
    override fun initData() {
        // The !! throws NullPointerException when the screen was started without the profile
        // extra.
        myCandidateProfileBean = intent.getParcelableExtra(Launcher.extraKey)!!
        tvName.text = myCandidateProfileBean.name
        // The avatar is loaded only for a non-empty URL; otherwise civAvatar keeps whatever the
        // layout gives it. The default avatar serves as both the placeholder while loading and the
        // image on a failed load.
        if (!TextUtils.isEmpty(myCandidateProfileBean.avatar)) {
            var requestOptions: RequestOptions = RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar_default)
            requestOptions = requestOptions.error(R.drawable.ic_avatar_default)
            Glide.with(applicationContext).load(myCandidateProfileBean.avatar).apply(requestOptions)
                .into(civAvatar)
        }

        // The icon is always made visible. A gender other than "male" or "female", compared
        // without regard to case, leaves the icon with the layout's image.
        ivGender.visibility = View.VISIBLE
        if (myCandidateProfileBean.gender.equals("male", ignoreCase = true)) {
            ivGender.setImageResource(R.drawable.ic_male_circle)
        } else if (myCandidateProfileBean.gender.equals("female", ignoreCase = true)) {
            ivGender.setImageResource(R.drawable.ic_female_circle)
        }

        // A null identityShow leaves the text the layout already holds.
        if (myCandidateProfileBean.identityShow != null) {
            tvWorkExperience.text = myCandidateProfileBean.identityShow
        }
        val degree = myCandidateProfileBean.degree
        // The !! throws NullPointerException when the profile has no degree.
        tvDegree.text = degree!!
        // An age of 25 becomes "25 years old".
        tvAge.text = myCandidateProfileBean.age.toString() + " years old"
        tvMyBio.text = myCandidateProfileBean.advantage
        // Joins designation and company with " | ". For example, "Engineer" and "Acme" give
        // "Engineer | Acme", only "Acme" gives " | Acme", and both empty give an empty string.
        tvUserInfo.text = (if (TextUtils.isEmpty(myCandidateProfileBean.designation)) "" else myCandidateProfileBean.designation) + (if (TextUtils.isEmpty(myCandidateProfileBean.company)) "" else " | " + myCandidateProfileBean.company)
        tvDutyTime.text = myCandidateProfileBean.showJobStatus
        // The text is set first and the view hidden only when it is empty. The view is never set
        // back to visible here.
        if (TextUtils.isEmpty(myCandidateProfileBean.showJobStatus)) {
            tvDutyTime.visibility = View.GONE
        }
        // The homepage section and its divider appear only when newHomepage is non-null and has at
        // least one entry.
        if (myCandidateProfileBean.newHomepage != null && myCandidateProfileBean.newHomepage.isNotEmpty()) {
            viewUrlDivider.visibility = View.VISIBLE
            rlUrl.visibility = View.VISIBLE
            candidateHomepageListAdapter.setNewData(myCandidateProfileBean.newHomepage)
        } else {
            viewUrlDivider.visibility = View.GONE
            rlUrl.visibility = View.GONE
        }
        // Job preferences get no visibility toggle; the list is shown even when empty.
        candinateJobPreferenceAdapter.setNewData(myCandidateProfileBean.preferences)

        candinateWorkExperienceAdapter.setNewData(myCandidateProfileBean.experiences)
        // The divider above experience is tied to the experience list, not to the preferences.
        if (myCandidateProfileBean.experiences != null && myCandidateProfileBean.experiences.isNotEmpty()) {
            viewPreferenceDivider.visibility = View.VISIBLE
            rlExperience.visibility = View.VISIBLE
        } else {
            viewPreferenceDivider.visibility = View.GONE
            rlExperience.visibility = View.GONE
        }

        candinateEducationAdapter.setNewData(myCandidateProfileBean.educations)

        // A null or empty tag array hides the tag view, the skills block and the divider above it
        // together. Otherwise the array is spread into setTags as varargs.
        if (myCandidateProfileBean.skillTags == null || myCandidateProfileBean.skillTags.isEmpty()) {
            tclSkills.visibility = View.GONE
            viewEducationDivider.visibility = View.GONE
            clSkills.visibility = View.GONE
        } else {
            tclSkills.setTags(*myCandidateProfileBean.skillTags)
            tclSkills.visibility = View.VISIBLE
            viewEducationDivider.visibility = View.VISIBLE
            clSkills.visibility = View.VISIBLE
        }

        // The "see more" links appear only for lists longer than three. For example, 4 entries
        // show the link, while 3 entries or a null list (counted as 0) hide it.
        llSeeMoreExperience.visibility = if ((myCandidateProfileBean.experiences?.size ?: 0) > 3) View.VISIBLE else View.GONE
        llSeeMoreEducation.visibility = if ((myCandidateProfileBean.educations?.size ?: 0) > 3) View.VISIBLE else View.GONE

        // The work authorization section is always hidden in the preview.
        rlWorkAuthorization.visibility = View.GONE
    }

    /**
     * Binds every view and adapter before initData uses them. It also installs handlers that read
     * the profile only when they fire.
     */
    override fun initListeners() {
        commonToolbar = findViewById(R.id.common_toolbar)
        commonToolbar.setRightBtnIcon(ContextCompat.getDrawable(this, R.drawable.ic_share_black))
        // The left toolbar button closes this screen.
        commonToolbar.setLeftBtnOnClickListener { finish() }
        commonToolbar.setRightBtnOnClickListener {
            // Both the logged share link and the invite are built from the first job preference,
            // so a tap with no job preferences does nothing. The listener also
            // reads myCandidateProfileBean, which is only assigned in initData; a tap before that
            // throws UninitializedPropertyAccessException.
            if (myCandidateProfileBean.preferences.isNullOrEmpty()) return@setRightBtnOnClickListener
            // Logs the share as a user event. The map carries the candidate id, the default role
            // as text under "regionId", and the profile link built from the first preference's id
            // and channel.
            EventRecorder.logUserEvent("caShareProfile", object : HashMap<String?, String?>() {
                init {
                    put("candidateId", myCandidateProfileBean.id)
                    put("regionId", UserSessionManager.getDefaultRole().toString())
                    put(
                        "share_url",
                        ShareUtils.buildProfileLink(
                            myCandidateProfileBean.id,
                            myCandidateProfileBean.name, myCandidateProfileBean.preferences!![0]
                                .id, myCandidateProfileBean.preferences!![0].channel
                        )
                    )
                }
            })
            // After logging, opens sharing with the first preference's id, channel and city.
            ShareUtils.shareMyProfile(
                this,
                myCandidateProfileBean.id,
                myCandidateProfileBean.name,
                myCandidateProfileBean.preferences!![0].id,
                myCandidateProfileBean.preferences!![0].channel,
                myCandidateProfileBean.preferences!![0].city
            )
        }
        viewTopDivider = findViewById(R.id.view_top_divider)
        nsvOnlineResume = findViewById(R.id.nsv_online_resume)
        // The top divider is INVISIBLE, keeping its space, while the view is scrolled to the top,
        // and VISIBLE once it is scrolled down. Each branch changes only the other of those two
        // states, so a GONE divider is never touched.
        nsvOnlineResume.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY == 0) {
                if (viewTopDivider.visibility == View.VISIBLE) {
                    viewTopDivider.visibility = View.INVISIBLE
                }
            } else {
                if (viewTopDivider.visibility == View.INVISIBLE) {
                    viewTopDivider.visibility = View.VISIBLE
                }
            }
        }
        civAvatar = findViewById(R.id.civ_avatar)
        ivGender = findViewById(R.id.gender_icon)
        tvName = findViewById(R.id.tv_name)
        tvUserInfo = findViewById(R.id.tv_user_info)
        tvDutyTime = findViewById(R.id.tv_duty_time)
        tvWorkExperience = findViewById(R.id.tv_work_experience)
        tvDegree = findViewById(R.id.tv_degree)
        tvAge = findViewById(R.id.tv_age)
        tvMyBio = findViewById(R.id.tv_my_bio)
        rvJobPreference = findViewById(R.id.rv_job_preference)
        rvJobPreference.layoutManager = LinearLayoutManager(this)
        // Starts with an empty list; initData replaces it through setNewData.
        candinateJobPreferenceAdapter =
            CandinateJobPreferenceAdapter(R.layout.item_candinate_job_preference, ArrayList(), true)
        rvJobPreference.adapter = candinateJobPreferenceAdapter
        rvExperience = findViewById(R.id.rv_experience)
        rvExperience.layoutManager = LinearLayoutManager(this)
        candinateWorkExperienceAdapter = CandinateWorkExperienceAdapter(
            R.layout.item_candinate_work_experience,
            ArrayList()
        )
        rvExperience.adapter = candinateWorkExperienceAdapter
        rvEducation = findViewById(R.id.rv_education)
        rvEducation.layoutManager = LinearLayoutManager(this)
        candinateEducationAdapter = CandinateEducationAdapter(
            R.layout.item_candinate_education_experience,
            ArrayList()
        )
        rvEducation.adapter = candinateEducationAdapter
        rvHomepages = findViewById(R.id.rv_homepages)
        rvHomepages.layoutManager = LinearLayoutManager(this)
        candidateHomepageListAdapter = OnlineResumeHomepageListAdapter(
            R.layout.list_item_homepage,
            ArrayList()
        )
        candidateHomepageListAdapter.setLinkStyle(true)
        // A tap opens the tapped homepage in the in-app web view. The item at that position is
        // cast to String, which throws ClassCastException for any other type.
        candidateHomepageListAdapter.setOnItemClickListener { adapter, view, position ->
            ObtelinWebViewActivity.start(
                this,
                candidateHomepageListAdapter.data[position] as String,
                null
            )
        }

        rvHomepages.adapter = candidateHomepageListAdapter
        llSeeMoreExperience = findViewById(R.id.ll_see_more_experience)
        tvSeeMoreExperience = findViewById(R.id.tv_see_more_experience)
        // Sets the paint flags to underline so the "see more" text reads as a link.
        tvSeeMoreExperience.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        llSeeMoreEducation = findViewById(R.id.ll_see_more_education)
        tvSeeMoreEducation = findViewById(R.id.tv_see_more_education)
        tvSeeMoreEducation.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // throttleFirst passes the first tap and drops further taps for 500 ms after it. A tap
        // hides the link, tells the adapter to show every entry, and calls notifyDataSetChanged so
        // the list rebinds with the full data.
        llSeeMoreExperience.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                llSeeMoreExperience.visibility = View.GONE
                candinateWorkExperienceAdapter.setShowAll(true)
                candinateWorkExperienceAdapter.notifyDataSetChanged()
            }
        // Same expand-once handling for the education list, with the same 500 ms throttle.
        llSeeMoreEducation.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            llSeeMoreEducation.visibility = View.GONE
            candinateEducationAdapter.setShowAll(true)
            candinateEducationAdapter.notifyDataSetChanged()

        }

        viewEducationDivider = findViewById(R.id.view_education_divider)
        clSkills = findViewById(R.id.cl_skills)
        // The divider hidden and shown with the homepage section is the view whose id is
        // view_skill_divider.
        viewUrlDivider = findViewById(R.id.view_skill_divider)
        rlUrl = findViewById(R.id.rl_url)
        tclSkills = findViewById(R.id.tcl_skills)
        viewPreferenceDivider = findViewById(R.id.view_preference_divider)
        rlExperience = findViewById(R.id.rl_experience)
        // Bound here so that initData can hide the work authorization section.
        rlWorkAuthorization = findViewById(R.id.rl_work_authorization)
        tvLegally = findViewById(R.id.tv_legally)
        tvSponsorship = findViewById(R.id.tv_sponsorship)
    }
}
