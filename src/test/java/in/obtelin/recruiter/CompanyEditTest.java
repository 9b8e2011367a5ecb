/*
 * Edits three fields of the recruiter's company page through their editor screens and checks that
 * the page shows the new values. The edit helper taps a row by its text, starts the editor that
 * the tap asked for, fills the given field and taps the submit button by its label. It then passes
 * the editor's result back to the page so the page refreshes before the next edit.
 */
package in.obtelin.recruiter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import in.obtelin.R;
import in.obtelin.Screens;

@RunWith(RobolectricTestRunner.class)
public class CompanyEditTest {
    /** Taps a row of the company page, types into its editor's field and submits. */
    static void edit(Activity page, String row, int field, String typed, String submit) throws Exception {
        Rec.tap(page.getWindow().getDecorView(), row);
        Activity editor = Rec.start(Rec.started());
        ((EditText) editor.findViewById(field)).setText(typed);
        Rec.tap(editor.getWindow().getDecorView(), submit);
        // The page only shows the new value once the editor's result is handed back to it.
        Screens.result(editor, page);
    }

    @Test
    public void editShortNameWebsiteAndIntroduction() throws Exception {
        Rec.signIn("+919822200041");
        View me = Rec.me(Rec.home());
        Rec.shows(me, "Company homepage");
        Activity page = Rec.next(me, "Company homepage");
        edit(page, "Company Short Name", R.id.edit_text, "Acme", "Ok");
        edit(page, "Website", R.id.text_url, "acme.example", "Submit");
        // The introduction is one sentence repeated five times, so it is far longer than the short
        // name or the website.
        String intro = "We make kitchen tools and sell them in shops across the country. ".repeat(5);
        edit(page, "Company Introduction", R.id.edit_company, intro, "Submit");
        List<String> texts = Screens.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(asList("Acme", "https://acme.example", intro, "5/9")));
    }
}
