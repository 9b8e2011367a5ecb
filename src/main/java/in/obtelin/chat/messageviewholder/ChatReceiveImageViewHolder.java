/*
 * Binds an incoming image row. It reads size, local path and remote URL from the message's JSON
 * data and loads the image as a rounded bitmap with Glide. It also shows progress, a load-error
 * icon, the sender avatar, a premium badge and times. A recycled holder can be rebound before a
 * load finishes, so bind stores the chosen image source as the tag of both the image and the error
 * icon. The Glide callbacks change those views only while that tag still matches. The progress bar
 * and error icon also gate taps, so the request listener is called only after the image has
 * loaded.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.chat.bean.ChatInfoBean;
import in.obtelin.common.view.ChatImageView;
import in.obtelin.utils.StringUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ChatReceiveImageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Its tag holds the image source of the current binding and is compared in the Glide
     * callbacks.
     */
    private ChatImageView imageView;
    private ImageView avatarView;

    private TextView timeView;
    private TextView newDayTimeView;
    private ProgressBar progressBar;

    /**
     * Shown only after a failed load whose source still matches its tag. While visible, it also
     * blocks image taps.
     */
    private ImageView loadErrorIcon;

    private ImageView premiumIcon;

    public ChatReceiveImageViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.image);
        avatarView = itemView.findViewById(R.id.avatar);

        timeView = itemView.findViewById(R.id.time);
        newDayTimeView = itemView.findViewById(R.id.new_day_time);
        progressBar = itemView.findViewById(R.id.progress_bar);
        loadErrorIcon = itemView.findViewById(R.id.iv_load_error);
        premiumIcon = itemView.findViewById(R.id.iv_premium);

    }

    /**
     * Both flags come from view visibility. Either Glide callback hides the progress bar, and only
     * a failure shows the error icon, so a request goes out only after a successful load. For
     * example, a tap during loading is dropped.
     */
    private void onImageClick(GroupChatAdapter.OnRequestListener onRequestListener, UserMessage fileMessage, View v) {
        boolean isLoading = progressBar.getVisibility() != View.GONE;
        boolean isLoadError = loadErrorIcon.getVisibility() != View.GONE;
        if (!isLoading && !isLoadError && onRequestListener != null) {
            onRequestListener.onRequest(fileMessage);
        }
    }

    public void bind(Context context, boolean isNewDay, UserMessage message, GroupChannel channel, String receiver,
                     GroupChatAdapter.OnRetryListener onRetryListener,
                     @Nullable GroupChatAdapter.OnResumeListener onResumeListener,
                     @Nullable GroupChatAdapter.OnRequestListener onRequestListener) {
        // Image
        String imageLocalPath = "";
        // Defaults stay in place for any missing key. For example, data without "width" keeps
        // imageWidth at 0.
        String imageUrl = "";
        int imageWidth = 0;
        int imageHeight = 0;
        if (!TextUtils.isEmpty(message.getData())) {
            JsonObject jsonObject = new JsonParser().parse(message.getData()).getAsJsonObject();
            if (jsonObject != null) {
                Pair<Boolean, JsonElement> pair = JsonFieldUtils.getJsonElementPair(jsonObject, "height");
                // pair.first tells whether the key was found, and only then is the element read.
                // Sizes use getAsInt; path and URL use getAsString.
                if (pair.first) {
                    imageHeight = pair.second.getAsInt();
                }
                Pair<Boolean, JsonElement> localPathPair = JsonFieldUtils.getJsonElementPair(jsonObject, "local_path");
                if (localPathPair.first) {
                    imageLocalPath = localPathPair.second.getAsString();
                }

                pair = JsonFieldUtils.getJsonElementPair(jsonObject, "width");
                if (pair.first) {
                    imageWidth = pair.second.getAsInt();
                }
                Pair<Boolean, JsonElement> imageUrlPair = JsonFieldUtils.getJsonElementPair(jsonObject, "image_url");
                if (imageUrlPair.first) {
                    imageUrl = imageUrlPair.second.getAsString();
                }
            }
        }

        // The result divides the 14dp radius below. If dpToPx returns 42 and this returns 0.5, the
        // radius is (int)(42 / 0.5) = 84. A result of 0 is replaced by 1, giving 42.
        float scaleToHalf = imageView.scaleToHalfScreen(imageWidth, imageHeight);
        // 14dp corner radius, compensated for the image scale
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation((int) (DensityUtils.dpToPx(itemView.getContext(), 14) / (scaleToHalf == 0 ? 1 : scaleToHalf)), 0))
                .placeholder(R.drawable.view_image_default)
                .error(R.drawable.view_image_default);

        // A non-empty local_path is used only if that file exists. A path whose file is gone falls
        // back to image_url.
        String matchImageUrl = StringUtils.isEmpty(imageLocalPath) ? imageUrl
                : new File(imageLocalPath).exists() ? imageLocalPath : imageUrl;
        // reset tag and remove pre image
        imageView.setImageBitmap(null);
        // reset load fail icon
        loadErrorIcon.setVisibility(View.GONE);
        // Both tags are set before the load starts, because the callbacks compare against them to
        // tell whether this holder still shows this source.
        imageView.setTag(matchImageUrl);
        // reset tag too for loading error icon logic work
        loadErrorIcon.setTag(matchImageUrl);
        // show loading...
        progressBar.setVisibility(View.VISIBLE);

        // context must be a GroupChatActivity, because the cast throws ClassCastException
        // otherwise.
        ChatInfoBean chatInfo = ((GroupChatActivity) context).chatInfo;

        // The badge needs jobseeker mode, recruiter info and a true isIfPremium(); otherwise it is
        // hidden.
        if (ChatMessageUtils.isJobseekerMode() && chatInfo != null && chatInfo.getRecruiterBaseInfo() != null) {

            premiumIcon.setVisibility(chatInfo.getRecruiterBaseInfo().isIfPremium() ? View.VISIBLE : View.GONE);

        } else {

            premiumIcon.setVisibility(View.GONE);

        }

        // Captured by the anonymous target, so each callback compares against the source of the
        // bind that started it.
        String finalMatchImageUrl = matchImageUrl;


        // asBitmap hands a Bitmap to the SimpleTarget instead of Glide setting the view itself,
        // which allows the tag check before setImageBitmap.
        Glide.with(AppController.appContext).asBitmap().load(matchImageUrl)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The progress bar is hidden for any failure. Only the error icon depends
                        // on the tag.
                        progressBar.setVisibility(View.GONE);
                        // if was loading -> show loading error icon
                        boolean urlMatched = TextUtils.equals(String.valueOf(loadErrorIcon.getTag()), finalMatchImageUrl);
                        if (urlMatched) {
                            loadErrorIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        progressBar.setVisibility(View.GONE);
                        // still bound to this url -> hide loading error icon
                        boolean urlMatched = TextUtils.equals(String.valueOf(loadErrorIcon.getTag()), finalMatchImageUrl);
                        if (urlMatched) {
                            loadErrorIcon.setVisibility(View.GONE);
                        }

                        // Checked separately from the error icon's tag. If the holder was rebound
                        // to another source, this bitmap is dropped and the newer load fills the
                        // view.
                        urlMatched = TextUtils.equals(String.valueOf(imageView.getTag()), finalMatchImageUrl);
                        if (urlMatched) {
                            imageView.setImageBitmap(resource);
                        }
                    }

                });

        RequestOptions options1 = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);

        Glide.with(AppController.appContext)
                .load(receiver)
                .apply(options1)
                .into(avatarView);

        // onAvatarClick has no null check, so it is attached only when a retry listener exists.
        if (onRetryListener != null) {
            avatarView.setOnClickListener(view -> onAvatarClick(onRetryListener, view));
        }

        newDayTimeView.setVisibility(isNewDay ? View.VISIBLE : View.GONE);
        if (isNewDay) {
            newDayTimeView.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }
        imageView.setOnClickListener(view -> onImageClick(onRequestListener, message, view));
        // Replaces whatever avatar listener was attached above. onAvatarTap checks for a null
        // listener itself.
        avatarView.setOnClickListener(view -> onAvatarTap(onRetryListener, view));
        itemView.setOnLongClickListener(view -> onItemLongClick(onResumeListener, message, view));
        timeView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));
    }

    // long press popup
    private boolean onItemLongClick(GroupChatAdapter.OnResumeListener listener, UserMessage message, View view) {
        // The position is read at press time with getLayoutPosition, and returning true consumes
        // the press.
        if (listener != null) {
            listener.onResume(message, getLayoutPosition());
        }
        return true;
    }

    private static void onAvatarClick(GroupChatAdapter.OnRetryListener listener, View view) {
        listener.onRetry();
    }

    private static void onAvatarTap(GroupChatAdapter.OnRetryListener listener, View view) {
        if (listener != null) {
            listener.onRetry();
        }
    }

}
