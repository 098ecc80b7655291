package com.elvifen.bubbleshootergame2019;

final class Input {
    /**
     * Plain counter holder with no logic here.
     */
    int touchCount;
}
