package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.personal.JobPreferenceManageActivity;
import in.obtelin.jobseeker.bean.JobStatusInfo;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ManagePreferencesTest {
    static int rows(Activity manage) {
        return ((RecyclerView) manage.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    static List<String> row(Activity manage, int i) {
        return Screens.texts(Screens.row(manage.findViewById(R.id.recyclerView), i));
    }

    @Test
    public void addEditDeletePreferenceAndChangeTheSearchStatus() {
        Accounts.jobseeker("+919810000091");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Screens.settle();
        main.findViewById(R.id.addjob).performClick();
        Activity manage = Screens.settle();
        assertEquals(JobPreferenceManageActivity.class, manage.getClass());
        assertEquals(1, rows(manage));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        manage.findViewById(R.id.ll_add_job_preference).performClick();
        Activity add = Screens.settle();
        add.findViewById(R.id.cl_job_classification).performClick();
        Activity cls = Screens.settle();
        Screens.click(cls.getWindow().getDecorView(), "IT & Software");
        Screens.click(cls.getWindow().getDecorView(), "Java Developer");
        cls.findViewById(R.id.submit_btn).performClick();
        Screens.back(cls);
        add.findViewById(R.id.city).performClick();
        Activity city = Screens.settle();
        Screens.click(city.getWindow().getDecorView(), "Bengaluru");
        Screens.back(city);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick(); // salary
        add.findViewById(R.id.add_btn).performClick();
        Screens.idle();
        Screens.back(add);
        assertEquals(2, rows(manage));
        assertTrue(row(manage, 1).toString(), row(manage, 1).contains("Java Developer"));

        Screens.row(manage.findViewById(R.id.recyclerView), 1).findViewById(R.id.cl_item).performClick();
        Activity edit = Screens.settle();
        edit.findViewById(R.id.city).performClick();
        city = Screens.settle();
        Screens.click(city.getWindow().getDecorView(), "C");
        Screens.click(city.getWindow().getDecorView(), "Chennai");
        Screens.back(city);
        edit.findViewById(R.id.updateBtn).performClick();
        Screens.idle();
        Screens.back(edit);
        assertTrue(row(manage, 1).toString(), row(manage, 1).contains("Chennai"));

        Screens.row(manage.findViewById(R.id.recyclerView), 1).findViewById(R.id.cl_item).performClick();
        Activity delete = Screens.settle();
        delete.findViewById(R.id.deleteBtn).performClick();
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), delete.getString(R.string.delete));
        Screens.back(delete);
        assertEquals(1, rows(manage));

        manage.findViewById(R.id.cl_job_searching_status).performClick();
        Activity status = Screens.settle();
        status.findViewById(R.id.rb_casually_looking).performClick();
        status.findViewById(R.id.rb_one_week).performClick();
        status.findViewById(R.id.btn_common_toolbar_right_btn).performClick();
        Screens.idle();
        Screens.back(status);
        assertEquals("Casually looking", ((TextView) manage.findViewById(R.id.tv_job_searching_status)).getText().toString());
        JobStatusInfo saved = Accounts.await(ApiClient.getInstance().getService().getJobStatus().compose(ApiRequests.commonTransformer()));
        assertEquals("1 week notice period", saved.getShowNoticePeriod());
    }
}
