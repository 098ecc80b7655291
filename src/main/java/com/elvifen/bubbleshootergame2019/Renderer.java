package com.elvifen.bubbleshootergame2019;

/**
 * Plain data holder for drawing one projectile; no behaviour here.
 */
final class Renderer {
    Projectile projectile;
    float startX;
    float startY;
    float endX;
    float endY;
    float size;
    float alpha;
    float angle;
}
