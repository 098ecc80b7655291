/*
 * Routes taps on menu and dialog buttons by view id. Play, next-level and exit-dialog taps only
 * set flags on the engine's renderer state or UI event holder; rate, share and privacy taps launch
 * Android intents through the engine's activity. Whatever a case throws is caught and passed to
 * GameEngine.logError, so a tap never throws out of onClick.
 */
package com.elvifen.bubbleshootergame2019;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    /**
     * Engine that supplies the flag holders, activity, analytics and store URL used by the cases.
     */
    private final GameEngine game;

    MenuClickListener(GameEngine g) {
        this.game = g;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                // ===== MAIN MENU BUTTONS =====
                case R.id.mainmenu_play:
                    // Clicks only set flags; the game loop and the ticker read and act on them,
                    // keeping this listener off game state.
                    game.rendererState.restartRequested = true;
                    break;

                case R.id.mainmenu_rate:
                    // A failed launch, such as no app able to open the store URL, is logged and
                    // not rethrown.
                    try {
                        String pkg = game.getStoreUrl();
                        game.activity.startActivity(
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse(pkg)));
                    } catch (Exception ex) {
                        // If logging itself throws, it is called once more; a throw from that
                        // second call reaches the outer catch.
                        try {
                            GameEngine.logError();
                        } catch (Exception ex2) {
                            GameEngine.logError();
                        }
                    }
                    break;

                case R.id.mainmenu_share:
                    // shareStarted is set before launching and is never cleared here, so later
                    // share taps do nothing unless other code resets it.
                    if (!game.shareStarted) {
                        game.shareStarted = true;
                        // The event is logged before the launch, so it is recorded even if the
                        // chooser fails to open.
                        game.analytics.logEvent("soc");
                        try {
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("text/plain");
                            String appName = game.activity.getString(R.string.app_name);
                            String playUrl = game.getStoreUrl();
                            shareIntent.putExtra("android.intent.extra.SUBJECT", appName);
                            shareIntent.putExtra("android.intent.extra.TEXT", playUrl);
                            // The chooser lets the user pick the target app, with the app name as
                            // subject and the store URL as text.
                            game.activity.startActivity(
                                    Intent.createChooser(shareIntent, "Share Using"));
                        } catch (Exception ex) {
                            GameEngine.logError();
                        }
                    }
                    break;

                case R.id.mainmenu_privacy:
                    game.analytics.logEvent("rate");
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("https://publisher.example/privacy-policy-bubble-shooter-game-2019/"));
                        game.activity.startActivity(intent);
                    } catch (Exception ex) {
                        GameEngine.logError();
                    }
                    break;

                // ===== LEVEL COMPLETE DIALOG =====
                case R.id.levelcompleted_next:
                    // Taps count only once levelCompleted.value exceeds 0.1: at 0.05 nothing
                    // happens, and at 0.2 a restart is requested.
                    if (game.levelCompleted.value > 0.1f) {
                        game.rendererState.restartRequested = true;
                    }
                    break;

                // ===== EXIT GAME DIALOG =====
                case R.id.exit_game_no:
                // Tapping No or the dimmed background only closes the dialog; Yes also asks to go
                // home.
                case R.id.exit_game_no_background:
                    game.uiEvents.modeOneRequested = true;
                    break;

                case R.id.exit_game_yes:
                    game.uiEvents.modeOneRequested = true;
                    game.uiEvents.homeRequested = true;
                    break;

                // ===== DEBUG MODE =====
                case R.id.debug_lvl:
                // Debug ids are matched but ignored, as are ids with no case.
                case R.id.debug_resetlevel:
                case R.id.debug_menu_showhide:
                    break;

                default:
            }
        } catch (Exception ex) {
            // Outer guard: anything a case throws is logged and the click is dropped.
            GameEngine.logError();
        }
    }
}
