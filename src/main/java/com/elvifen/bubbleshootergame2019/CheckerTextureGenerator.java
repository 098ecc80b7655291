package com.elvifen.bubbleshootergame2019;

/**
 * Generates a single checkerboard background texture.
 */
final class CheckerTextureGenerator extends SpriteSheet {
    /** Back-reference to the owning {@link GameEngine}. */
    private final GameEngine game;

    CheckerTextureGenerator(GameEngine game) {
        super(game, 1);
        this.game = game;
    }

    /**
     * Allocates and fills the checkerboard pattern texture.
     *
     * <p>The texture is sized to 2x the renderer's view dimensions.
     * The squares are <code>(int) (unitSize * 2 * 0.1)</code> pixels wide
     * and alternate between the first two colours of a 12-byte palette
     * (four RGB triples, each byte raised by 2); the other two are unused.</p>
     */
    @Override
    final void onReset() {
        try {
            // The frame is twice the view size in each direction.
            int sizeX = (int) (game.renderer.viewWidth * 2.0f);
            int sizeY = (int) (game.renderer.viewHeight * 2.0f);
            // With unitSize 100 the squares are (int) (200 * 0.1) = 20 pixels; a spacing of 0
            // throws on the division and the frame is left unfilled.
            int spacing = (int) ((double) (game.unitSize * 2.0f) * 0.1);
            Frame frame = createFrame(0, sizeX, sizeY);
            int fw = frame.width;
            int fh = frame.height;
            byte[] pixels = frame.pixels;
            byte[] palette = new byte[]{
                    10, 10, 10,
                    23, 23, 25,
                    12, 12, 15,
                    88, 88, 86};

            // Raises each byte by 2, so 10 becomes 12 and 23 becomes 25.
            for (int i = 0; i < 12; i++) {
                palette[i] += 2;
            }

            int offset = 0;
            for (int py = 0; py < fh; py++) {
                // Rows and columns alternate by square, so neighbours differ in the pattern index.
                int rowPhase = (py / spacing) % 2;
                for (int px = 0; px < fw; px++) {
                    int colPhase = (px / spacing) % 2;
                    int patternIdx = (colPhase + rowPhase) % 2;
                    int paletteOffset = patternIdx * 3;

                    pixels[offset] = palette[paletteOffset];
                    pixels[offset + 1] = palette[paletteOffset + 1];
                    pixels[offset + 2] = palette[paletteOffset + 2];
                    // -1 is 0xFF as a byte, meaning fully opaque.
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
