/*
 * Static helpers for the chat screens: role detection, current user id lookup, date and time
 * labels, call duration text, sending SendBird user messages with push options, message preview
 * text, image bounds and greeting templates. The role comes from AppConfig.currentRole or the
 * stored user type, and it feeds the user id fallback and push suppression. The date helpers build
 * on each other: formatRelativeDate and formatChatTime choose labels from day-of-year differences
 * and hand off to the month and weekday name lookups. Text comes from English literals or from
 * string resources read through AppController's contexts.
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
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;

import in.obtelin.R;
import in.obtelin.app.AppController;
import app.data.AppConfig;
import in.obtelin.utils.PreferenceStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatUtils {

    /**
     * A non-zero AppConfig.currentRole decides first, and only 2 counts as job seeker. Only while role
     * is still 0 does the stored user type decide, with "U" meaning job seeker.
     */
    public static boolean isJobseekerMode() {
        // 优先已经明确登录角色
        if (AppConfig.currentRole != 0) {
            return AppConfig.currentRole == 2;
        }
        return TextUtils.equals("U", PreferenceStore.getUserTypeKey());
    }

    /**
     * Compares only WEEK_OF_YEAR and ignores the year, so callers must already know both dates
     * fall in the same year. The answer also depends on each calendar's first-day-of-week setting,
     * which formatRelativeDate sets to Monday on both.
     */
    public static boolean isSameWeek(Calendar a, Calendar b) {
        int aWeek = a.get(Calendar.WEEK_OF_YEAR);
        int bWeek = b.get(Calendar.WEEK_OF_YEAR);
        return (aWeek == bWeek);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to an English name. The short forms are three letters, except
     * Thursday, which gives "Thur".
     */
    public static String getWeekdayName(Calendar c, boolean fullName) {
        String result = "";
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                result = fullName ? "Monday" : "Mon";
                break;
            case Calendar.TUESDAY:
                result = fullName ? "Tuesday" : "Tue";
                break;
            case Calendar.WEDNESDAY:
                result = fullName ? "Wednesday" : "Wed";
                break;
            case Calendar.THURSDAY:
                result = fullName ? "Thursday" : "Thur";
                break;
            case Calendar.FRIDAY:
                result = fullName ? "Friday" : "Fri";
                break;
            case Calendar.SATURDAY:
                result = fullName ? "Saturday" : "Sat";
                break;
            case Calendar.SUNDAY:
                result = fullName ? "Sunday" : "Sun";
                break;
        }
        return result;
    }

    /**
     * Expects the two-digit, zero-padded month text that SimpleDateFormat "MM" produces. Inputs
     * like "1" or "13" match no case and give an empty string. A null month throws, because a
     * switch on a String calls its hashCode.
     */
    public static String getMonthName(String month, boolean fullName) {
        switch (month) {
            case "01":
                return fullName ? "January" : "Jan";
            case "02":
                return fullName ? "February" : "Feb";
            case "03":
                return fullName ? "March" : "Mar";
            case "04":
                return fullName ? "April" : "Apr";
            case "05":
                return fullName ? "May" : "May";
            case "06":
                return fullName ? "June" : "Jun";
            case "07":
                return fullName ? "July" : "Jul";
            case "08":
                return fullName ? "August" : "Aug";
            case "09":
                return fullName ? "September" : "Sep";
            case "10":
                return fullName ? "October" : "Oct";
            case "11":
                return fullName ? "November" : "Nov";
            case "12":
                return fullName ? "December" : "Dec";
        }
        return "";
    }

    /**
     * Uses the id from SendBird.getCurrentUser() when that is non-null and the id is non-empty. Otherwise it
     * falls back to candidateSid in recruiter mode and to recruiterSid in any other mode.
     */
    public static String getCurrentUserId() {
        String currentUserId;
        User mySelf = SendBird.getCurrentUser();
        if (null != mySelf) {
            currentUserId = mySelf.getUserId();
        } else {
            currentUserId = "";
        }
        // An empty id from SendBird is handled the same way as a missing current user.
        if (TextUtils.isEmpty(currentUserId)) {
            // Job seeker mode takes candidateSid and every other mode takes recruiterSid, as
            // decided by isJobseekerMode.
            currentUserId = isJobseekerMode() ? AppController.candidateSid : AppController.recruiterSid;
        }
        return currentUserId;
    }

    /**
     * Uses a twelve-hour clock with an AM/PM marker, in the default locale and time zone; in an
     * English locale, 14:05 gives "02:05 PM". A new SimpleDateFormat is created on every call.
     */
    public static String formatClockTime(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        Date date = new Date(millis);
        return sdf.format(date);
    }

    /**
     * Formats as "yyyy/MM/dd", splits on "/" and reorders the parts as short month, day, year. The
     * day keeps its leading zero, so the seventh of March gives "Mar 07" followed by the
     * four-digit year.
     */
    public static String formatDate(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(millis);
        String formatted = sdf.format(date);
        String[] times = formatted.split("/");
        String y = times[0];
        String m = times[1];
        String d = times[2];
        String mS = getMonthName(m, false);
        return mS + " " + d + " " + y;
    }

    /**
     * Same split approach without the year, and the day passes through stripLeadingZero before the
     * parts are joined.
     */
    public static String formatMonthDay(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        Date date = new Date(millis);
        String formatted = sdf.format(date);
        String[] times = formatted.split("/");
        String m = times[0];
        String d = times[1];
        String mS = getMonthName(m, false);
        d = stripLeadingZero(d);
        return mS + " " + d;
    }

    /**
     * The pattern "MM/dd/hh:mm a" splits into three pieces, because the clock part has no slash.
     * They are reassembled as clock time, then the day with a fixed "th" suffix and its leading
     * zero kept, then the full month name, for example "02:05 PM, 07th March".
     */
    public static String formatDateWithOrdinal(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/hh:mm a");
        Date date = new Date(millis);
        String formatted = sdf.format(date);
        String[] times = formatted.split("/");
        String t = times[2];
        String d = times[1];
        String m = times[0];
        String mS = getMonthName(m, true);
        return t + ", " + d + "th " + mS;
    }

    /**
     * Splits value into pieces with an empty regex. If the first piece is the digit 0, only the
     * second piece is returned. Every other case returns value unchanged, including null, empty
     * and single-piece input.
     */
    public static String stripLeadingZero(String value) {
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split("");
            if (null != split && split.length >= 2) {
                String first = split[0];
                if (!TextUtils.isEmpty(first) && TextUtils.isDigitsOnly(first)) {
                    int v = Integer.parseInt(first);
                    if (v == 0) {
                        return split[1];
                    }
                }
            }
        }
        return value;
    }

    /**
     * Labels a timestamp relative to now. Possible results are "Today", "Yesterday", "Tomorrow", a full
     * weekday inside the current week, or a short weekday plus month and day. Timestamps from
     * another year fall back to formatDate.
     */
    public static String formatRelativeDate(long millis) {
        Calendar today = Calendar.getInstance();
        today.setFirstDayOfWeek(Calendar.MONDAY);  // 周一属于一周的开始
        Calendar target = Calendar.getInstance();
        target.setFirstDayOfWeek(Calendar.MONDAY);  // 周一属于一周的开始
        target.setTimeInMillis(millis);

        String result = "";
        if (today.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            // diff is positive for past days and negative for future ones. The subtraction is only
            // meaningful because the year check above guarantees both dates share a year; a target
            // from another year goes to formatDate instead.
            int diff = today.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            switch (diff) {
                case 0:
                    result = "Today";
                    break;
                case 1:
                case -1:
                    // Adjacent days on either side of a Monday week boundary fall to the short
                    // weekday plus month-day form. For example, a Sunday target viewed on a Monday
                    // has diff 1 but a different week number.
                    if (isSameWeek(today, target)) {
                        result = diff == 1 ? "Yesterday" : "Tomorrow";
                    } else {
                        result = getWeekdayName(target, false) + ", " + formatMonthDay(millis);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case -6:
                case -5:
                case -4:
                case -3:
                case -2:
                    // When the target is two to six days away in either direction, it shows its
                    // full weekday name only if it falls inside the same Monday-start week;
                    // otherwise it gets the short form.
                    if (isSameWeek(today, target)) {
                        result = getWeekdayName(target, true);
                    } else {
                        result = getWeekdayName(target, false) + ", " + formatMonthDay(millis);
                    }
                    break;
                // Targets seven or more days away within the same year.
                default:
                    result = getWeekdayName(target, false) + ", " + formatMonthDay(millis);
                    break;
            }
        } else {
            result = formatDate(millis);
        }
        return result;
    }

    /**
     * Label for a chat timestamp: clock time for today, "Yesterday" for one day back, an empty
     * string for tomorrow, and otherwise the full month name plus the two-digit day, with the year
     * added when the year differs. There is no week logic, so the calendars keep their default
     * first day of week.
     */
    public static String formatChatTime(long millis) {
        Calendar today = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);

        String result = "";
        if (today.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            int diff = today.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            switch (diff) {
                case -1:
                    result = "";
                    break;
                case 0:
                    result = formatClockTime(millis);
                    break;
                case 1:
                    result = "Yesterday";
                    break;
                default:
                    // Covers every other day offset in the same year, past or future; the day
                    // keeps its leading zero.
                    String[] times = new SimpleDateFormat("MM/dd").format(new Date(millis)).split("/");
                    result = getMonthName(times[0], true) + " " + times[1];
                    break;
            }
        } else {
            String[] times = new SimpleDateFormat("yyyy/MM/dd").format(new Date(millis)).split("/");
            result = getMonthName(times[1], true) + " " + times[2] + " " + times[0];
        }
        return result;
    }

    /**
     * count is in seconds, and integer division gives whole minutes, each part padded to two
     * digits. For example, 125 gives "02:05", and 3725 gives "62:05" because minutes never roll
     * over into hours.
     */
    public static String formatDuration(int count) {
        int s = count % 60;
        int m = (int) Math.floor(count / 60);
        String sStr = "";
        if (s == 0) {
            sStr = "00";
        } else if (s < 10) {
            sStr = "0" + s;
        } else {
            sStr = s + "";
        }
        String mStr = "";
        if (m == 0) {
            mStr = "00";
        } else if (m < 10) {
            mStr = "0" + m;
        } else {
            mStr = m + "";
        }
        return mStr + ":" + sStr;
    }

    /**
     * Builds UserMessageParams from customType, message and the optional data, then sends them on
     * channel, whose sendUserMessage reports the outcome to listener. channel must be non-null,
     * because its custom type is read for the push decision first. Empty data leaves the data
     * field unset.
     */
    public static void sendPushMessage(String customType, String message, GroupChannel channel,
                                       String data, BaseChannel.SendUserMessageHandler listener) {
        UserMessageParams params = new UserMessageParams();
        params.setCustomType(customType);
        params.setMessage(message);
        params.setPushNotificationDeliveryOption(shouldSuppressPush(customType, channel.getCustomType()) ? BaseMessageParams.PushNotificationDeliveryOption.SUPPRESS : BaseMessageParams.PushNotificationDeliveryOption.DEFAULT);
        if (!TextUtils.isEmpty(data)) {
            params.setData(data);
        }
        channel.sendUserMessage(params, listener);
    }

    /**
     * Returns true, which means the push is suppressed, when customType is "show_cv_jd" in any
     * mode. It also returns true in job seeker mode when the channel's custom type is
     * "channel_type_not_interest".
     */
    private static boolean shouldSuppressPush(String customType, String channelMetaType) {
        boolean isAllow = false;
        if (!TextUtils.isEmpty(channelMetaType)) {
            if (TextUtils.equals(channelMetaType, "channel_type_not_interest")) {
                isAllow = true;
            }
        }
        // && binds tighter than ||, so the show_cv_jd test applies whatever the mode and channel
        // type.
        boolean enabled = isJobseekerMode() && isAllow || TextUtils.equals(customType, "show_cv_jd");
        return enabled;
    }

    /**
     * Takes the sender id, text, custom type and data from message, so message and its sender must
     * be non-null.
     */
    public static String getMessageText(UserMessage message, boolean isMe, Member otherUserInfo) {
        return getMessageDisplay(message.getSender().getUserId(), message.getMessage(), message.getCustomType(), isMe, otherUserInfo, message.getData());
    }

    /**
     * Preview text for a message. It returns "" when SendBird.getCurrentUser() is null. With an empty "role"
     * attribute, only messages flagged isMe show their raw text. A null or empty type shows
     * messageStr, and unknown types show the not-supported string.
     */
    public static String getMessageDisplay(String senderId, String messageStr,
                                           String type,
                                           boolean isMe, Member otherMember, String data) {
        User mySelf = SendBird.getCurrentUser();
        if (null == mySelf) {
            return "";
        }
        String myRole = mySelf.getMetaData("role");
        if (TextUtils.isEmpty(myRole)) {
            return isMe ? messageStr : "";
        }
        // In this method a "role" value of "2" counts as recruiter. It chooses the wording in the
        // phone exchange and show_cv_jd cases.
        boolean iAmRecruiter = TextUtils.equals(myRole, "2");
        // isFromMe comes from comparing the sender id with the current user, while isMe is
        // whatever the caller passes. Each case below reads one of the two or both, so they can
        // disagree.
        boolean isFromMe = TextUtils.equals(senderId, mySelf.getUserId());

        // Cases that set resId leave meStr empty and get their text from the single lookup after
        // the switch. A nonzero resId therefore replaces meStr.
        int resId = 0;
        String meStr = "";
        if (TextUtils.isEmpty(type)) {
            meStr = messageStr;
        } else {
            switch (type) {
                case "c_agree_b_request_resume":
                    resId = isFromMe ? R.string.jobseeker_has_agreed_send_resume_local :
                            R.string.chat_list_last_message_info_be_agreed_request_resume_by_other;
                    break;
                case "b_refuse_c_request_send_resume":
                    resId = isFromMe ? R.string.b_refuse_c_request_resume :
                            R.string.c_receive_b_refuse_c_request_resume;
                    break;
                case "b_agree_c_request_send_resume":
                    // 如果是我发送的
                    if (isFromMe) {
                        meStr = AppController.getAppContext().getString(R.string.have_received_resume);
                    } else {
                        // A single space is used in place of the resume name when data is empty or
                        // has no resume_name, so the formatted string still fills its placeholder.
                        String resumeNameStr = " ";
                        if (!TextUtils.isEmpty(data)) {
                            // Data that is not valid JSON, or is not a JSON object, makes Gson
                            // throw, and the exception propagates out of this method; the same
                            // holds for the two email cases below.
                            final JsonObject info = new JsonParser().parse(data).getAsJsonObject();
                            if (null != info) {
                                // getElementPair reports presence in first, and the name is read
                                // only when first is true.
                                Pair<Boolean, JsonElement> pair = JsonUtils.getElementPair(info, "resume_name");
                                if (pair.first) {
                                    resumeNameStr = pair.second.getAsString();
                                }
                            }
                        }
                        meStr = String.format(AppController.getGlobalContext().getString(R.string.recruiter_have_received_your_resume), resumeNameStr);
                    }
                    break;
                case "c_repeat_request_send_resume":
                    meStr = isFromMe ? AppController.getAppContext().getString(R.string.resume_has_been_sent) : AppController.getAppContext().getString(R.string.want_to_send_you_my_resume);
                    break;
                case "b_repeat_request_send_resume":
                    resId = isFromMe ? R.string.has_sent_request_resume : R.string.chat_list_last_message_info_request_resume_by_other;
                    break;
                case "reject_exchange_phone_number":
                    String strOther;
                    if (isFromMe) {
                        // The phrase describes the viewer's own role, taken from iAmRecruiter, not
                        // the sender's role.
                        strOther = iAmRecruiter ? "recruiter's " : "job seeker\u2019s";
                        meStr = AppController.getAppContext().getString(R.string.has_rejected_exchange_phone, strOther);
                    } else {
                        strOther = iAmRecruiter ? "recruiter" : "job seeker";
                        meStr = AppController.getAppContext().getString(R.string.other_part_rejected_exchange_phone, strOther);
                    }
                    break;
                case "agree_exchange_phone_number":
                    String temp = iAmRecruiter ? "recruiter" : "job seeker";
                    // When isMe is true, push-style wording is used. Otherwise the other member's
                    // nickname and "phone" metadata are shown, and the preview stays empty when
                    // otherMember is null.
                    if (isMe) {
                        meStr = AppController.getAppContext().getString(R.string.push_other_part_send_you_a_phone, temp);
                    } else {
                        if (null != otherMember) {
                            meStr = otherMember.getNickname() + "'s mobile phone num " + otherMember.getMetaData("phone");
                        }
                    }
                    break;
                case "reject_send_resume":
                    resId = isFromMe ? R.string.jobseeker_refusec_request_resume_local :
                            R.string.jobseeker_refusecd_request_resume;
                    break;
                case "custom_message":
                    resId = isFromMe ? R.string.resume_request_have_been_sent :
                            R.string.chat_list_last_message_info_request_resume_by_other;
                    break;
                case "custom_phone_number":
                    resId = isFromMe ? R.string.has_request_exchange_phone_num :
                            R.string.chat_list_last_message_info_request_exchange_phone;
                    break;
                case "custom_file":
                    resId = isFromMe ? R.string.resume_has_been_sent :
                            R.string.want_to_send_you_my_resume;
                    break;
                case "candidate_init_message":
                    meStr = messageStr;
                    break;
                case "recruiter_init_message":
                    meStr = messageStr;
                    break;
                case "image_message":
                    if (isMe) {
                        meStr = AppController.getAppContext().getString(R.string.receive_a_photo);
                    } else {
                        meStr = AppController.getAppContext().getString(isFromMe ? R.string.send_a_photo : R.string.photo);
                    }
                    break;
                // All video call events share one label, whatever the sender or outcome.
                case "start_interview_video":
                case "reject_interview_video":
                case "recruiter_finish_interview_video":
                case "jobseeker_finish_interview_video":
                case "interview_video_busy":
                case "call_time_out":
                case "hand_up_video":
                    meStr = "Video Interview";
                    break;
                // All audio call events share one label, whatever the sender or outcome.
                case "start_interview_audio":
                case "reject_interview_audio":
                case "recruiter_finish_interview_audio":
                case "jobseeker_finish_interview_audio":
                case "interview_audio_busy":
                case "call_time_out_audio":
                case "hand_up_audio":
                    meStr = "Phone Interview";
                    break;
                case "show_cv_jd":
                    resId = isFromMe ? (iAmRecruiter ? R.string.self_change_mini_cv_jd_with_recruiter : R.string.self_change_mini_cv_jd_with_jobseeker)
                            : (iAmRecruiter ? R.string.recruiter_change_cv_jd : R.string.candidate_change_cv_jd);
                    break;
                case "c_refuse_email_request":
                    meStr = AppController.getAppContext().getString(isFromMe ? R.string.refused_email_request : R.string.email_request_been_refused);
                    break;
                case "c_agree_email_request":
                    // When isMe is false, empty data ends the case with an empty preview;
                    // otherwise the "c_email" value is shown, worded according to isFromMe. When
                    // isMe is true, a fixed string is used and data is never parsed.
                    if (!isMe) {
                        if (TextUtils.isEmpty(data)) {
                            break;
                        }
                        final JsonObject jsonObject = JsonParser.parseString(data).getAsJsonObject();
                        if (null != jsonObject) {
                            String email = JsonUtils.getString(jsonObject, "c_email");
                            if (isFromMe) {
                                meStr = String.format(AppController.getAppContext().getString(R.string.email_have_been_shared), email);
                            } else {
                                if (null != otherMember) {
                                    meStr = otherMember.getNickname() + "'s email: '" + email + "'";
                                }
                            }
                        }
                    } else {
                        meStr = AppController.getAppContext().getString(isFromMe ? R.string.email_have_been_sent : R.string.c_share_email);
                    }
                    break;
                // Same shape as c_agree_email_request, but with the isFromMe branches reversed:
                // the sender sees the other member's email, and the receiver sees the
                // checked-email text with the address.
                case "b_get_email":
                    if (!isMe) {
                        if (TextUtils.isEmpty(data)) {
                            break;
                        }
                        final JsonObject jsonObject = JsonParser.parseString(data).getAsJsonObject();
                        if (null != jsonObject) {
                            String email = JsonUtils.getString(jsonObject, "c_email");
                            if (isFromMe) {
                                if (null != otherMember) {
                                    meStr = otherMember.getNickname() + "'s email: '" + email + "'";
                                }
                            } else {
                                meStr = String.format(AppController.getAppContext().getString(R.string.recruiter_checked_email), email);
                            }
                        }
                    } else {
                        meStr = AppController.getAppContext().getString(isFromMe ? R.string.you_check_email : R.string.b_check_email);
                    }
                    break;
                case "b_request_email":
                    meStr = AppController.getAppContext().getString(isFromMe ? R.string.b_email_request_been_sent : R.string.can_you_share_email);
                    break;
                case "recruiter_mark_candidate":
                    meStr = messageStr;
                    break;
                default:
                    meStr = AppController.getAppContext().getString(R.string.chat_message_not_support_view);
                    break;
            }
            if (resId != 0) {
                meStr = AppController.getAppContext().getString(resId);;
            }
        }
        return meStr;
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the image header, filling outHeight and
     * outWidth without allocating pixels. The pair holds the height first and the width second.
     */
    public static Pair<Integer, Integer> getImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new Pair<>(options.outHeight, options.outWidth);
    }

    /**
     * Template comes from prefs, and an empty value falls back to init_message_jc. GREETING_NAME
     * is replaced by replaceName, else by member.getNickname(), and stays in place when both are missing.
     * replacePosition must not be null when the template holds GREETING_POSITION, because
     * String.replace throws on a null replacement.
     */
    public static String getJobseekerGreeting(Member member, String replaceName, String replacePosition) {
        String message = PreferenceStore.getStringPref("jobseeker_init_chat_message", "");
        if (TextUtils.isEmpty(message)) {
            return AppController.getAppContext().getString(R.string.init_message_jc);
        }
        if (message.contains("GREETING_NAME")) {
            if (!TextUtils.isEmpty(replaceName)) {
                message = message.replace("GREETING_NAME", replaceName);
            } else if (null != member) {
                String nickname = member.getNickname();
                // A null nickname at this point would make String.replace throw.
                message = message.replace("GREETING_NAME", nickname);
            }
        }
        if (message.contains("GREETING_POSITION")) {
            message = message.replace("GREETING_POSITION", replacePosition);
        }
        return message;
    }

    /**
     * Follows the same steps as getJobseekerGreeting but reads the "recruiter_init_chat_message"
     * preference and falls back to init_message_rc. replacePosition must be non-null whenever the
     * template contains GREETING_POSITION.
     */
    public static String getRecruiterGreeting(Member member, String replaceName, String replacePosition) {
        String message = PreferenceStore.getStringPref("recruiter_init_chat_message", "");
        if (TextUtils.isEmpty(message)) {
            return AppController.getAppContext().getString(R.string.init_message_rc);
        }
        if (message.contains("GREETING_NAME")) {
            if (!TextUtils.isEmpty(replaceName)) {
                message = message.replace("GREETING_NAME", replaceName);
            } else if (null != member) {
                String nickname = member.getNickname();
                message = message.replace("GREETING_NAME", nickname);
            }
        }
        if (message.contains("GREETING_POSITION")) {
            message = message.replace("GREETING_POSITION", replacePosition);
        }
        return message;
    }
}
