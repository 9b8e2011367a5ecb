package in.obtelin.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.activity.CitysActivity;
import in.obtelin.common.activity.SearchLocationActivity;
import in.obtelin.common.activity.SelectLocationActivity;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.LocationBean;

@RunWith(RobolectricTestRunner.class)
public class PlacePickersTest {
    @Test
    public void picksCityByNameAndAnAddress() throws Exception {
        Steps.signIn("+919811000019");
        Activity cities = Steps.start(CitysActivity.class);
        Activity search = Steps.open(cities.findViewById(R.id.tv_search_city));
        Steps.keyboard(true);
        Steps.type(search, R.id.et_search_city, "pun");
        Steps.keyboard(false);
        Steps.tap(search.findViewById(R.id.rv_recommend_city), "Pune");
        Screens.result(search, cities);
        CityBean.ValueBean city = shadowOf(cities).getResultIntent().getParcelableExtra("city");
        assertEquals("1 Pune", shadowOf(cities).getResultCode() + " " + city.getAreaName());

        Intent address = new Intent(RuntimeEnvironment.getApplication(), SelectLocationActivity.class); // as SelectLocationActivity.start builds it
        address.putExtra("TITLE", "Work location");
        address.putExtra("TIPS", "Where will you work?");
        Activity location = Screens.start(address);
        Activity place = Steps.open(location.findViewById(R.id.riv_work_place));
        Steps.type(place, R.id.et_address, "Connaught");
        Steps.tap(place.findViewById(R.id.rv_address), "Connaught Place");
        Screens.result(place, location);
        Activity state = Steps.open(location.findViewById(R.id.riv_state_county));
        Steps.tap(state.findViewById(R.id.rv_header), "M");
        Steps.tap(state.findViewById(R.id.rv_cities), "Mumbai");
        Screens.result(state, location);
        Steps.type(location, R.id.et_detailed_location, "2nd floor, Block B");
        location.findViewById(R.id.btn_save).performClick();
        LocationBean picked = shadowOf(location).getResultIntent().getParcelableExtra("SELECT_LOCATION_RESULT");
        assertEquals("Connaught Place | Mumbai | 2nd floor, Block B", picked.getName() + " | " + picked.getCity() + " | " + picked.getStreetNumber());

        Location here = new Location(LocationManager.GPS_PROVIDER); // the phone stands on MG Road, Bengaluru
        here.setLatitude(12.9757);
        here.setLongitude(77.6051);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Intent nearby = new Intent(RuntimeEnvironment.getApplication(), SearchLocationActivity.class); // as the nearby-jobs list opens it
        nearby.putExtra("PLACE_DATA", "");
        nearby.putExtra("PURE_SEARCH_LOCATIONS", true);
        place = Screens.start(nearby);
        place.findViewById(R.id.tv_current_location).performClick();
        Screens.idle();
        picked = shadowOf(place).getResultIntent().getParcelableExtra("PLACE_DATA_RESULT");
        assertEquals("MG Road | Bengaluru | in", picked.getName() + " | " + picked.getCity() + " | " + picked.getCountry());
    }
}
