/*
 * Turns a SendBird group channel's messages into RecyclerView rows for a two-person chat, picking
 * a numeric view type from each message's class, custom type and sender. getItemViewType maps each
 * message to a code, onCreateViewHolder inflates a layout and holder for that code, and
 * onBindViewHolder casts the holder back and binds it with the message, the two members found by
 * assignMembers, the channel and the listeners. The messages list is filled by restoreChannel from
 * a Base64 cache file that saveChannelCache writes, then by loadPreviousMessages and
 * loadNextMessages from the server; a synchronized loading flag makes a second fetch return early
 * while one is in flight. Unsent messages are recognized by message id 0 and tracked through
 * request ids until updateMessage swaps in the server copy. setChannel or restoreChannel must
 * supply the channel before loading, and several paths cast the context to GroupChatActivity.
 */
package in.obtelin.chat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.messageviewholder.ChatDefaultViewHolder;
import in.obtelin.chat.messageviewholder.ChatEmailViewHolder;
import in.obtelin.chat.messageviewholder.ChatInitChatReceiveViewHolder;
import in.obtelin.chat.messageviewholder.ChatInitSendMessageViewHolder;
import in.obtelin.chat.messageviewholder.ChatMarkCandidateSendViewHolder;
import in.obtelin.chat.messageviewholder.ChatPhoneNumViewHolder;
import in.obtelin.chat.messageviewholder.ChatReceiveImageViewHolder;
import in.obtelin.chat.messageviewholder.ChatReceiveMessageDefaultViewHolder;
import in.obtelin.chat.messageviewholder.ChatReceiveRequestResumeViewHolder;
import in.obtelin.chat.messageviewholder.ChatReceiveTextMessageViewHolder;
import in.obtelin.chat.messageviewholder.ChatResumeViewHolder;
import in.obtelin.chat.messageviewholder.ChatSendImageViewHolder;
import in.obtelin.chat.messageviewholder.ChatSendTextMessageViewHolder;
import in.obtelin.chat.messageviewholder.ChatTipsViewHolder;
import in.obtelin.chat.messageviewholder.MiniCvViewHolder;
import in.obtelin.chat.messageviewholder.MiniJdViewHolder;
import in.obtelin.chat.messageviewholder.ReceiveRequestEmail;
import in.obtelin.chat.messageviewholder.ReceiveRequestExchangePhoneNum;
import in.obtelin.chat.messageviewholder.ReceiveVideoMessageViewHolder;
import in.obtelin.chat.messageviewholder.ReceiveVoiceMessageViewHolder;
import in.obtelin.chat.messageviewholder.SendVideoMessageViewHolder;
import in.obtelin.chat.messageviewholder.SendVoiceMessageViewHolder;
import in.obtelin.utils.DateUtils;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private GroupChannel channel;
    private Member selfMember;
    private Member otherMember;
    /**
     * Set true when a fetch starts and false at the top of its callback; read and written only
     * through the synchronized isLoading and setLoading.
     */
    private boolean loading;
    /**
     * Scratch value written by getItemViewType for the message it is classifying; it only means
     * something during that call.
     */
    private boolean isSentByMe;
    /**
     * Read once in the constructor; the layouts for codes 22, 25 and 38 and the tips wording
     * depend on it, so a mode change needs a new adapter.
     */
    private boolean isJobseeker;
    /**
     * Rows in display order: prependMessage inserts at index 0, and loadNextMessages appends after
     * the last index and takes that last entry's creation time as its cursor. The cache and fetch
     * paths keep only UserMessage entries.
     */
    public List<BaseMessage> messages;
    private HashMap<FileMessage, CircleProgressBar> progressBars;
    /**
     * Request ids the caller registered through addPendingRequest; removeMessage drops them again.
     */
    private ArrayList<String> requestIds = new ArrayList<>();
    /**
     * Local file Uris of unsent file messages keyed by request id, read by getFileUri and dropped
     * when updateMessage or removeMessage handles the matching message.
     */
    private Hashtable<String, Uri> fileUris = new Hashtable<>();

    private OnRequestListener requestListener;
    private OnResumeListener resumeListener;
    public OnRetryListener retryListener;

    /**
     * Passed through to the sending holders in onBindViewHolder; the holders decide when to call
     * it.
     */
    public interface OnRequestListener {
        void onRequest(UserMessage message);
    }

    /**
     * Handed to the holders in onBindViewHolder together with the message; the int argument is
     * chosen by the holder that calls it.
     */
    public interface OnResumeListener {
        void onResume(UserMessage message, int type);
    }

    /**
     * Kept public as well as settable, and passed to the text, media and request holders bound in
     * onBindViewHolder.
     */
    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * Captures the current jobseeker mode once and starts with empty collections; setChannel or
     * restoreChannel must run before the load methods do anything.
     */
    public GroupChatAdapter(Context context) {
        this.isJobseeker = ChatMessageUtils.isJobseekerMode();
        this.context = context;
        progressBars = new HashMap<>();
        messages = new ArrayList<>();
    }

    /**
     * Synchronized together with isLoading so the flag written in a fetch callback is seen by the
     * next caller's check.
     */
    private synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Two AdminMessages always count as the same user. Otherwise both messages need a UserMessage
     * or FileMessage sender with equal user ids, so a null argument, a missing sender on either
     * side or an admin/user pair gives false.
     */
    private boolean isSameUser(BaseMessage e1, BaseMessage e2) {
        boolean isSame = false;
        if (e1 == null || e2 == null) return false;
        if (e1 instanceof AdminMessage && e2 instanceof AdminMessage) {
            return true;
        }
        User u1 = null;
        if (e1 instanceof UserMessage) {
            u1 = ((UserMessage) e1).getSender();
        } else if (e1 instanceof FileMessage) {
            u1 = ((FileMessage) e1).getSender();
        }

        User u2 = null;
        if (e2 instanceof UserMessage) {
            u2 = ((UserMessage) e2).getSender();
        } else if (e2 instanceof FileMessage) {
            u2 = ((FileMessage) e2).getSender();
        }

        if (u1 != null && u2 != null) {
            if (u1.getUserId().equals(u2.getUserId())) {
                isSame = true;
            }
        }
        return isSame;
    }

    /**
     * Resolves the two participants lazily, only while either is still null and only for a channel
     * with exactly two members: the one whose id matches the current user becomes selfMember, the
     * other otherMember. With any other member count nothing is set, so binding keeps returning
     * early. setChannel does not clear them, so the first resolved pair stays.
     */
    private void assignMembers() {
        if (selfMember == null || otherMember == null) {
            if (channel != null) {
                List<Member> members = channel.getMembers();
                if (members.size() == 2) {
                    for (Member member : members) {
                        if (TextUtils.equals(member.getUserId(), ChatMessageUtils.getCurrentUserId())) {
                            selfMember = member;
                        } else {
                            otherMember = member;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the channel and up to the first 100 list entries to a cache file as Base64 lines, and
     * skips the write when the content digest equals the stored one. Any exception is printed and
     * swallowed, so the caller gets no signal that nothing was saved.
     */
    public void saveChannelCache() {
        try {
            StringBuilder result = new StringBuilder();
            if (channel != null) {
                // NO_WRAP keeps each Base64 block free of line breaks, which is what lets
                // restoreChannel split the body on newlines and treat the first block as the
                // channel.
                result.append(Base64.encodeToString(channel.serialize(), Base64.NO_WRAP));
                // The cap counts list positions, not saved lines: unsent entries inside the first
                // 100 are skipped rather than replaced, so with 150 messages of which 3 unsent sit
                // in the first 100, 97 message lines follow the channel line.
                for (int i = 0; i < Math.min(messages.size(), 100); i++) {
                    BaseMessage message = messages.get(i);
                    if (!isUnsent(message)) {
                        result.append("\n").append(Base64.encodeToString(message.serialize(), Base64.NO_WRAP));
                    }
                }
                String body = result.toString();
                // The md5 of the whole body lets an unchanged conversation skip the rewrite; the
                // stored hash is compared against it below.
                String digest = StringUtils.md5(body);

                File basePath = new File(context.getCacheDir(), SendBird.getApplicationId());
                basePath.mkdirs();

                // The .hash and .data names must be built exactly as in restoreChannel (md5 of
                // SendBird.getCurrentUser().getUserId() followed by the channel's getUrl()), or a saved cache will never be
                // found again.
                File digestPath = new File(basePath, StringUtils.md5(SendBird.getCurrentUser().getUserId() + channel.getUrl()) + ".hash");
                File chacchePath = new File(basePath, StringUtils.md5(SendBird.getCurrentUser().getUserId() + channel.getUrl()) + ".data");

                // A missing or unreadable hash file throws IOException, which is ignored so the
                // data is written as on a first save.
                try {
                    if (digest.equals(FileUtils.readFile(digestPath))) {
                        return;
                    }
                } catch (IOException ignore) {
                }

                // Data is written before the hash, so if writing the data throws, the new digest
                // is never stored and the next save does not skip.
                FileUtils.writeFile(chacchePath, body);
                FileUtils.writeFile(digestPath, digest);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * Finds the entry with the same message id, replaces it in place and refreshes the whole list;
     * nothing happens when no id matches. Unsent entries all carry id 0, so a message with id 0
     * replaces the first unsent entry found; updateMessage matches by request id instead.
     */
    public void replaceMessageById(BaseMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            BaseMessage message1 = messages.get(i);
            if (message.getMessageId() == message1.getMessageId()) {
                messages.remove(i);
                messages.add(i, message);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Maps a message to an integer code that onCreateViewHolder and onBindViewHolder both switch
     * on, so a new code has to be added to all three switches alike. Most custom types come in
     * sent/received pairs, plain text is 102/103, unknown custom types 106/107, admin messages 105
     * and anything else -1; codes with no case in onCreateViewHolder, such as 105, 106, 30 or 34,
     * get the default layout.
     */
    @Override
    public int getItemViewType(int position) {
        final BaseMessage message = messages.get(position);
        // Members are resolved here as well as in onBindViewHolder because view types are
        // requested first. In jobseeker mode an unresolved pair is logged with the channel's
        // member count on each call, so a channel that never resolves logs once for every row
        // asked for.
        assignMembers();
        if (isJobseeker && (otherMember == null || selfMember == null)) {
            EventRecorder.logUserEvent("groupChatAdapter", new HashMap<String, String>() {
                {
                    put("userId", AppController.getJobseekerInfo().getId());
                    if (channel != null) {
                        if (channel.getMembers() != null) {
                            put("memberSize", channel.getMembers().size() + "");
                        }
                    }
                    put("whoNull", "otherPart Null: " + (otherMember == null));
                }
            });
        }

        if (message instanceof UserMessage) {
            String messageInfo = message.getCustomType();
            UserMessage userMessage = (UserMessage) message;
            // The sender check compares getSender().getUserId() with the current user id as strings, so the same
            // custom type yields different view types on each side of the chat.
            isSentByMe = TextUtils.equals(userMessage.getSender().getUserId() + "", ChatMessageUtils.getCurrentUserId());

            // The custom type selects the view type; most types differ depending on who sent the message
            if (!TextUtils.isEmpty(messageInfo)) {
                switch (messageInfo) {
                    // Audio call outcomes share 38 whoever sent them; onCreateViewHolder picks the
                    // receive or send voice layout from jobseeker mode, not from the sender.
                    case "hand_up_audio":
                    case "call_time_out_audio":
                    case "jobseeker_finish_interview_audio":
                    case "interview_audio_busy":
                    case "reject_interview_audio":
                    case "recruiter_finish_interview_audio":
                        return 38;
                    // Video call outcomes likewise share 25 and are split by jobseeker mode.
                    case "hand_up_video":
                    case "call_time_out":
                    case "jobseeker_finish_interview_video":
                    case "reject_interview_video":
                    case "recruiter_finish_interview_video":
                    case "interview_video_busy":
                        return 25;
                    case "custom_file":
                        return isSentByMe ? 12 : 13;
                    case "b_agree_c_request_send_resume":
                        return isSentByMe ? 28 : 29;
                    case "b_request_email":
                        return isSentByMe ? 43 : 44;
                    case "reject_exchange_phone_number":
                        return isSentByMe ? 18 : 19;
                    case "candidate_init_message":
                    case "recruiter_init_message":
                        return isSentByMe ? 37 : 36;
                    case "b_get_email":
                        return isSentByMe ? 49 : 50;
                    case "agree_exchange_phone_number":
                        return isSentByMe ? 20 : 21;
                    case "recruiter_mark_candidate":
                        return isSentByMe ? 41 : 42;
                    case "image_message":
                        return isSentByMe ? 39 : 40;
                    case "c_agree_b_request_resume":
                        return isSentByMe ? 32 : 33;
                    // Example: a custom_message sent by the current user is 10, a tips row showing
                    // the resume_request_has_been_sent string; from the other side it is 11, a
                    // request-resume row.
                    case "custom_message":
                        return isSentByMe ? 10 : 11;
                    case "c_refuse_email_request":
                        return isSentByMe ? 45 : 46;
                    case "c_repeat_request_send_resume":
                        return isSentByMe ? 30 : 31;
                    case "b_repeat_request_send_resume":
                        return isSentByMe ? 34 : 35;
                    // The message text is split on slashes and its first segment decides: 123/abc
                    // gives 22 (a mini JD or CV depending on mode), while an empty first segment,
                    // the text null or a segment like 12a gives 23. An empty message splits into
                    // one empty segment, so it also gives 23.
                    case "show_cv_jd": {
                        String[] content = userMessage.getMessage().split("/");
                        if (TextUtils.isEmpty(content[0]) || TextUtils.equals(content[0], "null") || !TextUtils.isDigitsOnly(content[0])) {
                            return 23;
                        } else {
                            return 22;
                        }
                    }
                    // Call-start messages get -1, which no switch case lists, so they render with
                    // the default layout and ChatDefaultViewHolder.reset.
                    case "start_interview_audio":
                    case "start_interview_video":
                        return -1;
                    case "custom_phone_number":
                        return isSentByMe ? 16 : 17;
                    case "c_agree_email_request":
                        return isSentByMe ? 47 : 48;
                    case "reject_send_resume":
                        return isSentByMe ? 14 : 15;
                    case "b_refuse_c_request_send_resume":
                        return isSentByMe ? 26 : 27;
                    // Unknown custom types still split by sender into 106 and 107; only 107 has
                    // its own layout, so a sent unknown type uses the default one.
                    default:
                        return isSentByMe ? 106 : 107;

                }
            } else {
                // A UserMessage with no custom type is plain text: 102 when sent by the current
                // user, 103 otherwise.
                return isSentByMe ? 102 : 103;
            }
        } else if (message instanceof FileMessage) {
            // FileMessages pass these type checks without returning, so they end at -1 and use the
            // default row.
            FileMessage fileMessage = (FileMessage) message;
            if (fileMessage.getType().toLowerCase().startsWith("image")) {

            } else if (fileMessage.getType().toLowerCase().startsWith("video")) {

            }
        } else if (message instanceof AdminMessage) {
            // Admin messages get 105, which onCreateViewHolder does not list, so they also use the
            // default layout.
            return 105;
        }
        return -1;
    }

    /**
     * Inserts at index 0 and refreshes every row; loadNextMessages reads its cursor from the
     * opposite end, so a prepended message does not move it.
     */
    public void prependMessage(BaseMessage message) {
        messages.add(0, message);
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry with the given id; an id of 0 removes the first unsent entry.
     * Nothing changes when no entry matches.
     */
    public void removeMessageById(long messageId) {
        for (BaseMessage message : messages) {
            if (message.getMessageId() == messageId) {
                messages.remove(message);
                notifyDataSetChanged();
                // Stopping right after the removal is required, since continuing a for-each over a
                // list that was just modified would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Only unsent file messages can have a local Uri; a sent message, a UserMessage or an unknown
     * request id gives null.
     */
    public Uri getFileUri(BaseMessage message) {
        if (!isUnsent(message)) return null;
        if (message instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) message;
            return fileUris.get(fileMessage.getRequestId());
        }

        return null;
    }

    /**
     * Maps tips view codes to their localized text. Codes with no case here, such as 29, 32, 47
     * and 50, give an empty string; the holder also receives the code and the message.
     */
    public String getTipsText(int messageType) {
        switch (messageType) {
            case 10:
                return context.getString(R.string.resume_request_has_been_sent);
            case 12:
                return context.getString(R.string.resume_has_been_sent);
            case 14:
                return context.getString(R.string.have_refused_recruiter_resume_request);
            case 15:
                return context.getString(R.string.jobseeker_refusecd_request_resume);
            case 16:
                return context.getString(R.string.has_request_exchange_phone_num);
            case 18:
                // The placeholder names the other side: a jobseeker sees the recruiter's wording,
                // a recruiter the job seeker's.
                return context.getString(R.string.has_rejected_exchange_phone, isJobseeker ? "recruiter's " : "job seeker’s");
            case 19:
                return context.getString(R.string.other_part_rejected_exchange_phone, isJobseeker ? "recruiter" : "job seeker");
            case 26:
                return context.getString(R.string.b_refuse_c_request_resume);
            case 27:
                return context.getString(R.string.c_receive_b_refuse_c_request_resume);
            case 43:
                return context.getString(R.string.email_request_been_sent);
            case 45:
                return context.getString(R.string.refused_email_request);
            case 46:
                return context.getString(R.string.email_request_been_refused);
        }
        return "";
    }

    /**
     * Binds the row's holder by its view type, passing the other member's profile for received
     * rows and the own member's for sent rows. Day grouping comes from comparing each message with
     * the one at the next position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseMessage message = messages.get(position);
        boolean needHead = false;
        // needHead is set only when the next entry falls on another day or this is the last entry;
        // it is used only by the resume and email rows (28, 33, 48, 49).
        if (position < messages.size() - 1) {
            BaseMessage cmpMessage = messages.get(position + 1);
            if (!DateUtils.isSameDay(message.getCreatedAt(), cmpMessage.getCreatedAt())) {
                needHead = true;
            } else if (!isSameUser(message, cmpMessage)) {
                needHead = false;
            }
        } else if (position == messages.size() - 1) {
            needHead = true;
        }

        // sending is true for an entry with message id 0, and isPending adds the request-id check;
        // both are passed to the send holders.
        boolean sending = isUnsent(message);
        getFileUri(message);
        final boolean isPending = isPendingRequest(message);


        boolean isDayStart = false;
        // isDayStart compares creation days with the entry at position + 1; the last entry has
        // nothing to compare with and gets false, unlike needHead.
        if (position < messages.size() - 1) {
            BaseMessage cmpMessage = messages.get(position + 1);
            isDayStart = !DateUtils.isSameDay(message.getCreatedAt(), cmpMessage.getCreatedAt());
        }

        // Rows stay unbound until both members are known; with anything but a two-member channel
        // this return happens for every row.
        assignMembers();
        if (selfMember == null || otherMember == null) {
            return;
        }
        // Each case casts to the holder class onCreateViewHolder built for the same code, so the
        // two switches must stay in step or the cast throws ClassCastException.
        switch (holder.getItemViewType()) {
            case 102:
                ((ChatSendTextMessageViewHolder) holder).bind(isDayStart, (UserMessage) message, selfMember.getProfileUrl(),
                        context, isPending, sending, channel, resumeListener, requestListener,
                        retryListener
                );
                break;
            // Code 42, a mark-candidate message from the other side, is drawn as an ordinary
            // received text row.
            case 42:
            case 103:
                ((ChatReceiveTextMessageViewHolder) holder).bind(isDayStart, (UserMessage) message,
                        otherMember.getProfileUrl(),
                        context, retryListener, resumeListener
                );
                break;
            case 10:
            case 12:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 26:
            case 27:
            case 29:
            case 32:
            case 43:
            case 45:
            case 46:
            case 47:
            case 50:
                ((ChatTipsViewHolder) holder).bind(context, isDayStart, getTipsText(holder.getItemViewType()),
                        holder.getItemViewType(), message, resumeListener);
                break;
            case 11:
            case 13:
            case 31:
            case 35:
                ((ChatReceiveRequestResumeViewHolder) holder).bind(
                        isDayStart, otherMember.getProfileUrl(), message, context, this, channel,
                        retryListener, selfMember, otherMember, resumeListener, holder.getItemViewType()
                );
                break;
            case 17:
                ((ReceiveRequestExchangePhoneNum) holder).bind(
                        isDayStart, otherMember.getProfileUrl(), message,
                        context, channel, this,
                        selfMember, otherMember, resumeListener
                );
                break;
            case 20:
            case 21:
                ((ChatPhoneNumViewHolder) holder).bind(
                        isDayStart, otherMember.getNickname(), otherMember.getMetaData("phone"), message, context, resumeListener
                );
                break;
            // Code 22 binds a mini JD in jobseeker mode, using the other member's profile URL, and
            // a mini CV otherwise, using the other member's id metadata.
            case 22: {
                if (isJobseeker) {
                    ((MiniJdViewHolder) holder).bind(isDayStart, (UserMessage) message,
                            context,
                            otherMember.getProfileUrl(),
                            true, resumeListener
                    );
                } else {
                    ((MiniCvViewHolder) holder).bind(isDayStart, (UserMessage) message,
                            context,
                            otherMember.getMetaData("id"),
                            channel, resumeListener
                    );
                }
                break;
            }
            // Code 23 always uses the JD holder; the profile URL passed is the other member's in
            // jobseeker mode and the own member's otherwise.
            case 23: {
                String userName = isJobseeker ? otherMember.getProfileUrl() : selfMember.getProfileUrl();
                ((MiniJdViewHolder) holder).bind(isDayStart, (UserMessage) message,
                        context,
                        userName,
                        isJobseeker, resumeListener
                );
                break;
            }
            // Video and voice rows pick the receive holder in jobseeker mode and the send holder
            // otherwise, mirroring onCreateViewHolder; the message's sender is not consulted.
            case 25: {
                if (isJobseeker) {
                    ((ReceiveVideoMessageViewHolder) holder).bind(isDayStart, (UserMessage) message, otherMember.getProfileUrl(),
                            context, retryListener, resumeListener);
                } else {
                    ((SendVideoMessageViewHolder) holder).bind(isDayStart, (UserMessage) message, selfMember.getProfileUrl(),
                            context, retryListener, resumeListener);
                }
                break;
            }
            case 28:
            case 33: {
                // The context must be a GroupChatActivity here, since initChatPreferenceId is read
                // from it.
                GroupChatActivity chatActivity = (GroupChatActivity) context;
                ((ChatResumeViewHolder) holder).bind(
                        needHead, otherMember.getNickname(), message, context,
                        resumeListener, channel, otherMember.getMetaData("id"),
                        chatActivity.initChatPreferenceId
                );
                break;
            }
            case 36:
                ((ChatInitChatReceiveViewHolder) holder).bind(isDayStart, (UserMessage) message, otherMember.getProfileUrl(),
                        context, retryListener, resumeListener);
                break;
            case 37:
                ((ChatInitSendMessageViewHolder) holder).bind(isDayStart, (UserMessage) message, selfMember.getProfileUrl(), context,
                        isPending, sending, channel, resumeListener, requestListener, retryListener);
                break;
            case 38: {
                if (isJobseeker) {
                    ((ReceiveVoiceMessageViewHolder) holder).bind(isDayStart, (UserMessage) message, otherMember.getProfileUrl(),
                            context, retryListener, resumeListener);
                } else {
                    ((SendVoiceMessageViewHolder) holder).bind(isDayStart, (UserMessage) message, selfMember.getProfileUrl(),
                            context, retryListener, resumeListener);
                }
                break;
            }
            case 39:
                ((ChatSendImageViewHolder) holder).bind(isDayStart, (UserMessage) message,
                        isPending, sending, selfMember.getProfileUrl(),
                        channel, resumeListener, requestListener, retryListener
                );
                break;
            case 40:
                ((ChatReceiveImageViewHolder) holder).bind(context, isDayStart, (UserMessage) message,
                        channel, otherMember.getProfileUrl(), retryListener, resumeListener, requestListener
                );
                break;
            case 41:
                ((ChatMarkCandidateSendViewHolder) holder).bind(isDayStart, (UserMessage) message,
                        selfMember.getProfileUrl(), ((GroupChatActivity) context), isPending, sending,
                        channel, resumeListener, requestListener, retryListener
                );
                break;
            case 44:
                ((ReceiveRequestEmail) holder).bind(isDayStart, otherMember.getProfileUrl(), message,
                        context, channel, this,
                        selfMember, otherMember, resumeListener
                );
                break;
            case 48:
            case 49:
                ((ChatEmailViewHolder) holder).bind(needHead, otherMember.getNickname(), message,
                        context, resumeListener);
                break;
            case 107:
                ((ChatReceiveMessageDefaultViewHolder) holder).bind(
                        isDayStart, (UserMessage) message, otherMember.getProfileUrl(),
                        context, retryListener, resumeListener
                );
                break;
            // Every code with no case, including 105, 106 and -1, lands here with a
            // ChatDefaultViewHolder and only has its view reset.
            default: {
                ((ChatDefaultViewHolder) holder).reset();
            }
        }
    }

    /**
     * Builds the holder for a view code; the layouts for 22, 25 and 38 depend on jobseeker mode,
     * matching the holder casts in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The preference flag is set again on every holder creation, whatever the view type.
        PreferenceStore.putBoolean2("chat_receive_other", true);
        View view;
        switch (viewType) {
            case 102:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_chat_send_text_message, parent, false);
                return new ChatSendTextMessageViewHolder(view);
            case 42:
            case 103:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_chat_receive_text_message, parent, false);
                return new ChatReceiveTextMessageViewHolder(view);
            case 10:
            case 12:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 26:
            case 27:
            case 29:
            case 32:
            case 43:
            case 45:
            case 46:
            case 47:
            case 50:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_chat_tips_message, parent, false);
                return new ChatTipsViewHolder(view);
            case 11:
            case 13:
            case 31:
            case 35:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_chat_receive_request_resume, parent, false);
                return new ChatReceiveRequestResumeViewHolder(view);
            case 17:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_chat_receive_request_excahnge_phone, parent, false);
                return new ReceiveRequestExchangePhoneNum(view);
            case 20:
            case 21:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_chat_phone_num,
                                parent, false);
                return new ChatPhoneNumViewHolder(view);
            case 22:
                view = LayoutInflater.from(parent.getContext()).inflate(isJobseeker ? R.layout.jd_layout : R.layout.cv_layout, parent, false);
                if (isJobseeker) {
                    return new MiniJdViewHolder(view);
                } else {
                    return new MiniCvViewHolder(view);
                }
            case 23:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jd_layout, parent, false);
                return new MiniJdViewHolder(view);
            case 25:
                if (isJobseeker) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_view_receive_video, parent, false);
                    return new ReceiveVideoMessageViewHolder(view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_view_sent_video, parent, false);
                    return new SendVideoMessageViewHolder(view);
                }
            case 28:
            case 33:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_resume, parent, false);
                return new ChatResumeViewHolder(view);
            case 36:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_init_chat_receive_text_message,
                                parent, false);
                return new ChatInitChatReceiveViewHolder(view);
            case 37:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_init_chat_send_text_message,
                                parent, false);
                return new ChatInitSendMessageViewHolder(view);
            case 38:
                if (isJobseeker) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_view_receive_voice, parent, false);
                    return new ReceiveVoiceMessageViewHolder(view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_view_sent_voice, parent, false);
                    return new SendVoiceMessageViewHolder(view);
                }
            case 39:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_type_send_image, parent, false);
                return new ChatSendImageViewHolder(view);
            case 40:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_type_receive_image, parent, false);
                return new ChatReceiveImageViewHolder(view);
            case 41:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_chat_mark_candidate_send, parent, false);
                return new ChatMarkCandidateSendViewHolder(view);
            case 44:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_chat_receive_request_email, parent, false);
                return new ReceiveRequestEmail(view);
            case 48:
            case 49:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_chat_email, parent, false);
                return new ChatEmailViewHolder(view);
            case 107:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_chat_receive_default_message, parent, false);
                return new ChatReceiveMessageDefaultViewHolder(view);
            default:
                break;
        }
        // Codes with no case fall through to the default layout and holder.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_chat_default, parent, false);
        return new ChatDefaultViewHolder(view);
    }

    /**
     * True only for an unsent entry (message id 0) whose request id was registered with
     * addPendingRequest. A sent message is never pending, even if its request id is still listed.
     */
    public boolean isPendingRequest(BaseMessage message) {
        if (!isUnsent(message)) {
            return false;
        }

        if (message instanceof UserMessage) {
            final UserMessage userMessage = (UserMessage) message;
            int idx = requestIds.indexOf(userMessage.getRequestId());

            return idx >= 0;
        } else if (message instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) message;
            int idx = requestIds.indexOf(fileMessage.getRequestId());
            if (idx >= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the channel and message list from the cache file saveChannelCache wrote for the
     * same user and channel id. The first line becomes the channel and the rest become messages,
     * of which only UserMessages are kept. The callback runs whether or not the cache could be
     * read, and the returned channel is the previous one when reading fails before the channel is
     * rebuilt.
     */
    public GroupChannel restoreChannel(String channelId, final GroupChatActivity.ChatCallback callback) {
        try {
            File basePath = new File(context.getCacheDir(), SendBird.getApplicationId());
            basePath.mkdirs();
            // Only the .data file is read; the .hash file matters only to the skip check in
            // saveChannelCache.
            File chacchePath = new File(basePath, StringUtils.md5(SendBird.getCurrentUser().getUserId() + channelId) + ".data");

            String body = FileUtils.readFile(chacchePath);
            String[] blocks = body.split("\n");

            byte[] channelBytes = Base64.decode(blocks[0], Base64.NO_WRAP);
            // The channel is replaced before the list is cleared, so a failure while decoding a
            // later message leaves the new channel with a partly filled list and no refresh.
            channel = (GroupChannel) BaseChannel.buildFromSerializedData(channelBytes);
            messages.clear();

            for (int i = 1; i < blocks.length; i++) {
                String b = blocks[i];

                byte[] messageBytes = Base64.decode(b, Base64.NO_WRAP);
                BaseMessage message = BaseMessage.buildFromSerializedData(messageBytes);

                if (message instanceof UserMessage) {
                    messages.add(message);
                }
            }

            for (BaseMessage message : messages) {
                // Same check as in loadPreviousMessages: only the first message decides whether
                // markOtherPartyReplied is called, and nothing happens once the flag is set.
                if (((GroupChatActivity) context).otherPartyReplied) {
                    continue;
                }
                if (message instanceof UserMessage) {
                    if (!((UserMessage) message).getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                        ((GroupChatActivity) context).markOtherPartyReplied();
                    }
                    break;
                } else if (message instanceof FileMessage) {
                    if (!((FileMessage) message).getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                        ((GroupChatActivity) context).markOtherPartyReplied();
                    }
                    break;
                }
            }

            notifyDataSetChanged();
            if (callback != null) {
                callback.onCallback();
            }
        } catch (Exception ignore) {
            if (callback != null) {
                callback.onCallback();
            }
        }

        return channel;
    }

    /**
     * Fetches the newest limit messages from the server and rebuilds the list from them, keeping
     * local unsent and pending entries in front. The listener gets null, null when there is no
     * channel, a fetch is running, the request fails or the result is empty; otherwise it gets the
     * server list.
     */
    public void loadPreviousMessages(final int limit, final BaseChannel.GetMessagesHandler listener) {
        if (channel == null) {
            if (listener != null) {
                listener.onResult(null, null);
            }

            return;
        }

        if (isLoading()) {
            if (listener != null) {
                listener.onResult(null, null);
            }

            return;
        }

        setLoading(true);

        // Long.MAX_VALUE as the timestamp starts the query from the latest message, so each call
        // reloads the newest page rather than paging further back.
        final long ts = Long.MAX_VALUE;
        channel.getPreviousMessagesByTimestamp(ts, true, limit, true, BaseChannel.MessageTypeFilter.ALL, null, new BaseChannel.GetMessagesHandler() {
            @Override
            public void onResult(List<BaseMessage> list, SendBirdException e) {
                // The flag is cleared before any checks so an error or empty result does not block
                // later loads.
                setLoading(false);
                if (e != null) {
                    e.printStackTrace();

                    if (listener != null) {
                        listener.onResult(null, null);
                    }
                    return;
                }

                // An empty result returns early and leaves the current list, unsent entries
                // included, untouched.
                if (list.size() <= 0) {
                    if (listener != null) {
                        listener.onResult(null, null);
                    }

                    return;
                }

                // Unsent and pending local entries are pushed onto the front of the server list so
                // the clear below does not lose them. Each goes in at index 0, so local A then B
                // ends up as B, A, and the listener sees these additions because the same list is
                // passed on.
                for (BaseMessage message : messages) {
                    if (isUnsent(message) || isPendingRequest(message)) {
                        list.add(0, message);
                    }
                }

                // Only UserMessages are copied back, so file and admin messages from the server
                // never reach the list.
                messages.clear();
                for (BaseMessage message : list) {
                    if (message instanceof UserMessage) {
                        messages.add(message);
                    }
                }
                // Only the first UserMessage or FileMessage is examined, because both branches
                // break. markOtherPartyReplied fires only when that message's getSender().getUserId() differs from
                // SendBird.getCurrentUser().getUserId(). Once otherPartyReplied is set, every entry
                // is skipped.
                for (BaseMessage message : messages) {
                    if (((GroupChatActivity) context).otherPartyReplied) {
                        continue;
                    }
                    if (message instanceof UserMessage) {
                        if (!((UserMessage) message).getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                            ((GroupChatActivity) context).markOtherPartyReplied();
                        }
                        break;
                    } else if (message instanceof FileMessage) {
                        if (!((FileMessage) message).getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                            ((GroupChatActivity) context).markOtherPartyReplied();
                        }
                        break;
                    }
                }

                notifyDataSetChanged();

                if (listener != null) {
                    listener.onResult(list, e);
                }
            }
        });
    }

    /**
     * Appends messages fetched with the last entry's creation time as the cursor and the inclusive
     * flag false. Unlike loadPreviousMessages it returns without calling the listener when there
     * is no channel, a fetch is running or the request fails.
     */
    public void loadNextMessages(final int limit, final BaseChannel.GetMessagesHandler listener) {
        if (channel == null) {
            return;
        }

        if (isLoading()) {
            return;
        }

        long ts = Long.MAX_VALUE;
        // With an empty list the cursor stays Long.MAX_VALUE, so the first call fetches from the
        // latest message.
        if (messages.size() > 0) {
            ts = messages.get(messages.size() - 1).getCreatedAt();
        }

        setLoading(true);

        channel.getPreviousMessagesByTimestamp(ts, false, limit, true, BaseChannel.MessageTypeFilter.ALL, null, new BaseChannel.GetMessagesHandler() {
            @Override
            public void onResult(List<BaseMessage> list, SendBirdException e) {
                setLoading(false);

                // On error the listener is not called; the loading flag has already been cleared.
                if (e != null) {
                    e.printStackTrace();
                    return;
                }

                // Results are appended without checking for entries already present, and only
                // UserMessages are kept.
                for (BaseMessage message : list) {
                    if (message instanceof UserMessage) {
                        messages.add(message);
                    }
                }

                // Unlike the other two reply checks this one walks the raw server list, so a
                // FileMessage can be the first entry examined, and it looks at the first fetched
                // message rather than the first entry in the adapter's list.
                for (BaseMessage message : list) {
                    if (((GroupChatActivity) context).otherPartyReplied) {
                        continue;
                    }
                    if (message instanceof UserMessage) {
                        if (!((UserMessage) message).getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                            ((GroupChatActivity) context).markOtherPartyReplied();
                        }
                        break;
                    } else if (message instanceof FileMessage) {
                        if (!((FileMessage) message).getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                            ((GroupChatActivity) context).markOtherPartyReplied();
                        }
                        break;
                    }
                }

                notifyDataSetChanged();
                if (listener != null) {
                    listener.onResult(list, e);
                }
            }
        });

    }

    /**
     * Marks the channel read on the server when a channel is set, then redraws all rows either
     * way.
     */
    public void markAsRead() {
        if (channel != null) {
            channel.markAsRead();
        }

        notifyDataSetChanged();
    }

    /**
     * Registers a request id so isPendingRequest reports the matching unsent message as pending; a
     * duplicate id is stored twice and removeMessage drops only one copy.
     */
    public void addPendingRequest(String reqId) {
        requestIds.add(reqId);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the server's copy of a message by matching request ids, searching from the end of
     * the list. Only the same message class can match, and nothing changes when no request id
     * matches.
     */
    public void updateMessage(BaseMessage newMessage) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            BaseMessage message = messages.get(i);

            if (newMessage instanceof UserMessage && message instanceof UserMessage) {
                UserMessage oldMsg = (UserMessage) message;
                UserMessage newMsg = (UserMessage) newMessage;

                if (oldMsg.getRequestId().equals(newMsg.getRequestId())) {
                    messages.set(i, newMessage);
                    notifyDataSetChanged();
                    return;
                }
            } else if (newMessage instanceof FileMessage && message instanceof FileMessage) {
                FileMessage oldMessage = (FileMessage) message;
                FileMessage newMessage1 = (FileMessage) newMessage;
                if (oldMessage.getRequestId().equals(newMessage1.getRequestId())) {
                    // A matched file message drops its local Uri, so getFileUri stops finding it.
                    fileUris.remove(newMessage1.getRequestId());

                    messages.set(i, newMessage);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * An entry counts as unsent while its message id is 0; the pending, Uri, cache and reload
     * checks all build on this.
     */
    public boolean isUnsent(BaseMessage message) {
        return message.getMessageId() == 0;
    }

    /**
     * Removes a user or file message by equality along with its request id, and for a file message
     * its local Uri as well. Other message classes stay in the list, though the rows still
     * refresh.
     */
    public void removeMessage(BaseMessage message) {
        if (message instanceof UserMessage) {
            requestIds.remove(((UserMessage) message).getRequestId());
            messages.remove(message);
        } else if (message instanceof FileMessage) {
            requestIds.remove(((FileMessage) message).getRequestId());
            fileUris.remove(((FileMessage) message).getRequestId());
            messages.remove(message);
        }

        notifyDataSetChanged();
    }

    /**
     * Paired with setLoading; both load methods check it before setting the flag.
     */
    private synchronized boolean isLoading() {
        return loading;
    }

    /**
     * Replaces the channel used by loads, saves and binding; the resolved members are not reset.
     */
    public void setChannel(GroupChannel channel) {
        this.channel = channel;
    }

    public void setRequestListener(OnRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setResumeListener(OnResumeListener resumeListener) {
        this.resumeListener = resumeListener;
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }
    @Override
    public int getItemCount() {
        return messages.size();
    }

}
