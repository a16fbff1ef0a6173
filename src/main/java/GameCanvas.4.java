import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The Canvas that draws the players, enemies and their effects. Positions are in world units with
 * y growing upward. Screen y is scrollY + 350 minus the world y.
 */
class GameCanvas extends Canvas implements Runnable {

    public int animFrame;
    public int state;
    public int stage;
    /**
     * This shifts every world y onto the screen through scrollY + 350 - y.
     */
    public int scrollY;
    public int[] intData;
    public byte[] actionIndex;
    public GameState[] enemies;
    public GameState[] players;
    /**
     * paintPlayers counts this down while it is nonzero and state is not 12.
     */
    public int bombCount;
    public int counter;
    public int blinkTick;
    public boolean active;
    public boolean autoFire;
    public int[] powerState;
    public int[] weaponLevels;
    public int playerX;
    public int playerY;
    public int auxValue;
    private int localState;
    private Image[] sprites;
    private Image barImage;
    public String[] menuItems;
    protected int stepValue;
    private boolean inited;

    public void paintPlayers(Graphics g) {
        // The first pass draws every live player except layer 4. The second pass draws layer 4 so
        // it lands on top.
        for (int i = players.length - 1; i >= 0; i--) {
            try {
                if (players[i].selected != -1 && players[i].offsetY != 4) {
                    if (players[i].selected == 10 && bombCount != 0 && state != 12) {
                        // The pattern repeats every 4 paints: sprites[60] when bombCount % 4 is 0,
                        // otherwise sprites[131]. Starting at 8 gives
                        // 60,131,131,131,60,131,131,131.
                        if (bombCount % 4 < 1) {
                            int halfWidth = sprites[60].getWidth() / 2, halfHeight = sprites[60].getHeight() / 2;
                            // Anchor 20 is TOP|LEFT, so the half sizes centre the image on (count,
                            // index). Screen y is scrollY + 350 minus the world y, so a larger
                            // index draws higher on screen.
                            g.drawImage(sprites[60], players[i].count - halfWidth, scrollY + 350 - players[i].index - halfHeight, 20);
                        } else {
                            int halfWidth = sprites[131].getWidth() / 2, halfHeight = sprites[131].getHeight() / 2;
                            g.drawImage(sprites[131], players[i].count - halfWidth, scrollY + 350 - players[i].index - halfHeight, 20);
                        }
                        // This counts down once per paint for each player with selected 10. State
                        // 12 freezes the count because the whole branch is skipped then.
                        bombCount--;
                    } else if (players[i].selected == 9) {
                        int halfWidth = sprites[players[i].width].getWidth() / 2, halfHeight = sprites[players[i].width].getHeight() / 2;
                        // frames 0-3 are drawn as they are, the rest reuse them rotated
                        int actionFrame;
                        // Subtracting 67 and masking to a byte maps widths 67 to 82 onto frames 0
                        // to 15. A width below 67 wraps to a large value, for example 66 gives
                        // 255, and then no branch draws anything.
                        if ((actionFrame = (players[i].width - 67) & 0xff) < 4) {
                            g.drawImage(sprites[67 + actionFrame], players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                        } else if (actionFrame < 8) {
                            g.drawRegion(sprites[67 + actionFrame - 4], 0, 0, sprites[67 + actionFrame - 4].getWidth(), sprites[67 + actionFrame - 4]
                                    .getHeight(), Sprite.TRANS_ROT90, players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                        } else if (actionFrame < 12) {
                            g.drawRegion(sprites[67 + actionFrame - 8], 0, 0, sprites[67 + actionFrame - 8].getWidth(), sprites[67 + actionFrame - 8]
                                    .getHeight(), Sprite.TRANS_ROT180, players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                        } else if (actionFrame < 16) {
                            g.drawRegion(sprites[67 + actionFrame - 12], 0, 0, sprites[67 + actionFrame - 12].getWidth(), sprites[67 + actionFrame - 12]
                                    .getHeight(), Sprite.TRANS_ROT270, players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                        }
                    } else {
                        int halfWidth = sprites[players[i].width].getWidth() / 2, halfHeight = sprites[players[i].width].getHeight() / 2;
                        // The charge glow is drawn before the player sprite so that the player
                        // sprite covers it.
                        drawPlayerCharge(g, i);
                        g.drawImage(sprites[players[i].width], players[i].count - halfWidth, scrollY + 350 - players[i].index - halfHeight, 20);

                    }
                    // The column and the shot effect are drawn only for selected 10 while
                    // powerState[0] is 1 and autoFire is set. They go on after the sprite, so they
                    // overlay it.
                    if (powerState[0] == 1 && autoFire) {
                        if (players[i].selected == 10) {
                            drawChargeColumn(g, i);
                            drawShotEffect(g, i);
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("player[i].Image_ID=" + players[i].width + e);
            }
        }
        for (int i = players.length - 1; i >= 0; i--) {
            try {
                if (players[i].selected != -1 && players[i].offsetY == 4) {
                    int halfWidth = sprites[players[i].width].getWidth() / 2, halfHeight = sprites[players[i].width].getHeight() / 2;
                    g.drawImage(sprites[players[i].width], players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                }
            } catch (Exception e) {
                System.out.println("player[i].Image_ID=" + players[i].width + e);
            }
        }
    }

    public void drawChargeColumn(Graphics g, int index) {
        // A level outside 0 to 2 draws no column.
        switch (weaponLevels[0]) {
            case 0:
                for (int j = 0; j < 15; j++) {
                    if (blinkTick % 2 == 0) {
                        // There are 15 segments, 30 apart, with the first 10 above the player.
                        // With index 100, the last segment sits at world y 100 + 420 + 10. Anchor
                        // 32|1 is BOTTOM|HCENTER, so count is the centre x. The two sprites swap
                        // on each blinkTick parity.
                        g.drawImage(sprites[71], players[index].count, scrollY + 350 - (players[index].index + j * 30) - 10, 32 | 1);
                    } else {
                        g.drawImage(sprites[121], players[index].count, scrollY + 350 - (players[index].index + j * 30) - 10, 32 | 1);
                    }
                }
                break;
            case 1:
                for (int j = 0; j < 15; j++) {
                    if (blinkTick % 2 == 0) {
                        g.drawImage(sprites[72], players[index].count, scrollY + 350 - (players[index].index + j * 30) - 10, 32 | 1);
                    } else {
                        g.drawImage(sprites[73], players[index].count, scrollY + 350 - (players[index].index + j * 30) - 10, 32 | 1);
                    }
                }
                break;
            case 2:
                for (int j = 0; j < 15; j++) {
                    if (blinkTick % 2 == 0) {
                        g.drawImage(sprites[74], players[index].count, scrollY + 350 - (players[index].index + j * 30) - 10, 32 | 1);
                    } else {
                        g.drawImage(sprites[75], players[index].count, scrollY + 350 - (players[index].index + j * 30) - 10, 32 | 1);
                    }
                }
                break;
        }
    }

    public void drawShotEffect(Graphics g, int index) {
        // The position comes from playerX and playerY, not from players[index]. A level outside 0
        // to 2 draws nothing.
        switch (weaponLevels[0]) {
            case 0:
                if (blinkTick % 2 == 0) {
                    g.drawImage(sprites[76], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                } else {
                    g.drawImage(sprites[77], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                }
                break;
            case 1:
                if (blinkTick % 2 == 0) {
                    g.drawImage(sprites[77], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                } else {
                    g.drawImage(sprites[78], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                }
                break;
            case 2:
                if (blinkTick % 2 == 0) {
                    g.drawImage(sprites[78], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                } else {
                    g.drawImage(sprites[120], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                }
                break;

        }
    }

    public void paintEnemies(Graphics g) {

        // Enemies are layered by offsetY in the order 1, 3, 5, 0, 4, 2, and each later pass draws
        // over the earlier ones. Any other offsetY value is never drawn.
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].selected != -1 && enemies[i].offsetY == 1) {
                try {
                    if (enemies[i].selected == 55) {
                        drawEnemyVariant(g, i);
                    } else {
                        // The boss effects go down before the body, so the body covers them.
                        drawBossEffects(g, i);
                        // In stage 4, sprite 193 is left out together with its extras, although
                        // its boss effects have already been drawn.
                        if (((enemies[i].width) & 0xff) == 193 && stage == 4) {
                            continue;
                        }
                        int halfWidth = sprites[(enemies[i].width) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[i].width) & 0xff]
                                .getHeight() / 2;
                        g.drawImage(sprites[(enemies[i].width) & 0xff], enemies[i].count - halfWidth, scrollY + 350
                                - (enemies[i].index + halfHeight), 20);
                        drawEnemyExtras(g, i);
                    }
                } catch (Exception e) {
                    System.out.println("enemyDraw error1 = " + enemies[i].selected + "---" + enemies[i].width);
                    e.printStackTrace();
                }

            }
        }
        // This pass has no guard, and neither do the 5, 4 and 2 passes. A bad sprite index here
        // leaves paintEnemies and stops the later layers.
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].selected != -1 && enemies[i].offsetY == 3) {
                int halfWidth = sprites[(enemies[i].width) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[i].width) & 0xff]
                        .getHeight() / 2;
                if (enemies[i].selected == 60) {
                    // selected 60 is drawn with drawFlashBand. It is given the unshifted x and the
                    // top y instead of the image.
                    drawFlashBand(g, i, enemies[i].count, scrollY + 350 - (enemies[i].index + halfHeight));
                } else {
                    g.drawImage(sprites[(enemies[i].width) & 0xff], enemies[i].count - halfWidth, scrollY + 350
                            - (enemies[i].index + halfHeight), 20);
                }
                drawEnemyExtras(g, i);
            }
        }
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].selected != -1 && enemies[i].offsetY == 5) {
                int halfWidth = sprites[(enemies[i].width) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[i].width) & 0xff]
                        .getHeight() / 2;
                g.drawImage(sprites[(enemies[i].width) & 0xff], enemies[i].count - halfWidth, scrollY + 350
                        - (enemies[i].index + halfHeight), 20);
                drawEnemyExtras(g, i);
            }
        }
        for (int i = 0; i < enemies.length; i++) {
            try {
                if (enemies[i].selected != -1 && enemies[i].offsetY == 0) {
                    // These four types draw their body from the rotating frames. drawEnemyExtras
                    // then adds the 179/180 flicker for them.
                    if (enemies[i].selected == 67 || enemies[i].selected == 63 || enemies[i].selected == 64
                            || enemies[i].selected == 70) {
                        drawEnemyFrames(g, i);
                        drawEnemyExtras(g, i);
                    } else {
                        int halfWidth = sprites[enemies[i].width & 0xff].getWidth() / 2, halfHeight = sprites[enemies[i].width & 0xff]
                                .getHeight() / 2;

                        g.drawImage(sprites[enemies[i].width & 0xff], enemies[i].count - halfWidth, scrollY + 350
                                - (enemies[i].index + halfHeight), 20);
                        drawEnemyExtras(g, i);
                    }
                }
            } catch (Exception e) {
                System.out.println("enemyDraw error = " + enemies[i].selected + "---" + enemies[i].width);
                e.printStackTrace();
            }

        }
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].selected != -1 && enemies[i].offsetY == 4) {
                int halfWidth = sprites[(enemies[i].width) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[i].width) & 0xff]
                        .getHeight() / 2;
                g.drawImage(sprites[(enemies[i].width) & 0xff], enemies[i].count - halfWidth, scrollY + 350
                        - (enemies[i].index + halfHeight), 20);
                drawEnemyExtras(g, i);
            }
        }

        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].selected != -1 && enemies[i].offsetY == 2) {
                int halfWidth = sprites[(enemies[i].width) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[i].width) & 0xff]
                        .getHeight() / 2;
                if (enemies[i].selected == 60) {
                    drawFlashBand(g, i, enemies[i].count, scrollY + 350 - (enemies[i].index + halfHeight));
                } else {
                    g.drawImage(sprites[(enemies[i].width) & 0xff], enemies[i].count - halfWidth, scrollY + 350
                            - (enemies[i].index + halfHeight), 20);
                }
                drawEnemyExtras(g, i);
            }
        }
    }

    public void drawEnemyFrames(Graphics g, int index) {
        // Every frame is centred with the size of sprites[175], whichever frame is drawn.
        int halfWidth = sprites[175].getWidth() / 2, halfHeight = sprites[175].getHeight() / 2;
        // the second byte of width holds the frame; frames past 3 reuse the first four rotated
        int actionFrame;
        // The low byte of width is the sprite index and the second byte is the frame. For example,
        // width 0x09AF gives frame 9, which draws sprites[176] turned 180 degrees. Frames 16 and
        // above draw nothing.
        if ((actionFrame = (enemies[index].width >> 8) & 0xff) < 4) {
            g.drawImage(sprites[175 + actionFrame], enemies[index].count - halfWidth, scrollY + 350 - (enemies[index].index + halfHeight), 20);
        } else if (actionFrame < 8) {
            g.drawRegion(sprites[175 + actionFrame - 4], 0, 0, sprites[175 + actionFrame - 4].getWidth(), sprites[175 + actionFrame - 4].getHeight(),
                    Sprite.TRANS_ROT90, enemies[index].count - halfWidth, scrollY + 350 - (enemies[index].index + halfHeight), 20);
        } else if (actionFrame < 12) {
            g.drawRegion(sprites[175 + actionFrame - 8], 0, 0, sprites[175 + actionFrame - 8].getWidth(), sprites[175 + actionFrame - 8].getHeight(),
                    Sprite.TRANS_ROT180, enemies[index].count - halfWidth, scrollY + 350 - (enemies[index].index + halfHeight), 20);
        } else if (actionFrame < 16) {
            g.drawRegion(sprites[175 + actionFrame - 12], 0, 0, sprites[175 + actionFrame - 12].getWidth(), sprites[175 + actionFrame - 12].getHeight(),
                    Sprite.TRANS_ROT270, enemies[index].count - halfWidth, scrollY + 350 - (enemies[index].index + halfHeight), 20);
        }

    }

    /**
     * This is the selected 55 body. The frame in the second byte of width picks from sprites[159]
     * to [162], rotated the same way as drawEnemyFrames. It is centred with the size of the
     * low-byte sprite.
     */
    public void drawEnemyVariant(Graphics g, int index) {
        int halfWidth = sprites[(enemies[index].width) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[index].width) & 0xff]
                .getHeight() / 2;
        int actionFrame;
        if ((actionFrame = (enemies[index].width >> 8) & 0xff) < 4) {
            g.drawImage(sprites[159 + actionFrame], enemies[index].count - halfWidth, scrollY + 350 - (enemies[index].index + halfHeight), 20);
        } else if (actionFrame < 8) {
            g.drawRegion(sprites[159 + actionFrame - 4], 0, 0, sprites[159 + actionFrame - 4].getWidth(),
                    sprites[159 + actionFrame - 4].getHeight(), Sprite.TRANS_ROT90, enemies[index].count - halfWidth, scrollY + 350
                    - (enemies[index].index + halfHeight), 20);
        } else if (actionFrame < 12) {
            g.drawRegion(sprites[159 + actionFrame - 8], 0, 0, sprites[159 + actionFrame - 8].getWidth(),
                    sprites[159 + actionFrame - 8].getHeight(), Sprite.TRANS_ROT180, enemies[index].count - halfWidth, scrollY + 350
                    - (enemies[index].index + halfHeight), 20);
        } else if (actionFrame < 16) {
            g.drawRegion(sprites[159 + actionFrame - 12], 0, 0, sprites[159 + actionFrame - 12].getWidth(),
                    sprites[159 + actionFrame - 12].getHeight(), Sprite.TRANS_ROT270, enemies[index].count - halfWidth, scrollY + 350
                    - (enemies[index].index + halfHeight), 20);
        }
    }

    /**
     * This draws the per-type overlays on top of an enemy body that has already been placed. Any
     * exception is caught and printed, so a missing sprite drops only the overlay.
     */
    public void drawEnemyExtras(Graphics g, int i) {
        try {
            switch (enemies[i].selected) {
                case 47:
                case 68:
                    // Below stage 4 the overlay is offset by 28. Stages 4 to 6 use 20. Stage 7 and
                    // above draw no overlay.
                    if (stage < 4) {
                        int actionFrame;
                        // The frame comes from the second byte of width, as in drawEnemyFrames.
                        // Frames 0 to 3 are drawn as they are, 4 to 15 rotate sprites[171] to
                        // [174], and 16 and above draw nothing.
                        if ((actionFrame = (enemies[i].width >> 8) & 0xff) < 4) {
                            g.drawImage(sprites[171 + actionFrame], enemies[i].count - 28, scrollY + 350 - (enemies[i].index + 28), 20);
                        } else if (actionFrame < 8) {
                            g.drawRegion(sprites[171 + actionFrame - 4], 0, 0, sprites[171 + actionFrame - 4].getWidth(),
                                    sprites[171 + actionFrame - 4].getHeight(), Sprite.TRANS_ROT90, enemies[i].count - 28, scrollY + 350
                                    - (enemies[i].index + 28), 20);
                        } else if (actionFrame < 12) {
                            g.drawRegion(sprites[171 + actionFrame - 8], 0, 0, sprites[171 + actionFrame - 8].getWidth(),
                                    sprites[171 + actionFrame - 8].getHeight(), Sprite.TRANS_ROT180, enemies[i].count - 28, scrollY + 350
                                    - (enemies[i].index + 28), 20);
                        } else if (actionFrame < 16) {
                            g.drawRegion(sprites[171 + actionFrame - 12], 0, 0, sprites[171 + actionFrame - 12].getWidth(),
                                    sprites[171 + actionFrame - 12].getHeight(), Sprite.TRANS_ROT270, enemies[i].count - 28, scrollY + 350
                                    - (enemies[i].index + 28), 20);
                        }
                    } else if (stage < 7) {
                        int actionFrame;
                        if ((actionFrame = (enemies[i].width >> 8) & 0xff) < 4) {
                            g.drawImage(sprites[171 + actionFrame], enemies[i].count - 20, scrollY + 350 - (enemies[i].index + 20), 20);
                        } else if (actionFrame < 8) {
                            g.drawRegion(sprites[171 + actionFrame - 4], 0, 0, sprites[171 + actionFrame - 4].getWidth(), sprites[171 + actionFrame - 4]
                                    .getHeight(), Sprite.TRANS_ROT90, enemies[i].count - 20, scrollY + 350 - (enemies[i].index + 20), 20);
                        } else if (actionFrame < 12) {
                            g.drawRegion(sprites[171 + actionFrame - 8], 0, 0, sprites[171 + actionFrame - 8].getWidth(), sprites[171 + actionFrame - 8]
                                    .getHeight(), Sprite.TRANS_ROT180, enemies[i].count - 20, scrollY + 350 - (enemies[i].index + 20), 20);
                        } else if (actionFrame < 16) {
                            g.drawRegion(sprites[171 + actionFrame - 12], 0, 0, sprites[171 + actionFrame - 12].getWidth(), sprites[171 + actionFrame - 12]
                                    .getHeight(), Sprite.TRANS_ROT270, enemies[i].count - 20, scrollY + 350 - (enemies[i].index + 20), 20);
                        }
                    }
                    break;
                case 62:
                    if (stage == 4 || stage == 5) {
                        // The two flames are drawn in opposite phase, so one shows 179 while the
                        // other shows 180 on each animFrame parity.
                        if (animFrame % 2 == 0) {
                            g.drawImage(sprites[179], enemies[i].count - 25, scrollY + 350 - (enemies[i].index + 45), 20);
                        } else {
                            g.drawImage(sprites[180], enemies[i].count - 25, scrollY + 350 - (enemies[i].index + 45), 20);
                        }

                        if (animFrame % 2 == 0) {
                            g.drawImage(sprites[180], enemies[i].count - 25, scrollY + 350 - (enemies[i].index + 10), 20);
                        } else {
                            g.drawImage(sprites[179], enemies[i].count - 25, scrollY + 350 - (enemies[i].index + 10), 20);
                        }
                    }
                    break;

                case 63:
                case 64:
                case 67:
                case 70:
                    // The inner guard keeps a failure for these types from reaching the outer
                    // message.
                    try {
                        if (animFrame % 2 == 0) {
                            g.drawImage(sprites[179], enemies[i].count - 22, scrollY + 350 - (enemies[i].index + 20), 20);
                        } else {
                            g.drawImage(sprites[180], enemies[i].count - 22, scrollY + 350 - (enemies[i].index + 20), 20);
                        }
                    } catch (Exception e) {
                        System.out.println("Enemy_plane_effect error=" + enemies[i].selected);
                    }
                    break;
            }
        } catch (Exception e) {
            System.out.println("Enemy_draw_effect error=" + enemies[i].selected);
        }
    }

    /**
     * The flames swap between sprites[186] and [187] on animFrame parity, and they show only in
     * the listed stages. There is no guard here, so this relies on the try around its call in
     * paintEnemies.
     */
    public void drawBossEffects(Graphics g, int i) {

        switch (enemies[i].selected) {
            case 48:
                if (stage == 4 || stage == 5) {
                    if (animFrame % 2 == 0) {
                        g.drawImage(sprites[186], enemies[i].count - 5, scrollY + 350 - (enemies[i].index + 75), 20);
                    } else {
                        g.drawImage(sprites[187], enemies[i].count - 5, scrollY + 350 - (enemies[i].index + 75), 20);
                    }

                    if (animFrame % 2 == 0) {
                        g.drawImage(sprites[186], enemies[i].count - 32, scrollY + 350 - (enemies[i].index + 75), 20);
                    } else {
                        g.drawImage(sprites[187], enemies[i].count - 32, scrollY + 350 - (enemies[i].index + 75), 20);
                    }
                }
                break;
            case 50:
            case 51:
                if (stage == 4 || stage == 5) {

                    if (animFrame % 2 == 0) {
                        g.drawImage(sprites[186], enemies[i].count - 18, scrollY + 350 - (enemies[i].index + 75), 20);
                    } else {
                        g.drawImage(sprites[187], enemies[i].count - 18, scrollY + 350 - (enemies[i].index + 75), 20);
                    }

                }
                break;
            case 52:
                if (stage == 4 || stage == 5) {
                    if (animFrame % 2 == 0) {
                        g.drawImage(sprites[186], enemies[i].count - 20, scrollY + 350 - (enemies[i].index + 115), 20);
                    } else {
                        g.drawImage(sprites[187], enemies[i].count - 20, scrollY + 350 - (enemies[i].index + 115), 20);
                    }

                    if (animFrame % 2 == 0) {
                        g.drawImage(sprites[186], enemies[i].count - 20, scrollY + 350 - (enemies[i].index + 10), 20);
                    } else {
                        g.drawImage(sprites[187], enemies[i].count - 20, scrollY + 350 - (enemies[i].index + 10), 20);
                    }
                }
                break;
            case 69:
                // Type 69 uses flames turned 180 degrees, drawn 8 apart in stage 4 and 78 apart in
                // stage 7.
                if (stage == 4) {

                    if (animFrame % 2 == 0) {

                        g.drawRegion(sprites[186], 0, 0, sprites[186].getWidth(), sprites[186].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].count - 18, scrollY + 350 - (enemies[i].index + 30), 20);
                        g.drawRegion(sprites[186], 0, 0, sprites[186].getWidth(), sprites[186].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].count - 18, scrollY + 350 - (enemies[i].index + 38), 20);
                    } else {
                        g.drawRegion(sprites[187], 0, 0, sprites[187].getWidth(), sprites[187].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].count - 18, scrollY + 350 - (enemies[i].index + 30), 20);
                        g.drawRegion(sprites[187], 0, 0, sprites[187].getWidth(), sprites[187].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].count - 18, scrollY + 350 - (enemies[i].index + 38), 20);
                    }

                } else if (stage == 7) {
                    if (animFrame % 2 == 0) {

                        g.drawRegion(sprites[186], 0, 0, sprites[186].getWidth(), sprites[186].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].count - 18, scrollY + 350 - enemies[i].index, 20);
                        g.drawRegion(sprites[186], 0, 0, sprites[186].getWidth(), sprites[186].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].count - 18, scrollY + 350 - (enemies[i].index + 78), 20);
                    } else {
                        g.drawRegion(sprites[187], 0, 0, sprites[187].getWidth(), sprites[187].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].count - 18, scrollY + 350 - enemies[i].index, 20);
                        g.drawRegion(sprites[187], 0, 0, sprites[187].getWidth(), sprites[187].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].count - 18, scrollY + 350 - (enemies[i].index + 78), 20);
                    }
                }
                break;
        }
    }

    /**
     * Only selected 10 has a charge glow. counter runs it as a countdown, and state 12 freezes it.
     */
    public void drawPlayerCharge(Graphics g, int i) {
        switch (players[i].selected) {
            case 10:
                if (counter != 0 && state != 12) {
                    // All four frames are centred with the size of sprites[130].
                    int halfWidth = sprites[130].getWidth() / 2, halfHeight = sprites[130].getHeight() / 2;
                    // The last four steps of a countdown from 78 get fixed frames 127 to 130. The
                    // odd values fall through to the cycle below, so 77 % 8 = 5 draws
                    // sprites[128].
                    if (counter == 78) {
                        g.drawImage(sprites[127], players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                    } else if (counter == 76) {
                        g.drawImage(sprites[128], players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                    } else if (counter == 74) {
                        g.drawImage(sprites[129], players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                    } else if (counter == 72) {
                        g.drawImage(sprites[130], players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                    } else if (counter % 8 >= 6) {
                        g.drawImage(sprites[129], players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                    } else if (counter % 8 >= 4) {
                        g.drawImage(sprites[128], players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                    } else if (counter % 8 >= 2) {
                        g.drawImage(sprites[129], players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                    } else if (counter % 8 >= 0) {
                        g.drawImage(sprites[130], players[i].count - halfWidth, scrollY + 350 - (players[i].index + halfHeight), 20);
                    }

                    // The countdown lives in paint, so its speed follows the paint rate. Nothing
                    // is drawn once it reaches 0.
                    counter--;
                }
                break;
        }
    }
}
