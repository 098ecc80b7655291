/*
 * Runs as a Runnable on the engine's handler and drives the Android views from game state. The
 * first run after the paid flag is set fills in preferences and display values and builds the view
 * tree unless the layout already exists, then starts the timer and marks the engine ready. Each
 * later run, once ready, applies mode requests, shows or hides the menu, level-completed and exit
 * views, refreshes the HUD, and handles home and ad requests. It then reposts itself while
 * pending is set. Every step has its own try, so one failing view never stops the rest, and
 * failures only bump GameEngine.countError.
 */
package com.elvifen.bubbleshootergame2019;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class HudUpdater implements Runnable
{
	/**
	 * While true, each run ends by posting this ticker back onto the handler after
	 * frameDurationMs; clearing it ends the loop after the current run.
	 */
	boolean pending;

	private final GameEngine game;

	/**
	 * busy is cleared only by a run that reaches the update pass, so runCount counts runs that
	 * began while it was still set, such as every run after the first while the engine is not
	 * ready.
	 */
	private int runCount;
	private boolean busy;

	HudUpdater(GameEngine newGame)
	{
		this.game = newGame;
	}

	@Override
	public final void run()
	{
		// Starts true, so an exception thrown before ready is read still lets the update pass run.
		boolean update = true;
		try
		{
			if (busy)
			{
				runCount++;
			}
			busy = true;

			if (game.created)
			{
				// Cleared before setup, so initialization runs once even if a later step throws.
				game.created = false;
				try
				{
					MainActivity activity = game.activity;
					// ready stays false during setup, so if the outer try catches before ready is
					// set again, this run skips the update pass.
					activity.game.ready = false;

					try
					{
						// Mode 0 of getPreferences is the activity's private preference file.
						activity.game.prefsRef.prefs = activity.getPreferences(0);
					}
					catch (Exception e)
					{
						GameEngine.countError();
					}

					try
					{
						DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

						// density holds the horizontal dots per inch and scale holds the
						// dp-to-pixel factor; ExitDialog sizes itself from density.
						activity.game.density = displayMetrics.xdpi;
						activity.game.scale = displayMetrics.density;

						GameEngine engine = activity.game;
						// tapSlopSquared is (2 * scale) squared with a floor case: scale 2.0 gives
						// 16, while scale 0.4 gives 0.64, which is below 1 and is replaced by 16.
						engine.tapSlopSquared = 2.0f * engine.scale;
						engine.tapSlopSquared *= engine.tapSlopSquared;
						if (engine.tapSlopSquared < 1.0f)
							engine.tapSlopSquared = 16.0f;
					}
					catch (Exception e)
					{
						GameEngine.countError();
					}

					try
					{
						// The tree is built only when the content view lacks viewManagerMainView;
						// otherwise the existing layout is kept and nothing below is added.
						activity.layout = (LinearLayout)activity.findViewById(R.id.viewManagerMainView);
						if (activity.layout == null)
						{
							activity.layout = new LinearLayout(activity.game.context);
							activity.layout.setOrientation(LinearLayout.VERTICAL);
							RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							activity.layout.setLayoutParams(mainLayoutParam);
							activity.setContentView(activity.layout);

							// view toggles added within the main screen (like menus etc)
							RelativeLayout viewtoggles = new RelativeLayout(activity.game.context);
							// viewtoggles is a RelativeLayout, so each child added later draws
							// above the earlier ones: the shop view at the bottom, then the HUD,
							// main menu and level-completed view, with the exit dialog on top.
							activity.layout.addView(viewtoggles);
							viewtoggles.setLayoutParams(new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
							viewtoggles.addView(activity.game.renderer.createContentView());

							// hud: score row and lives row in the top left corner
							HudPanel hud = activity.game.hud;
							RelativeLayout hudMainBackground = new RelativeLayout(hud.game.context);
							// The ids set here are how later code finds these views with
							// findViewById, as the HUD pass does with hud_mainbackground and
							// hud_score.
							hudMainBackground.setId(R.id.hud_mainbackground);
							LinearLayout hudRows = new LinearLayout(hud.game.context);
							hudRows.setOrientation(LinearLayout.VERTICAL);
							hudMainBackground.addView(hudRows);
							RelativeLayout.LayoutParams hudRowsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							hudRowsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							hudRowsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							hudRows.setLayoutParams(hudRowsParams);
							LinearLayout scoreRow = new LinearLayout(hud.game.context);
							scoreRow.setOrientation(LinearLayout.HORIZONTAL);
							hudRows.addView(scoreRow);
							TextView scoreText = new TextView(hud.game.context);
							scoreText.setId(R.id.hud_score);
							// -1 as an ARGB int is opaque white.
							scoreText.setTextColor(-1);
							scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
							LinearLayout.LayoutParams scoreRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							scoreRowParams.gravity = Gravity.CENTER_VERTICAL;
							scoreRowParams.leftMargin = hud.game.dpToPx(5.0f);
							scoreRowParams.bottomMargin = hud.game.dpToPx(2.0f);
							scoreRow.setLayoutParams(scoreRowParams);
							scoreRow.addView(scoreText);
							// -1 differs from any score of zero or more, so the first HUD pass
							// writes the score text.
							hud.lastScore = -1;
							LinearLayout livesRow = new LinearLayout(hud.game.context);
							livesRow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							livesRow.setId(R.id.hud_lives);
							hudRows.addView(livesRow);
							hud.lastLives = 0;
							// Marked visible to match the view; the first HUD pass hides it when
							// the game is not playing.
							hud.visible = true;
							viewtoggles.addView(hudMainBackground);

							// main menu: title, play button and a row of small buttons at the bottom
							MainMenu mainMenu = activity.game.mainMenu;
							LinearLayout mainMenuHost = new LinearLayout(mainMenu.game.context);
							mainMenuHost.setId(R.id.mainmenu_host);
							mainMenuHost.setOrientation(LinearLayout.VERTICAL);
							RelativeLayout.LayoutParams mainMenuHostParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							mainMenuHostParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
							mainMenuHostParams.addRule(RelativeLayout.CENTER_VERTICAL);
							mainMenuHost.setLayoutParams(mainMenuHostParams);
							ImageView title = new ImageView(mainMenu.game.context);
							title.setImageResource(R.drawable.title);
							title.setPadding(0, 0, 0, 0);
							mainMenuHost.addView(title);
							RelativeLayout centerArea = new RelativeLayout(mainMenu.game.context);
							LinearLayout.LayoutParams centerAreaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							// Weight 1 gives the center area the height left between the title and
							// the bottom row, which centers the play button vertically.
							centerAreaParams.weight = 1.0f;
							centerArea.setLayoutParams(centerAreaParams);
							LinearLayout centerButtons = new LinearLayout(mainMenu.game.context);
							centerButtons.setOrientation(LinearLayout.VERTICAL);
							RelativeLayout.LayoutParams centerButtonsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							centerButtonsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
							centerButtonsParams.addRule(RelativeLayout.CENTER_VERTICAL);
							centerButtons.setLayoutParams(centerButtonsParams);
							centerArea.addView(centerButtons);
							mainMenuHost.addView(centerArea);
							ImageView playButton = new ImageView(mainMenu.game.context);
							playButton.setImageResource(R.drawable.play);
							mainMenu.game.bindClick(playButton, R.id.mainmenu_play);
							centerButtons.addView(playButton);
							RelativeLayout bottomArea = new RelativeLayout(mainMenu.game.context);
							LinearLayout.LayoutParams bottomAreaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							bottomAreaParams.gravity = Gravity.BOTTOM;
							bottomArea.setLayoutParams(bottomAreaParams);
							LinearLayout bottomButtons = new LinearLayout(mainMenu.game.context);
							bottomButtons.setOrientation(LinearLayout.HORIZONTAL);
							RelativeLayout.LayoutParams bottomButtonsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							bottomButtonsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
							bottomButtonsParams.addRule(RelativeLayout.CENTER_VERTICAL);
							bottomButtons.setLayoutParams(bottomButtonsParams);
							bottomArea.addView(bottomButtons);
							mainMenuHost.addView(bottomArea);
							// The nextButton fields serve as arguments to addButton, so all six
							// are set before each call; the buttons appear as share, privacy and
							// rate from left to right.
							mainMenu.nextButtonId = R.id.mainmenu_share;
							mainMenu.nextButtonTag = null;
							mainMenu.nextButtonIcon = R.drawable.ic_share_black_24dp;
							mainMenu.nextButtonText = R.string.mainmenu_share;
							mainMenu.nextButtonSelected = false;
							mainMenu.nextButtonEnabled = true;
							mainMenu.addButton(bottomButtons);
							mainMenu.nextButtonId = R.id.mainmenu_privacy;
							mainMenu.nextButtonTag = null;
							mainMenu.nextButtonIcon = R.drawable.ic_privacypolicy_24dp;
							mainMenu.nextButtonText = R.string.mainmenu_privacy;
							mainMenu.nextButtonSelected = false;
							mainMenu.nextButtonEnabled = true;
							mainMenu.addButton(bottomButtons);
							mainMenu.nextButtonId = R.id.mainmenu_rate;
							mainMenu.nextButtonTag = null;
							mainMenu.nextButtonIcon = R.drawable.ic_star_black_24dp;
							mainMenu.nextButtonText = R.string.mainmenu_rate;
							mainMenu.nextButtonSelected = false;
							mainMenu.nextButtonEnabled = true;
							mainMenu.addButton(bottomButtons);
							// shown starts false while the host is visible, so a later
							// setShown(true) still goes through and calls onShown.
							mainMenu.shown = false;
							viewtoggles.addView(mainMenuHost);

							viewtoggles.addView(activity.game.levelCompleted.createLayout());
							viewtoggles.addView(activity.game.exitDialog.createExitLayout());
						}
					}
					catch (Exception e)
					{
						GameEngine.countError();
					}

					// Reached even when view building failed, since that try catches its own
					// errors; setting ready then opens the update pass below.
					activity.game.prefsRef.persistValue(0, false);
					activity.game.ready = true;
					activity.game.uiEvents.started = true;
				}
				catch (Exception e)
				{
					GameEngine.countError();
				}
			}

			// nothing else is updated until the engine is ready
			update = game.ready;
		}
		catch (Exception e)
		{
			GameEngine.countError();
		}

		if (update)
		{
			try
			{
				// Both requests are checked on every run; if both are set at once, MODE_ONE wins
				// because it is applied last.
				if (game.uiEvents.modeTwoRequested)
				{
					game.uiEvents.modeTwoRequested = false;
					game.screen.phase = GameMode.MODE_TWO;
				}

				if (game.uiEvents.modeOneRequested)
				{
					game.uiEvents.modeOneRequested = false;
					game.screen.phase = GameMode.MODE_ONE;
				}
			}
			catch (Exception e)
			{
				GameEngine.countError();
			}

			// process toggles
			try
			{
				// Each view follows game state on every run, and setShown returns early when
				// nothing changed, so these calls do little between state changes.
				game.mainMenu.setShown(game.screen.mode == GameState.MENU);
				game.levelCompleted.setShown(game.screen.mode == GameState.LEVEL_COMPLETE);
				// The exit view follows the mode, not the state, and is shown while mode is
				// MODE_TWO.
				game.exitDialog.setShown(game.screen.phase == GameMode.MODE_TWO);
			}
			catch (Exception e)
			{
				GameEngine.countError();
			}

			// process hud
			try
			{
				HudPanel hud = game.hud;
				boolean updateTexts = true;
				try
				{
					// The HUD is visible only while sprites exist and report that the game is
					// playing.
					boolean visible = hud.game.screen != null && hud.game.screen.isRunning();
					if (hud.visible != visible)
					{
						// visible is stored before the view lookup, so a missing view is not
						// looked up again until the playing state flips.
						hud.visible = visible;
						RelativeLayout hudMainBackground = (RelativeLayout) hud.game.activity.findViewById(R.id.hud_mainbackground);
						if (hudMainBackground == null)
							updateTexts = false;
						else if (!visible)
						{
							hudMainBackground.setVisibility(View.GONE);
							updateTexts = false;
						}
						else
							hudMainBackground.setVisibility(View.VISIBLE);
					}
				}
				catch (Exception e)
				{
					GameEngine.countError();
				}

				// texts wait for the next run when the hud was just hidden or is missing
				if (updateTexts)
				{
					try
					{
						if (hud.dataFpsText != null)
						{
							// The frameTime > 0 check keeps the rate finite; a frameTime of 0.02
							// shows as 50.0.
							if (hud.game.screen != null && hud.game.screen.deltaTime > 0)
							{
								float physicsFrameTime = 1.0f / hud.game.screen.deltaTime;
								String pft = Float.toString(physicsFrameTime);
								String spriteCount = Integer.toString(hud.game.screen.frame);
								hud.dataFpsText.setText("data fps[" + spriteCount + "]: " + pft);
							}
						}
					}
					catch (Exception e)
					{
						GameEngine.countError();
					}

					try
					{
						if (hud.glFpsText != null)
						{
							// Gives the same rate text for the shop's frame time and sprite count.
							if (hud.game.renderer.deltaSeconds > 0)
							{
								float physicsFrameTime = 1.0f / hud.game.renderer.deltaSeconds;
								String pft = Float.toString(physicsFrameTime);
								String spriteCount = Integer.toString(hud.game.renderer.frameCount);
								hud.glFpsText.setText("Opengl fps[" + spriteCount + "]: " + pft);
							}
						}
					}
					catch (Exception e)
					{
						GameEngine.countError();
					}

					if (hud.game.stats != null)
					{
						try
						{
							// The score view is written only when the score changes, not on every
							// run.
							if (hud.lastScore != hud.game.stats.points)
							{
								hud.lastScore = hud.game.stats.points;
								((TextView) hud.game.activity.findViewById(R.id.hud_score)).setText(GameEngine.formatScore(hud.lastScore, 9));
							}
						}
						catch (Exception e)
						{
							GameEngine.countError();
						}
					}
				}
			}
			catch (Exception e)
			{
				GameEngine.countError();
			}

			// go to the home screen when requested
			try
			{
				MainActivity activity = game.activity;
				// The flag is cleared before launching, so one request opens the home screen once;
				// ACTION_MAIN with CATEGORY_HOME and FLAG_ACTIVITY_NEW_TASK opens the device
				// launcher.
				if(activity.game.uiEvents.homeRequested)
				{
					activity.game.uiEvents.homeRequested = false;
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
			}
			catch (Exception e)
			{
				GameEngine.countError();
			}

			try
			{
				// Each paused request is consumed here and shows one ad: the rewarded ad when it
				// is loaded, otherwise the interstitial, and with neither present only an error is
				// counted.
				if(game.paused)
				{
					game.paused = false;

					boolean rewardAvailable = game.rewardDialog.rewardedAd != null && game.rewardDialog.rewardedAd.isLoaded();
					if (rewardAvailable)
					{
						if (game.rewardDialog.rewardedAd != null)
							game.rewardDialog.rewardedAd.show();
						else
							GameEngine.countError();
					}
					else
					{
						if (game.interstitial != null)
							game.interstitial.ad.show();
						else
							GameEngine.countError();
					}
				}
			}
			catch (Exception e)
			{
				GameEngine.countError();
			}

			// Cleared only here, so a run that skips the update pass leaves busy set.
			busy = false;
		}

		try
		{
			// keep updating while pending
			if (pending)
				game.handler.postDelayed(this, game.frameDurationMs);
		}
		catch (Exception e)
		{
			GameEngine.countError();
		}
	}
}
