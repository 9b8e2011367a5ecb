/*
 * Shows keyword search results for classification entries in a vertical list, through a
 * SearchClassificationAdapter bound to the hosting ClassificationActivity. onCreateView must run
 * before setSearchResults, because the adapter only exists from then on.
 */
package in.obtelin.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.ClassificationActivity;
import in.obtelin.common.adapter.SearchClassificationAdapter;
import in.obtelin.common.bean.SearchClassificationBean;

import java.util.ArrayList;
import java.util.List;

public class ClassificationSearchFragment extends Fragment {

	private RecyclerView resultsView;
	private String searchQuery;
	private SearchClassificationAdapter adapter;

	/**
	 * Passes the keyword on before the list, so the adapter has the current keyword when it gets
	 * the new results. If it is called before onCreateView, adapter is still null.
	 */
	public void setSearchResults(String keyword, List<SearchClassificationBean> results) {
		this.searchQuery = keyword;
		adapter.setKeyword(keyword);
		adapter.setList(results);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_classification_search, null);
		resultsView = root.findViewById(R.id.recyclerview);
		resultsView.setLayoutManager(new LinearLayoutManager(AppController.appContext));
		// The adapter starts with an empty list, so the screen is blank until setSearchResults is
		// called. The cast needs the host to be a ClassificationActivity.
		adapter = new SearchClassificationAdapter((ClassificationActivity)getActivity(), R.layout.item_search_classification, new ArrayList<>());
		resultsView.setAdapter(adapter);
		return root;
	}
}
