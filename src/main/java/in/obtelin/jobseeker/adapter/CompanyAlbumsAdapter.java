/*
 * Shows a company's album photos, loading each item's path into the row image with Glide.
 */
package in.obtelin.jobseeker.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.recruiter.bean.CompanyDetailBean;

import java.util.List;

public class CompanyAlbumsAdapter extends BaseQuickAdapter<CompanyDetailBean.AlbumDTO, BaseViewHolder> {
    public CompanyAlbumsAdapter(int layoutResId, @Nullable List<CompanyDetailBean.AlbumDTO> data, int i) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CompanyDetailBean.AlbumDTO albumDTO) {
        // The load uses the application context, so it is not bound to a screen's lifecycle, and
        // the path is passed as given with no placeholder or error image.
        Glide.with(AppController.appContext).load(albumDTO.getPath()).into((ImageView) holder.getView(R.id.iv_album));
    }
}
