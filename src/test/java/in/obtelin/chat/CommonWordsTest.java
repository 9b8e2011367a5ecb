/*
 * Checks the recruiter's quick replies in a chat. One reply is added from the chat's bottom panel
 * and used to fill the message input. The manage page then edits it, adds a second and deletes
 * one, with the "n/20" counter checked after each change. The save helper serves both the add and
 * the edit page.
 */
package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import in.obtelin.R;
import in.obtelin.Screens;

@RunWith(RobolectricTestRunner.class)
public class CommonWordsTest {
    /** D6: a quick reply is added from the chat's panel and fills the input when tapped; on the manage page it is edited and deleted. */
    @Test
    public void addUseEditAndDeleteAQuickReply() {
        Chats c = new Chats("+91983000006", true);
        GroupChatActivity chat = c.fromList();
        Screens.tap(chat.findViewById(R.id.common_word_button));
        // Lets 200 ms of main-looper time pass after the tap before the panel's buttons are used.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        View panel = chat.findViewById(R.id.bottom_layout);
        Screens.click(panel, "Add");
        save(Screens.settle(), "Can we talk on the phone today?");
        Screens.click(chat.findViewById(R.id.common_words_list), "Can we talk on the phone today?");
        assertEquals("Can we talk on the phone today?", ((EditText) chat.findViewById(R.id.edittext_group_chat_message)).getText().toString());

        Screens.tap(chat.findViewById(R.id.common_word_button)); // picking a reply closed the panel
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Screens.click(panel, "Manage");
        Activity manage = Screens.settle();
        // The counter reads count over a limit of 20; the one reply added above makes it 1/20.
        assertEquals("1/20", ((TextView) manage.findViewById(R.id.common_words_num)).getText().toString());
        Screens.click(Screens.row(manage.findViewById(R.id.list), 0), "Delete");
        // Deleting the only reply is refused with a toast and no confirmation is answered, so row
        // 0 is still there for Edit.
        assertEquals(manage.getString(R.string.reserve_one_common_words), Screens.toast());
        Screens.click(Screens.row(manage.findViewById(R.id.list), 0), "Edit");
        save(Screens.settle(), "Can we talk on the phone tomorrow?");
        assertTrue(Screens.texts(Screens.row(manage.findViewById(R.id.list), 0)).contains("Can we talk on the phone tomorrow?"));
        Screens.click(manage.getWindow().getDecorView(), "Add a quick reply");
        save(Screens.settle(), "Please send your resume");
        assertEquals("2/20", ((TextView) manage.findViewById(R.id.common_words_num)).getText().toString());
        Screens.click(Screens.row(manage.findViewById(R.id.list), 0), "Delete");
        // With two replies, Delete asks for confirmation; its OK brings the count from 2/20 back
        // to 1/20.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        assertEquals("1/20", ((TextView) manage.findViewById(R.id.common_words_num)).getText().toString());
    }

    /** Types the words on the add or edit page, saves and returns to the page that opened it. */
    private static void save(Activity page, String words) {
        ((EditText) page.findViewById(R.id.et_content)).setText(words);
        // The toolbar's right button saves; back then returns to the chat or manage page that
        // opened the editor.
        Screens.tap(page.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.back(page);
    }
}
