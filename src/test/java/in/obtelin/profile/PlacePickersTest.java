package in.obtelin.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.activity.CitysActivity;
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
    }
}
