package com.elvifen.bubbleshootergame2019;

/**
 * Generates a 128x128 plus-shaped texture.
 * Draws a horizontal and vertical bar (5 pixels wide)
 * across the centre of the texture.
 */
final class CrossTextureGenerator extends SpriteSheet {
    /** Back-reference to the owning {@link GameEngine}. */
    private final GameEngine game;

    CrossTextureGenerator(GameEngine game) {
        super(game, 1);
        this.game = game;
    }

    /**
     * Allocates and fills the plus-shaped texture.
     *
     * <p>Draws a horizontal bar and a vertical bar crossing at the
     * texture centre, each 5 pixels wide (128/2 - 2 to 128/2 + 2).
     * All bar pixels are opaque dark grey (55, 55, 55, 255).</p>
     */
    @Override
    final void onReset() {
        try {
            Frame frame = createFrame(0, 128, 128);
            int fw = frame.width;
            int fh = frame.height;
            byte[] pixels = frame.pixels;
            // With width 128 this is 62, so the bar spans columns 62 to 66.
            int midX = fw / 2 - 2;
            int midY = fh / 2 - 2;

            for (int y = 0; y < fh; y++) {
                // Vertical bar: start at column midX in each row; offsets are bytes, four per
                // pixel.
                int offset = (y * fw + midX) * 4;

                for (int x = midX; x < midX + 5; x++) {
                    pixels[offset + 0] = 55;
                    pixels[offset + 1] = 55;
                    pixels[offset + 2] = 55;
                    pixels[offset + 3] = -1;
                    offset += 4;
                }
            }

            for (int y = midY; y < midY + 5; y++) {
                // Horizontal bar: row start is y * fw * 4 bytes.
                int offset = y * 4 * fw;
                for (int x = 0; x < fw; x++) {
                    pixels[offset + 0] = 55;
                    pixels[offset + 1] = 55;
                    pixels[offset + 2] = 55;
                    pixels[offset + 3] = -1;
                    offset += 4;
                }
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        visible = true;
    }
}
