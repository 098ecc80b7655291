package com.elvifen.bubbleshootergame2019;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** The host's GL: records each quad drawn (texture, left, top, right, bottom) and clears. */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    static final List<float[]> quads = new ArrayList<>();
    static boolean cleared;
    private static int bound;
    private static FloatBuffer positions;

    static void reset() {
        quads.clear();
        cleared = false;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        bound = texture;
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer buffer) {
        if (size == 3) {
            positions = (FloatBuffer) buffer;
        }
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        quads.add(new float[] {bound, positions.get(0), positions.get(1), positions.get(3), positions.get(7)});
    }

    @Implementation
    protected static void glClear(int mask) {
        cleared = true;
    }
}
