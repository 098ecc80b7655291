/*
 * Builds and finds the main menu's buttons. A caller fills in the nextButton fields and then calls
 * addButton, which turns them into one vertical icon-over-label button with the engine's shared
 * click listener and adds it to the given layout. findView finds the menu's root by id.
 */
package com.elvifen.bubbleshootergame2019;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main menu's host (built by HudUpdater), shown while the game is in the menu. addButton adds
 * one icon-and-text button described by the nextButton fields.
 */
final class MainMenu extends ViewToggle
{
	/**
	 * These fields are read but never cleared, so a field left unchanged between calls carries
	 * over to the next button.
	 */
	int nextButtonId;
	Object nextButtonTag;
	int nextButtonIcon;
	int nextButtonText;
	boolean nextButtonSelected;
	boolean nextButtonEnabled;

	MainMenu(final GameEngine game)
	{
		super(game);
	}

	@Override
	final View findView()
	{
		return game.activity.findViewById(R.id.mainmenu_host);
	}

	final void addButton(LinearLayout parent)
	{
		LinearLayout button = new LinearLayout(game.context);
		button.setOrientation(LinearLayout.VERTICAL);
		button.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = game.dpToPx(10.0f);
		button.setPadding(padding, padding, padding, padding);
		button.setTag(nextButtonTag);
		button.setSelected(nextButtonSelected);
		button.setEnabled(nextButtonEnabled);
		game.bindClick(button, nextButtonId);
		ImageView icon = new ImageView(game.context);
		icon.setImageResource(nextButtonIcon);
		button.addView(icon);
		TextView text = new TextView(game.context);
		// Because nextButtonText is an int, setText treats it as a string resource id rather than
		// as a number to show.
		text.setText(nextButtonText);
		text.setTextColor(Color.WHITE);
		button.addView(text);
		parent.addView(button);
	}
}
