package com.elvifen.bubbleshootergame2019;

/** Rebuilt with each level by the game loop; it holds nothing yet. */
final class Bounds {
}
