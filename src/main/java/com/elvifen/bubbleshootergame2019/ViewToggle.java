/*
 * Shows or hides one view that findView locates, tracks the result in shown, and calls onShown
 * after each change.
 */
package com.elvifen.bubbleshootergame2019;

import android.view.View;

class ViewToggle
{
	final GameEngine game;
	boolean shown;

	ViewToggle(final GameEngine game)
	{
		this.game = game;
	}

	void onShown()
	{

	}

	final void setShown(boolean newShown)
	{
		if (shown == newShown)
			return;

		View newViewToggle = findView();

		// A missing view leaves shown unchanged, so the next call tries again.
		if (newViewToggle == null)
		{
			GameEngine.countError();
			return;
		}

		shown = newShown;

		if (!shown)
		{
			newViewToggle.setVisibility(View.GONE);
		}
		else
		{
			newViewToggle.setVisibility(View.VISIBLE);
		}
		onShown();
	}

	View findView()
	{
		// Subclasses override this; the base version counts an error.
		GameEngine.countError();
		return null;
	}
}
