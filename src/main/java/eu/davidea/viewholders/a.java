package eu.davidea.viewholders;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Interface to allow custom item animations.
 * <p>The animation methods receive the listener to notify, the duration and the item position.</p>
 */
public interface a {

	/**
	 * @param listener reference to {@link ViewPropertyAnimatorListener}
	 * @param duration the duration to set on ViewPropertyAnimatorCompat or the custom Animation
	 * @param position the position of the item
	 * @return true if the animation was correctly applied, false otherwise
	 */
	boolean a(ViewPropertyAnimatorListener listener, long duration, int position);

	/**
	 * Takes no arguments; the listener, duration and position reach only a and c.
	 */
	boolean b();

	/**
	 * @param listener reference to {@link ViewPropertyAnimatorListener}
	 * @param duration the duration to set on ViewPropertyAnimatorCompat or the custom Animation
	 * @param position the position of the item
	 * @return true if the animation was correctly applied, false otherwise
	 */
	boolean c(ViewPropertyAnimatorListener listener, long duration, int position);

	/**
	 * Like b, takes nothing, so its result can depend only on the implementing object.
	 */
	boolean d();

}
