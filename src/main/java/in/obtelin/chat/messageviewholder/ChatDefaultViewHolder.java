/*
 * Holds a row view that binds no data; reset() does nothing, so recycling needs no cleanup.
 */
package in.obtelin.chat.messageviewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChatDefaultViewHolder extends RecyclerView.ViewHolder {

    public ChatDefaultViewHolder(View itemView) {
        super(itemView);
    }

    public void reset() {
    }
}
