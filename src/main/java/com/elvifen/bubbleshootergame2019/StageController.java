package com.elvifen.bubbleshootergame2019;

/**
 * Handles the stage edges for the stage ball and counts how often the
 * ball is inside the two zones below the {@code height} edge.
 */
class StageController extends MovingObject {
    /**
     * Edge handling for the stage ball inside a width by height area.
     */
    private float timer;
    private boolean active;
    /** Zone hits across both zones needed for {@link #isFinished()}. */
    private final int maxHits = 5;
    float zoneSize;
    float minX;
    float minY;
    float centerX;
    float baseMargin;
    /** Hits in the zone within {@code zoneSize} of the height edge. */
    private int leftHits;
    /** Hits in the zone between {@code zoneSize} and twice that from the height edge. */
    private int rightHits;

    StageController(GameEngine game) {
        super(game);
        width = 1080.0f;
        height = 1920.0f;
        margin = 60.0f;
        zoneSize = 120.0f;
        minX = 0.0f;
        minY = -1.0f;
        speed = 499.19998f;
        // Half of 1080, so 540.
        centerX = super.width / 2.0f;
        baseMargin = super.margin;
    }

    void stopBall(Projectile ball) {
        // A ball whose right edge is at or left of 0 gets colour 0.
        if (ball.bottom() <= 0.0f) {
            ball.health = 0;
        }
    }

    @Override
    final boolean isFinished() {
        return leftHits + rightHits >= maxHits;
    }

    @Override
    final void reset() {
        timer = 0.0f;
        active = true;
        leftHits = 0;
        rightHits = 0;
    }

    /**
     * Bounces the ball off the left and right stage edges.  With launchState 0
     * it also bounces off the height edge and counts zone hits; otherwise
     * the ball's colour is cleared once it leaves the stage at the top or
     * at the height edge.
     */
    @Override
    final void step() {
        try {
            Projectile ball = game.physics.current;
            // LaunchState 0 uses the bouncing rules; any other value clears the colour at the
            // top or height edge instead.
            if (ball.launchState == 0) {
                // Prüft den LINKEN Stage-Rand (x < 0)
                if (game.physics.minX < 0f) {
                    if (ball.velocityX < 0f) {
                        // Bewegt sich nach links: prallt ab (Bounce)
                        ball.resetInset();
                        ball.flipX();
                        game.physics.changed = true;
                    }
                } else if (game.physics.maxX > width && ball.velocityX > 0f) {
                    // Prallt ab am rechten Rand
                    ball.setInset(width);
                    ball.flipX();
                    game.physics.changed = true;
                }
                // Prüft den Rand bei height
                if (game.physics.maxY > height) {
                    if (ball.velocityY > 0f) {
                        // Writes the edge minus radius into y, using the height edge.
                        ball.y = height - ball.radius;
                        ball.velocityY = -ball.velocityY;
                        ball.dirY = -ball.dirY;
                        game.physics.changed = true;
                    }
                } else {
                    // Reached only when maxY is within the height edge.
                    try {
                        stopBall(game.physics.current);
                    } catch (Exception e) {
                        GameEngine.reportError();
                    }
                }
                // Zählt die Treffer in den beiden Zonen
                if (game.physics.maxY > height - zoneSize) {
                    leftHits++;
                } else if (game.physics.maxY > height - zoneSize * 2.0f) {
                    rightHits++;
                }
                return;
            }
            // Prüft den LINKEN Stage-Rand
            if (game.physics.minX < 0f) {
                if (ball.velocityX < 0f) {
                    // Bewegt sich nach links: prallt ab
                    ball.resetInset();
                    ball.flipX();
                    game.physics.changed = true;
                }
            } else if (game.physics.maxX > width && ball.velocityX > 0f) {
                ball.setInset(width);
                ball.flipX();
                game.physics.changed = true;
            }
            // Prüft den OBEREN Stage-Rand
            if (game.physics.minY < 0f) {
                ball.health = 0;
                return;
            }
            if (game.physics.maxY > height) {
                ball.health = 0;
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
    }
}
