/*
 * Binds a row that shares a phone number: a label from the employee name, the formatted number,
 * the time, and buttons to dial or copy it. Dial and copy act on the raw phoneNum passed to bind;
 * only the displayed text goes through formatUsPhone. A long press forwards the message and the
 * row's current position to the resume listener.
 */
package in.obtelin.chat.messageviewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.ToastUtils;

public class ChatPhoneNumViewHolder extends RecyclerView.ViewHolder {

    private TextView phoneNumView;
    private TextView timeView;
    private TextView callButton;

    private TextView copyButton;

    private TextView phoneView;

    public ChatPhoneNumViewHolder(View itemView) {
        super(itemView);
        phoneNumView = itemView.findViewById(R.id.phone_num);
        timeView = itemView.findViewById(R.id.time);
        callButton = itemView.findViewById(R.id.callButton);
        copyButton = itemView.findViewById(R.id.copyButton);
        phoneView = itemView.findViewById(R.id.phone);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in. It does not place the call itself.
     */
    private static void dialNumber(String phoneNum, Context context, @NonNull View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }

    private static void copyPhoneNumber(String phoneNum, @NonNull View v) {
        // Uses the application context for both the clipboard service and the toast text, so
        // neither depends on the row's view.
        ClipboardManager clipboard = (ClipboardManager) AppController.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", phoneNum);
        clipboard.setPrimaryClip(clip);


        ToastUtils.showCenterToast(AppController.appContext.getString(R.string.copy_phone_num_success));
    }

    public void bind(boolean inApp, String employeeName, String phoneNum, BaseMessage message, Context context, GroupChatAdapter.OnResumeListener onResumeListener) {
        // The lambdas capture this bind's phoneNum, so each rebind replaces them with the current
        // number.
        callButton.setOnClickListener(view -> dialNumber(phoneNum, context, view));
        copyButton.setOnClickListener(view -> copyPhoneNumber(phoneNum, view));
        itemView.setOnLongClickListener(view -> onItemLongClick(onResumeListener, message, view));


        long now = message.getCreatedAt();


        // inApp selects a relative date; otherwise createdAt is shown as a clock time.
        timeView.setText(inApp ? ChatMessageUtils.formatRelativeTime(now) : ChatMessageUtils.formatTime(now));

        phoneNumView.setText(employeeName + "'s mobile num :");

        // Only this view shows the formatted number; the call and copy handlers use phoneNum
        // unchanged.
        phoneView.setText(StringHelper.formatUsPhone(phoneNum));


    }

    /**
     * message is cast to UserMessage for the listener. A BaseMessage that is not a UserMessage throws ClassCastException
     * on long press.
     */
    private boolean onItemLongClick(GroupChatAdapter.OnResumeListener listener, BaseMessage message, View view) {
        if (listener != null) {
            listener.onResume((UserMessage) message, getLayoutPosition());
        }
        return true;
    }
}
