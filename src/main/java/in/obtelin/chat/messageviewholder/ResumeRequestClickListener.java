/*
 * Click callback that captures a resume-request view holder, its channel, adapter, context and two
 * members. On a debounced click it passes all of them, plus the clicked view, to the view holder's
 * onResumeRejectClick.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.view.View;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;

import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.common.view.DebouncedClickListener;

public final class ResumeRequestClickListener implements DebouncedClickListener.ClickCallback {
    public final ChatReceiveRequestResumeViewHolder viewHolder;

    public final GroupChannel channel;

    public final GroupChatAdapter adapter;

    public final Context context;

    public final Member firstMember;

    public final Member secondMember;

    /**
     * Stores each argument unchanged; member and member2 keep their order as firstMember and
     * secondMember when passed on.
     */
    public ResumeRequestClickListener(final ChatReceiveRequestResumeViewHolder chatReceiveRequestResumeViewHolder, final GroupChannel groupChannel, final GroupChatAdapter groupChatAdapter, final Context context, final Member member, final Member member2) {
        this.viewHolder = chatReceiveRequestResumeViewHolder;
        this.channel = groupChannel;
        this.adapter = groupChatAdapter;
        this.context = context;
        this.firstMember = member;
        this.secondMember = member2;
    }

    @Override
    public final void onDebouncedClick(final View view) {
        // The fields are final, so every click passes the same channel, adapter and members set
        // when the listener was built.
        this.viewHolder.onResumeRejectClick(this.channel, this.adapter, this.context, this.firstMember, this.secondMember, view);
    }
}
