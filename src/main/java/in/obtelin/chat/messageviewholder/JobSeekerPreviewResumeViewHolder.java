/*
 * Wraps one RecyclerView item view, adding no fields or binding of its own.
 */
package in.obtelin.chat.messageviewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class JobSeekerPreviewResumeViewHolder extends RecyclerView.ViewHolder{

    /**
     * Protected, so only this package or subclasses can create it.
     */
    protected JobSeekerPreviewResumeViewHolder(View itemView) {
        super(itemView);
    }
}
