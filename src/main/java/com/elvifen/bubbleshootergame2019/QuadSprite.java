/*
 * Holds one sprite's screen rectangle, sheet and frame indices, layer and active flag.
 */
package com.elvifen.bubbleshootergame2019;

final class QuadSprite {
    float left;
    float top;
    float right;
    float bottom;
    int groupIndex;
    int frameIndex;
    int layer;
    byte active;

    QuadSprite() {
    }
}
