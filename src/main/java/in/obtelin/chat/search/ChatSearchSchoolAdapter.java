/*
 * Shows up to three school search hits. Each row has an avatar, a combined name and channel line,
 * and a nested list of the result's school names, with the keyword highlighted through
 * SchoolOrCompanyAdapter. Tapping a row opens the channel in GroupChatActivity. As with the
 * contacts list, setData must supply the list before the RecyclerView queries getItemCount.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.bean.ChatSearchViewAllListBean;

import java.util.List;

public class ChatSearchSchoolAdapter extends RecyclerView.Adapter<ChatSearchSchoolAdapter.SearchSchoolViewHolder> {
    private Context context;
    private List<ChatSearchViewAllListBean> schools;

    public ChatSearchSchoolAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SearchSchoolViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_search_school, viewGroup, false);
        return new SearchSchoolViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // At most three rows: four schools give three rows, one school gives one.
        return Math.min(schools.size(), 3);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchSchoolViewHolder searchContactViewHolder, int i) {
        searchContactViewHolder.bind(schools.get(i));
    }

    public class SearchSchoolViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameAndInfoView;
        private RecyclerView schoolList;
        private ConstraintLayout parentLayout;

        public SearchSchoolViewHolder(@NonNull View view) {
            super(view);
            // Inner RecyclerView that gets a fresh SchoolOrCompanyAdapter, or none, on each bind.
            schoolList = view.findViewById(R.id.school_list);
            avatarView = view.findViewById(R.id.avatar);
            nameAndInfoView = view.findViewById(R.id.nameAndInfo);
            parentLayout = view.findViewById(R.id.cl_parent);
        }

        /**
         * Starts the chat screen with the row's channel URL under the key channel_url_data.
         */
        private void openChat(ChatSearchViewAllListBean bean, View view) {
            Intent intent = new Intent(ChatSearchSchoolAdapter.this.context, GroupChatActivity.class);
            intent.putExtra("channel_url_data", bean.getChannelUrl());
            ChatSearchSchoolAdapter.this.context.startActivity(intent);
        }

        public void bind(ChatSearchViewAllListBean chatRecruiterSearchSchoolBean) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default);
            // Center-cropped avatar with the default image shown while loading and on failure.
            Glide.with(AppController.appContext)
                    .load(chatRecruiterSearchSchoolBean.getAvatar())
                    .apply(requestOptions)
                    .into(avatarView);
            // Joins with two spaces on each side of the dot, so name "A" and channel "B" read "A
            // ·  B".
            String name = chatRecruiterSearchSchoolBean.getName() + "  ·  " + chatRecruiterSearchSchoolBean.getChannelName();
            nameAndInfoView.setText(name);
            // The listener is set before the early return below, so rows without schools still
            // open their chat.
            parentLayout.setOnClickListener(v -> {
                openChat(chatRecruiterSearchSchoolBean, v);
            });

            // A null or empty school list clears the inner adapter, so a recycled row does not
            // keep showing the previous bean's schools.
            if (chatRecruiterSearchSchoolBean.getSchoolName() == null || chatRecruiterSearchSchoolBean.getSchoolName().size() == 0) {
                schoolList.setAdapter(null);
                return;
            }
            // A new inner adapter and layout manager are made on every bind, and the keyword is
            // passed along so each school name highlights the same search term.
            SchoolOrCompanyAdapter schoolOrCompanyAdapter = new SchoolOrCompanyAdapter(chatRecruiterSearchSchoolBean.getSchoolName(), chatRecruiterSearchSchoolBean.getKeyword());

            schoolList.setLayoutManager(new LinearLayoutManager(ChatSearchSchoolAdapter.this.context));
            schoolList.setAdapter(schoolOrCompanyAdapter);
        }
    }

    /**
     * Stores the list as given; nothing is notified here.
     */
    public void setData(List<ChatSearchViewAllListBean> schools) {
        this.schools = schools;
    }
}
