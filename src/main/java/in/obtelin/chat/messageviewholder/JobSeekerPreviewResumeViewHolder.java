package in.obtelin.chat.messageviewholder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This class has no views or bind. Only subclasses or this package can construct it.
 */
public class JobSeekerPreviewResumeViewHolder extends RecyclerView.ViewHolder{

    protected JobSeekerPreviewResumeViewHolder() {
        super(null);
    }
}
