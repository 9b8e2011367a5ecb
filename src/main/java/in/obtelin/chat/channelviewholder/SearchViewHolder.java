package in.obtelin.chat.channelviewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.chat.search.ChatSearchActivity;

/**
 * Search header of the chat list; a tap opens the chat search.
 */
public class SearchViewHolder extends RecyclerView.ViewHolder {

    public SearchViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context) {
        itemView.setOnClickListener(v -> context.startActivity(new Intent(context, ChatSearchActivity.class)));
    }
}
