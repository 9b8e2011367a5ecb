/*
 * Renders a chat row that shows a contact email read from the message's JSON data, with the send
 * time and a label built from the employee name. bind parses the data, stores the address in the
 * email field and attaches the listeners. Tapping the address or the copy button reads that shared
 * field at click time, not at bind time. A long press passes the message and the row's current
 * position to the resume listener.
 */
package in.obtelin.chat.messageviewholder;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.utils.ToastUtils;

public class ChatEmailViewHolder extends RecyclerView.ViewHolder {
    private TextView timeView;

    private TextView nameView;

    private TextView copyButton;
    private TextView emailView;

    /**
     * Set by bind from the "c_email" key. openEmailApp and copyEmail read it when they are
     * clicked.
     */
    private String email;


    public ChatEmailViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.time);
        nameView = itemView.findViewById(R.id.email_name);
        copyButton = itemView.findViewById(R.id.copy_email_button);
        emailView = itemView.findViewById(R.id.email);

    }

    /**
     * Builds a mailto: URI from the stored email and asks the system for an app that can compose
     * to that address.
     */
    private void openEmailApp(Context context, @NonNull View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles mailto links.
        }
    }

    private void copyEmail(Context context, @NonNull View v) {
        // The clipboard service comes from the application context, so copying does not depend on
        // the passed context. Only the toast text is read through it.
        ClipboardManager clipboard = (ClipboardManager) AppController.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", email);
        clipboard.setPrimaryClip(clip);


        ToastUtils.showCenterToast(context.getString(R.string.email_copy));
    }

    public void bind(boolean relative, String employeeName, BaseMessage message, Context context, GroupChatAdapter.OnResumeListener onResumeListener) {
        itemView.setOnLongClickListener(view -> onItemLongClick(onResumeListener, message, view));

        // relative selects formatRelativeTime over formatTime for the same createdAt timestamp.
        long now = message.getCreatedAt();
        timeView.setText(relative ? ChatMessageUtils.formatRelativeTime(now) : ChatMessageUtils.formatTime(now));

        if (!TextUtils.isEmpty(message.getData())) {
            // Parsing runs only when data is non-empty. The address is read from the "c_email"
            // field through JsonFieldUtils.
            JsonObject jsonObject = new JsonParser().parse(message.getData()).getAsJsonObject();

            if (jsonObject != null) {

                email = JsonFieldUtils.getJsonString(jsonObject, "c_email");
                emailView.setText(email);
            }
        }

        emailView.setOnClickListener(view -> openEmailApp(context, view));
        nameView.setText(employeeName + "’s email:");

        copyButton.setOnClickListener(view -> copyEmail(context, view));

    }

    /**
     * The listener takes a UserMessage, so message is cast and bind must be given a UserMessage.
     * getLayoutPosition is read at press time, so the position matches the row's current place in
     * the list.
     */
    private boolean onItemLongClick(GroupChatAdapter.OnResumeListener listener, BaseMessage message, View view) {
        if (listener != null) {
            listener.onResume((UserMessage) message, getLayoutPosition());
        }
        return true;
    }
}
