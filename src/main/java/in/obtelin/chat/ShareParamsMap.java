/*
 * Builds the string properties of a profile-share event. Every entry is filled in the constructor
 * from the callback's chat members, its preference id, candidate id and job title, and the fetched
 * profile's name.
 */
package in.obtelin.chat;

import in.obtelin.recruiter.bean.CandidateProfile;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ShareParamsMap extends HashMap<String, String> {
    final ShareProfileCallback callback;
    final CandidateProfile candidateProfile;

    ShareParamsMap(ShareProfileCallback callback, CandidateProfile candidateProfile) {
        this.callback = callback;
        this.candidateProfile = candidateProfile;
        this.put("sharedCV", callback.activity.otherMember.getMetaData("id"));
        this.put("shareWay", "chatPage");
        // The region index is turned into a string by joining it to an empty string, since the map
        // holds only strings.
        this.put("regionId", UserUtils.getRegionIndex() + "");
        this.put("recruiterId", callback.activity.selfMember.getMetaData("id"));
        this.put("preferenceId", callback.preferenceId);
        this.put("share_url", ShareUtils.buildProfileLink(callback.candidateId, candidateProfile.getName(), callback.preferenceId, callback.jobTitle));
    }
}
