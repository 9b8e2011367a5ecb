/*
 * Event properties holding the recruiter id and the dialog channel's URL; building them needs a
 * non-null channel.
 */
package in.obtelin.chat;

import in.obtelin.app.AppController;

import java.util.HashMap;

class RecruiterChatParams extends HashMap<String, String> {
    final ChatMarkDialog chatMarkDialog;

    RecruiterChatParams(ChatMarkDialog chatMarkDialog) {
        super();

        this.chatMarkDialog = chatMarkDialog;
        put("recruiter_id", AppController.recruiterRoleId);
        put("channel_url", this.chatMarkDialog.channel.getUrl());
    }
}
