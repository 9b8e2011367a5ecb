/*
 * Builds share-tracking properties for a candidate profile. It combines the fragment's profile and
 * ids with region and recruiter values, plus a profile link built from the candidate id, name,
 * preference id and job title.
 */
package in.obtelin.recruiter.fragment;

import in.obtelin.app.AppController;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ShareCvParams extends HashMap<String, String> {
    final OnlineResumeFragment owner;

    ShareCvParams(OnlineResumeFragment outer) {
        this.owner = outer;
        // The fragment's profile must be non-null here, or construction throws
        // NullPointerException.
        put("sharedCV", owner.profile.getId());
        put("shareWay", "profileDetails");
        put("regionId", "" + UserUtils.getRegionIndex());
        put("recruiterId", AppController.recruiterRoleId);
        put("preferenceId", owner.preferenceId);
        put("candidateId", owner.candidateId);
        put("share_url", ShareUtils.buildProfileLink(owner.candidateId, owner.profile.getName(), owner.preferenceId, owner.jobTitle));
    }
}
