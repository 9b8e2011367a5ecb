package in.obtelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Follows the app from screen to screen: runs the started activities as the system would. */
public final class Screens {
    private Screens() {
    }

    /** Lets the loopers and the backend calls run, starting each activity that is started, and returns the last one. */
    public static Activity settle() {
        Activity last = null;
        for (int round = 0; round < 40; round++) {
            idle();
            Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                for (Activity a : started) {
                    Intent i = Shadows.shadowOf(a).getNextStartedActivity();
                    if (i != null) { next = i; break; }
                }
            }
            if (next == null) {
                if (round > 5 && last != null) break;
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("(leaves the app: " + next + ")");
                continue;
            }
            last = start(next);
        }
        return last != null ? last : started.isEmpty() ? null : started.get(started.size() - 1);
    }

    private static final List<Activity> started = new ArrayList<>();

    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            started.add(a);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the toast shown last (the app's toasts carry their own view), or null. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : t.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : String.join(" ", texts(t.getView()));
    }

    /** Hands a finished activity's result to the activity that started it for that result, as the system does. */
    public static void result(Activity child, Activity parent) {
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        idle();
    }

    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The first visible TextView (or button) showing this text, for clicking it as the user would. */
    public static TextView byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = byText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Clicks the visible view showing this text (or, for a view that is not clickable, its nearest clickable parent). */
    public static View click(View root, String text) {
        View v = byText(root, text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
            if (c.hasOnClickListeners()) return tap(c);
        throw new AssertionError("\"" + text + "\" is not clickable");
    }

    /** Taps a view as a finger would: only one that is shown on the screen and has a size. */
    public static View tap(View v) {
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); // the next frame lays out what changed
        if (v == null || !v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
            throw new AssertionError("nothing to tap: " + v + (v == null ? "" : " shown=" + v.isShown() + " size=" + v.getWidth() + "x" + v.getHeight()));
        v.performClick();
        idle();
        return v;
    }

    /** The row view at this adapter position of a list, laid out as on a phone screen. */
    public static View row(View list, int position) {
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("the list shows no row " + position + " of " + (rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount()));
        return h.itemView;
    }

    /** Hands the result of a finished screen to the screen that started it for a result (the open one started before it). */
    public static Activity back(Activity done) {
        for (int i = started.indexOf(done) - 1; i >= 0; i--) {
            Activity caller = started.get(i);
            if (caller.isFinishing()) continue;
            result(done, caller);
            return caller;
        }
        throw new AssertionError("no screen to return to");
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
