package com.elvifen.bubbleshootergame2019;

/**
 * Converts between world-space and screen-space coordinates using
 * a scale factor and origin offsets.
 */
final class CoordinateMapper {
    /** Back-reference to the owning {@link GameEngine}. */
    final GameEngine game;
    /** World-to-screen scale factor. */
    float scale;
    /** The world-space origin X coordinate. */
    float originX;
    /** The world-space origin Y coordinate. */
    float originY;
    /** The screen-space horizontal offset. */
    float offsetX;
    /** The screen-space vertical offset. */
    float offsetY;
    /**
     * Set to 1 in the constructor; not used by the mappings below.
     */
    float zoom;

    /**
     * Creates a new {@code CoordinateMapper} with a zoom of 1.
     *
     * @param game the owning game engine
     */
    CoordinateMapper(GameEngine game) {
        this.game = game;
        zoom = 1.0f;
    }

    /**
     * Converts a world-space X coordinate to screen-space X.
     *
     * @param worldX the world-space x-coordinate
     * @return the screen-space x-coordinate
     */
    final float toScreenX(float worldX) {
        // Example: offsetX 10, originX 100, scale 2: worldX 150 gives 10 + 50 * 2 = 110.
        return offsetX + (worldX - originX) * scale;
    }

    /**
     * Converts a world-space Y coordinate to screen-space Y.
     *
     * @param worldY the world-space y-coordinate
     * @return the screen-space y-coordinate
     */
    final float toScreenY(float worldY) {
        // Same form as X, with the Y origin and offset.
        return offsetY + (worldY - originY) * scale;
    }
}
