/*
 * Fragment that, when its arguments carry "cityPOS", picks that entry of CityList.cities in
 * onCreate and then shows the city_list_fragment layout.
 */
package in.obtelin.locationFilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.obtelin.R;
import in.obtelin.common.bean.CityBean;


public class CityFragment extends Fragment {

    /**
     * Set only when the cityPOS key is present; otherwise it stays null.
     */
    private CityBean city;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null. "cityPOS" must be a valid index into
        // CityList.cities.
        if (getArguments().containsKey("cityPOS")) {
            city = CityList.cities.get(getArguments().getInt("cityPOS"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached to container (false), because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(
                R.layout.city_list_fragment, container, false);
    }

}
