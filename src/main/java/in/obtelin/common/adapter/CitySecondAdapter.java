/*
 * Shows the right column of a city picker, one row per area name from an array, and passes the
 * clicked area to OnAreaSelectedListener. It keeps no selection of its own.
 */
package in.obtelin.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.common.bean.CityBean;

public class CitySecondAdapter extends RecyclerView.Adapter<CitySecondAdapter.RightAreaViewHolder> {

    /**
     * Must be assigned through setAreas before the adapter is laid out, because getItemCount reads
     * its length.
     */
    CityBean.ValueBean[] areas;

    OnAreaSelectedListener listener;
    public interface OnAreaSelectedListener {
        void onAreaSelected(CityBean.ValueBean area);
    }


    class RightAreaViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout container;

        public RightAreaViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            container = view.findViewById(R.id.ll);
        }
    }

    @Override
    public RightAreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city_right, parent, false);
        RightAreaViewHolder viewHolder = new RightAreaViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RightAreaViewHolder holder, int position) {
        final CityBean.ValueBean area = areas[position];
        holder.title.setText(area.getAreaName());
        // Each bind sets a new click listener that captures this position's area, replacing the
        // listener left from the row's earlier use.
        holder.container.setOnClickListener(v -> selectArea(area, v));
    }

    @Override
    public int getItemCount() {
        return areas.length;
    }

    public void setListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    private void selectArea(CityBean.ValueBean area, View v) {
        listener.onAreaSelected(area);
    }

    /**
     * Like setListener, it only stores the reference and does not notify the adapter.
     */
    public void setAreas(CityBean.ValueBean[] areas) {
        this.areas = areas;
    }

}
