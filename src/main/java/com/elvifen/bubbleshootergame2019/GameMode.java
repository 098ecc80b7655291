package com.elvifen.bubbleshootergame2019;

/**
 * Enumeration of the available game modes.
 */
final class GameMode {
    /**
     * Mode values start at 1.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    /** All defined game mode values. */
    private final static int[] MODES;

    static {
        // Lists every mode value in order.
        MODES = new int[]{MODE_ONE, MODE_TWO};
    }
}
