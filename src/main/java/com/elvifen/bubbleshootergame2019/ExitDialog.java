/*
 * Builds and toggles a full-screen exit prompt: a dimmed backdrop with a centered panel that holds
 * a title and yes and no buttons. createExitLayout returns the host hidden, with id
 * exit_game_host, which findView looks up so the inherited setShown can show or hide it. Clicks
 * are only tagged with ids through bindClick, and the engine handles them. Each building step has
 * its own try, so a failure drops just that part and the host is still returned.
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

final class ExitDialog extends ViewToggle
{
	ExitDialog(final GameEngine game)
	{
		super(game);
	}

	/**
	 * Wraps a white 16sp label in a dark clickable RelativeLayout tagged with the given id; the
	 * margin is a tenth of density, so 32 pixels at 320 dpi. Returns null if any step throws.
	 */
	private View createBtn(String text, int id)
	{
		int padding = (int) (game.density * 0.1f);

		TextView btnText = new TextView(game.context);
		try
		{
			btnText.setTextColor(Color.WHITE);
			btnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			btnText.setText(text);
			btnText.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams statusTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			statusTextParams.leftMargin = padding;
			statusTextParams.topMargin = padding;
			statusTextParams.rightMargin = padding;
			statusTextParams.bottomMargin = padding;
			btnText.setLayoutParams(statusTextParams);
			btnText.setTextColor(Color.WHITE);

			RelativeLayout demoStatusBar = new RelativeLayout(game.context);
			game.bindClick(demoStatusBar, id);
			LinearLayout.LayoutParams addBarLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			addBarLayoutParams.gravity = Gravity.CENTER_VERTICAL;

			demoStatusBar.setLayoutParams(addBarLayoutParams);
			demoStatusBar.addView(btnText);

			demoStatusBar.setBackgroundColor(Color.argb(255, 40, 40, 40));

			return demoStatusBar;
		}
		catch (Exception e)
		{
			GameEngine.countError();
			return null;
		}
	}

	@Override
	final View findView()
	{
		// Finds the host by the id createExitLayout gives it, so this returns null until that
		// layout is attached to the activity.
		return game.activity.findViewById(R.id.exit_game_host);
	}

	final View createExitLayout()
	{
		// density holds horizontal dots per inch, so the panel is about two inches wide with
		// tenth-of-an-inch margins: at 320 dpi that is 640 and 32 pixels.
		int preferredWidth = (int) (game.density * 2.0f);
		int padding = (int) (game.density * 0.1f);

		// main host, always there but not always visible
		RelativeLayout exitGameHost = new RelativeLayout(game.context);
		try
		{
			exitGameHost.setLayoutParams(new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Starts hidden; setShown makes it visible.
			exitGameHost.setVisibility(View.GONE);
			exitGameHost.setId(R.id.exit_game_host);
		}
		catch (Exception e)
		{
			GameEngine.countError();
		}

		try
		{
			// add a backgound that is there
			RelativeLayout mainBackground = new RelativeLayout(game.context);
			mainBackground.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mainBackground.setBackgroundColor(Color.argb(255, 20, 20, 20));
			// Half alpha lets the game show through the backdrop, and its own click id tells a tap
			// outside the panel apart from the no button.
			mainBackground.setAlpha(0.5f);
			game.bindClick(mainBackground, R.id.exit_game_no_background);
			exitGameHost.addView(mainBackground);
		}
		catch (Exception e)
		{
			GameEngine.countError();
		}

		LinearLayout mainMenuHost = new LinearLayout(game.context);
		try
		{
			mainMenuHost.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(preferredWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			mainMenuHost.setLayoutParams(rlp);
			mainMenuHost.setBackgroundColor(Color.argb(255, 20, 20, 20));
			// Added after the backdrop, so the panel draws on top of it.
			exitGameHost.addView(mainMenuHost);
		}
		catch (Exception e)
		{
			GameEngine.countError();
		}

		try
		{
			TextView statusTextParts = new TextView(game.context);
			statusTextParts.setText("exit game?");
			statusTextParts.setTextColor(Color.WHITE);
			statusTextParts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			RelativeLayout.LayoutParams statusTextPartsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			statusTextPartsParams.leftMargin = padding;
			statusTextPartsParams.topMargin = padding;
			statusTextPartsParams.rightMargin = padding;
			statusTextPartsParams.bottomMargin = padding;
			statusTextParts.setLayoutParams(statusTextPartsParams);
			statusTextParts.setGravity(Gravity.CENTER);
			RelativeLayout partsStatusBar = new RelativeLayout(game.context);
			LinearLayout.LayoutParams addBarParts = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			addBarParts.gravity = Gravity.CENTER;
			partsStatusBar.setLayoutParams(addBarParts);
			partsStatusBar.addView(statusTextParts);
			partsStatusBar.setBackgroundColor(Color.argb(255, 50, 50, 50));
			mainMenuHost.addView(partsStatusBar);
		}
		catch (Exception e)
		{
			GameEngine.countError();
		}

		// add a hor layout for actions
		LinearLayout buttonsHost = new LinearLayout(game.context);
		try
		{
			buttonsHost.setOrientation(LinearLayout.HORIZONTAL);
			// The row is attached before its buttons, which appear as yes and then no, from left
			// to right.
			mainMenuHost.addView(buttonsHost);

			View partsBtn = createBtn("yes, exit.", R.id.exit_game_yes);
			buttonsHost.addView(partsBtn);
			View fragmentsBtn = createBtn("no", R.id.exit_game_no);
			buttonsHost.addView(fragmentsBtn);
		}
		catch (Exception e)
		{
			GameEngine.countError();
		}

		return exitGameHost;
	}
}
