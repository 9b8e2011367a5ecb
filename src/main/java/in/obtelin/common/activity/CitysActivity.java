/*
 * Shows a two-pane city picker and hands the chosen area back to the calling screen. The left list
 * shows the cities cached by DictCache. Selecting a city there refills the right list with that
 * city's areas, and the first city starts out selected. An area tapped on the right, or one
 * returned from the search screen, is wrapped as a parcel under the key "city", set as the result
 * with code 1, and the activity then finishes.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.adapter.CityFirstAdapter;
import in.obtelin.common.adapter.CitySecondAdapter;
import in.obtelin.common.bean.CityBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.DictCache;

import io.reactivex.rxjava3.functions.Consumer;

import com.jakewharton.rxbinding4.view.RxView;

import kotlin.Unit;

public class CitysActivity extends BaseActivity implements CityFirstAdapter.OnCitySelectedListener{
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private List<CityBean> cityList;
    private CityFirstAdapter firstAdapter;
    private CitySecondAdapter secondAdapter;
    private TextView searchView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citys);
        findViewById(R.id.close_btn).setOnClickListener(this::closeScreen);
        searchView = findViewById(R.id.tv_search_city);
        // Throttled clicks on the search field open the city search screen
        RxView.clicks(searchView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                // The request code 1124 must match the check in onActivityResult, or the search
                // result is ignored.
                SearchCityActivity.Companion.start(CitysActivity.this, 1124);
            }
        });
        leftRecyclerView = findViewById(R.id.left_recyclerview);
        rightRecyclerView = findViewById(R.id.right_recyclerview);
        cityList = DictCache.getInstance().loadCities();
        // Marks only index 0 as selected and clears any flag left on the cached beans, so the left
        // list starts with one highlighted city.
        for(int i=0; i<cityList.size(); i++) {
            CityBean city = cityList.get(i);
            if(i==0) {
                city.setSelected(true);
            } else {
                city.setSelected(false);
            }

        }
        firstAdapter = new CityFirstAdapter();
        firstAdapter.setCities(cityList);
        firstAdapter.setListener(this);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(AppController.appContext));
        leftRecyclerView.setAdapter(firstAdapter);
        secondAdapter = new CitySecondAdapter();
        // The list must hold at least one city, because the right pane is seeded from index 0 to
        // match the preselected left entry.
        secondAdapter.setAreas(cityList.get(0).getValue());
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(AppController.appContext));
        rightRecyclerView.setAdapter(secondAdapter);
        secondAdapter.setListener(this::returnCity);
    }

    private void closeScreen(View v) {
        finish();
    }


    @Override
    public void onCitySelected(CityBean cityBean) {
        secondAdapter.setAreas(cityBean.getValue());
        secondAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1124) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK reply without an Intent leaves this screen open.
                if (data == null) return;
                // A missing id or popular extra becomes 0, and a missing string extra becomes null
                // in the rebuilt bean.
                int deptId = data.getIntExtra(SearchCityActivity.Companion.getResultIdKey(), 0);
                String areaName = data.getStringExtra(SearchCityActivity.Companion.getResultNameKey());
                String shotName = data.getStringExtra(SearchCityActivity.Companion.getResultShortNameKey());
                int isPopular = data.getIntExtra(SearchCityActivity.Companion.getResultPopularKey(), 0);
                String city = data.getStringExtra(SearchCityActivity.Companion.getResultCityKey());
                CityBean.ValueBean bean = new CityBean.ValueBean();
                bean.setDeptId(deptId);
                bean.setAreaName(areaName);
                bean.setShortName(shotName);
                bean.setIsPopular(isPopular);
                bean.setCity(city);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("city", bean);
                intent.putExtras(bundle);
                // Callers see result code 1, not RESULT_OK, and read the bean from the "city"
                // extra, the same as on the direct-tap path.
                setResult(1, intent);
                finish();
            }
        }
    }

    /**
     * Gets the area tapped in the right list and returns it without rebuilding it.
     */
    private void returnCity(CityBean.ValueBean area) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("city", area);
        intent.putExtras(bundle);
        setResult(1, intent);
        finish();
    }
}
