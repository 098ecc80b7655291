package com.elvifen.bubbleshootergame2019;

/** Rebuilt with each level by the game loop; an empty marker with no fields of its own. */
final class Bounds {
}
