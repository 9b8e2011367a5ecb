/*
 * Shows the left column of a city picker, one row per CityBean title, and keeps the selection in
 * each bean's selected flag. A click tells the listener first. It then sets that flag on matching
 * beans, clears it on the rest and rebinds all rows so the colors follow.
 */
package in.obtelin.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityFirstAdapter extends RecyclerView.Adapter<CityFirstAdapter.LeftCityViewHolder> {
    /**
     * Replaced wholesale by setCities; the adapter reads and changes the flags in the same list
     * the caller passed.
     */
    List<CityBean> cities = new ArrayList<>();

    OnCitySelectedListener listener;
    public interface OnCitySelectedListener {
        void onCitySelected(CityBean city);
    }


    class LeftCityViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout container;

        public LeftCityViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            container = view.findViewById(R.id.ll);
        }
    }

    @Override
    public LeftCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city_left, parent, false);
        LeftCityViewHolder viewHolder = new LeftCityViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LeftCityViewHolder holder, int position) {
        final CityBean city = cities.get(position);
        holder.title.setText(city.getTitle());

        // Selected rows get one fixed background and color_primary1 text, others a different
        // background and color_primary2 text. Both branches set both values, so reused rows are
        // always repainted.
        if (city.isSelected()) {
            holder.container.setBackgroundColor(0xffffffff);
            holder.title.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary1));
        } else {
            holder.container.setBackgroundColor(0xfff7f7f7);
            holder.title.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
        }

        holder.container.setOnClickListener(v -> selectCity(city, v));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    /**
     * Matching is by title, not by identity, so two beans sharing a title would both end up
     * selected. The listener from setListener is called before any flag changes.
     */
    private void selectCity(CityBean city, View v) {
        // 选中
        listener.onCitySelected(city);

        for (int i = 0; i < cities.size(); i++) {
            CityBean curCity = cities.get(i);
            if (city.getTitle().equals(curCity.getTitle())) {
                curCity.setSelected(true);
            } else {
                curCity.setSelected(false);
            }
            cities.set(i, curCity);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify, so the new list appears only on the next refresh of the view.
     */
    public void setCities(List<CityBean> cities) {
        this.cities = cities;
    }

}
