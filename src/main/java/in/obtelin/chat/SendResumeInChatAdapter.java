/*
 * Lists the user's resumes inside a chat dialog and sends the one tapped. Each row shows the name,
 * the size in KB and the update time. A tap passes the resume's URL, name and id, plus the chat
 * message holder given at construction, to the hosting GroupChatActivity, then asks it to close
 * the dialog.
 */
package in.obtelin.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.chat.messageviewholder.ChatReceiveRequestResumeViewHolder;
import in.obtelin.jobseeker.bean.Resume;

import java.util.ArrayList;

public class SendResumeInChatAdapter extends RecyclerView.Adapter<SendResumeInChatAdapter.ResumeViewHolder> {


    /**
     * Not used for display; it is only handed on to sendResume.
     */
    ChatReceiveRequestResumeViewHolder chatViewHolder;
    Activity activity;
    ArrayList<Resume> resumes;

    public SendResumeInChatAdapter(Activity activity, ArrayList<Resume> resumes, ChatReceiveRequestResumeViewHolder chatViewHolder) {
        // The list is kept by reference, so changes made to it elsewhere need a notify call before
        // they show.
        this.activity = activity;
        this.resumes = resumes;
        this.chatViewHolder = chatViewHolder;
    }

    private void onSendClick(Resume resume, View v) {
        ((GroupChatActivity) activity).sendResume(resume.getUrl(), resume.getResumeName(), String.valueOf(resume.getId()), chatViewHolder);
        ((GroupChatActivity) activity).dismissResumeDialog();
    }

    @Override
    public void onBindViewHolder(ResumeViewHolder holder, int position) {
        Resume resume = resumes.get(position);
        long sizeInBytes = resume.getFileSize();
        // Integer division rounds down: 1536 bytes show as 1KB, and anything under 1024 bytes
        // shows as 0KB.
        long sizeInKB = sizeInBytes / 1024;
        holder.resumeNameText.setText(resume.getResumeName());
        holder.sizeText.setText(sizeInKB + "KB");
        holder.dateTimeText.setText(resume.getUpdateTime());

        // The resume is captured per bind, so a recycled row sends whichever resume it was last
        // bound to.
        holder.container.setOnClickListener(v -> onSendClick(resume, v));

    }



    @Override
    public ResumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resume_in_chat, parent, false);

        return new ResumeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return resumes.size();
    }

    class ResumeViewHolder extends RecyclerView.ViewHolder{
        TextView resumeNameText;
        TextView sizeText;
        TextView dateTimeText;
        LinearLayout container;


        public ResumeViewHolder(View itemView) {
            super(itemView);
            resumeNameText = itemView.findViewById(R.id.tvResumeName);
            sizeText = itemView.findViewById(R.id.tvSize);
            dateTimeText = itemView.findViewById(R.id.tvDateTime);
            container = itemView.findViewById(R.id.linearLayout);
        }
    }
}
