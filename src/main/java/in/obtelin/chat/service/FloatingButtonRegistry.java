/*
 * Keeps one process-wide registry of floating video buttons, identified by each button's tag
 * compared as a string. Buttons are added with register and removed by tag, and emptying the list
 * resets the shared mode to 0. setMode stores a mode and pushes it to every button's
 * updateYPosition, while setButtonModeByTag forwards a permission result to a single matching
 * button.
 */
package in.obtelin.chat.service;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Iterator;

public class FloatingButtonRegistry {
    public int mode;
    private ArrayList<RegiterVideoFloatingButton> buttons;
    private static FloatingButtonRegistry instance = new FloatingButtonRegistry();

    private FloatingButtonRegistry() {
        buttons = new ArrayList<>();
    }

    public static FloatingButtonRegistry getInstance() {
        return instance;
    }

    /**
     * No duplicate check is made here, so callers can consult isTagAvailable first.
     */
    public void register(RegiterVideoFloatingButton registeredButton) {
        this.buttons.add(registeredButton);
    }

    public boolean isTagAvailable(String tag) {
        for (RegiterVideoFloatingButton registeredButton : buttons) {
            if (TextUtils.equals(tag, String.valueOf(registeredButton.getTag()))) {
                return false;
            }
        }
        return true;
    }
    /**
     * 类似EventBus订阅后取消订阅
     * @param tag
     */
    public void unregister(String tag) {
        // A null or empty tag removes nothing and leaves mode unchanged.
        if (!TextUtils.isEmpty(tag)) {
            Iterator<RegiterVideoFloatingButton> iterator = buttons.iterator();
            while (iterator.hasNext()) {
                RegiterVideoFloatingButton data = iterator.next();
                if (TextUtils.equals(tag, String.valueOf(data.getTag()))) {
                    // Removing through the iterator keeps the loop valid and drops every button
                    // sharing the tag, not just the first.
                    iterator.remove();
                }
            }
            // Mode resets only when this call leaves the list empty.
            if(buttons.size()==0){
                mode = 0;
            }
        }
    }

    /**
     * 当权限发生改变时，给悬浮按钮做悬浮与否的处理
     * @param permissionMode
     * @param tag
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setButtonModeByTag(int permissionMode, String tag){
        for (RegiterVideoFloatingButton registeredButton : buttons) {
            if (TextUtils.equals(tag, String.valueOf(registeredButton.getTag()))) {
                registeredButton.onPermissionResult(permissionMode);
                // Only the first button with a matching tag receives the result.
                break;
            }
        }
    }
    /**
     * 设置所有悬浮按钮的模式
     * @param mode
     */
    public void setMode(int mode){
        // The mode is kept even with no buttons, but buttons registered later are not updated with
        // it by this method.
        this.mode = mode;
        for (RegiterVideoFloatingButton button : buttons) {
            button.updateYPosition(mode);
        }
    }
}
