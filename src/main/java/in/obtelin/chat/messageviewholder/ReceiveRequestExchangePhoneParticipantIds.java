/*
 * Fills a map with recruiterid and candidateid, each taken from one chat member's "id" metadata,
 * once at construction.
 */
package in.obtelin.chat.messageviewholder;

import com.sendbird.android.Member;

import java.util.HashMap;

class ReceiveRequestExchangePhoneParticipantIds extends HashMap<String, String> {
    final ReceiveRequestExchangePhoneNum viewHolder;
    final Member otherPart;
    final Member myself;

    ReceiveRequestExchangePhoneParticipantIds(ReceiveRequestExchangePhoneNum viewHolder, Member otherPart, Member myself) {
        super();
        this.viewHolder = viewHolder;
        this.otherPart = otherPart;
        this.myself = myself;

        // If isCandidate is true, recruiterid comes from otherPart and candidateid from myself; if
        // false, the two roles swap.
        this.put("recruiterid", viewHolder.isCandidate ? otherPart.getMetaData("id") : myself.getMetaData("id"));
        this.put("candidateid", viewHolder.isCandidate ? myself.getMetaData("id") : otherPart.getMetaData("id"));
    }
}
