/*
 * Shows up to three company matches from a chat search, each as an avatar, a "name · channel" line
 * and a nested list of company names. Tapping a row opens the group chat for that row's channel.
 * The owner supplies the list through setData, which stores the reference, and calls
 * notifyDataSetChanged itself on updates.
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

public class ChatSearchCompanyAdapter extends RecyclerView.Adapter<ChatSearchCompanyAdapter.SearchCompanyViewHolder> {
    private List<ChatSearchViewAllListBean> companies;
    private Context context;

    public ChatSearchCompanyAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SearchCompanyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_search_company, viewGroup, false);
        return new SearchCompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchCompanyViewHolder viewHolder, int i) {
        ChatSearchViewAllListBean bean = companies.get(i);
        viewHolder.bindCompany(bean);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: five companies give 3, two give 2. companies must be set before
        // the adapter is attached, because a null list would throw here.
        return companies.size() > 3 ? 3 : companies.size();
    }

    public void setData(List<ChatSearchViewAllListBean> companies) {
        this.companies = companies;
    }

    /**
     * A non-static inner class so it can use the adapter's context to start activities and to
     * build the nested layout manager.
     */
    public class SearchCompanyViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView companyListView;
        private CircleImageView avatarView;
        private TextView nameAndInfoView;
        private ConstraintLayout parentLayout;

        public SearchCompanyViewHolder(@NonNull View itemView) {
            super(itemView);

            companyListView = (RecyclerView) itemView.findViewById(R.id.company_list);
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
            nameAndInfoView = (TextView) itemView.findViewById(R.id.nameAndInfo);
            parentLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_parent);
        }

        /**
         * The view argument is not used; the chat is chosen only by the bean's channel URL, passed
         * as channel_url_data.
         */
        private void openChannel(ChatSearchViewAllListBean bean, View view) {
            Intent groupChatIntent = new Intent(context, GroupChatActivity.class);
            groupChatIntent.putExtra("channel_url_data", bean.getChannelUrl());
            context.startActivity(groupChatIntent);
        }

        public void bindCompany(ChatSearchViewAllListBean bean) {
            // The default avatar is shown while loading and when loading fails.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default);
            Glide.with(AppController.appContext)
                    .load(bean.getAvatar())
                    .apply(options)
                    .into(avatarView);

            nameAndInfoView.setText(bean.getName() + "  ·  " + bean.getChannelName());

            // The listener is replaced on every bind, so a recycled row always opens the channel
            // of the bean it now shows.
            parentLayout.setOnClickListener((view) -> {
                openChannel(bean, view);
            });

            // With no company names, the nested list is cleared and binding stops here.
            if (bean.getCompanyName() == null || bean.getCompanyName().size() == 0) {
                companyListView.setAdapter(null);
                return;
            }

            // A new adapter and layout manager are created on each bind, from this row's company
            // names and the search keyword.
            SchoolOrCompanyAdapter companyAdapter = new SchoolOrCompanyAdapter(bean.getCompanyName(), bean.getKeyword());
            companyListView.setLayoutManager(new LinearLayoutManager(context));
            companyListView.setAdapter(companyAdapter);
        }
    }
}
