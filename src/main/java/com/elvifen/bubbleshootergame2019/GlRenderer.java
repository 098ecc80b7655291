/*
 * Draws the game with OpenGL ES 2.0 on a GLSurfaceView and turns raw touches into per-pointer
 * state. createContentView builds the view stack and registers this renderer. onSurfaceCreated
 * compiles and binds one textured-quad shader program, and onSurfaceChanged sets a pixel-unit
 * orthographic projection with the origin at the bottom left. Each onDrawFrame paces itself to
 * about 16 ms and uploads the pixel data of flagged sheets into textures. It then draws the
 * background, the focus quad, two sprite layers and a seven-item menu column, between game.advance
 * calls with the PREPARE and FINISH phases. Every quad reuses one four-vertex buffer whose
 * coordinates are overwritten before each draw.
 */
package com.elvifen.bubbleshootergame2019;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.View;
import android.widget.RelativeLayout;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GlRenderer
implements GLSurfaceView.Renderer {
    /**
     * The game whose sheets, render list, screen state and input state are read on every frame.
     */
    final GameEngine game;
    /**
     * One-element scratch array for passing a single id to glDeleteTextures and
     * glDeleteFramebuffers.
     */
    private final int[] textureIdHolder;
    /**
     * Orthographic projection filled in onSurfaceChanged and uploaded as the uMVPMatrix uniform.
     */
    private final float[] projectionMatrix;
    private final float[] rotationMatrix;
    /**
     * These locations are looked up in onSurfaceCreated and are only valid for the program linked
     * there.
     */
    private int mvpLocation;
    private final String mvpUniformName;
    private final String positionAttribName;
    private final String texCoordAttribName;
    private final String vertexShaderSource;
    private final String fragmentShaderSource;
    private int positionLocation;
    private int texCoordLocation;
    /**
     * Four vertices of x, y, z for a GL_TRIANGLE_STRIP; only the x and y entries are rewritten per
     * quad, and z stays 0.
     */
    private final float[] vertexCoords;
    /**
     * GL reads from this buffer, not from vertexCoords, so it has to be rewritten after every
     * change to the array.
     */
    private final FloatBuffer vertexBuffer;
    /**
     * One u, v pair per vertex, in the same order as vertexCoords.
     */
    private final float[] texCoords;
    private final FloatBuffer texCoordBuffer;
    /**
     * Surface size in pixels, set in onSurfaceChanged; viewHeight is also used to flip touch y
     * values.
     */
    float viewWidth;
    float viewHeight;
    /**
     * Scratch array that receives the id from glGenFramebuffers.
     */
    private final int[] framebufferIds;
    /**
     * True while onDrawFrame runs; a second entry during that time is reported and skipped.
     */
    private boolean drawing;
    /**
     * lastFrameTimeMs stays 0 until the first frame, which turns off the pacing sleep on that
     * frame.
     */
    private long frameDeltaMs;
    private long lastFrameTimeMs;
    /**
     * Seconds since the previous frame; for example, 16 ms gives 0.016.
     */
    float deltaSeconds;
    int frameCount;
    /**
     * When true, the next onDrawFrame releases all textures first and clears this flag.
     */
    private boolean releaseRequested;
    private boolean released;
    float originX;
    float originY;
    /**
     * Set by createContentView; onSurfaceChanged calls requestRender on it, so the view must be
     * created first.
     */
    GLSurfaceView surfaceView;

    GlRenderer(GameEngine game) {
        this.framebufferIds = new int[1];
        this.game = game;
        this.textureIdHolder = new int[1];
        this.projectionMatrix = new float[16];
        this.rotationMatrix = new float[16];
        this.mvpUniformName = "uMVPMatrix";
        this.positionAttribName = "vPosition";
        this.texCoordAttribName = "vTextureCoordinate";
        // Placeholder 100 by 100 square; drawTextureQuad and the sprite loop overwrite the x and y
        // entries before every draw.
        this.vertexCoords = new float[]{0.0f, 0.0f, 0.0f, 100.0f, 0.0f, 0.0f, 0.0f, 100.0f, 0.0f, 100.0f, 100.0f, 0.0f};
        // GL needs a direct buffer in native byte order for client-side vertex arrays; at 4 bytes
        // per float, 12 floats take 48 bytes.
        this.vertexBuffer = ByteBuffer.allocateDirect(4 * this.vertexCoords.length).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.vertexCoords);
        // The vertices with the larger y get v = 0, so the first row of uploaded pixel data
        // appears at the top of each quad.
        this.texCoords = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        this.texCoordBuffer = ByteBuffer.allocateDirect(4 * this.texCoords.length).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.texCoords);
        // The vertex shader multiplies each position by the projection and passes the texture
        // coordinate's xy to the fragment stage.
        this.vertexShaderSource = "precision mediump float;uniform mat4 " + this.mvpUniformName + ";attribute vec4 " + this.positionAttribName + ";attribute vec4 " + this.texCoordAttribName + ";varying vec2 position;void main(){ gl_Position = " + this.mvpUniformName + " * " + this.positionAttribName + "; position = " + this.texCoordAttribName + ".xy;}";
        // uTexture is never assigned, so the sampler keeps its default of unit 0, which is where
        // glBindTexture binds.
        this.fragmentShaderSource = "precision mediump float;uniform sampler2D uTexture;varying vec2 position;void main() {    gl_FragColor = texture2D(uTexture, position);}";
    }

    /**
     * Returns the compiled shader id. A zero compile status throws a RuntimeException that carries
     * the info log, which aborts onSurfaceCreated.
     */
    private static int compileShader(String source, int type) {
        int result;
        int[] status = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != 0) {
            result = shader;
        } else {
            String message = "Compilation failed : " + GLES20.glGetShaderInfoLog(shader);
            throw new RuntimeException(message);
        }
        return result;
    }

    /**
     * Binds the texture of frame frameIndex and draws one rectangle using the attribute and blend
     * setup the caller must already have enabled. The sheet is looked up again in
     * game.spriteSheets by its index, so the frames come from the array entry, not from the
     * argument. Returns quietly when sheets aren't loaded or the id is negative. A null sheet, an
     * index out of range or a missing frame array is reported.
     */
    private void drawTextureQuad(SpriteSheet spriteSheet, int frameIndex, float left, float top, float right, float bottom) {
        SpriteSheet loadedSheet;
        try {
            if (this.game.spriteSheets == null) {
                return;
            }
            if (spriteSheet == null || spriteSheet.index >= this.game.spriteSheets.length || (loadedSheet = this.game.spriteSheets[spriteSheet.index]) == null || loadedSheet.frames == null || frameIndex >= loadedSheet.frames.length) {
                GameEngine.reportError();
                return;
            }
            // frame.count holds the GL id used for binding; only negative values are skipped here.
            int textureId = loadedSheet.frames[frameIndex].count;
            if (textureId < 0) {
                return;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // The strip order (left, top), (right, top), (left, bottom), (right, bottom) forms two
            // triangles that cover the rectangle. For example, left 0, top 0, right 50, bottom 80
            // fills x 0 to 50 and y 0 to 80 in pixels.
            this.vertexCoords[0] = left;
            this.vertexCoords[1] = top;
            this.vertexCoords[3] = right;
            this.vertexCoords[4] = top;
            this.vertexCoords[6] = left;
            this.vertexCoords[7] = bottom;
            this.vertexCoords[9] = right;
            this.vertexCoords[10] = bottom;
            ((Buffer) this.vertexBuffer).position(0);
            this.vertexBuffer.put(this.vertexCoords);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            return;
        } catch (Exception exception) {
            GameEngine.reportError();
            return;
        }
    }

    /**
     * Builds a full-screen RelativeLayout holding the GL surface with a transparent TouchOverlay
     * above it. Each step has its own try, so a failure in one is reported and the layout is still
     * returned.
     */
    final View createContentView() {
        RelativeLayout relativeLayout = new RelativeLayout(this.game.context);
        try {
            // -1 is MATCH_PARENT for both width and height.
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        } catch (Exception exception) {
            GameEngine.reportError();
        }
        try {
            this.surfaceView = new GLSurfaceView(this.game.context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            this.surfaceView.setLayoutParams(layoutParams);
            relativeLayout.addView(this.surfaceView);
            // Keeps the EGL context, and with it the uploaded textures, across pause where the
            // device allows it.
            this.surfaceView.setPreserveEGLContextOnPause(true);
            // The client version has to be chosen before setRenderer, which starts the render
            // thread.
            this.surfaceView.setEGLContextClientVersion(2);
            this.surfaceView.setRenderer(this);
            // 1 is RENDERMODE_CONTINUOUSLY, so onDrawFrame runs in a loop and does its own pacing.
            this.surfaceView.setRenderMode(1);
        } catch (Exception exception) {
            GameEngine.reportError();
        }
        try {
            // Added after the surface, so it sits above it and receives touch events.
            relativeLayout.addView(new TouchOverlay(this.game.context, this.game));
        } catch (Exception exception) {
            GameEngine.reportError();
        }
        return relativeLayout;
    }

    /**
     * Updates one pointer slot from a masked MotionEvent action; TouchOverlay picks the slot.
     * Actions 0 and 5 (down, pointer down) reset every flag, claim the slot for pointerId and
     * record the start point. Action 2 (move) records the current point. Actions 1, 3 and 6 (up,
     * cancel, pointer up) mark the release, may call performClick and free the slot. Other actions
     * are ignored.
     */
    final void handlePointerAction(BubbleState bubbleState, int action, int pointerId, float x, float y, View view) {
        try {
            switch (action) {
                case 0:
                case 5: {
                    // Every flag is cleared before the new values are set, so a reused slot keeps
                    // nothing from its previous touch.
                    bubbleState.startX = 0.0f;
                    bubbleState.startY = 0.0f;
                    bubbleState.pressed = false;
                    bubbleState.pressHandled = false;
                    bubbleState.dragStarted = false;
                    bubbleState.moved = false;
                    bubbleState.moveHandled = false;
                    bubbleState.x = 0.0f;
                    bubbleState.y = 0.0f;
                    bubbleState.released = false;
                    bubbleState.tapped = false;
                    bubbleState.releaseHandled = false;
                    bubbleState.tapHandled = false;
                    bubbleState.active = true;
                    bubbleState.pointerId = pointerId;
                    bubbleState.pressed = true;
                    bubbleState.startX = x;
                    // Touch y grows downward while the projection's y grows upward, so y is
                    // flipped; with viewHeight 1920, a touch at y 100 becomes 1820.
                    bubbleState.startY = this.viewHeight - y;
                    bubbleState.x = bubbleState.startX;
                    bubbleState.y = bubbleState.startY;
                    return;
                }
                case 2: {
                    bubbleState.moved = true;
                    bubbleState.x = x;
                    bubbleState.y = this.viewHeight - y;
                    return;
                }
                case 1:
                case 3:
                case 6: {
                    bubbleState.released = true;
                    // a release close to the press point counts as a click
                    boolean movedFar = bubbleState.getWidth() * bubbleState.getWidth() + bubbleState.getHeight() * bubbleState.getHeight() > bubbleState.game.tapSlopSquared;
                    // Squared lengths are compared, which avoids a square root; for example,
                    // values 3 and 4 give 25, which clicks only if tapSlopSquared is at least 25.
                    if (!movedFar) {
                        view.performClick();
                    }
                    bubbleState.active = false;
                    // pointerId -1 together with active false lets TouchOverlay hand this slot to
                    // the next new pointer.
                    bubbleState.pointerId = -1;
                    return;
                }
                default: {
                    return;
                }
            }
        } catch (Exception exception) {
            GameEngine.reportError();
            return;
        }
    }

    /**
     * Deletes every uploaded texture and its framebuffer and clears frame data so nothing stale is
     * drawn. Must run on the GL thread; released is set even when a failure occurs.
     */
    final void releaseTextures() {
        try {
            if (this.game.spriteSheets == null) {
                this.released = true;
                return;
            }
            for (int sheetIndex = 0; sheetIndex < this.game.spriteSheets.length; sheetIndex++) {
                try {
                    SpriteSheet spriteSheet = this.game.spriteSheets[sheetIndex];
                    // Scanning stops at the first null sheet, so sheets after it keep their
                    // textures.
                    if (spriteSheet == null) {
                        break;
                    }
                    if (spriteSheet.frames != null) {
                        int frameTotal = spriteSheet.frames.length;
                        for (int frameIndex = 0; frameIndex < frameTotal; frameIndex++) {
                            try {
                                SpriteSheet.Frame frame = spriteSheet.frames[frameIndex];
                                if (frame.count > 0) {
                                    this.textureIdHolder[0] = frame.count;
                                    GLES20.glDeleteTextures(1, this.textureIdHolder, 0);
                                    GLES20.glDeleteFramebuffers(1, this.textureIdHolder, 0);
                                    // A texture id that still exists after deletion is reported.
                                    if (GLES20.glIsTexture(frame.count)) {
                                        GameEngine.reportError();
                                    }
                                }
                                // Frames with id 0 or below are still cleared; only positive ids
                                // are passed to glDeleteTextures and glDeleteFramebuffers.
                                frame.width = 0;
                                frame.height = 0;
                                frame.pixels = null;
                                spriteSheet.visible = false;
                                frame.count = 0;
                            } catch (Exception exception) {
                                GameEngine.reportError();
                            }
                        }
                    }
                } catch (Exception exception) {
                    GameEngine.reportError();
                }
            }
        } catch (Exception exception) {
            GameEngine.reportError();
        }
        this.released = true;
    }

    @Override
    public final void onDrawFrame(GL10 gL10) {
        // A nested call while drawing is true is reported, and that frame is skipped entirely.
        if (this.drawing) {
            GameEngine.reportError();
            return;
        }
        this.drawing = true;
        // pace frames to about 16 ms, never sleeping longer than 500 ms
        long now = System.currentTimeMillis();
        long previousFrameTime = this.lastFrameTimeMs;
        long wait = 16L - (now - previousFrameTime);
        // Sleeps only after a previous frame and only when less than 16 ms have passed; 10 ms
        // since the last frame gives a 6 ms sleep. wait can exceed 500 only if the clock stepped
        // back by more than 484 ms.
        if (previousFrameTime > 0L && wait > 0L) {
            try {
                long sleepTime = wait > 500L ? 500L : wait;
                Thread.sleep(sleepTime);
            }
            catch (Exception exception) {
                GameEngine.reportError();
            }
        }
        // The time is read again after the sleep, so frameDeltaMs covers the whole interval
        // including the sleep.
        long frameStart = System.currentTimeMillis();
        this.frameDeltaMs = frameStart - this.lastFrameTimeMs;
        this.deltaSeconds = (float) this.frameDeltaMs / 1000.0f;
        this.lastFrameTimeMs = frameStart;
        ++this.frameCount;
        try {
            // The release runs here, on the GL thread, before this frame's uploads.
            if (this.releaseRequested) {
                this.releaseRequested = false;
                this.releaseTextures();
            }
            try {
                // upload the pixels of sheets that were marked since the last frame
                if (this.game.spriteSheets != null && this.game.toggle.enabled) {
                    // Sheets are processed up to the first null entry. Each flagged sheet has
                    // every frame uploaded and its flag cleared, even when some frames fail.
                    int sheetTotal = this.game.spriteSheets.length;
                    for (int sheetIndex = 0; sheetIndex < sheetTotal; sheetIndex++) {
                        SpriteSheet spriteSheet = this.game.spriteSheets[sheetIndex];
                        if (spriteSheet == null) {
                            break;
                        }
                        if (spriteSheet.visible) {
                            try {
                                int frameTotal = spriteSheet.frames.length;
                                for (int frameIndex = 0; frameIndex < frameTotal; frameIndex++) {
                                    try {
                                        SpriteSheet.Frame frame = spriteSheet.frames[frameIndex];
                                        // The old texture and framebuffer for this frame are
                                        // deleted first, so a re-upload doesn't leak GL objects.
                                        if (frame.count != 0 && GLES20.glIsTexture(frame.count)) {
                                            this.textureIdHolder[0] = frame.count;
                                            GLES20.glDeleteTextures(1, this.textureIdHolder, 0);
                                            GLES20.glDeleteFramebuffers(1, this.textureIdHolder, 0);
                                            if (GLES20.glIsTexture(frame.count)) {
                                                GameEngine.reportError();
                                            }
                                        }
                                        int width = frame.width;
                                        int height = frame.height;
                                        byte[] pixels = frame.pixels;
                                        // An empty pixel array is reported, and nothing is
                                        // uploaded for that frame.
                                        if (pixels.length == 0) {
                                            GameEngine.reportError();
                                        } else {
                                            // RGBA takes 4 bytes per pixel, so a 32 by 32 frame
                                            // needs 4096 bytes; a mismatch is reported but the
                                            // upload continues.
                                            if (width * 4 * height != pixels.length) {
                                                GameEngine.reportError();
                                            }
                                            // A new framebuffer gets a new empty RGBA texture at
                                            // color attachment 0, then both are unbound so later
                                            // draws go to the default framebuffer.
                                            GLES20.glGenFramebuffers(1, this.framebufferIds, 0);
                                            int framebufferId = this.framebufferIds[0];
                                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
                                            int[] textureIds = new int[1];
                                            GLES20.glGenTextures(1, textureIds, 0);
                                            int textureId = textureIds[0];
                                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                                            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                                            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
                                            GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
                                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                                            // frame.count takes the framebuffer id, and that id is
                                            // then bound as the 2D texture that receives the pixel
                                            // data with linear filtering and edge clamping.
                                            frame.count = framebufferId;
                                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.count);
                                            // The position is reset after the put so glTexImage2D
                                            // reads from the first byte.
                                            ByteBuffer pixelBuffer = ByteBuffer.allocate(pixels.length);
                                            ((Buffer) pixelBuffer.put(pixels)).position(0);
                                            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
                                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                                            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                                            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                                        }
                                    }
                                    catch (Exception exception) {
                                        GameEngine.reportError();
                                    }
                                }
                            }
                            catch (Exception exception) {
                                GameEngine.reportError();
                            }
                            // Cleared after the frame loop, so a sheet is uploaded once each time
                            // it is flagged.
                            spriteSheet.visible = false;
                        }
                    }
                }
            }
            catch (Exception exception) {
                GameEngine.reportError();
            }
        }
        catch (Exception exception) {
            GameEngine.reportError();
        }
        try {
            // when the limiter is on, only draw while it still has frames left
            boolean shouldDraw;
            if (this.game.frameLimiter != null && this.game.frameLimiter.enabled) {
                if (this.game.frameLimiter.framesLeft <= 0) {
                    shouldDraw = false;
                } else {
                    // Each drawn frame uses up one count; at 0, frames are skipped with no drawing
                    // and no advance call.
                    this.game.frameLimiter.framesLeft--;
                    shouldDraw = true;
                }
            } else {
                shouldDraw = true;
            }
            if (shouldDraw) {
                // On the BACKGROUND screen only the background quad is drawn, and game.advance is
                // not called.
                if (this.game.state.currentValue == GameScreen.BACKGROUND) {
                    try {
                        if (this.game.backgroundSheet.hasFrames()) {
                            ((Buffer) this.vertexBuffer).position(0);
                            GLES20.glVertexAttribPointer(this.positionLocation, 3, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
                            GLES20.glEnableVertexAttribArray(this.positionLocation);
                            ((Buffer) this.texCoordBuffer).position(0);
                            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
                            GLES20.glEnableVertexAttribArray(this.texCoordLocation);
                            GLES20.glEnable(GLES20.GL_BLEND);
                            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                            // The quad runs from the origin to one pixel past the far corner, so
                            // it covers the whole surface.
                            this.drawTextureQuad(this.game.backgroundSheet, 0, 0.0f, 0.0f, this.viewWidth + 1.0f, this.viewHeight + 1.0f);
                            GLES20.glDisable(GLES20.GL_BLEND);
                            GLES20.glDisableVertexAttribArray(this.texCoordLocation);
                            GLES20.glDisableVertexAttribArray(this.positionLocation);
                        }
                    }
                    catch (Exception exception) {
                        GameEngine.reportError();
                    }
                } else {
                    try {
                        // renderList is cleared, and advance with PREPARE runs up to 200 times
                        // until it produces one. If none appears, the frame draws nothing and the
                        // FINISH phase is skipped.
                        this.game.renderList = null;
                        for (int attempt = 0; attempt < 200; attempt++) {
                            this.game.advance(true, GameEngine.Phase.PREPARE);
                            if (this.game.renderList != null) {
                                break;
                            }
                        }
                    }
                    catch (Exception exception) {
                        GameEngine.reportError();
                    }
                    if (this.game.renderList != null) {
                        try {
                            ((Buffer) this.vertexBuffer).position(0);
                            GLES20.glVertexAttribPointer(this.positionLocation, 3, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
                            GLES20.glEnableVertexAttribArray(this.positionLocation);
                            ((Buffer) this.texCoordBuffer).position(0);
                            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
                            GLES20.glEnableVertexAttribArray(this.texCoordLocation);
                            GLES20.glEnable(GLES20.GL_BLEND);
                            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        }
                        catch (Exception exception) {
                            GameEngine.reportError();
                        }
                        try {
                            if (this.game.backgroundSheet.hasFrames()) {
                                this.drawTextureQuad(this.game.backgroundSheet, 0, 0.0f, 0.0f, this.viewWidth + 1.0f, this.viewHeight + 1.0f);
                            } else {
                                // Without a background texture, the screen is cleared to opaque
                                // black instead.
                                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                            }
                        }
                        catch (Exception exception) {
                            GameEngine.reportError();
                        }
                        try {
                            // The focus texture is centred on focus.x, focus.y with half-size
                            // radius; radius 40 at (200, 300) covers x 160 to 240 and y 260 to
                            // 340.
                            if (this.game.focus != null && this.game.focusSheet.hasFrames()) {
                                float radius = this.game.focus.radius;
                                float centerX = this.game.focus.x;
                                float centerY = this.game.focus.y;
                                this.drawTextureQuad(this.game.focusSheet, 0, centerX - radius, centerY - radius, centerX + radius, centerY + radius);
                            }
                        }
                        catch (Exception exception) {
                            GameEngine.reportError();
                        }
                        try {
                            // The default mapping is restored every frame, so sprites use the full
                            // texture with the first pixel row at the top.
                            this.texCoords[0] = 0.0f;
                            this.texCoords[1] = 1.0f;
                            this.texCoords[2] = 1.0f;
                            this.texCoords[3] = 1.0f;
                            this.texCoords[4] = 0.0f;
                            this.texCoords[5] = 0.0f;
                            this.texCoords[6] = 1.0f;
                            this.texCoords[7] = 0.0f;
                            ((Buffer) this.texCoordBuffer).position(0);
                            this.texCoordBuffer.put(this.texCoords);
                            if (this.game.toggle.enabled) {
                                QuadSprite[] sprites = this.game.renderList.entries;
                                int spriteCount = this.game.renderList.count;
                                // draw layer 1, then layer 2
                                int layer = 0;
                                // layer is incremented before each pass, so layer 1 is drawn first
                                // and layer 2 over it; sprites on any other layer are never drawn.
                                while (layer < 2) {
                                    ++layer;
                                    for (int spriteIndex = 0; spriteIndex < spriteCount; spriteIndex++) {
                                        try {
                                            QuadSprite quadSprite = sprites[spriteIndex];
                                            // Only entries below renderList.count are examined,
                                            // and only those with a non-zero active flag are
                                            // drawn.
                                            if (quadSprite.active != 0 && quadSprite.layer == layer) {
                                                int groupIndex = quadSprite.groupIndex;
                                                int frameIndex = quadSprite.frameIndex;
                                                int textureId = this.game.spriteSheets[groupIndex].frames[frameIndex].count;
                                                // A sprite whose frame has no uploaded texture is
                                                // reported and skipped.
                                                if (textureId <= 0) {
                                                    GameEngine.reportError();
                                                } else if (!(quadSprite.right < 0.0f) && !(quadSprite.bottom < 0.0f) && !(quadSprite.left > this.viewWidth) && !(quadSprite.top > this.viewHeight)) {
                                                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                                                    this.vertexCoords[0] = quadSprite.left;
                                                    this.vertexCoords[1] = quadSprite.top;
                                                    this.vertexCoords[3] = quadSprite.right;
                                                    this.vertexCoords[4] = quadSprite.top;
                                                    this.vertexCoords[6] = quadSprite.left;
                                                    this.vertexCoords[7] = quadSprite.bottom;
                                                    this.vertexCoords[9] = quadSprite.right;
                                                    this.vertexCoords[10] = quadSprite.bottom;
                                                    ((Buffer) this.vertexBuffer).position(0);
                                                    this.vertexBuffer.put(this.vertexCoords);
                                                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                                                }
                                            }
                                        }
                                        catch (Exception exception) {
                                            GameEngine.reportError();
                                        }
                                    }
                                }
                            }
                        }
                        catch (Exception exception) {
                            GameEngine.reportError();
                        }
                        InputState inputState = this.game.inputState;
                        if (inputState != null) {
                            try {
                                // Item size and spacing come from unitSize. With unitSize 1080,
                                // items are 270 high starting at 135, so item 0 spans y 135 to 405
                                // and item 6 spans 1755 to 2025.
                                inputState.itemWidth = inputState.game.unitSize * 0.25f;
                                inputState.itemHeight = inputState.game.unitSize * 0.25f;
                                inputState.offset = inputState.itemHeight * 0.5f;
                                for (int item = 0; item < 7; item++) {
                                    float top = inputState.offset + (float) item * inputState.itemHeight;
                                    float width = inputState.itemWidth;
                                    float bottom = inputState.offset + (float) (item + 1) * inputState.itemHeight;
                                    // The item for the selected color is widened to 0.3 of
                                    // unitSize; with 1080 that is 324 instead of 270.
                                    if (item == inputState.game.selectedColor) {
                                        width = inputState.game.unitSize * 0.3f;
                                    }
                                    // Item i uses frame i of menuSheet and is drawn from x 0.
                                    inputState.game.renderer.drawTextureQuad(inputState.game.menuSheet, item, 0.0f, top, width, bottom);
                                }
                            }
                            catch (Exception exception) {
                                GameEngine.reportError();
                            }
                        }
                        try {
                            // Turns off the blend and attribute state that was enabled before
                            // drawing.
                            GLES20.glDisable(GLES20.GL_BLEND);
                            GLES20.glDisableVertexAttribArray(this.texCoordLocation);
                            GLES20.glDisableVertexAttribArray(this.positionLocation);
                        }
                        catch (Exception exception) {
                            GameEngine.reportError();
                        }
                        try {
                            // FINISH runs only after a frame that got a render list.
                            this.game.advance(true, GameEngine.Phase.FINISH);
                        }
                        catch (Exception exception) {
                            GameEngine.reportError();
                        }
                    }
                }
            }
        }
        catch (Exception exception) {
            GameEngine.reportError();
        }
        this.drawing = false;
    }

    @Override
    public final void onSurfaceChanged(GL10 gL10, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // unitSize is the shorter side of the surface and scales the menu column.
        this.game.unitSize = Math.min(width, height);
        GLES20.glViewport(0, 0, (int) this.viewWidth, (int) this.viewHeight);
        // Maps x 0 to width and y 0 to height onto clip space, so vertex coordinates are pixels
        // with the origin at the bottom left; near -1 and far 1 keep z 0 visible.
        Matrix.orthoM(this.projectionMatrix, 0, 0.0f, this.viewWidth, 0.0f, this.viewHeight, -1.0f, 1.0f);
        // This works only because onSurfaceCreated already made the program current and stored
        // mvpLocation.
        GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.projectionMatrix, 0);
        this.surfaceView.requestRender();
    }

    @Override
    public final void onSurfaceCreated(GL10 gL10, EGLConfig eGLConfig) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Matrix.setRotateM(this.rotationMatrix, 0, 0.0f, 0.0f, 0.0f, 1.0f);
        // Pixel rows are unpacked with 1-byte alignment, so no row padding is assumed in uploaded
        // data.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        int[] linkStatus = new int[1];
        // A compile failure of either shader throws here, before surfaceReady is set.
        int vertexShader = GlRenderer.compileShader(this.vertexShaderSource, GLES20.GL_VERTEX_SHADER);
        int fragmentShader = GlRenderer.compileShader(this.fragmentShaderSource, GLES20.GL_FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link throws a RuntimeException, so the program is never made current.
        if (linkStatus[0] <= 0) {
            throw new RuntimeException("Program couldn't be loaded");
        }
        // Once the shaders are linked they can be flagged for deletion; GL frees them only after
        // the program stops using them.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glUseProgram(program);
        this.positionLocation = GLES20.glGetAttribLocation(program, this.positionAttribName);
        this.texCoordLocation = GLES20.glGetAttribLocation(program, this.texCoordAttribName);
        this.mvpLocation = GLES20.glGetUniformLocation(program, this.mvpUniformName);
        // Tells the game that the program and its locations are ready.
        this.game.surfaceReady = true;
    }
}
