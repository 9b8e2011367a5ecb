/*
 * Lists plain strings, such as the school or company names of one search result, in a nested
 * RecyclerView and highlights the shared search keyword inside each, ignoring case. Each parent
 * row builds its own instance with its name list and keyword. This adapter only renders them and
 * handles no clicks.
 */
package in.obtelin.chat.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.common.view.HighLightAndClickTextView;

import java.util.List;

public class SchoolOrCompanyAdapter extends RecyclerView.Adapter<SchoolOrCompanyAdapter.SchoolOrCompanyViewHolder> {
    /**
     * Used as given, not copied; its size sets the row count, so it must not be null.
     */
    private List<String> items;
    /**
     * The same search term is highlighted in every row.
     */
    private String keyword;

    public SchoolOrCompanyAdapter(List<String> list, String keyword) {
        this.items = list;
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public SchoolOrCompanyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_school_company, viewGroup, false);
        return new SchoolOrCompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SchoolOrCompanyViewHolder schoolOrCompanyAdapter, int i) {
        schoolOrCompanyAdapter.bind(items.get(i), keyword);
    }

    @Override
    public int getItemCount() {
        // One row per string; the parent rows clear this adapter rather than pass an empty list.
        return items.size();
    }

    public static class SchoolOrCompanyViewHolder extends RecyclerView.ViewHolder {
        private HighLightAndClickTextView contentView;

        public SchoolOrCompanyViewHolder(@NonNull View view) {
            super(view);
            contentView = view.findViewById(R.id.content);
        }

        /**
         * Applies the keyword to this row's text, ignoring case, with no click action on the
         * highlight.
         */
        public void bind(String content, String keyword) {
            contentView
                    .setSourceText(content)
                    .setHighlightText(keyword)
                    .setIgnoreCase(true)
                    .setHighlightClickListener(null)
                    .applyHighlight();
        }
    }
}
