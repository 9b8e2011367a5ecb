package in.obtelin.locationFilter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import in.obtelin.R;


/**
 * A list fragment representing a list of states.
 *
 * Activities containing this fragment MUST implement the {@link OnStateSelectedListener}
 * interface.
 */
public class StateListFragment extends ListFragment {

    /**
     * The fragment's current callback object, which is notified of list item clicks.
     */
    private OnStateSelectedListener listener;
    StateAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows follow the order of CityList.cities. A click position is therefore an index
        // into that list, the same index CityFragment reads as "cityPOS".
        setListAdapter(
                adapter = new StateAdapter(
                        getActivity(), CityList.cities));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnStateSelectedListener.
        listener = (OnStateSelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        if (listener != null) {
            listener.onStateSelected(position);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (inflater.inflate(R.layout.state_list_fragment, container, false));
    }

    /**
     * position is the clicked row's index into CityList.cities.
     */
    interface OnStateSelectedListener {
        /** Callback for when an item has been selected. */
        public void onStateSelected(int position);
    }
}
