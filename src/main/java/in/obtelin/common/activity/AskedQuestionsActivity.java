/*
 * Lists frequently asked questions for one of five topics, chosen by the type extra, and opens
 * AnswerActivity for the tapped question. Questions and answers are held in public static parallel
 * arrays, one pair per topic, where index i of a question array pairs with index i of its answer
 * array. onCreate adjusts one internship entry, reads the type and then builds the list, so the
 * adapter already sees the adjusted text. A tap sends the matching question, answer, type and
 * index on, and AnswerActivity uses the type and index to decide which action button to show.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.adapter.AskedQuestionsAdapter;
import in.obtelin.common.view.CommonToolbar;

import java.util.Arrays;

public class AskedQuestionsActivity extends BaseActivity {
    /**
     * Topic for type 1, with seven questions matching seven answers. Each question array must stay
     * the same length as its answer array, since onQuestionClick indexes both with one position.
     */
    public static String[] emailQuestions = new String[]{"1.Why do I have to provide my email?", "2.About My Company.", "3.How do I register if I do not have a company website?", "4.How many steps are there to register?", "5.How do I upload the company’s album?", "6.How do I upload the company’s logo?", "7.How do I switch from a recruiter’s account to a job seeker’s account?"};
    public static String[] emailAnswers = new String[]{"Hello, your email information will mainly be used to receive resumes.", "Hello, if your company has already been registered on Workora, you can search and add your company directly. Otherwise, you need to register your company first.", "Hello, company website is optional. You can still register your company without one.", "Hello, there are only three steps to finish your registration. Fill in your information, post a job and get verified.", "You can upload your company’s album after you finish the registration.", "You can upload your company’s logo after you finish the registration.", "Hello, to switch to a job seeker’s account, please return to the last page and click the Switch to Job Seeker button."};
    /**
     * Topic for type 2; entry 2 of this array and of internshipAnswers is overwritten in onCreate.
     */
    public static String[] internshipQuestions = new String[]{"1.How to post internship and contract job?", "2.I can not find the category I want to post under, what should I do?", "3.What is the differnce between Job Title and Category?", "4.How can I update and make changes to previously posted information?", "5.How many steps are there to get registered?", "6.How do I switch from a recruiter’s account to a candidate’s account?"};
    public static String[] internshipAnswers = new String[]{"Hello, you can click Switch Job Type button on the Post a Job page to change the job.", "Hello, you can choose a category that is closest to the job you want to post. You can submit your desired Category to Workora.", "Hello, Job Title is mainly displayed to job seekers, and Category will be used to match with job seekers.", "Hello, you can change your company information on when you are verifying. You can also change your information at Me page after you are verified.", "Hello, there are only three steps to finish your registration. Fill in your information, post a job and get verified.", "Hello, to switch to a job seeker’s account, please return to the last page and click the Switch to Job Seeker button."};
    /**
     * Topic for type 3; index 1 is the company-change question and index 2 is the switch question,
     * which AnswerActivity pairs with its buttons.
     */
    public static String[] verifyCompanyQuestions = new String[]{"1.Why do I need to verify my company information?", "2.How can I change company information?", "3.How do I switch from a recruiter’s account to a candidate’s account?"};
    public static String[] verifyCompanyAnswers = new String[]{"Hello, your company has not been registered on Workora yet. To ensure the safety of our users, please verify your company information. Your company only have to be verified once.", "Hello, return to verification page and click to the company’s information button to make change.", "Hello, to switch to a job seeker’s account, please return to the last page and click the Switch to Job Seeker button."};
    /**
     * Topic for type 4, ordered the same as the type 3 arrays, so AnswerActivity uses the same
     * positions for both.
     */
    public static String[] verifyPersonalQuestions = new String[]{"1.Why do I need to verify my information?", "2.How can I change company information?", "3.How do I switch from a recruiter’s account to a candidate’s account?"};
    public static String[] verifyPersonalAnswers = new String[]{"Hello, to ensure the safety of our users, please verify your information.", "Hello, return to verification page and click to the company’s information button to make change.", "Hello, to switch to a job seeker’s account, please return to the last page and click the Switch to Job Seeker button."};
    /**
     * Topic for type 5; index 3 is the switch question, which AnswerActivity pairs with its switch
     * button.
     */
    public static String[] verificationProcessQuestions = new String[]{"1.How long is the the verification process to take?", "2.How can I update or change my uploaded  personal information?", "3.How can I update or change my uploaded  company information?", "4.How do I switch from a recruiter’s account to a candidate’s account?"};
    public static String[] verificationProcessAnswers = new String[]{"Hello, your information will be verified within 30 minutes.", "Hello, you can reupload your information if you did not pass the verification.", "Hello, you can reupload your information if you did not pass the verification.", "Hello, to switch to a job seeker’s account, please return to the last page and click the Switch to Job Seeker button. "};
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private AskedQuestionsAdapter adapter;
    /**
     * Topic number from the type extra; 0 when missing.
     */
    private int type;

    /**
     * The type picks the question array, and Arrays.asList wraps it without copying. Any other
     * type leaves adapter null, so the list shows nothing and no click listener is set.
     */
    private void initViews() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        toolbar.setLeftBtnOnClickListener(this::onBackClicked);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        if (type == 1) {
            adapter = new AskedQuestionsAdapter(R.layout.item_asked_questions, Arrays.asList(emailQuestions));
        } else if (type == 2) {
            adapter = new AskedQuestionsAdapter(R.layout.item_asked_questions, Arrays.asList(internshipQuestions));
        } else if (type == 4) {
            adapter = new AskedQuestionsAdapter(R.layout.item_asked_questions, Arrays.asList(verifyPersonalQuestions));
        } else if (type == 3) {
            adapter = new AskedQuestionsAdapter(R.layout.item_asked_questions, Arrays.asList(verifyCompanyQuestions));
        } else if (type == 5) {
            adapter = new AskedQuestionsAdapter(R.layout.item_asked_questions, Arrays.asList(verificationProcessQuestions));
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (adapter != null) {
            adapter.setOnItemClickListener(this::onQuestionClick);
        }
    }

    /**
     * The clicked position indexes both arrays of the current topic; for example, type 1 position
     * 6 sends the seventh email question and its answer. The type and position are passed on too,
     * because AnswerActivity chooses its button from them.
     */
    private void onQuestionClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, AnswerActivity.class);
        if (type == 1) {
            intent.putExtra("problem", emailQuestions[position]);
            intent.putExtra("answer", emailAnswers[position]);
        } else if (type == 2) {
            intent.putExtra("problem", internshipQuestions[position]);
            intent.putExtra("answer", internshipAnswers[position]);
        } else if (type == 4) {
            intent.putExtra("problem", verifyPersonalQuestions[position]);
            intent.putExtra("answer", verifyPersonalAnswers[position]);
        } else if (type == 3) {
            intent.putExtra("problem", verifyCompanyQuestions[position]);
            intent.putExtra("answer", verifyCompanyAnswers[position]);
        } else if (type == 5) {
            intent.putExtra("problem", verificationProcessQuestions[position]);
            intent.putExtra("answer", verificationProcessAnswers[position]);
        }
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asked_questions);
        // The arrays are static, so this overwrite lasts for the whole process and every later
        // reader sees it; it runs before initViews so that the list shows the new text.
        internshipQuestions[2] = "What is the differnce between Job Title and Functional Area?";
        internshipAnswers[2] = "Hello, Job Title is mainly displayed to job seekers, and Functional Area will be used to match with job seekers.";
        // The type must be read before initViews, which chooses the array from it.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        type = getIntent().getIntExtra("type", 0);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
