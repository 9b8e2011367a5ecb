/*
 * Lets the user pick one of two experience options and returns that choice to the calling activity
 * as an activity result. The starting choice arrives as an int intent extra and is kept in
 * experienceType. Each tap on a card rewrites that field and repaints both cards through
 * updateSelection. initListeners binds the views and initData reads them through updateSelection,
 * so initListeners must run before initData or the lateinit fields throw. Save sends the int back
 * under the getResultKey key and closes the screen, while back closes it without setting a result.
 */
package `in`.obtelin.recruiter.activity.personal

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import `in`.obtelin.R
import `in`.obtelin.common.mvp.BaseActivity
import `in`.obtelin.common.view.CommonToolbar

class ChooseExperienceTypeActivity : BaseActivity() {

    companion object {
        private const val EXTRA_EXPERIENCE_TYPE = "EXPERIENCE_TYPE"
        private const val EXTRA_EXPERIENCE_TYPE_RESULT = "EXPERIENCE_TYPE_RESULT"

        // Intent extra key under which the chosen experience type is returned
        fun getResultKey(): String {
            return EXTRA_EXPERIENCE_TYPE_RESULT
        }
    }

    private lateinit var commonToolbar: CommonToolbar
    private lateinit var clHaveExperience: ConstraintLayout
    private lateinit var clNoExperience: ConstraintLayout
    private lateinit var ivHaveExperience: ImageView
    private lateinit var tvHaveExperience: TextView
    private lateinit var ivNoExperience: ImageView
    private lateinit var tvNoExperience: TextView
    private lateinit var ivHaveExperienceSelected: ImageView
    private lateinit var ivNoExperienceSelected: ImageView
    private lateinit var btnSave: Button

    // 0 = nothing chosen, 1 = has experience, 8 = no experience
    private var experienceType: Int = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_choose_experience_type
    }

    override fun initViews() {
    }

    override fun initListeners() {
        this@ChooseExperienceTypeActivity.run {
            commonToolbar = findViewById(R.id.common_toolbar)
            // Back finishes without calling setResult, so the caller receives the default
            // cancelled result.
            commonToolbar.setLeftBtnOnClickListener { onBackClicked(it) }
            clHaveExperience = findViewById(R.id.cl_have_experience)
            clNoExperience = findViewById(R.id.cl_no_experience)
            // Tapping a card only changes the local choice and its styling; nothing is returned
            // until Save.
            trackViewClick(
                clHaveExperience,
                "choose have experience",
                { onHaveExperienceClicked(it) }
            )
            trackViewClick(
                clNoExperience,
                "choose no experience",
                { onNoExperienceClicked(it) }
            )
            ivHaveExperience = findViewById(R.id.iv_have_experience)
            tvHaveExperience = findViewById(R.id.tv_have_experience)
            ivNoExperience = findViewById(R.id.iv_no_experience)
            tvNoExperience = findViewById(R.id.tv_no_experience)
            ivHaveExperienceSelected = findViewById(R.id.iv_have_experience_selected)
            ivNoExperienceSelected = findViewById(R.id.iv_no_experience_selected)
            btnSave = findViewById(R.id.btn_save)
            trackViewClick(
                btnSave,
                "save",
                { onSaveClicked(it) }
            )
        }
    }

    override fun initData() {
        // With no extra the default 0 leaves Save disabled. Any other value is painted by
        // updateSelection; for example 5 takes the else branch there and displays as no
        // experience.
        experienceType = intent.getIntExtra(EXTRA_EXPERIENCE_TYPE, 0)
        updateSelection(experienceType)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onHaveExperienceClicked(view: View) {
        experienceType = 1
        updateSelection(experienceType)
    }

    private fun onNoExperienceClicked(view: View) {
        experienceType = 8
        updateSelection(experienceType)
    }

    private fun onSaveClicked(view: View) {
        // This check matches the disabled button state, so a Save click with nothing chosen does
        // nothing and the activity stays open.
        if (experienceType != 0) {
            val intent = Intent().apply {
                putExtra(EXTRA_EXPERIENCE_TYPE_RESULT, experienceType)
            }
            // The caller finds the chosen int under the key returned by getResultKey.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun updateSelection(experienceType: Int) {
        // With 0 only the button changes, so both cards keep whatever styling the layout gives
        // them.
        if (experienceType == 0) {
            btnSave.isEnabled = false
            return
        }
        btnSave.isEnabled = true
        // Each branch sets background, icon, text colour and tick visibility on both cards, so
        // switching from one choice to the other needs no separate reset step.
        if (experienceType == 1) {
            clHaveExperience.setBackgroundResource(R.drawable.bg_experience_type_selected)
            ivHaveExperience.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_have_experience_selected)
            )
            tvHaveExperience.setTextColor(
                ContextCompat.getColor(this, R.color.color_primary2)
            )
            ivHaveExperienceSelected.visibility = View.VISIBLE

            clNoExperience.setBackgroundResource(R.drawable.bg_experience_type_default)
            ivNoExperience.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_no_experience_default)
            )
            tvNoExperience.setTextColor(
                ContextCompat.getColor(this, R.color.color_secondary2)
            )
            ivNoExperienceSelected.visibility = View.GONE
        } else {
            clHaveExperience.setBackgroundResource(R.drawable.bg_experience_type_default)
            ivHaveExperience.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_have_experience_default)
            )
            tvHaveExperience.setTextColor(
                ContextCompat.getColor(this, R.color.color_secondary2)
            )
            ivHaveExperienceSelected.visibility = View.GONE

            clNoExperience.setBackgroundResource(R.drawable.bg_experience_type_selected)
            ivNoExperience.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_no_experience_selected)
            )
            tvNoExperience.setTextColor(
                ContextCompat.getColor(this, R.color.color_primary2)
            )
            ivNoExperienceSelected.visibility = View.VISIBLE
        }
    }
}
