/*
 * Builds a two-entry map giving the recruiter and candidate ids of a chat, read from each member's
 * "id" metadata.
 */
package in.obtelin.chat.messageviewholder;

import com.sendbird.android.Member;

import java.util.HashMap;

class ReceiveRequestParticipantIdMapB extends HashMap<String, String> {
    final ChatReceiveRequestResumeViewHolder viewHolder;
    final Member otherPart;
    final Member myself;

    ReceiveRequestParticipantIdMapB(ChatReceiveRequestResumeViewHolder viewHolder, Member otherPart, Member myself) {
        super();
        this.viewHolder = viewHolder;
        this.otherPart = otherPart;
        this.myself = myself;

        // The view holder's mCurrentUserIsJobseeker flag, read once here, decides roles: true puts
        // otherPart under recruiterid and myself under candidateid.
        this.put("recruiterid", viewHolder.mCurrentUserIsJobseeker ? otherPart.getMetaData("id") : myself.getMetaData("id"));
        this.put("candidateid", viewHolder.mCurrentUserIsJobseeker ? myself.getMetaData("id") : otherPart.getMetaData("id"));
    }
}
