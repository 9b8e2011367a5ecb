package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.home.CandidateSearchActivity;

@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {
    @Test
    public void keywordFindsTheJobAndOpensIt() {
        Activity main = Home.open("+919810000041", "+919810000042");
        main.findViewById(R.id.search).performClick();
        Activity search = Screens.settle();
        assertEquals(CandidateSearchActivity.class, search.getClass());

        ((EditText) search.findViewById(R.id.key_text)).setText("customers");
        search.findViewById(R.id.search_text).performClick();
        Screens.idle();
        List<String> row = Screens.texts(Screens.row(search.findViewById(R.id.rv_jobs), 0));
        assertTrue(row.toString(), row.contains("Sales Executive"));

        ((EditText) search.findViewById(R.id.key_text)).setText("welder");
        search.findViewById(R.id.search_text).performClick();
        Screens.idle();
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) search.findViewById(R.id.rv_jobs)).getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.key_text)).setText("Sales");
        search.findViewById(R.id.search_text).performClick();
        Screens.idle();
        Screens.row(search.findViewById(R.id.rv_jobs), 0).performClick();
        assertEquals(CandidateJobDetailActivity.class, Screens.settle().getClass());
    }
}
