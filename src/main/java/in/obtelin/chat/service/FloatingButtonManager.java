/*
 * Keeps one process-wide list of floating buttons, found by tag, and a shared vertical offset so
 * that a drag on one button moves all of them. Callers add buttons and remove them by tag, and
 * this class passes permission results and position updates on to the matching buttons.
 */
package in.obtelin.chat.service;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Iterator;

public class FloatingButtonManager {
    private ArrayList<RegiterVideoFloatingButton> buttons = new ArrayList<>();
    private static FloatingButtonManager instance = new FloatingButtonManager();
    public int windowY;

    private FloatingButtonManager() {}

    /**
     * Tags are compared as text through String.valueOf, so a button with no tag matches only the
     * string "null".
     */
    public boolean isTagUnused(String tag) {
        for (RegiterVideoFloatingButton floatingButton : buttons) {
            if (TextUtils.equals(tag, String.valueOf(floatingButton.getTag()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty or null tag removes nothing; otherwise every button with that tag is removed, not
     * just the first.
     */
    public void removeByTag(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        for (Iterator<RegiterVideoFloatingButton> iterator = buttons.iterator(); iterator.hasNext();) {
            RegiterVideoFloatingButton floatingButton = iterator.next();
            if (TextUtils.equals(tag, String.valueOf(floatingButton.getTag()))) {
                iterator.remove();
            }
        }
        // Resetting to 0 once the list is empty gives the value that the button's (Activity, int)
        // constructor treats as "use the default bottom position".
        if (buttons.size() == 0) this.windowY = 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void dispatchPermissionResult(int requestCode, String tag) {
        // Only the first button whose tag matches receives the result.
        for (RegiterVideoFloatingButton floatingButton : buttons) {
            if (TextUtils.equals(tag, String.valueOf(floatingButton.getTag()))) {
                floatingButton.onPermissionResult(requestCode);
                return;
            }
        }
    }

    public void updateWindowY(int y) {
        windowY = y;
        for (RegiterVideoFloatingButton floatingButton : buttons) {
            floatingButton.updateYPosition(y);
        }
    }

    public static FloatingButtonManager getInstance() {
        return instance;
    }

    public void addButton(RegiterVideoFloatingButton floatingButton) {
        buttons.add(floatingButton);
    }
}
