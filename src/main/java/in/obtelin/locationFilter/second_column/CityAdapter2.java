/*
 * Supplies a list-style view with one row per CityBean.ValueBean, showing its area name. Unlike
 * the state adapter, it accepts a null list for counting, which it treats as empty and reports as
 * zero rows.
 */
package in.obtelin.locationFilter.second_column;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.common.bean.CityBean;

import java.util.List;

public class CityAdapter2 extends BaseAdapter {

    private Context context;
    private List<CityBean.ValueBean> cities;


    // constructor
    public CityAdapter2(Context c, List<CityBean.ValueBean> states) {
        context = c;
        this.cities = states;
    }

    @Override
    public int getCount() {
        if(cities==null){
            return 0;
        }else{
            return cities.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // On a null or empty list this returns the boxed Integer 0 instead of an entry.
        if(cities!=null&&!cities.isEmpty()){
            return cities.get(position);
        }else{
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // For an empty list getItem yields 0, which matches no entry, so the id is -1; otherwise
        // equal entries share the first matching index.
        return cities.indexOf(getItem(position));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater li = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if(position<=cities.size()){


            CityBean.ValueBean item = cities.get(position);



            // Fresh rows inflate the layout and cache the title view in a holder tag; recycled
            // rows reuse it.
            if (convertView == null) {
                convertView = li.inflate(R.layout.city_list_item, null);

                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(item.getAreaName());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
    }
}
