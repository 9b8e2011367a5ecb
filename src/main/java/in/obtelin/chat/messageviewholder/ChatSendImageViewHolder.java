/*
 * Binds an outgoing image message. It reads width, height, a local path and a remote URL from the
 * message's JSON data, sizes the image view, and loads a bitmap with Glide into a custom target.
 * The chosen path is stored as a tag on the image and the error icon, and each callback compares
 * it with the path it loaded, so a late result only touches views still bound to that path. The
 * progress bar and error icon also gate taps: an image tap reaches the request listener only after
 * a successful load. A status icon shows failed, sending or read state; in the failed state
 * tapping it also calls the request listener.
 */
package in.obtelin.chat.messageviewholder;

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

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.common.view.ChatImageView;
import in.obtelin.common.view.HeightAndWidthFrameLayout;
import in.obtelin.utils.StringUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class ChatSendImageViewHolder extends RecyclerView.ViewHolder {

    private ChatImageView imageView;
    private ImageView statusIcon;
    private TextView timeText;
    private TextView newDayTimeText;
    private ProgressBar progressBar;
    private ImageView loadErrorIcon;
    private HeightAndWidthFrameLayout imageFrame;

    public ChatSendImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
        statusIcon = itemView.findViewById(R.id.message_status);
        timeText = itemView.findViewById(R.id.time);
        newDayTimeText = itemView.findViewById(R.id.new_day_time);
        progressBar = itemView.findViewById(R.id.progress_bar);
        loadErrorIcon = itemView.findViewById(R.id.iv_load_error);
        imageFrame = itemView.findViewById(R.id.fl_image);
    }

    public void bind(boolean isNewDayMessage, UserMessage message, boolean isFailedMessage, boolean isSendingMessage, String zoneId, GroupChannel channelUrl, GroupChatAdapter.OnResumeListener listener, GroupChatAdapter.OnRequestListener requestListener, GroupChatAdapter.OnRetryListener retryListener) {
        timeText.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));

        String url = "";
        String localPath = "";
        // Defaults of 1 keep a usable aspect when the data has no dimensions.
        int width = 1;
        int height = 1;
        if (!TextUtils.isEmpty(message.getData())) {
            JsonObject jsonObject = new JsonParser().parse(message.getData()).getAsJsonObject();
            if (jsonObject != null) {
                Pair<Boolean, JsonElement> pair = JsonFieldUtils.getJsonElementPair(jsonObject, "height");
                if (pair.first) {
                    height = pair.second.getAsInt();
                }
                pair = JsonFieldUtils.getJsonElementPair(jsonObject, "local_path");
                if (pair.first) {
                    localPath = pair.second.getAsString();
                }
                pair = JsonFieldUtils.getJsonElementPair(jsonObject, "width");
                if (pair.first) {
                    width = pair.second.getAsInt();
                }
                pair = JsonFieldUtils.getJsonElementPair(jsonObject, "image_url");
                if (pair.first) {
                    url = pair.second.getAsString();
                }
            }
        }

        // The 14dp corner radius is divided by this ratio, and a ratio of 0 becomes 1 so the
        // division stays defined. If 14dp is 42px and the ratio is 2, the radius is 21px.
        float ratio = imageView.scaleToHalfScreen(width, height);
        RequestOptions myOptions = new RequestOptions();
        // The second argument to RoundedCornersTransformation is the margin, here none.
        myOptions = myOptions.transform(new RoundedCornersTransformation((int) (DensityUtils.dpToPx(itemView.getContext(), 14.0F) / (ratio == 0.0F ? 1.0F : ratio)), 0));
        myOptions = myOptions.placeholder(R.drawable.view_image_default)
                .error(R.drawable.view_image_default);

        // Prefer the local file while it still exists, otherwise load the remote image
        String usedPath = !StringUtils.isEmpty(localPath) && new File(localPath).exists() ? localPath : url;

        // Cleared first so a recycled row doesn't show the previous message's image or error while
        // the new one loads.
        imageView.setImageBitmap(null);
        loadErrorIcon.setVisibility(View.GONE);
        // Both tags are overwritten by every later bind, which is how the callbacks tell stale
        // results apart.
        imageView.setTag(usedPath);
        loadErrorIcon.setTag(usedPath);
        progressBar.setVisibility(View.VISIBLE);
        // Captured for the callbacks and compared with the tags when the result arrives.
        String expectedPath = usedPath;
        // Glide is given the application context, so the request is not tied to an Activity's
        // lifecycle.
        Glide.with(AppController.appContext)
                .asBitmap()
                .load(usedPath)
                .apply(myOptions)
                .into(new SimpleTarget<Bitmap>() {
                    // The tag checks skip results that arrive after the view was rebound to another message
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The progress bar is hidden whatever the tag. Only the error icon's
                        // visibility depends on the path still matching.
                        progressBar.setVisibility(View.GONE);
                        if (TextUtils.equals(String.valueOf(loadErrorIcon.getTag()), expectedPath)) {
                            loadErrorIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        progressBar.setVisibility(View.GONE);
                        if (TextUtils.equals(String.valueOf(loadErrorIcon.getTag()), expectedPath)) {
                            loadErrorIcon.setVisibility(View.GONE);
                        }
                        // A bitmap for an earlier path is dropped here, so it can't overwrite the
                        // image of the message now bound.
                        if (TextUtils.equals(String.valueOf(imageView.getTag()), expectedPath)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });

        imageView.setOnClickListener((v) -> onImageClick(requestListener, message, v));
        itemView.setOnLongClickListener((v) -> onItemLongClick(listener, message, v));

        // Set on every bind, so a recycled row loses the header when this message isn't the first
        // of its day.
        newDayTimeText.setVisibility(isNewDayMessage ? View.VISIBLE : View.GONE);
        if (isNewDayMessage) {
            newDayTimeText.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }

        // Failed wins over sending. Otherwise a positive getReadReceipt(message) shows the unread icon and any
        // other value the read icon. With no channel, the icon is hidden.
        if (isFailedMessage) {
            statusIcon.setImageResource(R.drawable.ic_failed);
            statusIcon.setVisibility(View.VISIBLE);
        } else if (isSendingMessage) {
            statusIcon.setImageResource(R.drawable.ic_sending);
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            if (channelUrl != null) {
                if (channelUrl.getReadReceipt(message) > 0) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_unread);
                } else {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_read);
                }
            } else {
                statusIcon.setVisibility(View.GONE);
            }
        }

        // The listener is removed for other states, so a recycled row never keeps a tap handler
        // from an earlier failed message.
        if (isFailedMessage) {
            statusIcon.setOnClickListener((v) -> onFailedClick(requestListener, message, v));
        } else {
            statusIcon.setOnClickListener(null);
        }
    }

    private boolean onItemLongClick(GroupChatAdapter.OnResumeListener listener, UserMessage message, View v) {
        if (listener != null) {
            listener.onResume(message, getLayoutPosition());
        }
        return true;
    }

    private void onImageClick(GroupChatAdapter.OnRequestListener requestListener, UserMessage message, View view) {
        // Taps are ignored while loading or after a failed load. Only when both the progress bar
        // and the error icon are GONE is the message forwarded.
        if (progressBar.getVisibility() != View.GONE || loadErrorIcon.getVisibility() != View.GONE) {
            return;
        }
        if (requestListener != null) {
            requestListener.onRequest(message);
        }
    }

    /**
     * Static because it reads no holder state. A null listener makes the tap do nothing.
     */
    private static void onFailedClick(GroupChatAdapter.OnRequestListener requestListener, UserMessage message, View v) {
        if (requestListener != null) {
            requestListener.onRequest(message);
        }
    }
}
