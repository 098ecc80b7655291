package com.elvifen.bubbleshootergame2019;

/**
 * Generates 7 solid-colour textures, one per bubble colour.
 * Each texture is 128x128 and uses the same RGB colour
 * as the matching bubble colour.
 */
final class ColorTextureGenerator extends SpriteSheet {
    /** Back-reference to the owning {@link GameEngine}. */
    private final GameEngine game;

    ColorTextureGenerator(GameEngine game) {
        super(game, 7);
        this.game = game;
    }

    /**
     * Allocates and fills all solid-colour textures.
     *
     * <p>For each of the 7 bubble colours, creates a 128x128 RGBA
     * texture filled uniformly with that colour (alpha = 255).</p>
     */
    @Override
    final void onReset() {
        for (int t = 0; t < 7; t++) {
            try {
                // COLORS values above 127 wrap to negative bytes, which are still the same
                // unsigned bytes.
                byte r = (byte) GlowTextureGenerator.COLORS[t * 3];
                byte g = (byte) GlowTextureGenerator.COLORS[t * 3 + 1];
                byte b = (byte) GlowTextureGenerator.COLORS[t * 3 + 2];
                // Each frame is filled on its own, so a failure skips only that colour.
                Frame frame = createFrame(t, 128, 128);
                int sizeX = frame.width;
                int sizeY = frame.height;
                byte[] pixels = frame.pixels;
                int offset = 0;

                for (int py = 0; py < sizeY; py++) {
                    for (int px = 0; px < sizeX; px++) {

                        pixels[offset] = r;
                        pixels[offset + 1] = g;
                        pixels[offset + 2] = b;
                        // -1 gives fully opaque alpha.
                        pixels[offset + 3] = -1;
                        offset += 4;
                    }
                }
            } catch (Exception e) {
                GameEngine.reportError();
            }
        }
        visible = true;
    }
}
