/*
 * Builds seven 128x128 RGBA bubble frames, one per bubble colour, each a filled disc that is
 * darker towards the centre and has a one-pixel anti-aliased rim. The engine calls onReset through
 * the SpriteSheet base, which supplies createFrame and the frames array. Any exception is
 * reported, and visible is still set afterwards.
 */
package com.elvifen.bubbleshootergame2019;

/**
 * Generates 7 bubble textures (128x128), one per bubble colour.
 */
final class GlowTextureGenerator extends SpriteSheet {
    /** Bubble RGB colour values (7 colours x 3 values = 21 values). */
    static final int[] COLORS = new int[]{
            216, 49, 49,
            208, 113, 68,
            232, 209, 76,
            51, 141, 51,
            70, 212, 218,
            62, 63, 216,
            170, 94, 222};
    /** Back-reference to the owning {@link GameEngine}. */
    private final GameEngine game;

    GlowTextureGenerator(GameEngine game) {
        super(game, 7);
        this.game = game;
    }

    /**
     * Fills all bubble textures.
     *
     * <p>Each 128x128 RGBA frame gets a disc in its colour, darkened by up
     * to 50 per channel towards the centre ({@code 50 * (1 - dist / radius)}).
     * The one-pixel ring just outside the radius fades out linearly in
     * alpha; pixels further out are left untouched.</p>
     */
    @Override
    final void onReset() {
        try {
            // These hold the same 21 values as COLORS, three per frame, so frame t reads the
            // triple that starts at t * 3.
            int[] colors = {216, 49, 49, 208, 113, 68, 232, 209, 76, 51, 141, 51, 70, 212, 218, 62, 63, 216, 170, 94, 222};
            for (int t = 0; t < frames.length; t++) {
                Frame frame = createFrame(t, 128, 128);
                int base = t * 3;
                int red = colors[base + 0];
                int green = colors[base + 1];
                int blue = colors[base + 2];
                int sizeX = frame.width;
                int sizeY = frame.height;
                // The radius is 64 for a 128-pixel frame, so the disc touches all four sides and
                // the corners stay outside it.
                float bubbleRadius = sizeX / 2.0f;
                byte[] pixelData = frame.pixels;
                // This starts at -4 because offset is advanced at the top of each pixel, before
                // the skip test, so skipped pixels still move it one RGBA slot.
                int offset = -4;
                for (int py = 0; py < sizeY; py++) {
                    float dy = bubbleRadius - py;
                    float dySq = dy * dy;
                    for (int px = 0; px < sizeX; px++) {
                        float dx = bubbleRadius - px;
                        // The distance is measured from (64, 64). For example, px = 0 on row 64
                        // gives dx = 64 and a distance of 64, which is exactly on the edge.
                        float distFromCenter = (float) Math.sqrt(dx * dx + dySq);
                        float distFromEdge = bubbleRadius - distFromCenter;
                        offset += 4;
                        // Pixels more than one unit beyond the radius are left as createFrame
                        // returned them.
                        if (!(distFromEdge < -1.0f)) {
                            float coreFactor = 0.0f;
                            int alpha;
                            if (distFromEdge >= 0.0f) {
                                // coreFactor falls from 1 at the centre to 0 at the rim. At the
                                // centre the shade is 50, so red 216 becomes 166.
                                coreFactor = 1.0f - distFromCenter / bubbleRadius;
                                alpha = 255;
                            } else {
                                if (distFromEdge < -1.0f || distFromEdge >= 0.0f) {
                                    GameEngine.reportError();
                                }
                                // In the rim ring, distFromEdge lies in [-1, 0). For example, -0.5
                                // gives alpha (int) 127.5 = 127.
                                alpha = (int) (255.0f * (1.0f - -distFromEdge));
                            }
                            float shade = coreFactor * 50.0f;
                            int redByte = (int) (red - shade);
                            int greenByte = (int) (green - shade);
                            int blueByte = (int) (blue - shade);
                            // Subtracting the shade can go negative. Green 49 at the centre gives
                            // -1, which is clamped to 0 before the byte cast.
                            if (redByte > 255) redByte = 255;
                            else if (redByte < 0) redByte = 0;
                            if (greenByte > 255) greenByte = 255;
                            else if (greenByte < 0) greenByte = 0;
                            if (blueByte > 255) blueByte = 255;
                            else if (blueByte < 0) blueByte = 0;

                            pixelData[offset] = (byte) redByte;
                            pixelData[offset + 1] = (byte) greenByte;
                            pixelData[offset + 2] = (byte) blueByte;
                            pixelData[offset + 3] = (byte) alpha;
                        }
                    }
                }
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        visible = true;
    }
}
