/*
 * Shows up to three contact search hits in a RecyclerView. Each row has an avatar, the name with
 * the search keyword highlighted, and the channel name, and tapping a row opens that channel in
 * GroupChatActivity. The owning screen creates the adapter with a Context and must hand it a list
 * through setData before the RecyclerView asks for items, because getItemCount reads that list
 * directly.
 */
package in.obtelin.chat.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.bean.ChatSearchViewAllListBean;
import in.obtelin.common.view.HighLightAndClickTextView;

import java.util.List;

public class ChatSearchContactsAdapter extends RecyclerView.Adapter<ChatSearchContactsAdapter.SearchContactViewHolder> {
    /**
     * Context used to build the Intent and start GroupChatActivity when a row is tapped.
     */
    private Context context;
    private List<ChatSearchViewAllListBean> contacts;

    public ChatSearchContactsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SearchContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_search_contact, viewGroup, false);
        return new SearchContactViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three, so five results show three rows and two results show two.
        return Math.min(contacts.size(), 3);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchContactViewHolder searchContactViewHolder, int i) {
        searchContactViewHolder.bind(contacts.get(i));
    }

    public class SearchContactViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private HighLightAndClickTextView nameView;
        private TextView infoView;
        private ConstraintLayout parentLayout;

        public SearchContactViewHolder(@NonNull View view) {
            super(view);
            avatarView = view.findViewById(R.id.avatar);
            nameView = view.findViewById(R.id.name);
            infoView = view.findViewById(R.id.info);
            parentLayout = view.findViewById(R.id.cl_parent);
        }

        /**
         * Sends only the row's channel URL, under the key channel_url_data, and starts the chat
         * screen from the adapter's Context.
         */
        private void openChat(ChatSearchViewAllListBean bean, View view) {
            Intent intent = new Intent(ChatSearchContactsAdapter.this.context, GroupChatActivity.class);
            intent.putExtra("channel_url_data", bean.getChannelUrl());
            ChatSearchContactsAdapter.this.context.startActivity(intent);
        }

        public void bind(ChatSearchViewAllListBean chatRecruiterSearchContactBean) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default);
            // Loads the avatar through Glide with the application context, center-cropped, and
            // shows the default avatar while loading and when loading fails.
            Glide.with(AppController.appContext)
                    .load(chatRecruiterSearchContactBean.getAvatar())
                    .apply(requestOptions)
                    .into(avatarView);
            // Marks the bean's keyword inside its name, matching without regard to case, with no
            // click action attached to the highlight.
            nameView
                    .setSourceText(chatRecruiterSearchContactBean.getName())
                    .setHighlightText(chatRecruiterSearchContactBean.getKeyword())
                    .setIgnoreCase(true)
                    .setHighlightClickListener(null)
                    .applyHighlight();
            // The leading separator lets the channel name read as a continuation of the name shown
            // beside it.
            infoView.setText(" · " + chatRecruiterSearchContactBean.getChannelName());
            // The listener is set again on every bind, so a recycled row opens the chat of the
            // bean it now shows and not the one it showed before.
            parentLayout.setOnClickListener(v -> {
                openChat(chatRecruiterSearchContactBean, v);
            });
        }
    }

    /**
     * Keeps the caller's list itself and does not notify the adapter, so later changes to that
     * list need a notifyDataSetChanged from the caller.
     */
    public void setData(List<ChatSearchViewAllListBean> contacts) {
        this.contacts = contacts;
    }
}
