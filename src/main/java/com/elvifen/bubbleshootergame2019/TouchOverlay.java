/*
 * Transparent full-size view layered over the GL surface that routes every touch to the game's
 * pointer slots. For each pointer in a MotionEvent it picks a BubbleState in game.pointers and
 * forwards the event's masked action to the renderer's handlePointerAction. Before that, it feeds
 * the event to scaleDetector when one is set. Touches are always consumed.
 */
package com.elvifen.bubbleshootergame2019;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

final class TouchOverlay
extends View
implements View.OnTouchListener {
    private final GameEngine game;
    private ScaleGestureDetector scaleDetector;

    TouchOverlay(Context context, GameEngine gameEngine) {
        super(context);
        this.game = gameEngine;
        this.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // Colour 0 is fully transparent, so the GL surface shows through.
        this.setBackgroundColor(0);
        this.setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            if (this.scaleDetector != null) {
                this.scaleDetector.onTouchEvent(motionEvent);
            }
        }
        catch (Exception exception) {
            GameEngine.reportError();
        }
        GlRenderer glRenderer = this.game.renderer;
        int actionMasked;
        int pointerCount;
        BubbleState[] bubbleStateArray;
        int stateCount;
        try {
            motionEvent.getAction();
            actionMasked = motionEvent.getActionMasked();
            pointerCount = motionEvent.getPointerCount();
            bubbleStateArray = glRenderer.game.pointers;
            stateCount = bubbleStateArray.length;
        }
        catch (Exception exception) {
            GameEngine.reportError();
            return true;
        }
        // The same masked action is applied to every pointer the event carries.
        for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
            try {
                int pointerId = motionEvent.getPointerId(pointerIndex);
                MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
                motionEvent.getPointerCoords(pointerIndex, pointerCoords);
                float x = pointerCoords.x;
                float y = pointerCoords.y;
                boolean handled = false;
                for (int stateIndex = 0; stateIndex < stateCount; stateIndex++) {
                    try {
                        BubbleState bubbleState = bubbleStateArray[stateIndex];
                        // For move, up and cancel, the slot must be active and already own this
                        // pointer id.
                        if (actionMasked != 0 && actionMasked != 5) {
                            if (bubbleState.active && bubbleState.pointerId == pointerId) {
                                glRenderer.handlePointerAction(bubbleState, actionMasked, pointerId, x, y, view);
                                handled = true;
                                break;
                            }
                        } else if (!(bubbleState.active && bubbleState.pointerId != pointerId)) {
                            glRenderer.handlePointerAction(bubbleState, actionMasked, pointerId, x, y, view);
                            handled = true;
                            break;
                        }
                    }
                    catch (Exception exception) {
                        GameEngine.reportError();
                    }
                }
                if (!handled) {
                    // no matching state: start a fresh one in the first free slot
                    for (int stateIndex = 0; stateIndex < stateCount; stateIndex++) {
                        BubbleState bubbleState = bubbleStateArray[stateIndex];
                        if (!bubbleState.active) {
                            // A forced down (action 0) first resets and claims the slot, then the
                            // real action runs, so an untracked move or release still starts from
                            // a recorded press. If every slot is active, this pointer is dropped.
                            glRenderer.handlePointerAction(bubbleState, 0, pointerId, x, y, view);
                            glRenderer.handlePointerAction(bubbleState, actionMasked, pointerId, x, y, view);
                            break;
                        }
                    }
                }
            }
            catch (Exception exception) {
                GameEngine.reportError();
            }
        }
        // Returning true consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
