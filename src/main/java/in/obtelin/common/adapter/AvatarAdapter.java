/*
 * Shows avatars from DictBean items, loading each one through Glide into the civ_avatar view with
 * one shared set of request options. An item with a non-empty dictItemName is loaded from that
 * value. Otherwise a bundled picture is chosen by the row's layout position, so the fallback
 * depends on where the item sits in the list.
 */
package in.obtelin.common.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.DictBean;

import java.util.List;

public class AvatarAdapter extends BaseQuickAdapter<DictBean, BaseViewHolder> {

    /**
     * Every load shares these options: center-crop, plus the same default avatar as placeholder
     * while loading and as error image when the load fails.
     */
    private RequestOptions requestOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default);
    public AvatarAdapter(int layoutResId, @Nullable List<DictBean> items) {
        super(layoutResId, items);
    }

    /**
     * Runs on every bind; each request is tied to the adapter's context through
     * Glide.with(getContext()).
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, DictBean bean) {
        // dictItemName is passed straight to Glide.load as the image source; null and empty values
        // both fall through to the bundled pictures.
        if (!TextUtils.isEmpty(bean.getDictItemName())) {
            Glide.with(getContext())
                    .load(bean.getDictItemName())
                    .apply(requestOptions)
                    .into((ImageView) baseViewHolder.getView(R.id.civ_avatar));
        } else {
            // The fallback picks by position: 0 to 3 load male1 to male4 and 4 to 7 load female1
            // to female4, so the sixth row (position 5) gets female2. Positions 8 and above match
            // no case and start no Glide request.
            switch (baseViewHolder.getLayoutPosition()) {
                case 0:
                    Glide.with(getContext())
                            .load(R.drawable.male1)
                            .apply(requestOptions)
                            .into((ImageView) baseViewHolder.getView(R.id.civ_avatar));
                    break;

                case 1:
                    Glide.with(getContext())
                            .load(R.drawable.male2)
                            .apply(requestOptions)
                            .into((ImageView) baseViewHolder.getView(R.id.civ_avatar));
                    break;

                case 2:
                    Glide.with(getContext())
                            .load(R.drawable.male3)
                            .apply(requestOptions)
                            .into((ImageView) baseViewHolder.getView(R.id.civ_avatar));
                    break;

                case 3:
                    Glide.with(getContext())
                            .load(R.drawable.male4)
                            .apply(requestOptions)
                            .into((ImageView) baseViewHolder.getView(R.id.civ_avatar));
                    break;

                case 4:
                    Glide.with(getContext())
                            .load(R.drawable.female1)
                            .apply(requestOptions)
                            .into((ImageView) baseViewHolder.getView(R.id.civ_avatar));
                    break;

                case 5:
                    Glide.with(getContext())
                            .load(R.drawable.female2)
                            .apply(requestOptions)
                            .into((ImageView) baseViewHolder.getView(R.id.civ_avatar));
                    break;

                case 6:
                    Glide.with(getContext())
                            .load(R.drawable.female3)
                            .apply(requestOptions)
                            .into((ImageView) baseViewHolder.getView(R.id.civ_avatar));
                    break;

                case 7:
                    Glide.with(getContext())
                            .load(R.drawable.female4)
                            .apply(requestOptions)
                            .into((ImageView) baseViewHolder.getView(R.id.civ_avatar));
                    break;

            }
        }
    }
}
