/*
 * Feeds event slides to an auto image slider, each showing the event name in white over an image
 * that Glide loads. Tapping a slide checks the session user type: "U" opens the event's job list
 * and "R" opens its candidate list, and each gets the event title and stage id as extras. Any
 * other user type does nothing. setSlides replaces the whole list and refreshes the slider.
 */
package in.obtelin.recruiter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import in.obtelin.R;
import in.obtelin.jobseeker.activity.home.JobListForEventActivity;
import in.obtelin.recruiter.activity.home.CandidateListForEventActivity;
import in.obtelin.recruiter.bean.SliderItem;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderViewHolder> {

    private List<SliderItem> slides = new ArrayList<>();
    private Context context;
    /**
     * stageId and eventName are overwritten on each tap with the tapped slide's values, just
     * before the intent is built.
     */
    String stageId;
    String logTag = "SliderAdapter";
    String eventName;

    public SliderAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored by reference and must not be null, since getCount reads its size.
     */
    public void setSlides(List<SliderItem> slides) {
        this.slides = slides;
        notifyDataSetChanged();
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);

        return new SliderViewHolder(itemView);
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, int position) {
        final SliderItem item = slides.get(position);

        viewHolder.titleView.setText(item.getEventName());
        viewHolder.titleView.setTextSize(16);
        viewHolder.titleView.setTextColor(Color.WHITE);
        // Tying Glide to the slide's own view makes the load follow that view's lifecycle.
        Glide.with(viewHolder.rootView)
                .load(item.getImageUrl())
                .into(viewHolder.imageView);
        // Replaced on every bind and capturing the final item, so a recycled slide opens the event
        // it currently shows.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stageId = item.getStageId();
                Log.d(logTag, "stageId  :::::::::::: " + stageId);
                eventName = item.getEventName();
                // The comparison ignores case, so "u" and "r" also match.
                if (UserSessionManager.getUserType().equalsIgnoreCase("U")){
                    Intent intent = new Intent(context, JobListForEventActivity.class);
                    intent.putExtra("eventTitle", eventName);
                    intent.putExtra("stageId", stageId);
                    context.startActivity(intent);
                } else if(UserSessionManager.getUserType().equalsIgnoreCase("R")){
                    Intent intent = new Intent(context, CandidateListForEventActivity.class);
                    intent.putExtra("eventTitle", eventName);
                    intent.putExtra("stageId", stageId);
                    context.startActivity(intent);

                }

            }
        });

    }


    /**
     * Caches the slide's views, found once when the holder is created.
     */
    class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        ImageView imageView;
        ImageView gifView;
        TextView titleView;
        View rootView;

        public SliderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_auto_image_slider);
            gifView = itemView.findViewById(R.id.iv_gif_container);
            titleView = itemView.findViewById(R.id.tv_auto_image_slider);
            rootView = itemView;
        }
    }
}
