import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable {
    public int animFrame;
    public Random random;
    public int screenWidth2;
    public int screenHeight2;
    public int stage;
    public int scrollY;
    public int mapCols;
    public byte[] actionData;
    public byte[] actionIndex;
    public GameState[] enemies;
    public GameState[] players;
    public int fireDelay;
    public int missileType;
    public int maxAmmo;
    public int bombCount;
    public int ammo;
    public int counter;
    public int lives;
    public int blinkTick;
    public int animStep;
    public boolean autoFire;
    public int score;
    public int[] powerState;
    public int[] weaponLevels;
    public int playerX;
    public int playerY;
    public int offsetX;
    public int offsetY;
    public int bonus;
    private int keyFlags;
    private Image bgImage;
    private Image[] sprites;
    private static final int[] colorTable;
    private static final int[] sinTable;
    public int[][] bulletPathsA;
    public int[][] aimOffsets;
    public int[][] bulletPathsB;
    public int[][] itemTable;
    public String[] messages;
    public byte insurance;
    public int score2;
    private boolean gravityEnabled;
    private int groundLevel;
    int speed;

    public void movePlayer(int i) {
        this.offsetX = this.players[i].count;
        this.offsetY = this.players[i].index;
        // At bombCount 90 or more (set to 100 on respawn below) input is ignored and the player
        // only rises 2 per frame.
        if (this.bombCount < 90) {
            if (this.keyFlags != 0) {
                // Opposite keys never cancel: 0x1 wins over 0x2 and 0x4 over 0x8.
                if ((this.keyFlags & 0x1) != 0) {
                    this.players[i].level = -speed;
                } else if ((this.keyFlags & 0x2) != 0) {
                    this.players[i].level = speed;
                } else {
                    this.players[i].level = 0;
                }

                if ((this.keyFlags & 0x4) != 0) {
                    this.players[i].timer = speed;
                } else if ((this.keyFlags & 0x8) != 0) {
                    this.players[i].timer = -speed;
                } else {
                    this.players[i].timer = 0;
                }
            } else {
                this.players[i].level = 0;
                this.players[i].timer = 0;
            }

            this.updatePlayerBulletFrame(i);
            this.clampPlayerBullet(i);
            this.players[i].count += this.players[i].level;
            // Below groundLevel with gravity on, one extra unit is added upward each frame, so
            // with no vertical key the player still rises by 1.
            if (this.scrollY < this.groundLevel && this.gravityEnabled) {
                this.players[i].index += this.players[i].timer + 1;
            } else {
                this.players[i].index += this.players[i].timer;
            }

            // playerX and playerY are what type 41 and 19 scripts snap to and what enemies aim at;
            // they only change while input is accepted.
            this.playerX = this.players[i].count;
            this.playerY = this.players[i].index;
        } else {
            this.players[i].index += 2;
        }

        if (this.powerState[0] == 1) {
            this.checkBulletHit(this.players[i].count, this.players[i].index, 10, this.players[i].left, this.players[i].top, this.players[i].right, this.players[i].bottom, i);
        }

        int hit;
        // While counter is non-zero the fixed values -8, -8, 45, 45 replace the player's own left,
        // top, right and bottom.
        if (this.counter != 0) {
            hit = this.checkBulletHit(this.players[i].count, this.players[i].index, this.players[i].offsetY, -8, -8, 45, 45, i);
        } else {
            hit = this.checkBulletHit(this.players[i].count, this.players[i].index, this.players[i].offsetY, this.players[i].left, this.players[i].top, this.players[i].right, this.players[i].bottom, i);
        }

        // A result of 2 kills the player: the slot is freed and a type 13 entity plays out the
        // death; on the last life its script's end op switches to state 11 in updateGame.
        if (hit == 2) {
            this.players[i].selected = -1;
            --this.lives;
            this.addPlayerBullet(13, this.players[i].count, this.players[i].index);
            if (this.weaponLevels[0] > 0) {
                this.addEnemy(22, this.players[i].count, this.players[i].index);
            }

            // Held keys are dropped so the next life starts still.
            this.keyFlags = 0;
            // On a remaining life power-ups reset and a new type 10 player appears centred
            // horizontally at world y scrollY + 40, which is screen y 310.
            if (this.lives >= 1) {
                this.bombCount = 100;
                this.ammo = this.insurance;
                this.autoFire = false;
                this.powerState[0] = 0;
                this.powerState[1] = 0;
                this.weaponLevels[0] = 0;
                this.weaponLevels[1] = 0;
                this.score2 = -2;
                this.addPlayerBullet(10, this.screenWidth2 / 2, this.scrollY + 40);
            } else {
                this.playSound(5);
            }

            this.saveState();
        }

    }

    public void updateSeeker(int i) {
        int targetDir = this.findNearestEnemy(this.players[i].count, this.players[i].index, 0);
        // width stores 67 plus half the heading, so the heading is always even in 0..30 of a
        // 32-step circle; width 70 gives dir 6.
        int dir = this.players[i].width - 67 << 1 & 31;
        // A negative targetDir means nothing to chase and the heading is kept. Otherwise it turns
        // 2 steps per frame the shorter way: with targetDir 20, dir 10 lies in (4, 20) and turns
        // up, while dir 0 turns down and wraps to 30.
        if (targetDir >= 0 && dir != targetDir) {
            if (targetDir > 16) {
                if (dir < targetDir && dir > targetDir - 16) {
                    dir += 2;
                    if (dir > 30) {
                        dir = 0;
                    }
                } else {
                    dir -= 2;
                    if (dir < 0) {
                        dir = 30;
                    }
                }
            } else if (dir > targetDir && dir < targetDir + 16) {
                dir -= 2;
                if (dir < 0) {
                    dir = 30;
                }
            } else {
                dir += 2;
                if (dir > 30) {
                    dir = 0;
                }
            }
        }

        this.players[i].width = (dir & 31) >> 1;
        this.players[i].width += 67;
        // Steps 24 apart give the x and y components, the same pairing updateEnemyBullets uses
        // with sinTable. The >> 1 halves the speed and y is subtracted because world y grows
        // upward.
        this.players[i].count += colorTable[dir] >> 1;
        this.players[i].index -= colorTable[dir + 24 & 31] >> 1;
        if (this.isOffscreen(this.players[i].count, this.players[i].index)) {
            this.players[i].selected = -1;
        }

        // A result of 1 destroys the seeker with effect type 15.
        if (this.checkBulletHit(this.players[i].count, this.players[i].index, this.players[i].offsetY, this.players[i].left, this.players[i].top, this.players[i].right, this.players[i].bottom, i) == 1) {
            this.players[i].selected = -1;
            this.addPlayerBullet(15, this.players[i].count, this.players[i].index);
        }

    }

    /**
     * Script runner for type 41. Ops read from actionData[base + score]: 128 sets width unsigned,
     * 144 spawns (type, dx, dy) at an offset, 160 starts a timed move, 192 skips one byte, 224
     * jumps, 240 ends. Other values consume only their own byte.
     */
    public void runScript(int i) {
        while(this.players[i].selected != -1) {
            // During a move this type ignores level and timer and snaps to the player's position.
            if (this.players[i].lives != 0) {
                this.players[i].count = this.playerX;
                this.players[i].index = this.playerY;
                this.players[i].lives--;
                return;
            }

            int base = this.readShort(this.actionIndex, this.players[i].selected);
            int op = this.actionData[base + this.players[i].score] & 255;
            ++this.players[i].score;
            if (op == 128) {
                this.players[i].width = this.actionData[base + this.players[i].score] & 255;
                ++this.players[i].score;
            } else if (op == 144) {
                byte type = this.actionData[base + this.players[i].score];
                ++this.players[i].score;
                byte dx = this.actionData[base + this.players[i].score];
                ++this.players[i].score;
                byte dy = this.actionData[base + this.players[i].score];
                ++this.players[i].score;
                this.addPlayerBullet(type, this.players[i].count + dx, this.players[i].index + dy);
            } else if (op == 160) {
                byte vx = this.actionData[base + this.players[i].score];
                ++this.players[i].score;
                byte vy = this.actionData[base + this.players[i].score];
                ++this.players[i].score;
                byte steps = this.actionData[base + this.players[i].score];
                ++this.players[i].score;
                // A step count of 0 ends this frame's run without starting a move; the next frame
                // resumes at the following op.
                if (steps == 0) {
                    break;
                }

                // The loop goes on, so the first step is taken this same frame and steps n lasts n
                // frames.
                this.players[i].level = vx;
                this.players[i].timer = vy;
                this.players[i].lives = steps;
            } else if (op == 192) {
                byte ignored = this.actionData[base + this.players[i].score];
                ++this.players[i].score;
            } else if (op == 224) {
                // The target is a signed byte offset from base, so it lies within 127 bytes of the
                // script start.
                this.players[i].score = this.actionData[base + this.players[i].score];
            } else if (op == 240) {
                this.players[i].selected = -1;
            }
        }

    }

    public void updateGame() {
        --this.blinkTick;
        --this.animStep;
        // Reassigned every frame, so movePlayer always moves 6 per frame.
        speed=6;
        for (int i = 0; i < this.players.length; i++) {
            // Errors are caught per slot: the failure is logged, the other slots still update, and
            // the failing slot resumes from its saved score next frame.
            try {
                if (this.players[i].selected == 41) {
                    this.runScript(i);
                } else if (this.players[i].selected == 10) {
                    this.movePlayer(i);
                } else if (this.players[i].selected == 9) {
                    this.updateSeeker(i);
                } else if (this.players[i].selected != -1) {
                    while (this.players[i].selected != -1) {
                        if (this.players[i].lives != 0) {
                            this.players[i].count += this.players[i].level;
                            this.players[i].index += this.players[i].timer;

                            // Type 19 steps like any scripted entity but then snaps to the player,
                            // so its velocity has no visible effect.
                            if (this.players[i].selected == 19) {
                                System.out.println("19");
                                this.players[i].count = this.playerX;
                                this.players[i].index = this.playerY;
                            }

                            this.players[i].lives--;
                            break;
                        }

                        int base = this.readShort(this.actionIndex, this.players[i].selected);
                        int op = this.actionData[base + this.players[i].score] & 255;
                        ++this.players[i].score;

                        if (op == 128) {
                            this.players[i].width = this.actionData[base + this.players[i].score] & 255;
                            ++this.players[i].score;
                        } else if (op == 144) {
                            byte type = this.actionData[base + this.players[i].score];
                            ++this.players[i].score;
                            byte dx = this.actionData[base + this.players[i].score];
                            ++this.players[i].score;
                            byte dy = this.actionData[base + this.players[i].score];
                            ++this.players[i].score;
                            this.addPlayerBullet(type, this.players[i].count + dx, this.players[i].index + dy);
                        } else if (op == 160) {
                            byte vx = this.actionData[base + this.players[i].score];
                            ++this.players[i].score;
                            byte vy = this.actionData[base + this.players[i].score];
                            ++this.players[i].score;
                            byte steps = this.actionData[base + this.players[i].score];
                            ++this.players[i].score;

                            if (steps == 0) {
                                break;
                            }

                            this.players[i].level = vx;
                            this.players[i].timer = vy;
                            this.players[i].lives = steps;
                        } else if (op == 192) {
                            byte ignored = this.actionData[base + this.players[i].score];
                            ++this.players[i].score;
                        } else if (op == 224) {
                            this.players[i].score = this.actionData[base + this.players[i].score];
                        } else if (op == 240) {
                            // 最后一条命的爆炸结束时进入状态11，脚本继续执行
                            if (this.players[i].selected == 13 && this.lives < 1) {
                                this.setState(11);
                                continue;
                            }
                            this.players[i].selected = -1;
                        }
                    }

                    this.checkBulletHit(this.players[i].count, this.players[i].index,
                            this.players[i].offsetY, this.players[i].left,
                            this.players[i].top, this.players[i].right,
                            this.players[i].bottom, i);

                    // Scripted entities vanish once more than 10 beyond either side, above the
                    // top, or 50 below the bottom.
                    if (this.isOffscreen(this.players[i].count, this.players[i].index)) {
                        this.players[i].selected = -1;
                    }
                }
            } catch (Exception ex) {
                System.out.println("player run error = " + this.players[i].selected);
            }
        }

    }

    public void drawHud2(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.drawString(this.score + "", 0, 0, 0);
        // Anchor 40 is BOTTOM|RIGHT and 36 BOTTOM|LEFT, so each count starts 5 pixels right of its
        // icon (icon ends at width - 40, text starts at width - 35).
        graphics.drawImage(this.sprites[138], this.screenWidth2 - 40, 25, 40);
        graphics.drawString(this.lives + "", this.screenWidth2 - 35, 25, 36);
        graphics.drawImage(this.sprites[119], 25, this.screenHeight2 - 5, 40);
        graphics.drawString(this.ammo + "", 30, this.screenHeight2 - 5, 36);
    }

    public void spawnHitEffects(int index, int left, int top, int right, int bottom) {
        // 计算参与者中心绘制坐标
        int centreX = left + this.players[index].right / 2;
        int centreY = (top + bottom) >> 1;

        // 根据selected爆炸效果
        if (this.players[index].selected >= 0 && this.players[index].selected <= 2) {
            this.players[index].selected = -1;

            // This test always passes: every result of % 100 is below 100, including the negative
            // one from Math.abs(Integer.MIN_VALUE).
            if (Math.abs(this.random.nextInt()) % 100 < 100) {
                this.addPlayerBullet(14, centreX, centreY + 25);
            }
        }

        if (this.players[index].selected >= 3 && this.players[index].selected <= 5) {
            this.players[index].selected = -1;
            this.addPlayerBullet(15, this.players[index].count, this.players[index].index);
        }

        if (this.players[index].selected >= 6 && this.players[index].selected <= 8) {
            this.players[index].selected = -1;
            this.addPlayerBullet(11, this.players[index].count, this.players[index].index);
        }

        if (this.players[index].selected >= 16 && this.players[index].selected <= 18) {
            this.players[index].selected = -1;
            this.addPlayerBullet(21, this.players[index].count, this.players[index].index);
        }
    }

    public boolean isFarOffscreen(int worldX, int worldY) {
        // Screen y is scrollY + 350 - worldY, so world y grows upward; with scrollY 0, worldY 350
        // is the top edge. This and isOutOfBounds test the same 100-pixel margin.
        return worldX < -100 || worldX > this.screenWidth2 + 100 || this.scrollY + 350 - worldY < -100 || this.scrollY + 350 - worldY > this.screenHeight2 + 100;
    }

    public boolean isOffscreen(int worldX, int worldY) {
        return worldX < -10 || worldX > this.screenWidth2 + 10 || this.scrollY + 350 - worldY < 0 || this.scrollY + 350 - worldY > this.screenHeight2 + 50;
    }

    public boolean isOutOfBounds(int worldX, int worldY) {
        return worldX < -100 || worldX > this.screenWidth2 + 100 || this.scrollY + 350 - worldY > this.screenHeight2 + 100 || this.scrollY + 350 - worldY < -100;
    }

    /**
     * This is not the inverse of isOffscreen: a point 20 to 50 below the bottom edge is neither on
     * screen nor removed.
     */
    public boolean isOnScreen(int worldX, int worldY) {
        return worldX >= -10 && worldX <= this.screenWidth2 + 10 && this.scrollY + 350 - worldY <= this.screenHeight2 + 20 && this.scrollY + 350 - worldY >= -10;
    }

    public void updateEnemies() {
        for(int i = 0; i < this.enemies.length; ++i) {
            // Bullet types are skipped here and driven by updateEnemyBullets. Each pass runs
            // script ops until one starts a timed move; the else branch then takes one step per
            // frame and breaks.
            while(this.enemies[i].selected != -1 && this.enemies[i].selected != this.fireDelay && this.enemies[i].selected != this.missileType && this.enemies[i].selected != this.maxAmmo) {
                if (this.enemies[i].lives == 0) {
                    int base = this.readShort(this.actionIndex, this.enemies[i].selected);
                    // actionIndex holds two bytes per type, so a script ends where the next type's
                    // begins, or at the end of actionData for the last type. Running past that end
                    // clears the slot.
                    if (this.enemies[i].selected + 1 < this.actionIndex.length / 2) {
                        if (base + this.enemies[i].score >= this.readShort(this.actionIndex, this.enemies[i].selected + 1)) {
                            System.out.println("超过此ID的COUNT 取消ID=" + this.enemies[i].selected + "____" + (base + this.enemies[i].score) + " >= " + this.readShort(this.actionIndex, this.enemies[i].selected + 1));
                            this.enemies[i].selected = -1;
                        }
                    } else if (base + this.enemies[i].score >= this.actionData.length) {
                        System.out.println("2超过此ID的COUNT 取消ID=" + this.enemies[i].selected + "______" + (base + this.enemies[i].score) + "/" + this.actionData.length);
                        this.enemies[i].selected = -1;
                    }

                    int op = this.actionData[base + this.enemies[i].score] & 255;
                    ++this.enemies[i].score;
                    if (op == 128) {
                        // Same as & 255, the byte is stored unsigned. This overwrites all of
                        // width, so the aim direction in its high byte returns to 0.
                        if (this.actionData[base + this.enemies[i].score] < 0) {
                            this.enemies[i].width = 256 + this.actionData[base + this.enemies[i].score];
                        } else {
                            this.enemies[i].width = this.actionData[base + this.enemies[i].score];
                        }

                        ++this.enemies[i].score;
                    } else if (op == 144) {
                        byte type = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte dx = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte dy = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        // Enemy scripts subtract dy because world y grows upward; player-side
                        // scripts add it.
                        this.addEnemy(type, this.enemies[i].count + dx, this.enemies[i].index - dy);
                    } else if (op == 160) {
                        byte vx = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte vy = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte steps = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        if (steps == 0) {
                            break;
                        }

                        this.enemies[i].level = vx;
                        this.enemies[i].timer = vy;
                        this.enemies[i].lives = steps;
                    } else if (op == 176) {
                        byte type = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte dir = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte dx = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte dy = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        // Op 176 spawns with an explicit direction only while the emitter passes
                        // isOnScreen; off screen its bytes are consumed without firing.
                        if (this.isOnScreen(this.enemies[i].count, this.enemies[i].index)) {
                            this.spawnEnemyAt(type, dir, this.enemies[i].count + dx, this.enemies[i].index - dy);
                        }
                    } else if (op == 192) {
                        byte nextType = this.actionData[base + this.enemies[i].score];
                        this.enemies[i].selected = -1; // 切换状态时，设置selected为-1，以退出此循环
                        System.out.println("change");
                        this.addEnemy(nextType, this.enemies[i].count, this.enemies[i].index);
                        ++this.enemies[i].score;
                    } else if (op == 208) {
                        System.out.println(this.enemies[i].selected + " clear");
                        this.explodeEnemies();
                    } else if (op == 224) {
                        this.enemies[i].score = this.actionData[base + this.enemies[i].score];
                        if (this.enemies[i].selected == 51) {
                            System.out.println(" ------");
                        }
                    } else if (op == 240) {
                        this.enemies[i].selected = -1;
                    }

                    // Checked after every op, not only after moves. On stage 6 out-of-bounds
                    // enemies are kept.
                    if (this.isOutOfBounds(this.enemies[i].count, this.enemies[i].index) && this.stage != 6) {
                        System.out.println("敌人越界消失  " + (this.enemies[i].phase >> 8 & 255));
                        this.resetEnemy(i);
                    }
                } else {
                    // These types turn toward the player only every 15th frame; 63, 64, 67 and 70
                    // below turn every frame.
                    if ((this.enemies[i].selected == 68 || this.enemies[i].selected == 47 || this.enemies[i].selected == 55) && this.animFrame % 15 == 0) {
                        this.aimAtPlayer(i);
                    }

                    if (this.enemies[i].selected == 63 || this.enemies[i].selected == 64 || this.enemies[i].selected == 67 || this.enemies[i].selected == 70) {
                        this.aimAndFireGun(i);
                    }

                    // offsetY 4 and 5 stay in place while their step count still runs down.
                    if (this.enemies[i].offsetY != 4 && this.enemies[i].offsetY != 5) {
                        this.enemies[i].count += this.enemies[i].level;
                        this.enemies[i].index += this.enemies[i].timer;
                    }

                    if (this.enemies[i].marks == 3) {
                        this.updateEnemyFrame(i);
                    }

                    // lives counts remaining move frames. A negative step count from op 160 never
                    // counts down to 0 before int wraparound, so that move keeps going.
                    --this.enemies[i].lives;
                    break;
                }
            }
        }

    }

    public void aimAtPlayer(int i) {
        int dir;
        // The high byte of width holds the turret direction 0..15 and the target is the 32-step
        // direction halved. A gap over 8 turns the other way round: dir 14, target 2 gives 12 > 8,
        // so dir goes to 15 and wraps to 0.
        if ((dir = this.enemies[i].width >> 8 & 255) > this.computeDirection32(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY) >> 1) {
            if (dir - (this.computeDirection32(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY) >> 1) > 8) {
                ++dir;
            } else {
                --dir;
            }
        } else if (dir < this.computeDirection32(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY) >> 1) {
            if ((this.computeDirection32(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY) >> 1) - dir > 8) {
                --dir;
            } else {
                ++dir;
            }
        } else if (dir == this.computeDirection32(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY) >> 1 && this.animFrame % 40 == 0) {
            if (this.enemies[i].selected == 55) {
                this.spawnEnemyAt(this.fireDelay, this.computeAngleIndex(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY), this.enemies[i].count + this.itemTable[dir][0], this.enemies[i].index + this.itemTable[dir][1]);
            } else if ((this.enemies[i].selected == 47 || this.enemies[i].selected == 68) && this.stage > 3) {
                this.spawnEnemyAt(this.fireDelay, this.computeAngleIndex(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY), this.enemies[i].count + this.bulletPathsB[dir][0], this.enemies[i].index + this.bulletPathsB[dir][1]);
                this.spawnEnemyAt(this.fireDelay, this.computeAngleIndex(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY), this.enemies[i].count + this.bulletPathsB[dir][2], this.enemies[i].index + this.bulletPathsB[dir][3]);
            } else {
                this.spawnEnemyAt(this.fireDelay, this.computeAngleIndex(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY), this.enemies[i].count + this.aimOffsets[dir][0], this.enemies[i].index + this.aimOffsets[dir][1]);
            }
        }

        // Wrapping comes after the turn; the fire branch leaves dir unchanged, so the offset
        // tables are only indexed with 0..15.
        if (dir > 15) {
            dir = 0;
        }

        if (dir < 0) {
            dir = 15;
        }

        try {
            // Only the direction byte is replaced; the low byte of width is kept.
            this.enemies[i].width = ((dir & 255) << 8) + (this.enemies[i].width & 255);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void aimAndFireGun(int i) {
        int dir;
        if ((dir = this.enemies[i].width >> 8 & 255) > this.computeDirection32(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY) >> 1) {
            if (dir - (this.computeDirection32(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY) >> 1) > 8) {
                ++dir;
            } else {
                --dir;
            }
        } else if (dir < this.computeDirection32(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY) >> 1) {
            if ((this.computeDirection32(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY) >> 1) - dir > 8) {
                --dir;
            } else {
                ++dir;
            }
        } else if (dir == this.computeDirection32(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY) >> 1 && this.animFrame % 40 == 0) {
            System.out.println("gun_dir==" + dir);
            this.spawnEnemyAt(this.fireDelay, this.computeAngleIndex(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY), this.enemies[i].count + this.bulletPathsA[dir][0], this.enemies[i].index + this.bulletPathsA[dir][1]);
            this.spawnEnemyAt(this.fireDelay, this.computeAngleIndex(this.enemies[i].count, this.enemies[i].index, this.playerX, this.playerY), this.enemies[i].count + this.bulletPathsA[dir][2], this.enemies[i].index + this.bulletPathsA[dir][3]);
        }

        if (dir > 15) {
            dir = 0;
        }

        if (dir < 0) {
            dir = 15;
        }

        try {
            this.enemies[i].width = ((dir & 255) << 8) + (this.enemies[i].width & 255);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void updateEnemyBullets() {
        // One try covers the whole pass, so an exception in any bullet's script skips the
        // remaining slots for this frame.
        try {
            for(int i = 0; i < this.enemies.length; ++i) {
                while(this.enemies[i].selected == this.fireDelay || this.enemies[i].selected == this.missileType || this.enemies[i].selected == this.maxAmmo) {
                    if (this.enemies[i].lives != 0) {
                        int offX = 0;
                        int offY = 0;
                        // phase packs the bullet's polar state: bits 8 to 12 pick one of 32 angle
                        // steps and the low byte is the radius. The increment below grows the
                        // radius by one per frame; past radius 255 the carry moves the angle up
                        // one step and the radius restarts at 0.
                        int angle = this.enemies[i].phase >> 8 & 31;
                        int radius = this.enemies[i].phase & 255;
                        if (this.enemies[i].selected == this.fireDelay) {
                            // The shift sets how fast each type spreads from its origin: at radius
                            // 64, fireDelay moves by the table value itself (64 >> 6), missileType
                            // by twice it and maxAmmo by half.
                            offX = sinTable[angle] * radius >> 6;
                            offY = sinTable[angle + 24 & 31] * radius >> 6;
                        } else if (this.enemies[i].selected == this.missileType) {
                            offX = sinTable[angle] * radius >> 5;
                            offY = sinTable[angle + 24 & 31] * radius >> 5;
                        } else if (this.enemies[i].selected == this.maxAmmo) {
                            offX = sinTable[angle] * radius >> 7;
                            offY = sinTable[angle + 24 & 31] * radius >> 7;
                        }

                        // level and timer hold the launch origin, so the position is rebuilt from
                        // it every frame rather than accumulated. World y grows upward, hence the
                        // subtraction.
                        this.enemies[i].count = this.enemies[i].level + offX;
                        this.enemies[i].index = this.enemies[i].timer - offY;
                        ++this.enemies[i].phase;
                        --this.enemies[i].lives;
                        if (this.isOutOfBounds(this.enemies[i].count, this.enemies[i].index)) {
                            this.resetEnemy(i);
                        }

                        break;
                    }

                    int base = this.readShort(this.actionIndex, this.enemies[i].selected);
                    int op = this.actionData[base + this.enemies[i].score] & 255;
                    ++this.enemies[i].score;
                    if (op == 128) {
                        if (this.actionData[base + this.enemies[i].score] < 0) {
                            this.enemies[i].width = 256 + this.actionData[base + this.enemies[i].score];
                        } else {
                            this.enemies[i].width = this.actionData[base + this.enemies[i].score];
                        }

                        ++this.enemies[i].score;
                    } else if (op == 144) {
                        byte type = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte dx = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte dy = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        this.addEnemy(type, this.enemies[i].count + dx, this.enemies[i].index - dy);
                    } else if (op == 160) {
                        byte vx = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte vy = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte steps = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        if (steps == 0) {
                            break;
                        }

                        // Inside this loop the type is always one of the three bullet types, so vx
                        // and vy are read and dropped and level and timer keep the origin; only
                        // the step count is taken.
                        if (this.enemies[i].selected != this.fireDelay && this.enemies[i].selected != this.missileType && this.enemies[i].selected != this.maxAmmo) {
                            this.enemies[i].level = vx;
                            this.enemies[i].timer = vy;
                        }

                        this.enemies[i].lives = steps;
                    } else if (op == 176) {
                        byte type = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte dir = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte dx = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        byte dy = this.actionData[base + this.enemies[i].score];
                        ++this.enemies[i].score;
                        this.spawnEnemyAt(type, dir, this.enemies[i].count + dx, this.enemies[i].index - dy);
                    } else if (op == 192) {
                        byte nextType = this.actionData[base + this.enemies[i].score];
                        this.enemies[i].selected = -1;
                        System.out.println("change");
                        this.addEnemy(nextType, this.enemies[i].count, this.enemies[i].index);
                        ++this.enemies[i].score;
                    } else if (op == 224) {
                        this.enemies[i].score = this.actionData[base + this.enemies[i].score];
                    } else if (op == 240) {
                        this.enemies[i].selected = -1;
                    }
                }
            }

        } catch (Exception ex) {
            System.out.println("enemy_bullet " + ex);
        }
    }

    /**
     * Returns the slot to its free state; score 0 makes the next script start at its first op, and
     * offsetY -1 lets it move.
     */
    public void resetEnemy(int i) {
        this.enemies[i].selected = -1;
        this.enemies[i].width = 0;
        this.enemies[i].paused = false;
        this.enemies[i].offsetY = -1;
        this.enemies[i].phase = 0;
        this.enemies[i].marks = 0;
        this.enemies[i].lives = 0;
        this.enemies[i].count = 0;
        this.enemies[i].index = 0;
        this.enemies[i].score = 0;
        this.enemies[i].rows = 0;
        this.enemies[i].bottom = 0;
        this.enemies[i].right = 0;
        this.enemies[i].left = 0;
        this.enemies[i].top = 0;
    }
}
