package in.obtelin.recruiter.activity.verication;

import java.util.HashMap;

class RejectedPageParams extends HashMap<String,String> {

    final VerifiedRefuseActivity refuseActivity;

    RejectedPageParams(VerifiedRefuseActivity activity){
        this.refuseActivity = activity;
        // rejectReason must already be loaded; a null value throws here.
        put("RejectedPageType",String.valueOf(refuseActivity.rejectReason.getType()));
    }
}
