/*
 * Shows short messages as toasts built on the application context, either as a custom centred
 * layout or as the stock long toast. Every method first drops messages that are empty or that
 * contain any character from the range checked by containsChinese, so that text is never shown.
 */
package in.obtelin.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.obtelin.R;
import in.obtelin.app.AppController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToastUtils {

    /**
     * Returns true as soon as any single character falls in the range. A null argument throws
     * NullPointerException from matcher, but the callers below check for empty text first.
     */
    public static boolean containsChinese(String strName) {
        String regex = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(strName);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    public static void showCenterToast(String message) {
        if (TextUtils.isEmpty(message) || containsChinese(message)) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(AppController.appContext);
        // The null parent is needed because the view is handed to the Toast rather than placed in
        // a layout. The layout must contain R.id.toast_text, or setText below throws.
        View toastLayout = inflater.inflate(R.layout.toast_view, null);

        TextView toastText = toastLayout.findViewById(R.id.toast_text);
        toastText.setText(message);

        Toast toast = new Toast(AppController.appContext);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }

    public static void showCenterToastWithDuration(String message, int duration) {
        if(TextUtils.isEmpty(message) || containsChinese(message))
            return;
        LayoutInflater inflater = LayoutInflater.from(AppController.appContext);
        View toastLayout = inflater.inflate(R.layout.toast_view, null);
        TextView toastText = toastLayout.findViewById(R.id.toast_text);
        toastText.setText(message);

        Toast toast = new Toast(AppController.appContext);
        toast.setGravity(Gravity.CENTER,0,0);
        // The duration is passed straight to setDuration; Toast.LENGTH_SHORT and Toast.LENGTH_LONG
        // are the standard values.
        toast.setDuration(duration);
        toast.setView(toastLayout);
        toast.show();
    }

    public static void showToastMessage(String message) {
        if(TextUtils.isEmpty(message) || containsChinese(message))
            return;
        Toast.makeText(AppController.appContext, message, Toast.LENGTH_LONG).show();
    }

    public static void showToastResId(int resId) {
        // The resource is resolved through the application context first, so the empty-text and
        // character filters apply to the resolved string.
        showToastMessage(AppController.appContext.getString(resId));
    }
}
