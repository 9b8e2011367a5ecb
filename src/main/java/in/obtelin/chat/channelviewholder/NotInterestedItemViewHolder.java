package in.obtelin.chat.channelviewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.chat.NotInterestedActivity;

/**
 * Last row of the chat list; a tap opens the chats marked not interested.
 */
public class NotInterestedItemViewHolder extends RecyclerView.ViewHolder {

    public NotInterestedItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context) {
        itemView.setOnClickListener(v -> context.startActivity(new Intent(context, NotInterestedActivity.class)));
    }
}
