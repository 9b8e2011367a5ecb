/*
 * Checks the two place pickers on a job seeker's feed page. The device is given a location fix and
 * the fine-location permission before sign-in. The test finds the visible feed fragment for one
 * preference and searches a city by part of its name, expecting the city screen to return it with
 * result code 1. After the page is switched to nearby, the same location view opens a place
 * picker, and picking the current spot must return that fix as a named place, city and country.
 */
package in.obtelin.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.jobseeker.fragment.JobseekerMainListFragment;

@RunWith(RobolectricTestRunner.class)
public class PlacePickersTest {
    @Test
    public void picksCityByNameAndTheNearbyPlace() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER); // the phone stands on MG Road, Bengaluru
        here.setLatitude(12.9757);
        here.setLongitude(77.6051);
        here.setTime(System.currentTimeMillis());
        // Permission and fix are set before the app starts, so it can read a location at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity home = Steps.signIn("+919811000019");
        // Opens the feed for the preference shown in row 1 of the channel list.
        Screens.click(Screens.row(home.findViewById(R.id.channel_recyclerview), 1), "Sales Executive");
        View page = null; // the feed page of that preference
        // Looks through each tab's child fragments for the feed fragment whose view is on screen;
        // if several match, the last one wins.
        for (Fragment tab : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
            for (Fragment f : tab.getChildFragmentManager().getFragments())
                if (f instanceof JobseekerMainListFragment && f.getView() != null && f.getView().isShown()) page = f.getView();

        Activity cities = Steps.open(page.findViewById(R.id.location_text));
        Activity search = Steps.open(cities.findViewById(R.id.tv_search_city));
        // The keyboard is up while typing so that the city search runs.
        Steps.keyboard(true);
        Steps.type(search, R.id.et_search_city, "pun");
        Steps.keyboard(false);
        Steps.tap(search.findViewById(R.id.rv_recommend_city), "Pune");
        Screens.result(search, cities);
        CityBean.ValueBean city = shadowOf(cities).getResultIntent().getParcelableExtra("city");
        // Result code and area name are joined so one assertion checks both.
        assertEquals("1 Pune", shadowOf(cities).getResultCode() + " " + city.getAreaName());

        // After this switch, the same location view opens a place screen instead of the city list.
        Screens.tap(page.findViewById(R.id.nearby_text));
        Activity place = Steps.open(page.findViewById(R.id.location_text));
        // The picked place must be built from the simulated fix above.
        Screens.tap(place.findViewById(R.id.tv_current_location));
        LocationBean picked = shadowOf(place).getResultIntent().getParcelableExtra("PLACE_DATA_RESULT");
        assertEquals("MG Road | Bengaluru | in", picked.getName() + " | " + picked.getCity() + " | " + picked.getCountry());
    }
}
