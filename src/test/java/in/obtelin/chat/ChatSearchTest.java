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
import in.obtelin.chat.search.ChatSearchViewAllActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatSearchTest {
    /** D8: the recruiter finds the chat by the job seeker's school and name (then all contacts) and by the filter "started by the other side". */
    @Test
    public void searchAndFilterFindTheChat() {
        Chats c = new Chats("+91983000009", true);
        c.otherSends("", "Hello sir, I saw your job", "");
        c.home.findViewById(R.id.rb_message).performClick();
        Screens.idle();
        c.home.findViewById(R.id.cl_search).performClick();
        Activity search = Screens.settle();
        EditText words = search.findViewById(R.id.search_button);
        words.setText("delhi");
        Screens.idle();
        assertTrue(Screens.texts(Screens.row(search.findViewById(R.id.school_list), 0)).toString().contains("Delhi University"));
        words.setText("asha");
        Screens.idle();
        search.findViewById(R.id.contacts_view_all).performClick();
        Activity all = Screens.settle();
        assertEquals(ChatSearchViewAllActivity.class, all.getClass());
        Screens.click(all.getWindow().getDecorView(), c.js.getRoleInfo().getName());
        assertEquals(c.channel.getUrl(), Screens.settle().getIntent().getStringExtra("channel_url_data"));

        c.home.findViewById(R.id.filter_button).performClick();
        Activity filter = Screens.settle();
        filter.findViewById(R.id.tv_message_type_init_by_other).performClick();
        filter.findViewById(R.id.apply_button).performClick();
        Activity result = Screens.settle();
        List<String> row = Screens.texts(Screens.row(result.findViewById(R.id.list), 0));
        assertTrue(row.contains(c.js.getRoleInfo().getName()));
    }
}
