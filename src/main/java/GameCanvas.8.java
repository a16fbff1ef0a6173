import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable {
    private int keyFlags = 0;
    protected int screenWidth;
    protected int screenHeight;
    private Image[] sprites;
    private Image aboutImage;
    private Image barImage;
    private Image[] backgroundImages;
    public int animFrame;
    public String errorMessage = null;
    public int stage;
    public int state;
    public int cursor;
    public int screenWidth2;
    public int screenHeight2;
    public String[] messages;
    public byte[] mapData;
    public GameState[] enemies;
    public int counter;
    public int ammo;
    public int blinkTick;
    public boolean soundEnabled;
    public int score;
    public int lives;
    public boolean autoFire;
    public byte difficulty;
    public byte insurance;
    public int[] powerState;
    public int[] weaponLevels;
    protected int cameraOffset;
    public GameState[] players;
    public int playerY;
    public int bonus;
    public int shipY;
    public int score2;
    public byte[] actionData;
    public int scrollY;
    private boolean gravityEnabled;
    public int hintCount;
    public static int frameIndex = 0;
    public int[] frameSizes;
    public int[] scores;
    public int bombCount;
    public int bossType;
    public int midBossType;
    public int largeEnemyType;
    public int bestScore;
    public int bestLevel;
    public int hitHeight;
    public int hitBottom;
    long[] crcTable;
    int crcTableReady;
    private int timer;

    /**
     * hintCount is the highlighted row, kept in 0..2 by the up and down keys.
     */
    public void handleMenuKey(int keyCode) {
        switch (keyCode) {
            // Leaving the options screen saves the settings, then starts or stops sound to match
            // the toggle.
            case -7:
                setState(2);
                saveState();
                if (soundEnabled) {
                    playSound(0);
                    return;
                }
                stopSound();
                return;
            case -6:
            case -5:
            case 53:
                // Row 0 toggles sound; rows 1 and 2 step difficulty and insurance up to 5 and then
                // wrap to 3. resetGame uses them as the starting lives and ammo.
                if (hintCount == 0) {
                    soundEnabled = !soundEnabled;
                    return;
                } else if (hintCount == 1) {
                    if (difficulty < 5) {
                        difficulty++;
                        return;
                    } else {
                        difficulty = 3;
                        return;
                    }
                } else if (hintCount == 2) {
                    if (insurance < 5) {
                        insurance++;
                        return;
                    } else {
                        insurance = 3;
                        return;
                    }
                } else {
                    return;
                }
            case -4:
            case -3:
            case 52:
            case 54:
                return;
            case -2:
            case 56:
                if (hintCount < 2) {
                    hintCount++;
                    return;
                }
                return;
            case -1:
            case 50:
                if (hintCount > 0) {
                    hintCount--;
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onIdle() {
    }

    /**
     * Anchor 20 is TOP|LEFT, 24 is TOP|RIGHT, 33 is BOTTOM|HCENTER and 3 is the centre.
     */
    public void drawAboutScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth2, this.screenHeight2);
        g.drawImage(this.backgroundImages[0], 0, 0, 20);
        g.drawImage(this.backgroundImages[9], 0, 53, 20);
        g.setColor(0);
        g.fillRect(0, 33, this.screenWidth2, 20);
        g.drawImage(this.barImage, this.screenWidth2 / 2, 33, 24);
        // Transform 2 mirrors barImage, so the two halves meet at the centre as a symmetric bar.
        g.drawRegion(this.barImage, 0, 0, this.barImage.getWidth(), this.barImage.getHeight(), 2, this.screenWidth2 / 2, 33, 20);
        g.setColor(255, 255, 255);
        g.drawString("关 于", this.screenWidth2 / 2, 53 - 1, 33);
        g.drawImage(this.aboutImage, this.screenWidth2 / 2, this.screenHeight2 / 2, 3);
    }

    public void handleHelpKey2(int key) {
        if (key == -7) {
            setState(2);
            loadState();
        }
    }

    /**
     * Keeps bonus inside the width and shipY inside the height, with margins: on a 176-pixel width
     * bonus stays in 45..131. The upper bounds are applied last, so they win on screens too small
     * for both.
     */
    public void clampPlayerPosition() {
        if (this.bonus < 45) {
            this.bonus = 45;
        }
        if (this.bonus > this.screenWidth2 - 45) {
            this.bonus = this.screenWidth2 - 45;
        }
        if (this.shipY < 40) {
            this.shipY = 40;
        }
        if (this.shipY > this.screenHeight2 - 45) {
            this.shipY = this.screenHeight2 - 45;
        }
    }

    /**
     * player.dat holds 79 records, each a 5-digit ASCII length followed by that many image bytes;
     * they fill sprites[60] to sprites[138]. Any failure stops the loop and keeps the message in
     * errorMessage; images read before it stay loaded.
     */
    public void loadPlayerImages() {
        byte[] len = new byte[5];
        try {
            InputStream is = openResource(getClass(), "/player.dat");
            for (int i = 0; i < 79; i++) {
                is.read(len);
                byte[] data = new byte[Integer.parseInt(new String(len))];
                is.read(data);
                this.sprites[60 + i] = Image.createImage(data, 0, data.length);
                System.out.println(new StringBuffer().append("读取主角图片：").append(60 + i).toString());
            }
            is.close();
        } catch (Exception e) {
            System.out.println("player_image_load error");
            this.errorMessage = e.getMessage();
        }
    }

    public void clearSpriteImages() {
        for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i] = null;
        }
    }

    /**
     * Lives and ammo start from the difficulty and insurance settings.
     */
    public void resetGame() {
        this.lives = this.difficulty;
        for (int i = 0; i < this.scores.length; i++) {
            this.scores[i] = 0;
        }
        this.stage = 1;
        this.bombCount = 100;
        this.score = 0;
        this.ammo = this.insurance;
        this.autoFire = false;
        this.powerState[0] = 0;
        this.powerState[1] = 0;
        this.weaponLevels[0] = 0;
        this.weaponLevels[1] = 0;
        this.score2 = -2;
    }

    public void startStage() {
        this.bombCount = 100;
        this.gravityEnabled = true;
        // Stage 6 begins with the view scrolled to 1900; the kind-10 object is placed at the
        // horizontal centre, 40 below the scroll position.
        if (this.stage == 6) {
            this.scrollY = 1900;
        } else {
            this.scrollY = 0;
        }
        addPlayerBullet(10, this.screenWidth2 / 2, this.scrollY + 40);
    }

    protected void keyPressed(int keyCode) {
        switch (this.state) {
            case 1:
                updateStateTimer(keyCode);
                return;
            case 2:
                handleMenuKey2(keyCode);
                return;
            case 4:
                handleRecordsKey(keyCode);
                return;
            case 5:
                handleHelpKey(keyCode);
                return;
            case 6:
                handleHelpKey2(keyCode);
                return;
            case 7:
                handleMenuKey(keyCode);
                return;
            case 10:
                handlePlayKey(keyCode);
                return;
            case 11:
                // Ends the run after stage 7 or with no lives left; the high score is recorded and
                // saved on the way to state 13.
                if (this.stage >= 8 || this.lives < 1) {
                    setState(13);
                    addHighScore();
                    saveState();
                    return;
                }
                setState(3);
                return;
            case 12:
                handleGameKey(keyCode);
                return;
            case 13:
                resetToMenu(keyCode);
                return;
            default:
                return;
        }
    }

    /**
     * Each mask clears exactly the bits handlePlayKey sets for the same key, including both bits
     * of a diagonal (249 clears 2 and 4 for key 3), so keep the two tables in step. The masks also
     * clear every bit above the low eight.
     */
    protected void keyReleased(int keyCode) {
        switch (keyCode) {
            case -4:
            case 54:
                this.keyFlags &= 253;
                return;
            case -3:
            case 52:
                this.keyFlags &= 254;
                return;
            case -2:
            case 56:
                this.keyFlags &= 247;
                return;
            case -1:
            case 50:
                this.keyFlags &= 251;
                return;
            case 49:
                this.keyFlags &= 250;
                return;
            case 51:
                this.keyFlags &= 249;
                return;
            case 55:
                this.keyFlags &= 246;
                return;
            case 57:
                this.keyFlags &= 245;
                return;
            default:
                return;
        }
    }

    /**
     * Direction bits: 1 for key 4, 2 for key 6, 4 for key 2, 8 for key 8; the corner digits set
     * two bits at once.
     */
    public void handlePlayKey(int keyCode) {
        switch (keyCode) {
            case -6:
                setState(12);
                return;
            case -4:
            case 54:
                this.keyFlags |= 2;
                return;
            case -3:
            case 52:
                this.keyFlags |= 1;
                return;
            case -2:
            case 56:
                this.keyFlags |= 8;
                return;
            case -1:
            case 50:
                this.keyFlags |= 4;
                return;
            // 42 is the star key. A bomb needs ammo, bombCount at 0 and counter back at 0; counter
            // starts at 80.
            case 42:
                if (this.ammo > 0 && this.bombCount == 0 && this.counter == 0) {
                    this.counter = 80;
                    this.ammo--;
                    return;
                }
                return;
            case 49:
                this.keyFlags |= 1;
                this.keyFlags |= 4;
                return;
            case 51:
                this.keyFlags |= 2;
                this.keyFlags |= 4;
                return;
            case 53:
                this.autoFire = !this.autoFire;
                return;
            case 55:
                this.keyFlags |= 1;
                this.keyFlags |= 8;
                return;
            case 57:
                this.keyFlags |= 2;
                this.keyFlags |= 8;
                return;
            default:
                return;
        }
    }

    /**
     * Channel 0 is bits 16-23, 1 is bits 8-15, 2 is bits 0-7; any other channel yields 0.
     */
    public byte extractColorByte(int rgb, int channel) {
        byte b = 0;
        switch (channel) {
            case 0:
                b = (byte) ((rgb & 16711680) >> 16);
                break;
            case 1:
                b = (byte) ((rgb & 65280) >> 8);
                break;
            case 2:
                b = (byte) (rgb & 255);
                break;
        }
        return b;
    }

    // Rewrites the PLTE chunk of an indexed PNG to gray shades, patches its CRC and creates the image.
    public void loadImage(byte[] buf, int offset, int size, int index) {
        byte[] data = new byte[size];
        int n = size - 1;
        System.arraycopy(buf, offset, data, 0, size);
        // Byte 25 is the IHDR colour-type field of a PNG (8-byte signature, chunk length, chunk
        // type, width, height, bit depth); 3 means indexed colour. Images of any other type are
        // not created by this method.
        if (data[25] == 3) {
            int palIdx = 0;
            int i = 25;
            while (true) {
                if (i >= data.length) {
                    break;
                } else if (data[i] != 80 || data[i + 1] != 76 || data[i + 2] != 84 || data[i + 3] != 69) {
                    i++;
                } else {
                    palIdx = i;
                    break;
                }
            }
            // These three bytes replace the first palette entry before the loop below visits it
            // again.
            data[palIdx + 4] = -8;
            data[palIdx + 5] = -65;
            data[palIdx + 6] = 36;
            // clut spans the chunk type plus the palette data, which is exactly what the PNG CRC
            // covers; only the low two bytes of the big-endian length are read. Example: a
            // 16-colour palette has length 48, so clut is 52 bytes.
            byte[] clut = new byte[4 + data[palIdx - 1] + (data[palIdx - 2] << 8)];
            for (int i2 = 0; i2 < clut.length; i2++) {
                clut[i2] = data[palIdx + i2];
            }
            int index2 = 0;
            int maxVal = 0;
            int[] rgb = new int[3];
            int k = 0;
            int p = palIdx + 4;
            while (p < palIdx + clut.length) {
                for (int i3 = 0; i3 < 3; i3++) {
                    if (data[p + i3] < 0) {
                        // Turns the signed byte back into 0..255: -8 becomes 127 - 8 + 129 = 248.
                        rgb[i3] = 127 + data[p + i3] + 129;
                    } else {
                        rgb[i3] = data[p + i3];
                    }
                }
                // index2 and maxVal change only when one channel is strictly the largest; on a tie
                // the previous entry's values are written again.
                if (rgb[k] > rgb[k + 1] && rgb[k] > rgb[k + 2]) {
                    maxVal = rgb[k];
                    index2 = p - palIdx;
                } else if (rgb[k + 1] > rgb[k] && rgb[k + 1] > rgb[k + 2]) {
                    maxVal = rgb[k + 1];
                    index2 = p - palIdx;
                } else if (rgb[k + 2] > rgb[k] && rgb[k + 2] > rgb[k + 1]) {
                    maxVal = rgb[k + 2];
                    index2 = p - palIdx;
                }
                // Copies the largest channel into red, green and blue, so maxVal 200 gives
                // 0xC8C8C8, a gray at the entry's brightest channel.
                int gray = ((maxVal & 255) >> 0) | (((maxVal & 255) << 16) | ((maxVal & 255) << 8));
                clut[index2] = extractColorByte(gray, 0);
                clut[index2 + 1] = extractColorByte(gray, 1);
                clut[index2 + 2] = extractColorByte(gray, 2);
                data[palIdx + index2] = clut[index2];
                data[palIdx + index2 + 1] = clut[index2 + 1];
                data[palIdx + index2 + 2] = clut[index2 + 2];
                p += 3;
            }
            // The CRC follows the palette data and is stored big-endian, as PNG requires; it has
            // to be recomputed because the palette bytes changed, and a mismatched CRC makes the
            // chunk invalid under the PNG format.
            int crcPos = palIdx + clut.length;
            long crc = computeCrc32(clut, clut.length);
            Long.toString(crc, 16);
            data[crcPos] = (byte) ((crc & 4278190080L) >> 24);
            data[crcPos + 1] = (byte) ((crc & 16711680) >> 16);
            data[crcPos + 2] = (byte) ((crc & 65280) >> 8);
            data[crcPos + 3] = (byte) ((crc & 255) >> 0);
            try {
                // n + 1 equals size, so the whole copied buffer is decoded; a failure is only
                // printed and sprites[index] keeps its previous value.
                this.sprites[index] = Image.createImage(data, 0, n + 1);
            } catch (Exception e) {
                System.out.println(new StringBuffer().append("Create Image ERROR : ").append(e).toString());
            }
        }
    }

    /**
     * CRC-32 as used by PNG: start at 0xFFFFFFFF and invert the result. The long carries an
     * unsigned 32-bit value.
     */
    public long computeCrc32(byte[] buf, int size) {
        return updateCrc(4294967295L, buf, size) ^ 4294967295L;
    }

    /**
     * Builds the 256-entry table for the reflected polynomial 0xEDB88320; crcTable must already
     * have 256 slots.
     */
    public void initCrcTable() {
        for (int n = 0; n < 256; n++) {
            long c = (long) n;
            for (int k = 0; k < 8; k++) {
                if ((1 & c) != 0) {
                    c = 0xEDB88320L ^ (c >> 1);
                } else {
                    c >>= 1;
                }
            }
            this.crcTable[n] = c;
        }
        this.crcTableReady = 1;
    }

    public long updateCrc(long ulCrc, byte[] buf, int len) {
        long c = ulCrc;
        // The table is built on first use.
        if (this.crcTableReady == 0) {
            initCrcTable();
        }
        for (int n = 0; n < len; n++) {
            // buf[n] is sign-extended, but the mask keeps only the low byte, so the index stays in
            // 0..255.
            int idx = (int) (c ^ buf[n]) & 255;
            c = this.crcTable[idx] ^ (c >> 8);
        }
        return c;
    }

    /**
     * Item kinds: 35 sets powerState[0] to 1 and 22 sets it from 1 back to 0, otherwise both raise
     * weaponLevels[0]; 23, 24 and 25 pick modes 2, 1 and 3 for powerState[1], and taking the
     * current mode again raises weaponLevels[1]. Levels stop at 2. The item is always removed.
     */
    private void applyPowerUp(int index) {
        if (this.enemies[index].selected == 22) {
            if (this.powerState[0] == 1) {
                this.powerState[0] = 0;
            } else if (this.weaponLevels[0] < 2) {
                this.weaponLevels[0] = this.weaponLevels[0] + 1;
            }
        } else if (this.enemies[index].selected == 23) {
            if (this.powerState[1] != 2) {
                this.powerState[1] = 2;
            } else if (this.weaponLevels[1] < 2) {
                this.weaponLevels[1] = this.weaponLevels[1] + 1;
            }
        } else if (this.enemies[index].selected == 24) {
            if (this.powerState[1] != 1) {
                this.powerState[1] = 1;
            } else if (this.weaponLevels[1] < 2) {
                this.weaponLevels[1] = this.weaponLevels[1] + 1;
            }
        } else if (this.enemies[index].selected == 25) {
            if (this.powerState[1] != 3) {
                this.powerState[1] = 3;
            } else if (this.weaponLevels[1] < 2) {
                this.weaponLevels[1] = this.weaponLevels[1] + 1;
            }
        } else if (this.enemies[index].selected == 26) {
            this.ammo++;
        } else if (this.enemies[index].selected == 28) {
            System.out.println("加分");
        } else if (this.enemies[index].selected == 35) {
            if (this.powerState[0] == 0) {
                this.powerState[0] = 1;
            } else if (this.weaponLevels[0] < 2) {
                this.weaponLevels[0] = this.weaponLevels[0] + 1;
            }
        }
        this.enemies[index].selected = -1;
    }

    public boolean checkCollision(int x, int y) {
        int left = this.screenWidth;
        int top = this.scrollY + 60;
        int bottom = this.scrollY + this.screenHeight - 25;
        return false;
    }

    // Returns 2 when the player is hit, 1 when a player shot hits an enemy, 0 otherwise.
    private int testHit(int x, int y, int hitType, int dx, int dy, int width, int height, int shot) {
        try {
            // selected -1 marks an empty slot.
            if (this.players[shot].selected == -1) {
                return 0;
            }
            // On stage 6 nothing collides during the first 200 animation frames.
            if (this.stage == 6 && this.animFrame < 200) {
                return 0;
            }
            // Box top-left is the sprite centre minus half the sprite size plus the box offset;
            // width and height come from the caller.
            int px = x - (this.sprites[this.players[shot].imageId].getWidth() >> 1) + dx;
            int py = y - (this.sprites[this.players[shot].imageId].getHeight() >> 1) + dy;
            int pw = width;
            int ph = height;
            // For a shot with offsetY 2 its box is recorded in these four fields.
            if (this.players[shot].offsetY == 2) {
                this.bestScore = px;
                this.hitBottom = py + ph;
                this.bestLevel = pw;
                this.hitHeight = ph;
            }
            for (int i = 0; i < this.enemies.length; i++) {
                // Only objects of kind 20 or more with a non-zero box take part.
                if (this.enemies[i].selected >= 20 && this.enemies[i].right != 0 && this.enemies[i].bottom != 0) {
                    int ex = this.enemies[i].count - (this.sprites[this.enemies[i].imageId & 255].getWidth() >> 1) + this.enemies[i].boxX;
                    int ew = this.enemies[i].right;
                    int eh = this.enemies[i].bottom;
                    if (ex + ew > px && ex < px + pw) {
                        int ey = this.enemies[i].index - (this.sprites[this.enemies[i].imageId & 255].getHeight() >> 1) + this.enemies[i].boxY;
                        // A laser hit consumes the contact, so the normal checks are skipped for
                        // that object.
                        if (!applyLaserHit(hitType, i, x)) {
                            // This runs before the vertical overlap test, so horizontal overlap
                            // alone is enough here.
                            if (this.enemies[i].selected == 60 && this.players[shot].selected == 10 && this.bombCount == 0) {
                                return 2;
                            }
                            if (ey + eh > py && ey < py + ph) {
                                // Contact with the player: offsetY 0 bodies hurt only while
                                // bombCount and counter are 0; offsetY 2 shots are removed
                                // whenever bombCount is 0 and hurt only while counter is 0;
                                // offsetY 3 items are collected; offsetY 1 is ignored.
                                if (hitType == 0) {
                                    if (this.enemies[i].offsetY == 0 && this.bombCount == 0) {
                                        if (this.counter == 0) {
                                            return 2;
                                        }
                                    } else if (this.enemies[i].offsetY != 1) {
                                        if (this.enemies[i].offsetY == 2 && this.bombCount == 0) {
                                            this.enemies[i].selected = -1;
                                            addPlayerBullet(15, this.enemies[i].count, this.enemies[i].index);
                                            if (this.counter == 0) {
                                                return 2;
                                            }
                                        } else if (this.enemies[i].offsetY == 3) {
                                            addScore(this.enemies[i].selected, this.stage);
                                            applyPowerUp(i);
                                        }
                                    }
                                } else if (hitType == 2 && (this.enemies[i].offsetY == 0 || this.enemies[i].offsetY == 1)) {
                                    // Damage per hit: 3 for shot kinds 3, 4 and 5, 2 for kinds 2
                                    // and 9, otherwise 1.
                                    if (this.players[shot].selected != 3 && this.players[shot].selected != 4 && this.players[shot].selected != 5) {
                                        if (this.players[shot].selected != 2 && this.players[shot].selected != 9) {
                                            this.enemies[i].rows--;
                                        } else {
                                            this.enemies[i].rows -= 2;
                                        }
                                    } else {
                                        this.enemies[i].rows -= 3;
                                    }
                                    if (this.enemies[i].selected == 69) {
                                        System.out.println(new StringBuffer().append("BOSS life=").append(this.enemies[i].rows).toString());
                                    }
                                    // rows is the remaining strength; the object dies once it
                                    // falls below cols.
                                    if (this.enemies[i].rows < this.enemies[i].cols) {
                                        dropItemOnKill(i);
                                        addScore(this.enemies[i].selected, this.stage);
                                        this.enemies[i].selected = -1;
                                        addEnemy(this.enemies[i].offsetX, this.enemies[i].count, this.enemies[i].index);
                                    }
                                    spawnHitEffects(shot, this.players[shot].count, py, this.enemies[i].count, ey + eh);
                                    // Returns on the first object struck, so one shot damages at
                                    // most one object.
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("hit error type=").append(hitType).append("   ").append(e).toString());
        }
        return 0;
    }

    public void explodeEnemies() {
        for (int i = 0; i < this.enemies.length; i++) {
            if (this.enemies[i].offsetY == 0 || this.enemies[i].offsetY == 1 || this.enemies[i].offsetY == 2) {
                this.enemies[i].selected = -1;
                if (this.enemies[i].selected == this.bossType || this.enemies[i].selected == this.midBossType || this.enemies[i].selected == this.largeEnemyType) {
                    addEnemy(15, this.enemies[i].count, this.enemies[i].index);
                } else {
                    addEnemy(13, this.enemies[i].count, this.enemies[i].index);
                }
            }
        }
    }

    /**
     * The laser only applies on hitType 10 with autoFire on, every third blinkTick, powerState[0]
     * equal to 1, and against objects below playerY. Damage is weaponLevels[0] + 1, so 1 to 3. The
     * kind-39 object is added even when the target survives.
     */
    public boolean applyLaserHit(int hitType, int index, int x) {
        if (hitType == 10 && (this.enemies[index].offsetY == 0 || this.enemies[index].offsetY == 1) && this.autoFire
                && this.blinkTick % 3 == 0 && this.powerState[0] == 1 && this.enemies[index].index > this.playerY) {
            this.enemies[index].rows -= this.weaponLevels[0] + 1;
            if (this.enemies[index].rows < this.enemies[index].cols) {
                dropItemOnKill(index);
                this.enemies[index].selected = -1;
                addEnemy(this.enemies[index].offsetX, this.enemies[index].count, this.enemies[index].index);
            }
            addEnemy(39, x, this.enemies[index].index);
            return true;
        }
        return false;
    }

    public int getDefaultValue(int key) {
        return 0;
    }

    /**
     * Drops an item at the centre of the dead object's box; the tables differ for stages below 3,
     * stage 4 and stage 5, and other stages drop nothing.
     */
    public void dropItemOnKill(int index) {
        int ex = this.enemies[index].count - (this.sprites[this.enemies[index].imageId & 255].getWidth() >> 1) + this.enemies[index].boxX;
        int ew = this.enemies[index].right;
        int eh = this.enemies[index].bottom;
        int ey = this.enemies[index].index - (this.sprites[this.enemies[index].imageId & 255].getHeight() >> 1) + this.enemies[index].boxY;
        if (this.stage < 3) {
            switch (this.enemies[index].selected) {
                case 57:
                case 59:
                    addEnemy(28, ex + (ew / 2), ey + (eh / 2));
                    return;
                case 62:
                    addEnemy(22, ex + (ew / 2), ey + (eh / 2));
                    return;
                case 69:
                    addEnemy(26, ex + (ew / 2), ey + (eh / 2));
                    return;
                case 72:
                    addEnemy(23, ex + (ew / 2), ey + (eh / 2));
                    return;
                default:
                    return;
            }
        } else if (this.stage == 4) {
            switch (this.enemies[index].selected) {
                case 48:
                    addEnemy(23, ex + (ew / 2), ey + (eh / 2));
                    return;
                case 52:
                    addEnemy(26, ex + (ew / 2), ey + (eh / 2));
                    return;
                case 53:
                    addEnemy(28, ex + (ew / 2), ey + (eh / 2));
                    return;
                case 62:
                    addEnemy(22, ex + (ew / 2), ey + (eh / 2));
                    return;
                default:
                    return;
            }
        } else if (this.stage == 5) {
            switch (this.enemies[index].selected) {
                case 48:
                    addEnemy(23, ex + (ew / 2), ey + (eh / 2));
                    return;
                case 52:
                    addEnemy(26, ex + (ew / 2), ey + (eh / 2));
                    return;
                case 53:
                case 58:
                case 72:
                case 74:
                case 77:
                case 79:
                    addEnemy(28, ex + (ew / 2), ey + (eh / 2));
                    return;
                case 62:
                    addEnemy(22, ex + (ew / 2), ey + (eh / 2));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Picks the live, hittable object with offsetY 0 or 1 that has the smallest |dx| + |dy|; ties
     * go to the later slot, and anything beyond 2048 combined is never chosen. Returns -1 when
     * none qualifies.
     */
    private int findNearestEnemy(int sx, int sy, int selected) {
        int index = 0;
        int yy = 1024;
        int xx = 1024;
        for (int i = 0; i < this.enemies.length; i++) {
            if (this.enemies[i].selected != -1 && ((this.enemies[i].offsetY == 0 || this.enemies[i].offsetY == 1) && this.enemies[i].right != 0 && this.enemies[i].bottom != 0)) {
                int endX = this.enemies[i].count;
                int y = sy - this.enemies[i].index;
                if (y < 0) {
                    y = 0 - y;
                }
                int x = sx - endX;
                if (x < 0) {
                    x = 0 - x;
                }
                if (x + y <= xx + yy) {
                    xx = x;
                    yy = y;
                    index = i;
                }
            }
        }
        if (xx != 1024) {
            // Clearing the lowest bit limits the aim to 16 of the 32 directions.
            return (computeDirection32(sx, sy, this.enemies[index].count, this.enemies[index].index) >> 1) << 1;
        }
        return -1;
    }

    /**
     * Returns the direction from (x1,y1) to (x2,y2) as 0..31 in 11.25-degree steps. k is |dy/dx|
     * scaled by 1024, and each threshold is the tangent of a half-step boundary. Example: a target
     * at (x1+10, y1+10) gives k = 1024, so a = 4. Equal points give 0.
     */
    private int computeDirection32(int x1, int y1, int x2, int y2) {
        int a = 0;
        int xx = x1 - x2;
        int yy = y1 - y2;
        if (xx == 0) {
            if (yy < 0) {
                a = 0;
            } else if (yy > 0) {
                a = 16;
            }
        } else {
            int k = (yy << 10) / xx;
            if (k < 0) {
                k = 0 - k;
            }
            if (k > 10396) {
                a = 0;
            } else if (k > 3375) {
                a = 1;
            } else if (k > 1915) {
                a = 2;
            } else if (k > 1247) {
                a = 3;
            } else if (k > 840) {
                a = 4;
            } else if (k > 547) {
                a = 5;
            } else if (k > 310) {
                a = 6;
            } else if (k > 100) {
                a = 7;
            } else {
                a = 8;
            }
            // Folds the 0..8 quadrant step into the full circle; the final & 31 turns 32 into 0.
            if (xx < 0) {
                if (yy > 0) {
                    a = 16 - a;
                }
            } else if (yy > 0) {
                a = 16 + a;
            } else {
                a = 32 - a;
            }
        }
        return a & 31;
    }

    /**
     * Same scheme with y measured the other way (py - by) and k scaled by 256 against its own
     * thresholds. Example: bx = px + 10, by = py - 10 gives k = 256, a = 4, then 32 - 4 = 28.
     */
    private int computeAngleIndex(int bx, int by, int px, int py) {
        int a = 0;
        int xx = bx - px;
        int yy = py - by;
        if (xx == 0) {
            if (yy < 0) {
                a = 16;
            } else {
                a = 0;
            }
        } else {
            int k = (yy << 8) / xx;
            if (k < 0) {
                k = 0 - k;
            }
            if (k > 1200) {
                a = 0;
            } else if (k > 640) {
                a = 1;
            } else if (k > 448) {
                a = 2;
            } else if (k > 320) {
                a = 3;
            } else if (k > 224) {
                a = 4;
            } else if (k > 160) {
                a = 5;
            } else if (k > 96) {
                a = 6;
            } else if (k > 32) {
                a = 7;
            } else {
                a = 8;
            }
            if (xx < 0) {
                if (yy < 0) {
                    a = 16 - a;
                }
            } else if (yy < 0) {
                a = 16 + a;
            } else {
                a = 32 - a;
            }
        }
        return a & 31;
    }

}
