/*
 * Shows the city screen by hosting a CityListFragment in the flCity container and passing it the
 * "cityPOS" int from the launching intent, which defaults to 0 when the extra is absent.
 */
package in.obtelin.locationFilter.second_column;

import android.os.Bundle;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.locationFilter.CityListFragment;

public class CityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_activity);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            CityListFragment fragment = new CityListFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("cityPOS", getIntent().getIntExtra("cityPOS", 0));
            fragment.setArguments(arguments);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flCity, fragment)
                    .commit();
        }
    }
}
