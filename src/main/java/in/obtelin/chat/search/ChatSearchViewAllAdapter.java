/*
 * Backs the paged view-all search list with one row layout, chosen by the type fixed at
 * construction: 1 for contacts, 2 for companies, 3 for schools. The base adapter owns the items
 * list and calls createItemViewHolder and bindItemViewHolder. This class inflates the matching
 * layout and builds a holder that looks up only the views that layout has. Binding loads the
 * avatar, wires a tap to open the channel in GroupChatActivity, then fills the type-specific
 * views, using a nested SchoolOrCompanyAdapter for company or school names. Unlike the preview
 * adapters, there is no three-row cap.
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
import in.obtelin.common.view.BaseRefreshAndLoadMoreAdapter;
import in.obtelin.common.view.HighLightAndClickTextView;

import java.util.ArrayList;

public class ChatSearchViewAllAdapter extends BaseRefreshAndLoadMoreAdapter<ChatSearchViewAllListBean> {
    private Context context;
    /**
     * The base class list cast to ArrayList; it is reassigned on every bind.
     */
    private ArrayList<ChatSearchViewAllListBean> items3;
    /**
     * Category shared by every row. The viewType argument that RecyclerView passes to
     * createItemViewHolder is not consulted; this field decides the layout.
     */
    private int viewType;

    public ChatSearchViewAllAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts the inherited items list, which the activity sets to an ArrayList; a list of
        // another class would fail this cast.
        items3 = (ArrayList<ChatSearchViewAllListBean>) items;
        ((ChatSearchViewAllHolder) holder).bind(items3.get(position));
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        int layoutId = 0;
        // Contact rows reuse the preview contact layout and school rows the preview school layout,
        // so the same view ids apply here.
        switch (this.viewType) {
            case 1:
                layoutId = R.layout.item_view_search_contact;
                break;
            case 2:
                layoutId = R.layout.item_view_search_company;
                break;
            case 3:
                layoutId = R.layout.item_view_search_school;
                break;
            default:
                break;
        }
        v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The holder receives the type so it looks up only the ids that exist in the inflated
        // layout.
        return new ChatSearchViewAllHolder(v, this.viewType);
    }

    public class ChatSearchViewAllHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private ConstraintLayout parentLayout;
        /**
         * Copied from the adapter; it decides both which views are found and which branch bind
         * fills.
         */
        private int viewType;
        // type 1 for contacts
        private HighLightAndClickTextView highlightNameView;
        private TextView infoView;
        // type 2 for companies
        private RecyclerView companyList;
        // type 3 for schools
        private RecyclerView schoolList;


        // type 2 and 3 have the same
        private TextView nameAndInfoView;

        /**
         * Views not in the current layout stay null, so bind must take the branch for the same
         * type.
         */
        public ChatSearchViewAllHolder(@NonNull View view, int viewType) {
            super(view);
            this.viewType = viewType;
            switch (this.viewType) {
                case 1:
                    avatarView = view.findViewById(R.id.avatar);
                    highlightNameView = view.findViewById(R.id.name);
                    infoView = view.findViewById(R.id.info);
                    parentLayout = view.findViewById(R.id.cl_parent);
                    break;
                case 2:
                    companyList = view.findViewById(R.id.company_list);
                    avatarView = view.findViewById(R.id.avatar);
                    nameAndInfoView = view.findViewById(R.id.nameAndInfo);
                    parentLayout = view.findViewById(R.id.cl_parent);
                    break;
                case 3:
                    schoolList = view.findViewById(R.id.school_list);
                    avatarView = view.findViewById(R.id.avatar);
                    nameAndInfoView = view.findViewById(R.id.nameAndInfo);
                    parentLayout =  view.findViewById(R.id.cl_parent);
                    break;
                default:
                    break;
            }
        }

        /**
         * Starts the chat screen with the row's channel URL under the key channel_url_data.
         */
        private void openChat(ChatSearchViewAllListBean bean, View view) {
            Intent intent = new Intent(ChatSearchViewAllAdapter.this.context, GroupChatActivity.class);
            intent.putExtra("channel_url_data", bean.getChannelUrl());
            ChatSearchViewAllAdapter.this.context.startActivity(intent);
        }

        public void bind(ChatSearchViewAllListBean chatSearchViewAllListBean) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default);
            // Common to all three layouts, so it runs before the type switch; the default avatar
            // shows while loading and on failure.
            Glide.with(AppController.appContext)
                    .load(chatSearchViewAllListBean.getAvatar())
                    .apply(requestOptions)
                    .into(avatarView);

            // Set before the switch, so the early returns for empty lists keep the row tappable; a
            // recycled holder gets the bean it now shows.
            parentLayout.setOnClickListener(v -> {
                openChat(chatSearchViewAllListBean, v);
            });

            switch (this.viewType) {
                case 1:
                    // Contact rows highlight the keyword in the name, matching without regard to
                    // case, with no click action.
                    highlightNameView
                            .setSourceText(chatSearchViewAllListBean.getName())
                            .setHighlightText(chatSearchViewAllListBean.getKeyword())
                            .setIgnoreCase(true)
                            .setHighlightClickListener(null)
                            .applyHighlight();
                    infoView.setText(" · " + chatSearchViewAllListBean.getChannelName());
                    break;
                case 2:
                    // Joins name and channel with two spaces on each side of the dot, so "A" and
                    // "B" read "A  ·  B".
                    nameAndInfoView.setText(chatSearchViewAllListBean.getName() + "  ·  " + chatSearchViewAllListBean.getChannelName());
                    // A null or empty company list clears the inner adapter so a recycled row
                    // drops the previous result's companies. The return is safe because nothing
                    // follows the switch.
                    if (chatSearchViewAllListBean.getCompanyName() == null || chatSearchViewAllListBean.getCompanyName().size() == 0) {
                        companyList.setAdapter(null);
                        return;
                    }
                    // A new nested adapter and layout manager are built on every bind, and each
                    // company name highlights the same keyword.
                    SchoolOrCompanyAdapter companyAdapter = new SchoolOrCompanyAdapter(chatSearchViewAllListBean.getCompanyName(), chatSearchViewAllListBean.getKeyword());
                    companyList.setLayoutManager(new LinearLayoutManager(ChatSearchViewAllAdapter.this.context));
                    companyList.setAdapter(companyAdapter);
                    break;
                case 3:
                    // Same combined line as for companies.
                    nameAndInfoView.setText(chatSearchViewAllListBean.getName() + "  ·  " + chatSearchViewAllListBean.getChannelName());
                    // Clears a recycled row's old school list when this result has none.
                    if (chatSearchViewAllListBean.getSchoolName() == null || chatSearchViewAllListBean.getSchoolName().size() == 0) {
                        schoolList.setAdapter(null);
                        return;
                    }
                    SchoolOrCompanyAdapter schoolOrCompanyAdapter = new SchoolOrCompanyAdapter(chatSearchViewAllListBean.getSchoolName(), chatSearchViewAllListBean.getKeyword());
                    schoolList.setLayoutManager(new LinearLayoutManager(ChatSearchViewAllAdapter.this.context));
                    // The nested list shows every school name of the result, each with the keyword
                    // highlighted.
                    schoolList.setAdapter(schoolOrCompanyAdapter);
                    break;
                default:
                    break;
            }
        }
    }
}
