/*
 * Supplies a list-style view with one row per CityBean, showing its title. The adapter keeps the
 * list passed to its constructor rather than copying it, so later changes to that list change what
 * it reports.
 */
package in.obtelin.locationFilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.common.bean.CityBean;

import java.util.List;

public class StateAdapter extends BaseAdapter {

    private Context context;
    private List<CityBean> states;

    public StateAdapter(Context c, List<CityBean> states) {
        context = c;
        this.states = states;
    }

    @Override
    public int getCount() {
        return states.size();
    }

    @Override
    public Object getItem(int position) {
        return states.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index holding an equal item, so with duplicate entries later rows
        // share an earlier row's id.
        return states.indexOf(getItem(position));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater li = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        CityBean item = states.get(position);

        // Only a fresh row inflates the layout and looks up the title view; the holder stored as
        // the tag lets recycled rows skip that lookup.
        if (convertView == null) {
            convertView = li.inflate(R.layout.state_list_item, null);

            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(item.getTitle());

        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
    }
}
