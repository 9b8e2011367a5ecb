/*
 * Turns chat timestamps, message custom types and stored greeting templates into display text, and
 * sends user messages through the SendBird SDK with analytics logging around each send. Message
 * text depends on who is viewing: the role and user id come from the logged-in SendBird user when
 * there is one, otherwise from PreferenceStore. Send events and the current-user id use
 * isJobseekerMode instead. Most date helpers follow one path: SimpleDateFormat renders numeric
 * fields, the result is split on "/", and getMonthName or getWeekdayName maps the parts to English
 * names. A send logs a click event, then sends, then forwards the callback to the caller before
 * logging the result.
 */
package in.obtelin.chat;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessageParams;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.PreferenceStore;

import app.data.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ChatMessageUtils {

    public static String formatRelativeTime(long timestamp) {
        Calendar now = Calendar.getInstance();
        // With Monday as the first day on both calendars, isSameWeek treats a week as Monday
        // through Sunday, so a Sunday shares its week number with the Monday before it.
        now.setFirstDayOfWeek(Calendar.MONDAY);

        Calendar target = Calendar.getInstance();
        target.setFirstDayOfWeek(Calendar.MONDAY);
        target.setTimeInMillis(timestamp);

        // The year check comes first, so the day-of-year subtraction below only ever compares days
        // within one calendar year.
        if (now.get(Calendar.YEAR) != target.get(Calendar.YEAR)) {
            return formatFullDate(timestamp);
        }

        // Positive for past days and negative for future ones; e.g. today on day 100 and the
        // target on day 98 gives 2.
        int diffDay = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
        String time;

        // Gaps of 2 to 6 days in either direction show just the full weekday when both dates fall
        // in the same Monday-based week. Crossing a week boundary, or any gap of 7 or more days
        // (default), gives the short weekday plus formatMonthDay, e.g. "Tue, Mar 5".
        switch (diffDay) {
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (isSameWeek(now, target)) {
                    time = getWeekdayName(target, true);
                } else {
                    time = getWeekdayName(target, false) + ", " + formatMonthDay(timestamp);
                }
                break;
            case -1:
            case 1:
                if (isSameWeek(now, target)) {
                    // diffDay 1 is the past day, so it reads "Yesterday", and -1 reads "Tomorrow".
                    time = diffDay == 1 ? "Yesterday" : "Tomorrow";
                } else {
                    time = getWeekdayName(target, false) + ", " + formatMonthDay(timestamp);
                }
                break;
            case 0:
                time = "Today";
                break;
            default:
                time = getWeekdayName(target, false) + ", " + formatMonthDay(timestamp);
                break;
        }

        return time;
    }

    /**
     * Chat-list style label, with no weekday names and no Monday week start. Within the current
     * year, tomorrow gives an empty string, today gives formatTime such as "09:30 PM", and
     * yesterday gives "Yesterday". Every other day, including days two or more ahead, gives the
     * full month and a two-digit day, e.g. "03/05" becomes "March 05". Other years append the
     * four-digit year after the day.
     */
    public static String formatChatDate(long timestamp) {
        Calendar now = Calendar.getInstance();

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);

        // if same year
        if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            int diffDay = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);

            switch (diffDay) {
                case -1:
                    // future day
                    return "";
                case 0:
                    // today, keep time info
                    return formatTime(timestamp);
                case 1:
                    return "Yesterday";
                default:
                    // Split yields [MM, dd]. The day keeps its leading zero here, unlike in
                    // formatMonthDay.
                    String[] dateArr = new SimpleDateFormat("MM/dd").format(new Date(timestamp)).split("/");
                    String month = getMonthName(dateArr[0], true);
                    return month + " " + dateArr[1];
            }
        } else {
            // Split yields [yyyy, MM, dd], which is reordered as month, day, year.
            String[] dateArr = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timestamp)).split("/");
            String month = getMonthName(dateArr[1], true);
            return month + " " + dateArr[2] + " " + dateArr[0];
        }
    }

    /**
     * Same shape as the other-year branch of formatChatDate, but with the three-letter month, e.g.
     * "Mar 05" followed by the year.
     */
    public static String formatFullDate(long timestamp) {
        String[] dateArr = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timestamp)).split("/");
        String month = getMonthName(dateArr[1], false);
        return month + " " + dateArr[2] + " " + dateArr[0];
    }

    /**
     * Twelve-hour hours and minutes plus the AM/PM marker. A new formatter is built on each call,
     * so no formatter instance is shared between calls.
     */
    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("hh:mm a").format(new Date(timestamp));
    }

    /**
     * Reads only the image header: inJustDecodeBounds makes decodeFile fill outHeight and outWidth
     * without allocating pixels. The Pair is (height, width) in that order, and both values are -1
     * when the file cannot be decoded.
     */
    public static Pair<Integer, Integer> getImageSize(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        return new Pair<>(opts.outHeight, opts.outWidth);
    }

    /**
     * Sends a text message on groupChannel and returns the SDK's pending message object at once;
     * the outcome arrives later in the callback. groupChannel must be non-null, because its custom
     * type is read before sending. listener may be null, and when present it is called before the
     * result event is logged.
     */
    public static UserMessage sendUserMessage(String customType, String message, GroupChannel groupChannel, String customData, BaseChannel.SendUserMessageHandler listener) {
        UserMessageParams params = new UserMessageParams();

        params.setCustomType(customType);
        params.setMessage(message);

        // Push is suppressed when shouldSuppressPush says so; otherwise the SDK's default delivery
        // applies.
        if (shouldSuppressPush(customType, groupChannel.getCustomType())) {
            params.setPushNotificationDeliveryOption(BaseMessageParams.PushNotificationDeliveryOption.SUPPRESS);
        } else {
            params.setPushNotificationDeliveryOption(BaseMessageParams.PushNotificationDeliveryOption.DEFAULT);
        }

        // Data is attached only when non-empty, so both null and "" send no data.
        if (!TextUtils.isEmpty(customData)) params.setData(customData);

        // The click event is logged before the send call, so it is recorded even when the send
        // later fails.
        trackSendClick(groupChannel, message, customType);
        return groupChannel.sendUserMessage(params, (UserMessage userMessage, SendBirdException e) -> {
            if (listener != null) {
                listener.onSent(userMessage, e);
            }
            trackSendResult(groupChannel, userMessage, e);
        });
    }

    /**
     * True for every "show_cv_jd" message. In jobseeker mode it is also true when the channel's
     * custom type, passed as the second parameter, equals "channel_type_not_interest".
     */
    private static boolean shouldSuppressPush(String customType, String notInterestedChannelType) {
        boolean blockJobSeekerPush = isJobseekerMode()
                && !TextUtils.isEmpty(notInterestedChannelType)
                && TextUtils.equals(notInterestedChannelType, "channel_type_not_interest");
        return blockJobSeekerPush || TextUtils.equals(customType, "show_cv_jd");
    }

    /**
     * Logs the send tap. send_role is "2" in jobseeker mode and "1" otherwise, send_id is the
     * matching role id from AppController, and if_weak_network is always "0". The double-brace
     * HashMap is an anonymous subclass whose initializer block fills in the entries.
     */
    private static void trackSendClick(GroupChannel groupChannel, String message, String customType) {
        EventRecorder.logUserEvent("userChatMessageSendClick", new HashMap<String, String>() {{
            put("send_role", isJobseekerMode() ? "2" : "1");
            put("send_id", isJobseekerMode() ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
            put("channel_url", groupChannel != null ? groupChannel.getUrl() : "");
            put("message", message);
            put("custom_type", TextUtils.isEmpty(customType) ? "" : customType);
            put("if_weak_network", "0");
        }});
    }

    /**
     * Logs the send outcome: send_result is "1" when e is null and "0" otherwise, and error_code
     * and error_info are added only on failure. A missing channel or message is logged as a single
     * space rather than as an empty string.
     */
    private static void trackSendResult(GroupChannel groupChannel, UserMessage userMessage, SendBirdException e) {
        EventRecorder.logUserEvent("userChatMessageSendResult", new HashMap<String, String>() {{
            put("send_role", isJobseekerMode() ? "2" : "1");
            put("send_id", isJobseekerMode() ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
            put("channel_url", groupChannel == null ? " " : groupChannel.getUrl());
            put("message", userMessage == null ? " " : userMessage.getMessage());
            put("custom_type", userMessage == null ? " " : userMessage.getCustomType());
            put("send_result", e == null ? "1" : "0");
            // The conditional mixes a String and a long, so it yields either " " or the boxed id,
            // and String.valueOf turns the id into its decimal digits.
            put("message_id", String.valueOf(userMessage == null ? " " : userMessage.getMessageId()));
            if (e != null) {
                put("error_code", String.valueOf(e.getCode()));
                put("error_info", e.getMessage());
            }
        }});
    }

    /**
     * Unpacks a UserMessage into buildMessageText; both message and its sender must be non-null.
     */
    public static String getMessageText(UserMessage message, boolean related, Member member) {
        return buildMessageText(
                message.getSender().getUserId(),
                message.getMessage(),
                message.getCustomType(),
                related,
                member,
                message.getData());
    }

    /**
     * Builds the display text of a message from its custom type, its sender and the current user's role.
     */
    public static String buildMessageText(String senderId, String message, String customType,
                                          boolean related, Member member, String customData) {
        // Messages without a custom type are plain text and are returned as sent, before any role
        // lookup.
        if (TextUtils.isEmpty(customType)) {
            return message;
        }

        String role = "";
        boolean isSelf;
        boolean isJobSeeker;
        // Viewer identity comes from the connected SendBird user, or else from ids saved in
        // PreferenceStore. An empty role from either source, or an empty saved user id in the
        // fallback, makes the whole result an empty string.
        User currentUser = SendBird.getCurrentUser();
        if (currentUser != null) {
            role = currentUser.getMetaData("role");
            if (TextUtils.isEmpty(role)) return "";
            // The SendBird path treats role metadata "2" as jobseeker, while the fallback compares
            // against the stored value "current_user_role_jobseeker".
            isJobSeeker = TextUtils.equals(role, "2");
            isSelf = TextUtils.equals(senderId, currentUser.getUserId());
        } else {
            role = PreferenceStore.getStringPref("current_user_role", "");
            String currentUserId = PreferenceStore.getStringPref("current_sendbird_id", "");
            if (TextUtils.isEmpty(role) || TextUtils.isEmpty(currentUserId)) return "";
            isJobSeeker = TextUtils.equals("current_user_role_jobseeker", role);
            isSelf = TextUtils.equals(senderId, currentUserId);
        }

        // Each case either sets text directly or sets resId. A non-zero resId is resolved after
        // the switch and replaces text. Types not listed here fall to the default not-supported
        // string.
        String text = "";
        int resId = 0;

        switch (customType) {
            case "custom_message":
                if (isSelf) {
                    resId = R.string.resume_request_have_been_sent;
                } else {
                    resId = R.string.chat_list_last_message_info_request_resume_by_other;
                }
                break;
            case "c_agree_b_request_resume":
                text = AppController.getAppContext().getString(isSelf
                        ? R.string.jobseeker_has_agreed_send_resume_local
                        : R.string.chat_list_last_message_info_be_agreed_request_resume_by_other);
                break;
            case "reject_send_resume":
                if (isSelf) {
                    resId = R.string.jobseeker_refusec_request_resume_local;
                } else {
                    resId = R.string.jobseeker_refusecd_request_resume;
                }
                break;
            case "b_agree_c_request_send_resume":
                if (isSelf) {
                    text = AppController.getAppContext().getString(R.string.have_received_resume);
                } else {
                    // Defaults to a single space when the data is empty or has no resume_name.
                    String resumeName = " ";
                    if (!TextUtils.isEmpty(customData)) {
                        // The data must be a JSON object. Malformed JSON, or JSON that is not an
                        // object, makes Gson throw, and the exception leaves this method.
                        JsonObject customObject = new JsonParser().parse(customData).getAsJsonObject();
                        if (customObject != null) {
                            Pair<Boolean, JsonElement> resumePair = JsonFieldUtils.getJsonElementPair(customObject, "resume_name");
                            if (resumePair.first) {
                                resumeName = resumePair.second.getAsString();
                            }
                        }
                    }
                    // This string is read through getGlobalContext, unlike the other cases, and
                    // String.format inserts the resume name into it.
                    text = String.format(AppController.getGlobalContext().getString(R.string.recruiter_have_received_your_resume), resumeName);
                }
                break;
            case "b_refuse_c_request_send_resume":
                text = AppController.getAppContext().getString(isSelf
                        ? R.string.b_refuse_c_request_resume
                        : R.string.c_receive_b_refuse_c_request_resume);
                break;
            // Greeting and mark messages already carry their own display text.
            case "candidate_init_message":
            case "recruiter_init_message":
            case "recruiter_mark_candidate":
                text = message;
                break;
            // Every video call state collapses to one fixed label, and the audio group below does
            // the same.
            case "call_time_out":
            case "hand_up_video":
            case "jobseeker_finish_interview_video":
            case "interview_video_busy":
            case "reject_interview_video":
            case "recruiter_finish_interview_video":
            case "start_interview_video":
                text = "Video Interview";
                break;
            case "call_time_out_audio":
            case "hand_up_audio":
            case "jobseeker_finish_interview_audio":
            case "interview_audio_busy":
            case "reject_interview_audio":
            case "recruiter_finish_interview_audio":
            case "start_interview_audio":
                text = "Phone Interview";
                break;
            case "show_cv_jd":
                // Four outcomes from sender and viewer role: the viewer's own message as a
                // jobseeker or as a recruiter, or the other side's message seen by a jobseeker or
                // by a recruiter.
                resId = isSelf
                        ? isJobSeeker ? R.string.self_change_mini_cv_jd_with_recruiter : R.string.self_change_mini_cv_jd_with_jobseeker
                        : isJobSeeker ? R.string.recruiter_change_cv_jd : R.string.candidate_change_cv_jd;
                break;
            case "b_request_email":
                text = AppController.getAppContext().getString(
                        isSelf
                                ? R.string.b_email_request_been_sent
                                : R.string.can_you_share_email);
                break;
            case "c_agree_email_request":
                // related selects a generic notice; otherwise the shared address is read from
                // c_email in the data. Empty data leaves text empty, and a null member gives an
                // empty string in the other side's view.
                if (related) {
                    text = AppController.getAppContext().getString(
                            isSelf
                                    ? R.string.email_have_been_sent
                                    : R.string.c_share_email);
                } else {
                    if (!TextUtils.isEmpty(customData)) {
                        JsonObject jsonObject = JsonParser.parseString(customData).getAsJsonObject();
                        if (jsonObject != null) {
                            String mail = JsonFieldUtils.getJsonString(jsonObject, "c_email");
                            if (isSelf) {
                                text = String.format(AppController.getAppContext().getString(R.string.email_have_been_shared), mail);
                            } else {
                                text = member == null ? "" : (member.getNickname() + "'s email: '" + mail + "'");
                            }
                        }
                    }
                }
                break;
            case "c_refuse_email_request":
                text = AppController.getAppContext().getString(
                        isSelf
                                ? R.string.refused_email_request
                                : R.string.email_request_been_refused);
                break;
            // Same shape as c_agree_email_request with the roles swapped: here the formatted
            // string goes to the other side and the nickname line to the sender.
            case "b_get_email":
                if (related) {
                    text = AppController.getAppContext().getString(
                            isSelf
                                    ? R.string.you_check_email
                                    : R.string.b_check_email);
                } else {
                    if (!TextUtils.isEmpty(customData)) {
                        JsonObject jsonObject = JsonParser.parseString(customData).getAsJsonObject();
                        if (jsonObject != null) {
                            String mail = JsonFieldUtils.getJsonString(jsonObject, "c_email");
                            if (!isSelf) {
                                text = String.format(AppController.getAppContext().getString(R.string.recruiter_checked_email), mail);
                            } else {
                                text = member == null ? "" : (member.getNickname() + "'s email: '" + mail + "'");
                            }
                        }
                    }
                }
                break;
            case "custom_phone_number":
                if (isSelf) {
                    resId = R.string.has_request_exchange_phone_num;
                } else {
                    resId = R.string.chat_list_last_message_info_request_exchange_phone;
                }
                break;
            case "agree_exchange_phone_number":
                if (related) {
                    // The inserted word names the counterpart: "recruiter" for a jobseeker viewer
                    // and "job seeker" otherwise. Without related, the number comes from the
                    // member's "phone" metadata.
                    text = AppController.getAppContext().getString(R.string.push_other_part_send_you_a_phone, isJobSeeker ? "recruiter" : "job seeker");
                } else {
                    text = member == null ? "" : (member.getNickname() + "'s mobile phone num " + member.getMetaData("phone"));
                }
                break;
            case "reject_exchange_phone_number":
                // The self and other branches use different resources, and the self branch passes
                // a possessive form of the counterpart role.
                text = isSelf
                        ? AppController.getAppContext().getString(R.string.has_rejected_exchange_phone, isJobSeeker ? "recruiter's " : "job seeker\u2019s")
                        : AppController.getAppContext().getString(R.string.other_part_rejected_exchange_phone, isJobSeeker ? "recruiter" : "job seeker");
                break;
            case "image_message":
                // related picks the received-photo wording; otherwise the sender sees one string
                // and the receiver a plain photo label.
                if (related) {
                    text =  AppController.getAppContext().getString(R.string.receive_a_photo);
                } else {
                    text = AppController.getAppContext().getString(isSelf ? R.string.send_a_photo : R.string.photo);
                }
                break;
            case "custom_file":
                if (isSelf) {
                    resId = R.string.resume_has_been_sent;
                } else {
                    resId = R.string.want_to_send_you_my_resume;
                }
                break;
            // Uses the same strings as custom_file, but resolves them directly instead of through
            // resId.
            case "c_repeat_request_send_resume":
                if (isSelf) {
                    text = AppController.getAppContext().getString(R.string.resume_has_been_sent);
                } else {
                    text = AppController.getAppContext().getString(R.string.want_to_send_you_my_resume);
                }
                break;
            case "b_repeat_request_send_resume":
                if (isSelf) {
                    resId = R.string.has_sent_request_resume;
                } else {
                    resId = R.string.chat_list_last_message_info_request_resume_by_other;
                }
                break;
            default:
                text = AppController.getAppContext().getString(R.string.chat_message_not_support_view);
                break;
        }

        // Zero means no resource was chosen, so the text set in the switch is kept.
        if (resId != 0) {
            text = AppController.getAppContext().getString(resId);
        }

        return text;
    }

    /**
     * Builds the jobseeker's first chat message from the template stored under
     * "jobseeker_init_chat_message", or returns the bundled default when none is stored.
     * GREETING_NAME becomes jobTitle if that is non-empty, else the member's nickname; with
     * neither, the token stays in the text. GREETING_POSITION becomes jobPosition. E.g. "Hi
     * GREETING_NAME, about GREETING_POSITION" with jobTitle "Lead" and jobPosition "Designer"
     * gives "Hi Lead, about Designer".
     */
    public static String buildJobseekerGreeting(Member member, String jobPosition, String jobTitle) {
        String message = PreferenceStore.getStringPref("jobseeker_init_chat_message", "");
        if (TextUtils.isEmpty(message)) {
            return AppController.getAppContext().getString(R.string.init_message_jc);
        }
        if (message.contains("GREETING_NAME")) {
            if (!TextUtils.isEmpty(jobTitle)) {
                message = message.replace("GREETING_NAME", jobTitle);
            } else if (member != null) {
                message = message.replace("GREETING_NAME", member.getNickname());
            }
        }
        if (message.contains("GREETING_POSITION")) {
            message = message.replace("GREETING_POSITION", jobPosition);
        }
        return message;
    }

    /**
     * Same substitution as buildJobseekerGreeting, but it reads the "recruiter_init_chat_message"
     * template and falls back to a different default.
     */
    public static String buildRecruiterGreeting(Member member, String jobPosition, String jobTitle) {
        String message = PreferenceStore.getStringPref("recruiter_init_chat_message", "");
        if (TextUtils.isEmpty(message)) {
            return AppController.getAppContext().getString(R.string.init_message_rc);
        }
        if (message.contains("GREETING_NAME")) {
            if (!TextUtils.isEmpty(jobTitle)) {
                message = message.replace("GREETING_NAME", jobTitle);
            } else if (member != null) {
                message = message.replace("GREETING_NAME", member.getNickname());
            }
        }
        if (message.contains("GREETING_POSITION")) {
            message = message.replace("GREETING_POSITION", jobPosition);
        }
        return message;
    }

    /**
     * The pattern splits into [MM, dd, "hh:mm a"] because the time part has no slash. The result
     * is time, day, "th" and the full month, e.g. "03/05/09:30 PM" gives "09:30 PM, 05th March".
     * The suffix is always "th", and the day keeps its zero.
     */
    public static String formatDateWithWeekday(long timestamp) {
        String[] split = new SimpleDateFormat("MM/dd/hh:mm a").format(new Date(timestamp)).split("/");
        return split[2] + ", " + split[1] + "th " + getMonthName(split[0], true);
    }

    /**
     * Renders seconds as mm:ss with both parts padded to two digits, and minutes are never wrapped
     * into hours: 125 gives "02:05" and 3725 gives "62:05". Integer division already floors
     * non-negative input, so Math.floor changes nothing there.
     */
    public static String formatDuration(int voiceSeconds) {
        // format time
        int second = voiceSeconds % 60;
        int minute = (int) Math.floor(voiceSeconds / 60);

        String scondStr = "";
        // format 00
        if (second == 0) {
            scondStr = "00";
        } else if (second < 10) {
            scondStr = "0" + second;
        } else {
            scondStr = "" + second;
        }

        String minuteStr = "";
        // format 00
        if (minute == 0) {
            minuteStr = "00";
        } else if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }

        return minuteStr + ":" + scondStr;
    }

    /**
     * Prefers the connected SendBird user's id. When there is no user or the id is empty, it
     * returns the AppController id that matches the mode reported by isJobseekerMode.
     */
    public static String getCurrentUserId() {
        User user = SendBird.getCurrentUser();

        String res = "";
        if (user != null) {
            res = user.getUserId();
        }

        if (TextUtils.isEmpty(res)) {
            res = isJobseekerMode() ? AppController.candidateSid : AppController.recruiterSid;
        }

        return res;
    }

    public static boolean isJobseekerMode() {
        // Jobseeker mode comes from AppConfig.currentRole when it is non-zero, and only a value of
        // 2 means jobseeker; at zero it falls back to the stored user type key, where "U" means
        // jobseeker.
        return AppConfig.currentRole != 0 ? 2 == AppConfig.currentRole : TextUtils.equals("U", PreferenceStore.getUserTypeKey());
    }

    /**
     * Short month and a day without its leading zero, e.g. "03/05" gives "Mar 5".
     */
    public static String formatMonthDay(long timestamp) {
        String[] split = new SimpleDateFormat("MM/dd").format(new Date(timestamp)).split("/");
        return getMonthName(split[0], false) + " " + stripLeadingZero(split[1]);
    }

    /**
     * When day.split("") has at least two pieces and the first piece is the digit 0, returns the
     * second piece; with one-character pieces, "05" gives "5" and "15" is unchanged. Null and
     * empty input are returned as they are.
     */
    public static String stripLeadingZero(String day) {
        if (!TextUtils.isEmpty(day)) {
            String[] zeroPart = day.split("");
            if (zeroPart.length >= 2 && !TextUtils.isEmpty(zeroPart[0]) && TextUtils.isDigitsOnly(zeroPart[0]) && Integer.parseInt(zeroPart[0]) == 0) {
                day = zeroPart[1];
            }
        }
        return day;
    }

    /**
     * Keys are two-digit strings as produced by the "MM" pattern, and anything else, such as "1",
     * gives an empty string. detail picks the full name, otherwise the three-letter form; May is
     * the same either way.
     */
    public static String getMonthName(String month, boolean detail) {
        String name = "";

        switch (month) {
            case "01":
                name = detail ? "January" : "Jan";
                break;
            case "02":
                name = detail ? "February" : "Feb";
                break;
            case "03":
                name = detail ? "March" : "Mar";
                break;
            case "04":
                name = detail ? "April" : "Apr";
                break;
            case "05":
                name = detail ? "May" : "May";
                break;
            case "06":
                name = detail ? "June" : "Jun";
                break;
            case "07":
                name = detail ? "July" : "Jul";
                break;
            case "08":
                name = detail ? "August" : "Aug";
                break;
            case "09":
                name = detail ? "September" : "Sep";
                break;
            case "10":
                name = detail ? "October" : "Oct";
                break;
            case "11":
                name = detail ? "November" : "Nov";
                break;
            case "12":
                name = detail ? "December" : "Dec";
                break;
            default:
                break;
        }

        return name;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday. The short Thursday is
     * "Thur", and any other value gives an empty string.
     */
    public static String getWeekdayName(Calendar calendar, boolean detail) {
        String weekName = "";

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekName = detail?"Sunday":"Sun";
                break;
            case 2:
                weekName = detail?"Monday":"Mon";
                break;
            case 3:
                weekName = detail?"Tuesday":"Tue";
                break;
            case 4:
                weekName = detail?"Wednesday":"Wed";
                break;
            case 5:
                weekName = detail?"Thursday":"Thur";
                break;
            case 6:
                weekName = detail?"Friday":"Fri";
                break;
            case 7:
                weekName = detail?"Saturday":"Sat";
                break;
            default:
                break;
        }

        return weekName;
    }

    /**
     * Compares only WEEK_OF_YEAR and not the year, so both dates must already share a year. The
     * week boundary follows each calendar's first-day-of-week setting.
     */
    public static boolean isSameWeek(Calendar date1, Calendar date2) {
        return date1.get(Calendar.WEEK_OF_YEAR) == date2.get(Calendar.WEEK_OF_YEAR);
    }

}
