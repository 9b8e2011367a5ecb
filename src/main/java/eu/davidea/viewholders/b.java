package eu.davidea.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base ViewHolder that keeps a fallback position and an optional view used in place of the item view.
 *
 * @see FlexibleViewHolder
 */
abstract class b extends RecyclerView.ViewHolder {

    /**
     * Optional view returned by h() in place of itemView; null means the whole item view.
     */
    private View b_3;
    /**
     * Fallback position; stays 0 until j is called.
     */
    private int a_4;

    /**
     * @return the set view, or the whole item view if none is set (default)
     */
    public View h() {
        return b_3 == null ? itemView : b_3;
    }

    /**
     * @return the adapter position, or the fallback position when the adapter position is -1
     */
    public final int i() {
        int position = getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, returned while the holder has no current adapter
        // position.
        return position == -1 ? a_4 : position;
    }

    /**
     * Sets the fallback position returned by {@link #i()} when the adapter position is -1.
     */
    public void j(int position) {
        this.a_4 = position;
    }

    /**
     * Basic constructor, called by subclass. Passes the item view to the superclass.
     */
    protected b(View itemView) {
        super(itemView);
    }

}
