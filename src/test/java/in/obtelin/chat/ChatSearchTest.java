/*
 * Searches the recruiter's chats by words and by filter. A job seeker first sends a message, then
 * typed text must find the job seeker's school and name. Opening the name must give the same
 * channel, and the filter for chats started by the other person must list that job seeker.
 */
package in.obtelin.chat;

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

@RunWith(RobolectricTestRunner.class)
public class ChatSearchTest {
    /** D8: the recruiter finds the chat by the job seeker's school and name and by the filter "started by the other side". */
    @Test
    public void searchAndFilterFindTheChat() {
        Chats c = new Chats("+91983000009", true);
        c.otherSends("", "Hello sir, I saw your job", "");
        // Called only for its effect on the home screen; the returned view is not used.
        Chats.messages(c.home);
        Screens.click(c.home.findViewById(R.id.cl_search), "Search chats");
        Activity search = Screens.settle();
        EditText words = search.findViewById(R.id.search_button);
        // Lower-case input that must still match "Delhi University", the school Accounts.jobseeker
        // records.
        words.setText("delhi");
        Screens.idle();
        assertTrue(Screens.texts(Screens.row(search.findViewById(R.id.school_list), 0)).toString().contains("Delhi University"));
        // Matches the first name "Asha" that Accounts.jobseeker gives job seekers.
        words.setText("asha");
        Screens.idle();
        Screens.click(search.findViewById(R.id.contact_list), c.js.getRoleInfo().getName());
        // The chat opened from the search result must carry the same channel URL.
        assertEquals(c.channel.getUrl(), Screens.settle().getIntent().getStringExtra("channel_url_data"));

        Screens.tap(c.home.findViewById(R.id.filter_button));
        Activity filter = Screens.settle();
        Screens.click(filter.getWindow().getDecorView(), "Started by the other person");
        Screens.click(filter.getWindow().getDecorView(), "Apply");
        Activity result = Screens.settle();
        // The filter result is expected to list the job seeker's chat in row 0.
        List<String> row = Screens.texts(Screens.row(result.findViewById(R.id.list), 0));
        assertTrue(row.contains(c.js.getRoleInfo().getName()));
    }
}
