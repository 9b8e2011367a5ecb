/*
 * Detects, shows and hides the soft keyboard for a window. The keyboard height is inferred from
 * how far the window's visible display frame falls short of the decor view's bottom; a gap no
 * larger than the status bar plus the navigation bar counts as no keyboard.
 * registerKeyboardListener adds a global-layout listener to the content view that reports each
 * height change. It keeps that listener in a view tag, which is the only handle
 * unregisterKeyboardListener uses to remove it.
 */
package in.obtelin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class KeyboardUtils
{
    public interface OnKeyboardHeightListener
    {
        void onHeightChanged(int keyboardHeight);
    }

    /**
     * Holds the last gap measured while no keyboard counted as shown, which is the system-bar part
     * of the gap. It is shared by all windows and subtracted from later gaps so that only the
     * keyboard height remains.
     */
    private static int lastKeyboardHeight;

    @IntRange(from = 0)
    private static int getDecorViewInvisibleHeight(Context context, @NonNull final Window window)
    {
        final View decorView = window.getDecorView();
        final Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        Log.d("KeyboardUtils", "getDecorViewInvisibleHeight: "
                + (decorView.getBottom() - outRect.bottom));
        // Example: a decor bottom of 2200 and a visible bottom of 1300 give a delta of 900. If the
        // bars total 200 and the last closed-keyboard gap was 126, the method returns 900 - 126 =
        // 774.
        int delta = Math.abs(decorView.getBottom() - outRect.bottom);
        // a height up to the system bars' is not counted as keyboard
        if (delta <= ScreenUtils.getStatusBarHeight(context) + ScreenUtils.getNavigationBarHeight(context))
        {
            lastKeyboardHeight = delta;
            return 0;
        }
        return delta - lastKeyboardHeight;
    }


    public static void hideKeyboard(Context context, @NonNull final View view)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
        {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardFromWindow(Context context, @NonNull final Window window)
    {
        View view = window.getCurrentFocus();
        if (view == null)
        {
            //noinspection ConstantConditions
            view = window.getDecorView();
            // hideSoftInputFromWindow needs some view's window token. When nothing has focus, a
            // zero-sized EditText tagged keyboardTagView is added to the decor view once and
            // reused on later calls.
            View viewWithTag = view.findViewWithTag("keyboardTagView");
            if (viewWithTag == null)
            {
                view = new EditText(window.getContext());
                view.setTag("keyboardTagView");

                ViewGroup decorView = (ViewGroup) window.getDecorView();
                decorView.addView(view, 0, 0);
            } else
            {
                view = viewWithTag;
            }
            view.requestFocus();
        }
        hideKeyboard(context, view);
    }

    public static void registerKeyboardListener(Context context, @NonNull final Window window, @NonNull final OnKeyboardHeightListener listener)
    {
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                != 0)
        {
            // The flag stays cleared after registration; unregisterKeyboardListener does not set
            // it again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        final FrameLayout contentView = window.findViewById(android.R.id.content);

        // This local shadows the static field of the same name. The one-element array lets the
        // anonymous listener update it, because captured locals must be effectively final. It
        // starts at the current height, so no callback fires until the height actually changes.
        final int[] lastKeyboardHeight = {getDecorViewInvisibleHeight(context, window)};

        ViewTreeObserver.OnGlobalLayoutListener  globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                int keyboardHeight = getKeyboardHeight(context, window);
                if (lastKeyboardHeight[0] != keyboardHeight)
                {
                    listener.onHeightChanged(keyboardHeight);
                    lastKeyboardHeight[0] = keyboardHeight;
                }
            }
        };
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);

        // unregisterKeyboardListener reads tag key -8. A second registration on the same window
        // overwrites this tag, so only the latest listener can be removed through it.
        contentView.setTag(-8, globalLayoutListener);
    }

    public static void showKeyboard(@NonNull final Activity activity)
    {
        // The toggle runs only when no keyboard is measured, because toggleSoftInput would hide a
        // keyboard that is already showing.
        if (isKeyboardShowing(activity)) return;
        toggleKeyboard(activity);
    }

    public static void toggleKeyboard(Context context)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.toggleSoftInput(0, 0);
    }

    public static void unregisterKeyboardListener(@NonNull final Window window)
    {
        View contentView = window.findViewById(android.R.id.content);
        if (contentView == null) return;
        Object tag = contentView.getTag(-8);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener)
        {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
        }
    }

    @IntRange(from = 0)
    static int getKeyboardHeight(Context context, Window window)
    {
        return getDecorViewInvisibleHeight(context, window);
    }

    public static void hideActivityKeyboard(@NonNull final Activity activity)
    {
        hideKeyboardFromWindow(activity, activity.getWindow());
    }

    /**
     * Reports true only for a positive gap beyond the bars. The result relies on
     * lastKeyboardHeight having been measured earlier while the keyboard was closed.
     */
    public static boolean isKeyboardShowing(@NonNull final Activity activity)
    {
        return getDecorViewInvisibleHeight(activity, activity.getWindow()) > 0;
    }

    public static void registerActivityKeyboardListener(@NonNull final Activity activity, @NonNull final OnKeyboardHeightListener listener)
    {
        registerKeyboardListener(activity, activity.getWindow(), listener);
    }

    public static void unregisterActivityKeyboardListener(@NonNull final Activity activity)
    {
        unregisterKeyboardListener(activity.getWindow());
    }
}
