package com.elvifen.bubbleshootergame2019;

final class Counter {
    /**
     * Plain counter holder with no logic here: the score of the level.
     */
    int points;
}
