package eu.davidea.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;

/**
 * ViewHolder that forwards clicks and long clicks on its item to the adapter's
 * expand and collapse handling.
 */

public abstract class ExpandableViewHolder extends FlexibleViewHolder {

	/**
	 * When c.a1 passes for this position, p runs before super.e, so the adapter is notified ahead
	 * of the superclass's state handling.
	 */
	@CallSuper
	@Override
	public void e(int position, int state) {
		if (c.a1(i())) {
			p(position);
		}
		super.e(position, state);
	}

	/**
	 * {@inheritDoc}
	 * <p>Runs {@link #v()} first when the adapter allows it for the current position,
	 * then calls super.</p>
	 *
	 * @param view The {@link View} that was clicked
	 */
	@CallSuper
	@Override
	public void onClick(View view) {
		// i() falls back to the position stored with j when the adapter position is -1.
		int position = i();
		if (c.f1(position)) {
			v();
		}
		super.onClick(view);
	}

	/**
	 * The onLongClick listener. Runs {@link #p(int)} when the adapter allows it for the current
	 * position and {@link #s()} returns true, then calls super.
	 *
	 * @param view The {@link View} that was clicked
	 * @return the result of super.
	 */
	@CallSuper
	@Override
	public boolean onLongClick(View view) {
		final int position = i();
		// A long click only ever calls p, never q. s() is not consulted when c.f1 returns false.
		if (c.f1(position) && s()) {
			p(position);
		}
		return super.onLongClick(view);
	}

	/**
	 * Notifies the adapter for the item on provided position.
	 * <p>The item is scrolled into view when its view lies outside the left or top edge.
	 *
	 * @param position the position of the item.
	 */
	protected void p(int position) {
		c.i0(position, u());

		// Automatic scrolling when the item view is off the left or top edge
		if (itemView.getX() < 0 || itemView.getY() < 0) {
			// Only items off the left or top edge scroll; views past the right or bottom edge do
			// not.
			c.n().scrollToPosition(position);
		}
	}

	/**
	 * Notifies the adapter for the item on provided position.
	 *
	 * @param position the position of the item.
	 */
	protected void q(int position) {
		c.p0(position, u());
	}

	/**
	 * Toggles the item of this holder.
	 * <p>The position is read from {@link #i()} at call time, since position may have changed.</p>
	 */
	protected void v() {
		final int position = i();
		// r() is checked first. When r() or c.a1 fails, q runs only if t() is true and
		// c.r(position) is false; otherwise nothing happens.
		if (r() && c.a1(position)) {
			p(position);
		} else if (t() && !c.r(position)) {
			q(position);
		}
	}

	/**
	 * By default r, s and t allow their actions and u() passes false to the adapter with each
	 * call; subclasses override them.
	 */
	protected boolean r() {
		return true;
	}

	protected boolean s() {
		return true;
	}

	protected boolean t() {
		return true;
	}

	protected boolean u() {
		return false;
	}
}
