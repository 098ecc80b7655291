package com.elvifen.bubbleshootergame2019;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * The host's GL: records each quad drawn (texture, left, top, right, bottom) and clears. As in
 * GLES 2, a texture whose size is not a power of two and that wraps with REPEAT is incomplete: its
 * quads draw black, recorded as texture 0.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    static final List<float[]> quads = new ArrayList<>();
    static boolean cleared;
    private static int bound;
    private static FloatBuffer positions;
    /** Per texture: not a power of two (1 or 0), then its S and T wrap modes. */
    private static final Map<Integer, int[]> textures = new HashMap<>();

    static void reset() {
        quads.clear();
        cleared = false;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        bound = texture;
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
        texture()[0] = Integer.bitCount(width) == 1 && Integer.bitCount(height) == 1 ? 0 : 1;
    }

    @Implementation
    protected static void glTexParameteri(int target, int name, int value) {
        if (name == GLES20.GL_TEXTURE_WRAP_S || name == GLES20.GL_TEXTURE_WRAP_T) {
            texture()[name == GLES20.GL_TEXTURE_WRAP_S ? 1 : 2] = value;
        }
    }

    @Implementation
    protected static void glTexParameterf(int target, int name, float value) {
        glTexParameteri(target, name, (int) value);
    }

    private static int[] texture() {
        return textures.computeIfAbsent(bound, t -> new int[] {0, GLES20.GL_REPEAT, GLES20.GL_REPEAT});
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer buffer) {
        if (size == 3) {
            positions = (FloatBuffer) buffer;
        }
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        int[] t = texture();
        boolean black = t[0] == 1 && (t[1] == GLES20.GL_REPEAT || t[2] == GLES20.GL_REPEAT);
        quads.add(new float[] {black ? 0 : bound, positions.get(0), positions.get(1), positions.get(3), positions.get(7)});
    }

    @Implementation
    protected static void glClear(int mask) {
        cleared = true;
    }
}
