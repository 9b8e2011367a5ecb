/*
 * Checks the job seeker's keyword search. A word from the job finds it, an unrelated word leaves
 * the results empty, and a match opens the job's detail page. type fills the keyword field, and
 * each search runs when the search text is tapped.
 */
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
    /** Taps the keyword field (a finger's tap focuses it) and types. */
    static void type(Activity search, String words) {
        EditText key = search.findViewById(R.id.key_text);
        Screens.tap(key);
        key.requestFocus();
        // setText replaces the previous keyword, so each search below uses only its own word.
        key.setText(words);
    }

    @Test
    public void keywordFindsTheJobAndOpensIt() {
        Activity main = Home.open("+919810000041", "+919810000042");
        Screens.tap(main.findViewById(R.id.search));
        Activity search = Screens.settle();
        assertEquals(CandidateSearchActivity.class, search.getClass());

        type(search, "customers");
        Screens.tap(search.findViewById(R.id.search_text));
        // Row texts are checked by membership, so the job passes as long as its title is among
        // them.
        List<String> row = Screens.texts(Screens.row(search.findViewById(R.id.rv_jobs), 0));
        assertTrue(row.toString(), row.contains("Sales Executive"));

        type(search, "welder");
        Screens.tap(search.findViewById(R.id.search_text));
        // An empty result is checked through the adapter's count, since there is no row 0 to read.
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) search.findViewById(R.id.rv_jobs)).getAdapter().getItemCount());

        type(search, "Sales");
        Screens.tap(search.findViewById(R.id.search_text));
        Screens.tap(Screens.row(search.findViewById(R.id.rv_jobs), 0));
        assertEquals(CandidateJobDetailActivity.class, Screens.settle().getClass());
    }
}
