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

import n5.CityCatalog;
import n5.CityListAdapter;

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
     * Empty string until a click matches a cityPOS branch.
     */
    String selectedArea = "";
    String tag = "CityListFragment";
    CityListAdapter adapter;
    /**
     * Null until the first click matches a cityPOS branch. After that it keeps the last matched
     * city.
     */
    CityBean.ValueBean selectedCity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This always logs the first state's list, whatever cityPOS is.
        Log.d(tag, "cityList::: " + CityCatalog.citiesOfState0);
        // Arguments must be non-null here. Without "cityPOS", or with a value outside 0 to 26, no
        // adapter is set and the list stays empty.
        if (getArguments().containsKey("cityPOS")) {
            // Each state index from 0 to 26 maps to its own CityCatalog list. A new state needs a
            // branch here and in onListItemClick, using the same index in both places.
            if (getArguments().getInt("cityPOS") == 0) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState0));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 1) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState1));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 2) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState2));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 3) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState3));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 4) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState4));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 5) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState5));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 6) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState6));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 7) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState7));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 8) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState8));
                adapter.notifyDataSetChanged();

            } else if (getArguments().getInt("cityPOS") == 9) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState9));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 10) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState10));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 11) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState11));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 12) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState12));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 13) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState13));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 14) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState14));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 15) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState15));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 16) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState16));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 17) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState17));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 18) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState18));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 19) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState19));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 20) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState20));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 21) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState21));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 22) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState22));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 23) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState23));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 24) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState24));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 25) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState25));
                adapter.notifyDataSetChanged();
            } else if (getArguments().getInt("cityPOS") == 26) {
                setListAdapter(
                        adapter = new CityListAdapter(
                                getActivity(), CityCatalog.citiesOfState26));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnCitySelectedListener. This means listener is non-null from attach onward.
        listener = (OnCitySelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opts this fragment into options-menu callbacks from its host.
        setHasOptionsMenu(true);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // position indexes the list given to the adapter in onActivityCreated. Both chains must
        // pick the same list for each cityPOS, or the clicked row and the reported city differ. An
        // index past that list's end makes get throw.
        if (getArguments().containsKey("cityPOS")) {
            if (getArguments().getInt("cityPOS") == 0) {
                selectedCity = CityCatalog.citiesOfState0.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 1) {
                selectedCity = CityCatalog.citiesOfState1.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 2) {
                selectedCity = CityCatalog.citiesOfState2.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 3) {
                selectedCity = CityCatalog.citiesOfState3.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 4) {
                selectedCity = CityCatalog.citiesOfState4.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 5) {
                selectedCity = CityCatalog.citiesOfState5.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 6) {
                selectedCity = CityCatalog.citiesOfState6.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 7) {
                selectedCity = CityCatalog.citiesOfState7.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 8) {
                selectedCity = CityCatalog.citiesOfState8.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 9) {
                selectedCity = CityCatalog.citiesOfState9.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 10) {
                selectedCity = CityCatalog.citiesOfState10.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 11) {
                selectedCity = CityCatalog.citiesOfState11.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 12) {
                selectedCity = CityCatalog.citiesOfState12.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 13) {
                selectedCity = CityCatalog.citiesOfState13.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 14) {
                selectedCity = CityCatalog.citiesOfState14.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 15) {
                selectedCity = CityCatalog.citiesOfState15.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 16) {
                selectedCity = CityCatalog.citiesOfState16.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 17) {
                selectedCity = CityCatalog.citiesOfState17.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 18) {
                selectedCity = CityCatalog.citiesOfState18.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 19) {
                selectedCity = CityCatalog.citiesOfState19.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 20) {
                selectedCity = CityCatalog.citiesOfState20.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 21) {
                selectedCity = CityCatalog.citiesOfState21.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 22) {
                selectedCity = CityCatalog.citiesOfState22.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 23) {
                selectedCity = CityCatalog.citiesOfState23.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 24) {
                selectedCity = CityCatalog.citiesOfState24.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 25) {
                selectedCity = CityCatalog.citiesOfState25.get(position);
                selectedArea = selectedCity.getAreaName();
            } else if (getArguments().getInt("cityPOS") == 26) {
                selectedCity = CityCatalog.citiesOfState26.get(position);
                selectedArea = selectedCity.getAreaName();
            }
        }
        // Listeners receive the position first, then the city. selectedCity is whatever the last
        // matched click stored, and it is null if no click has matched yet.
        if (listener != null) {
            listener.onCityPositionSelected(position);
            listener.onCitySelected(selectedCity);
            // Relies on selectedCity having been set by a matched branch above.
            LogUtils.logInfoArgs(tag, "listener : " + selectedCity.toString());
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return (inflater.inflate(
                R.layout.city_list_fragment, container, false));
    }

    /**
     * Implemented by the host activity, which is cast to this type in onAttach.
     */
    interface OnCitySelectedListener {
        /**
         * Callback for when an item has been selected.
         *
         * @param position item position
         */
        void onCityPositionSelected(int position);

        /**
         * Receives the entry at the clicked position in the current state's CityCatalog list.
         */
        void onCitySelected(CityBean.ValueBean selectedCity);
    }
}
