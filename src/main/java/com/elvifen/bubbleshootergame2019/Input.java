package com.elvifen.bubbleshootergame2019;

/**
 * Plain data holder for the launcher: the shot being loaded, the launch point in board and screen
 * units, and the fire cooldown; no behaviour here.
 */
final class Input {
    Projectile loadedBubble;
    float originX;
    float originY;
    float screenX;
    float screenY;
    float screenSize;
    float worldSize;
    float cooldown;
}
