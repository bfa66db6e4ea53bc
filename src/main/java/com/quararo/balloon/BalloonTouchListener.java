package com.quararo.balloon;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.quararo.R;

/**
 * Listens to touch events on balloon views.
 */
final class BalloonTouchListener implements View.OnTouchListener {

	/**
	 * Reference to the tap handler for callbacks.
	 */
	private BalloonTapHandler tapHandler;

	/**
	 * Index of the overlay that the user is interacting with.
	 */
	private final int index;

	/**
	 * Listens to touch events on balloon views.
	 * @param tapHandler the tap handler for callbacks.
	 * @param index the index of the overlay that the user is interacting with.
	 */
	BalloonTouchListener(final BalloonTapHandler tapHandler, final int index) {

		this.tapHandler = tapHandler;
		this.index = index;

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {

		final boolean result;
		// The pressed look goes on the balloon's main layout, found through the touched view's
		// parent, not on the touched view itself.
		final View mainLayout = ((View)v.getParent()).findViewById(R.id.balloon_main_layout);
		final Drawable d = mainLayout.getBackground();

		// Down and up are both consumed so the up event reaches this listener; other actions such
		// as MOVE return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (d.setState(new int[] { android.R.attr.state_pressed })) {

				d.invalidateSelf();

			}
			result = true;

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// An empty state array clears the pressed state; the redraw only happens when the
			// drawable reports a change.
			if (d.setState(new int[] { })) {
				d.invalidateSelf();

			}
			// A tap fires on every UP, even when the finger moved off the balloon before lifting.
			this.tapHandler.onTap();
			result = true;

		} else {

			result = false;

		}

		return result;

	}

}
