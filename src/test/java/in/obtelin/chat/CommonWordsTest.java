package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
        GroupChatActivity chat = c.open("where_from", "from_list");
        chat.findViewById(R.id.common_word_button).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Screens.idle();
        chat.findViewById(R.id.add_button).performClick();
        save(Screens.settle(), "Can we talk on the phone today?");
        Screens.click(chat.findViewById(R.id.common_words_list), "Can we talk on the phone today?");
        assertEquals("Can we talk on the phone today?", ((EditText) chat.findViewById(R.id.edittext_group_chat_message)).getText().toString());

        chat.findViewById(R.id.manage_button).performClick();
        Activity manage = Screens.settle();
        assertEquals("1/20", ((TextView) manage.findViewById(R.id.common_words_num)).getText().toString());
        Screens.row(manage.findViewById(R.id.list), 0).findViewById(R.id.delete_button).performClick();
        assertEquals(manage.getString(R.string.reserve_one_common_words), Screens.toast());
        Screens.row(manage.findViewById(R.id.list), 0).findViewById(R.id.edit_button).performClick();
        save(Screens.settle(), "Can we talk on the phone tomorrow?");
        assertTrue(Screens.texts(Screens.row(manage.findViewById(R.id.list), 0)).contains("Can we talk on the phone tomorrow?"));
        manage.findViewById(R.id.add_common_words).performClick();
        save(Screens.settle(), "Please send your resume");
        assertEquals("2/20", ((TextView) manage.findViewById(R.id.common_words_num)).getText().toString());
        Screens.row(manage.findViewById(R.id.list), 0).findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Screens.idle();
        assertEquals("1/20", ((TextView) manage.findViewById(R.id.common_words_num)).getText().toString());
    }

    /** Types the words on the add or edit page, saves and returns to the page that opened it. */
    private static void save(Activity page, String words) {
        ((EditText) page.findViewById(R.id.et_content)).setText(words);
        page.findViewById(R.id.btn_common_toolbar_right_btn).performClick();
        Screens.idle();
        Screens.back(page);
    }
}
