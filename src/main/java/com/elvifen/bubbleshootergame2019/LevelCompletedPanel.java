/*
 * Builds and runs the panel offered when a level is completed. createLayout makes its view tree,
 * and findView later finds the root of that tree by id in the activity. onShown resets the elapsed
 * value, records or clears the show time, and fades the root in when it is shown.
 */
package com.elvifen.bubbleshootergame2019;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The level-completed panel with its Next button. It fades in over a second when shown; value is
 * the seconds since then, which the game loop updates while the level is completed.
 */
final class LevelCompletedPanel extends ViewToggle
{
	float value;
	/** When the panel was shown, as System.currentTimeMillis(); in the future while hidden. */
	long shownAt = Long.MAX_VALUE;

	LevelCompletedPanel(final GameEngine game)
	{
		super(game);
	}

	@Override
	final View findView()
	{
		return game.activity.findViewById(R.id.levelcompleted_host);
	}

	@Override
	final void onShown()
	{
		// value goes back to zero on both showing and hiding, so each showing counts its seconds
		// from zero.
		value = 0.0f;
		// Hiding puts shownAt back to Long.MAX_VALUE, so a seconds-since reading such as
		// GameEngine.random(shownAt) comes out negative until the next showing.
		shownAt = shown ? System.currentTimeMillis() : Long.MAX_VALUE;
		if (shown)
		{
			View host = findView();
			// Alpha is set to zero first so the one-second fade starts from transparent even when
			// an earlier showing left the view fully opaque.
			host.setAlpha(0.0f);
			host.animate().alpha(1.0f).setDuration(1000L);
		}
	}

	final View createLayout()
	{
		RelativeLayout host = new RelativeLayout(game.context);
		host.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The tree starts hidden, and its root's id is the one findView looks up, so the panel can
		// only be shown after this tree is attached to the activity.
		host.setVisibility(View.GONE);
		host.setId(R.id.levelcompleted_host);

		LinearLayout panel = new LinearLayout(game.context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		panel.setLayoutParams(panelParams);
		// With scale 2.0, dpToPx gives (int)(16 * 2.0 + 0.5) = 32 px, and the Next button's
		// vertical padding is half that, 16 px.
		int padding = game.dpToPx(16.0f);
		panel.setPadding(padding, padding, padding, padding);
		panel.setBackgroundColor(Color.argb(255, 20, 20, 20));
		host.addView(panel);

		TextView title = new TextView(game.context);
		title.setText("level completed");
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		panel.addView(title);

		TextView next = new TextView(game.context);
		next.setText("next");
		next.setTextColor(Color.WHITE);
		next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		next.setPadding(padding, padding / 2, padding, padding / 2);
		next.setBackgroundColor(Color.argb(255, 40, 120, 40));
		// The button gets the levelcompleted_next id and the engine's shared click listener, the
		// same one the menu buttons use.
		game.bindClick(next, R.id.levelcompleted_next);
		panel.addView(next);
		return host;
	}
}
