/*
 * Shows the city list for one entry of the outer list, chosen by the integer argument "cityPOS",
 * and reports the tapped row to the hosting activity. In onActivityCreated the argument picks one
 * of 27 lists in CityColumnLists, with 0 to 25 mapping to letterGroupA to letterGroupZ and 26 to
 * letterGroupCapitalA, and wraps that list in a CityAdapter2. onListItemClick repeats the same
 * choice, so the clicked position is used as an index into the list that was displayed. The
 * activity, cast to OnCitySelectedListener in onAttach, receives first the position and then the
 * matching CityBean.ValueBean. selectedCity and selectedArea keep the last pick between clicks.
 */
package in.obtelin.locationFilter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import in.obtelin.R;
import in.obtelin.common.bean.CityBean;
import in.obtelin.utils.LogUtils;

import in.obtelin.locationFilter.second_column.CityAdapter2;
import in.obtelin.locationFilter.second_column.CityColumnLists;

/**
 * A list fragment representing the cities of the state at position "cityPOS".
 * <p>
 * Activities containing this fragment MUST implement the {@link OnCitySelectedListener}
 * interface.
 */
public class CityListFragment extends ListFragment {
    /**
     * The fragment's current callback object, which is notified of list item clicks.
     */
    OnCitySelectedListener listener;
    /**
     * Starts empty and is overwritten only by onListItemClick when cityPOS is 0 to 26; it then
     * holds getAreaName() of the last entry picked.
     */
    String selectedArea = "";
    /**
     * Log tag shared by the Log.d call in onActivityCreated and the LogUtils.logInfoArgs call in
     * onListItemClick.
     */
    String tag = "CityListFragment";
    /**
     * Replaced by a new CityAdapter2 each time onActivityCreated finds a cityPOS from 0 to 26; it
     * stays null if no branch matches, and then no list adapter is set at all.
     */
    CityAdapter2 adapter;
    /**
     * Null until the first click whose cityPOS matches a branch. A later click that matches no
     * branch keeps the earlier value, and that earlier value is what the listener then receives.
     */
    CityBean.ValueBean selectedCity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs letterGroupA in every case, whichever list cityPOS selects below.
        Log.d(tag, "cityList::: " + CityColumnLists.letterGroupA);
        // getArguments() must be non-null here, as it must be in onListItemClick. Without a
        // cityPOS key, or with a value outside 0 to 26, no branch runs and the fragment gets no
        // adapter.
        if (getArguments().containsKey("cityPOS")) {
            // Each state index from 0 to 26 maps to its own CityColumnLists list. A new state needs a
            // branch here and in onListItemClick, using the same index in both places.
            if (getArguments().getInt("cityPOS") == 0) {
                // The assignment inside the call keeps the new adapter in the adapter field while
                // ListFragment also holds it as its list adapter; CityAdapter2 receives the
                // activity as its context.
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupA));
                // Called straight after setListAdapter on the adapter just created; every branch
                // below repeats this same pair with a different list.
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 1) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupB));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 2) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupC));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 3) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupD));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 4) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupE));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 5) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupF));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 6) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupG));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 7) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupH));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 8) {
                // Worked case: cityPOS 8 selects letterGroupI, the ninth letter, because index n
                // maps to the (n+1)th letter for n from 0 to 25.
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupI));
                adapter.notifyDataSetChanged();

            } else if (getArguments().getInt("cityPOS") == 9) {
                // cityPOS 9 selects letterGroupJ, the tenth letter; onListItemClick must read
                // letterGroupJ for the same index.
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupJ));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 10) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupK));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 11) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupL));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 12) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupM));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 13) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupN));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 14) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupO));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 15) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupP));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 16) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupQ));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 17) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupR));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 18) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupS));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 19) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupT));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 20) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupU));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 21) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupV));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 22) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupW));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 23) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupX));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 24) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupY));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 25) {
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupZ));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 26) {
                // Index 26 is the one case outside the A to Z sequence: it uses
                // letterGroupCapitalA, and onListItemClick reads that same list for index 26.
                setListAdapter(
                        adapter = new CityAdapter2(
                                getActivity(), CityColumnLists.letterGroupCapitalA));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host activity does not implement
        // OnCitySelectedListener, so attaching to any other activity fails at once.
        listener = (OnCitySelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opts this fragment into the host's options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Re-reads the same argument as onActivityCreated, so that the position indexes the list
        // the adapter was built from. For example, with cityPOS 2 and a click on row 4,
        // selectedCity becomes letterGroupC.get(4) and selectedArea becomes that entry's
        // getAreaName().
        if (getArguments().containsKey("cityPOS")) {
            if (getArguments().getInt("cityPOS") == 0) {
                // position must be below the size of the chosen list, because get throws
                // IndexOutOfBoundsException otherwise.
                selectedCity = CityColumnLists.letterGroupA.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 1) {
                selectedCity = CityColumnLists.letterGroupB.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 2) {
                selectedCity = CityColumnLists.letterGroupC.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 3) {
                selectedCity = CityColumnLists.letterGroupD.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 4) {
                selectedCity = CityColumnLists.letterGroupE.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 5) {
                selectedCity = CityColumnLists.letterGroupF.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 6) {
                selectedCity = CityColumnLists.letterGroupG.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 7) {
                selectedCity = CityColumnLists.letterGroupH.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 8) {
                selectedCity = CityColumnLists.letterGroupI.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 9) {
                selectedCity = CityColumnLists.letterGroupJ.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 10) {
                selectedCity = CityColumnLists.letterGroupK.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 11) {
                selectedCity = CityColumnLists.letterGroupL.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 12) {
                selectedCity = CityColumnLists.letterGroupM.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 13) {
                selectedCity = CityColumnLists.letterGroupN.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 14) {
                selectedCity = CityColumnLists.letterGroupO.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 15) {
                selectedCity = CityColumnLists.letterGroupP.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 16) {
                selectedCity = CityColumnLists.letterGroupQ.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 17) {
                selectedCity = CityColumnLists.letterGroupR.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 18) {
                selectedCity = CityColumnLists.letterGroupS.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 19) {
                selectedCity = CityColumnLists.letterGroupT.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 20) {
                selectedCity = CityColumnLists.letterGroupU.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 21) {
                selectedCity = CityColumnLists.letterGroupV.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 22) {
                selectedCity = CityColumnLists.letterGroupW.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 23) {
                selectedCity = CityColumnLists.letterGroupX.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 24) {
                selectedCity = CityColumnLists.letterGroupY.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 25) {
                selectedCity = CityColumnLists.letterGroupZ.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 26) {
                // Index 26 reads letterGroupCapitalA, the same list onActivityCreated shows for
                // 26.
                selectedCity = CityColumnLists.letterGroupCapitalA.get(position);
                selectedArea = selectedCity.getAreaName();
            }
        }
        // listener is null only if onAttach has not run. In that case the callbacks and the log
        // are skipped, but selectedCity and selectedArea above are still updated.
        if (listener != null) {
            // The position is delivered first and the entry second, so a listener that uses both
            // sees the position before the city object.
            listener.onCityPositionSelected(position);
            listener.onCitySelected(selectedCity);
            // Precondition: selectedCity must already be set by this point, because toString is
            // called on it directly.
            LogUtils.logInfoArgs(tag, "listener : " + selectedCity.toString());
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container (false), because the fragment manager adds the
        // returned view; ListFragment expects this layout to hold a ListView with the id
        // android.R.id.list.
        return (inflater.inflate(
                R.layout.city_list_fragment, container, false));
    }

    /**
     * Package-private, so only classes in this package can implement it, and only such activities
     * pass the cast in onAttach.
     */
    interface OnCitySelectedListener {
        /**
         * Callback for when an item has been selected.
         *
         * @param position item position
         */
        void onCityPositionSelected(int position);

        /**
         * Receives the entry at the clicked position in the current state's CityColumnLists list.
         */
        void onCitySelected(CityBean.ValueBean selectedCity);
    }
}
