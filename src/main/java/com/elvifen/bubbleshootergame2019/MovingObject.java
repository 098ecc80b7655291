/*
 * Base for on-screen objects, storing their bounds, size, speed, angle and scale. It also gives
 * subclasses do-nothing step and reset hooks and an isFinished that never reports completion.
 */
package com.elvifen.bubbleshootergame2019;

class MovingObject {
    float width;
    float top;
    float left;
    float right;
    float bottom;
    float speed;
    float angle;
    float scale;
    float height;
    float margin;
    final GameEngine game;

    MovingObject(GameEngine g) {
        this.game = g;
    }

    void step() {
    }

    boolean isFinished() {
        return false;
    }

    void reset() {
    }

    /** PopState to case table of the game loop's pop switch. */
    static final class PopSwitch {
        static final int[] cases = {0, 1, 2, 3};
    }
}
