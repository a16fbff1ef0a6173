import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Canvas that draws the loading bar, title, main menu, help, records, game-over, settings and side
 * menu screens, and routes keys for several of them.
 */
class GameCanvas extends Canvas implements Runnable {

    public String errorMessage;
    public Midlet midlet;

    public int animFrame;
    public int screenWidth2;
    public int screenHeight2;
    public int stage;        //当前游戏所处的关卡
    public byte mapData[];
    public int cursor;
    public byte actionData[];
    public int counter;
    public int scores[];
    public int score;
    public int extraData[];
    public int bonus;
    public int pending;

    private int keyFlags;

    static final int KEY_FIRE2 = -5;
    private Image sprites[];
    private Image barImage;
    private Image bossImages[];
    private Image backgroundImages[];
    private Image backImage;
    private Image aboutImage;


    private int menuIndex;
    private int optionIndex;

    public int aimOffsets[][];

    public int highScores[];
    public String helpLines[];
    public String menuItems[];
    public String messages[];

    public int lineHeight;
    public boolean soundEnabled;

    public byte difficulty;
    public byte insurance;
    public static int frameIndex;
    public static final int DEFAULT_FLAG = 1;
    public int score2;
    int gridY;
    int gridZ;
    public int hintCount;
    long crcTable[];
    private int extraState;

    /**
     * Loading screen: a red bar whose width grows with animFrame, between two 4-pixel lines.
     */
    public void paintBars(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth2, screenHeight2);
        g.drawImage(backImage, 0, 51, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xac0233);
        // Five pixels per frame, so at frame 50, when runState finishes loading, the bar is 250
        // pixels wide. It is filled before the lines, so the lower line covers its last 4 rows.
        g.fillRect(0, 280 + 4, animFrame * 5, 20);
        g.setColor(0x4f0b0c);
        g.fillRect(0, 280, screenWidth2, 4);
        g.fillRect(0, 280 + 20, screenWidth2, 4);


    }

    /**
     * Spreads stage loading over several frames, one step each at frames 10, 20, 30, 40 and 50.
     * Other frames do nothing, so each step runs once only if animFrame passes each value exactly
     * once.
     */
    public void runState() {
        try {
            switch (animFrame) {
                case 10:
                    releaseLogo();
                    setMapLength(stage);
                    for (int i = 0; i < scores.length; i++) {
                        scores[i] = 0;
                    }
                    break;
                case 20:
                    loadMap();
                    break;
                case 30:
                    loadActionData(stage);
                    loadPropertyData(stage);
                    loadBirthData(stage);
                    loadEnemyImages(stage);
                    createBoss();
                    break;
                case 40:
                    loadPlayerImages();
                    break;
                case 50:
                    // The last step starts the stage and leaves the loading state. If an earlier
                    // step throws, the error is recorded and this frame's step is skipped.
                    startStage();
                    setState(10);
                    break;
            }
        } catch (Exception e) {
            // Any failure is kept as text, and the frame number shows which loading step failed.
            errorMessage = e.toString();
            System.out.println("loading error = " + animFrame);
        }

    }

    /**
     * Title sequence driven by animFrame. Each boss image is centred for about 12 frames, then
     * slides left over two frames while the next one enters from the right edge. From frame 40 the
     * static title screen is shown.
     */
    public void paintTitle(Graphics g) {
        int y = 180;
        int w = screenWidth2;
        int textY = 280;
        int index = 0;
        // Anchor 0x18 is TOP|RIGHT, so the bar ends at the centre. The mirrored copy starts there,
        // giving a symmetric bar.
        g.drawImage(barImage, w / 2, y, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(), barImage.getHeight(),
                Sprite.TRANS_MIRROR, w / 2, y, Graphics.TOP | Graphics.LEFT);


        if (animFrame < 12) {
            g.drawImage(bossImages[index], w / 2, y, 0x21);
        } else if (animFrame < 13) {
            // 0x24 is BOTTOM|LEFT. The outgoing image starts a third of its width off the left
            // edge. 0x21 (BOTTOM|HCENTER) at x = w leaves the incoming image half off the right
            // edge.
            g.drawImage(bossImages[index], -bossImages[index].getWidth() / 3, y, 0x24);
            g.drawImage(bossImages[index + 1], w, y, 0x21);
        } else if (animFrame < 14) {
            // Unary minus binds before <<, so this is twice the negated third. For a 90-pixel
            // image, x = -60.
            g.drawImage(bossImages[index], -(bossImages[index].getWidth() / 3) << 1, y, 0x24);
            // 0x28 is BOTTOM|RIGHT: the incoming image now sits fully inside the right edge.
            g.drawImage(bossImages[index + 1], w, y, 0x28);
        } else if (animFrame < 26) {
            g.drawImage(bossImages[index + 1], w / 2, y, 0x21);

        } else if (animFrame < 27) {
            g.drawImage(bossImages[index + 1], -bossImages[index].getWidth() / 3, y, 0x24);
            g.drawImage(bossImages[index + 2], w, y, 0x21);

        } else if (animFrame < 28) {
            g.drawImage(bossImages[index + 1], -(bossImages[index].getWidth() / 3) << 1, y, 0x24);
            g.drawImage(bossImages[index + 2], w, y, 0x28);
        } else if (animFrame < 40) {
            g.drawImage(bossImages[index + 2], w / 2, y, 0x21);
        }
        else {
            int logoX = 125, logoY = 28;
            int u1x = 61, u2y = 191;
            int l1x = 150, l2y = 146;

            g.drawImage(backgroundImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backgroundImages[1], logoX, logoY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backgroundImages[2], u1x, u2y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backgroundImages[3], l1x, l2y, Graphics.TOP | Graphics.LEFT);

            g.setColor(255, 255, 255);
            g.drawString("按任意键继续", w / 2, textY, Graphics.TOP | Graphics.HCENTER);

            g.drawImage(backgroundImages[10], w / 2, 300, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Title.dat holds one record per backgroundImages slot: five ASCII decimal digits giving a
     * length, then that many bytes of image data. For example, "01234" is followed by 1234 bytes.
     */
    public void loadTitleImages() {
        try {
            byte bytes[] = new byte[5];

            InputStream is4 = openResource(this.getClass(), "/Title.dat");
            for (int i = 0; i < backgroundImages.length; i++) {
                // The header must be exactly five digits. The buffer size fixes how much is read
                // as the length.
                is4.read(bytes);
                int len = Integer.parseInt(new String(bytes));
                byte bufff[] = new byte[len];
                is4.read(bufff);
                backgroundImages[i] = Image.createImage(bufff, 0, len);
                System.out.println("加TITLE图片:" + i);
            }
            is4.close();

            aboutImage = Image.createImage("/about.png");

        } catch (IOException e) {
            System.out.println("load Title Image error! " + e);
        }
    }

    public void paintBackground(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth2, screenHeight2);
        g.drawImage(backgroundImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(backgroundImages[1], 125, 28, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Pause side menu in the bottom-left corner, 80 by 80 pixels.
     */
    public void paintSideMenu(Graphics g) {
        int h = 80;
        int w = 80;
        int x = 35;
        int y = screenHeight2 - h + 5;

        //绘制菜单背景框
        g.setColor(0x700000);
        // Three overlapping fills, each 2 pixels smaller, leave a dark red then a bright red
        // border around a black interior.
        g.fillRect(0, screenHeight2 - h, w, h);
        g.setColor(0xfd0012);
        g.fillRect(0, screenHeight2 - h + 2, w - 2, h - 2);
        g.setColor(0x000000);
        g.fillRect(0, screenHeight2 - h + 4, w - 4, h - 4);


        for (int i = 0; i < messages.length; i++) {
            if (optionIndex == i) { //绘制菜单的横线，表示选中该项
                g.setColor(0xfd0012);
                // The selected row is marked by two 2-pixel lines at one third and two thirds of
                // the line height. Rows are lineHeight + 4 apart. With lineHeight 12, row 1 is at
                // y + 16 and its lines at y + 20 and y + 24.
                g.fillRect(0, y + (lineHeight + 4) * i + (lineHeight / 3), w - 4, 2);
                g.setColor(0x700000);
                g.fillRect(0, y + (lineHeight + 4) * i + (lineHeight / 3 << 1), w - 4, 2);

            }

            g.setColor(0xffffff);

            // Row 1 is the sound toggle and gets an on/off suffix from soundEnabled.
            if (i == 1 && soundEnabled) { //绘制声音开关按纽的文字
                g.drawString(messages[i] + "(开)",
                        x,
                        y + (lineHeight + 4) * i,
                        Graphics.HCENTER | Graphics.TOP);
            } else if (i == 1 && !soundEnabled) {
                g.drawString(messages[i] + "(关)",
                        x,
                        y + (lineHeight + 4) * i,
                        Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawString(messages[i],
                        x,
                        y + (lineHeight + 4) * i,
                        Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    /**
     * Keys for the side menu: 53 is KEY_NUM5, 50 KEY_NUM2 and 56 KEY_NUM8. The negative codes are
     * soft and direction keys. Every path into state 10 leaves the menu.
     */
    public void handleGameKey(int code) {
        switch (code) {
            case -7:
                setState(10);
                break;
            case 53:
            case KEY_FIRE2:
            case -6:
                switch (optionIndex) {
                    case 0:
                        setState(10);
                        break;
                    case 1:         //开启或关闭声音
                        soundEnabled = !soundEnabled;

                        break;
                    case 2:         //记录排行，保存游戏，转到标题界面
                        addHighScore();
                        // The score is entered in the table before the state is saved, then state
                        // 2 is shown.
                        saveState();
                        setState(2);
                        break;
                }

                break;
            // optionIndex wraps over 0..2, matching the three rows the side menu handles.
            case -1:
            case 50:
                if (optionIndex > 0) {
                    optionIndex--;

                } else if (optionIndex == 0) {
                    optionIndex = 2;
                }
                break;
            case -2:
            case 56:
                if (optionIndex < 2) {
                    optionIndex++;

                } else if (optionIndex == 2) {
                    optionIndex = 0;
                }

                break;
        }

    }

    /**
     * Main menu: animated background plus a carousel showing the current item centred, with its
     * neighbours greyed on either side.
     */
    public void paintMainMenu(Graphics g) {
        int y1 = 290, y2 = 310;
        int textX1 = 60, textX2 = 180;
        int w = screenWidth2;
        int u1x = 61, l1x = 150, u2y = 35, l2y = 172;

        g.setColor(0);
        g.fillRect(0, 0, screenWidth2, screenHeight2);

        //绘制主菜单背景
        paintBackground(g);

        //绘制动画
        if (animFrame % 50 < 5) {
            g.drawImage(backgroundImages[4 + (animFrame % 50)], 103, 159, Graphics.TOP | Graphics.LEFT);
        } else if (animFrame % 50 < 30) {
            if (animFrame % 2 == 0) {
                g.drawImage(backgroundImages[2], u1x, u2y + 156, Graphics.TOP | Graphics.LEFT);
                g.drawImage(backgroundImages[3], l1x, l2y - 26, Graphics.TOP | Graphics.LEFT);
            }
        }
        //绘制标题框的矩形框
        g.drawImage(barImage, w / 2, y1, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(),
                barImage.getHeight(), Sprite.TRANS_MIRROR,
                w / 2, y1, Graphics.TOP | Graphics.LEFT);

        //绘制主要功能选项的文字
        g.setColor(255, 255, 255);
        g.drawString(menuItems[menuIndex], w / 2, y2, Graphics.BOTTOM | Graphics.HCENTER);
        int prevIndex, nextIndex;
        // Neighbours wrap with menuItems.length - 2 as the last index. handleMenuKey2 wraps at 5,
        // so the two agree only when menuItems has seven entries.
        if (menuIndex == 0) {
            prevIndex = menuItems.length - 2;
        } else {
            prevIndex = menuIndex - 1;
        }

        if (menuIndex == menuItems.length - 2) {
            nextIndex = 0;
        } else {
            nextIndex = menuIndex + 1;
        }

        g.setColor(100, 100, 100);
        g.drawString(menuItems[prevIndex], textX1, y2, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString(menuItems[nextIndex], textX2, y2, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * Main menu keys: 52 is KEY_NUM4 and 54 KEY_NUM6. menuIndex wraps over 0..5, and each index
     * maps to the state or action below.
     */
    public void handleMenuKey2(int code) {
        switch (code) {
            case -5:
            case 53:
            case -6:
                switch (menuIndex) {
                    case 0:
                        // The game is reset before entering state 3.
                        resetGame();
                        setState(3);

                        break;
                    case 1:

                        setState(4);
                        break;
                    case 2:
                        setState(7);
                        break;
                    case 3:
                        setState(5);
                        break;
                    case 4:
                        setState(6);
                        break;

                    case 5:
                        midlet.destroyApp(true);
                        break;
                }
                break;
            case -3:
            case 52:
                if (menuIndex > 0) {
                    menuIndex--;

                } else {
                    menuIndex = 5;

                }
                break;
            case -4:
            case 54:
                if (menuIndex < 5) {
                    menuIndex++;

                } else {
                    menuIndex = 0;

                }

                break;

            default:
                break;
        }
    }

    public void onIdle2() {
    }


    /**
     * Help pages are chosen by gridZ. Page 1 shows helpLines 0-4 and page 2 the rest. Pages 3-9
     * each show one icon with a description.
     */
    public void paintHelp(Graphics g) {
        int baselineX = 60;
        int baselineY = 100;
        int i;
        //将背景色设为黑色
        g.setColor(0);
        g.fillRect(0, 0, screenWidth2, screenHeight2);
        g.drawImage(backgroundImages[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(backgroundImages[9], 0, 53, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        g.fillRect(0, 33, screenWidth2, 20);
        g.drawImage(barImage, screenWidth2 / 2, 33, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(),
                barImage.getHeight(), Sprite.TRANS_MIRROR,
                screenWidth2 / 2, 33, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("帮 助",
                screenWidth2 / 2,
                53 - 1,
                Graphics.BOTTOM | Graphics.HCENTER);

        switch (gridZ) {
            case 1:
                g.setColor(255, 255, 255);

                for (i = 0; i < 5; i++) {
                    g.drawString(helpLines[i],
                            baselineX,
                            baselineY + (lineHeight + 2) * i,
                            Graphics.TOP | Graphics.LEFT);
                }

                break;
            case 2:
                g.setColor(255, 255, 255);

                for (i = 5; i < helpLines.length; i++) {
                    g.drawString(helpLines[i],
                            baselineX,
                            baselineY + (lineHeight + 2) * (i - 5),
                            Graphics.TOP | Graphics.LEFT);
                }

                break;
            case 3:
                String glJnStips = "以最强攻击力，打击正前方最近距离敌人，共分三个级别。";
                g.drawImage(sprites[110], screenWidth2 / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                // The description is cut every 7 characters, one row each. A 24-character string
                // gives rows starting at 0, 7, 14 and 21, so 4 rows.
                for (i = 0; i < glJnStips.length(); i += 7) {
                    int nextCharIndex = 0;
                    // The last row ends at the string length so substring stays in range.
                    if (i + 7 > glJnStips.length()) {
                        nextCharIndex = glJnStips.length();
                    } else {
                        nextCharIndex = i + 7;
                    }
                    g.drawString(glJnStips.substring(i, nextCharIndex), baselineX,
                            baselineY + 30 + (lineHeight + 2) * (i / 7), Graphics.TOP | Graphics.LEFT);

                }
                break;
            case 4:
                String ffJnStips = "激光攻击，打击正前方所有敌人，共分三个级别。";
                g.drawImage(sprites[111], screenWidth2 / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                for (i = 0; i < ffJnStips.length(); i += 7) {
                    int nextCharIndex = 0;
                    if (i + 7 > ffJnStips.length()) {
                        nextCharIndex = ffJnStips.length();
                    } else {
                        nextCharIndex = i + 7;
                    }
                    g.drawString(ffJnStips.substring(i, nextCharIndex), baselineX,
                            baselineY + 30 + (lineHeight + 2) * (i / 7), Graphics.TOP | Graphics.LEFT);

                }

                break;
            case 5:
                String flJnStips = "正前方型攻击型导弹，速度快威力大。";
                g.drawImage(sprites[112], screenWidth2 / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                for (i = 0; i < flJnStips.length(); i += 7) {
                    int nextCharIndex = 0;
                    if (i + 7 > flJnStips.length()) {
                        nextCharIndex = flJnStips.length();
                    } else {
                        nextCharIndex = i + 7;
                    }
                    g.drawString(flJnStips.substring(i, nextCharIndex), baselineX,
                            baselineY + 30 + (lineHeight + 2) * (i / 7), Graphics.TOP | Graphics.LEFT);


                }

                break;
            case 6:
                String jcJnStips = "前倾斜型攻击型导弹，打击两侧敌人，威力最大，但射程较短。";
                g.drawImage(sprites[114], screenWidth2 / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                for (i = 0; i < jcJnStips.length(); i += 7) {
                    int nextCharIndex = 0;
                    if (i + 7 > jcJnStips.length()) {
                        nextCharIndex = jcJnStips.length();
                    } else {
                        nextCharIndex = i + 7;
                    }
                    g.drawString(jcJnStips.substring(i, nextCharIndex), baselineX,
                            baselineY + 30 + (lineHeight + 2) * (i / 7), Graphics.TOP | Graphics.LEFT);


                }

                break;
            case 7:
                String genJnStips = "追逐自主攻击型导弹，自主判断攻击最大威胁敌人后，进行攻击。";
                g.drawImage(sprites[116], screenWidth2 / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                for (i = 0; i < genJnStips.length(); i += 7) {
                    int nextCharIndex = 0;
                    if (i + 7 > genJnStips.length()) {
                        nextCharIndex = genJnStips.length();
                    } else {
                        nextCharIndex = i + 7;
                    }
                    g.drawString(genJnStips.substring(i, nextCharIndex), baselineX,
                            baselineY + 30 + (lineHeight + 2) * (i / 7), Graphics.TOP | Graphics.LEFT);


                }

                break;
            case 8:
                String baohuJnStips = "保险：在短时间内，形成无敌光环，不受任何敌人攻击。";
                g.drawImage(sprites[118], screenWidth2 / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                for (i = 0; i < baohuJnStips.length(); i += 7) {
                    int nextCharIndex = 0;
                    if (i + 7 > baohuJnStips.length()) {
                        nextCharIndex = baohuJnStips.length();
                    } else {
                        nextCharIndex = i + 7;
                    }
                    g.drawString(baohuJnStips.substring(i, nextCharIndex), baselineX,
                            baselineY + 30 + (lineHeight + 2) * (i / 7), Graphics.TOP | Graphics.LEFT);


                }

                break;
            case 9:
                String jinbiStips = "勋章：加1000分数";
                g.drawImage(sprites[80], screenWidth2 / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                for (i = 0; i < jinbiStips.length(); i += 7) {
                    int nextCharIndex = 0;
                    if (i + 7 > jinbiStips.length()) {
                        nextCharIndex = jinbiStips.length();
                    } else {
                        nextCharIndex = i + 7;
                    }
                    g.drawString(jinbiStips.substring(i, nextCharIndex), baselineX,
                            baselineY + 30 + (lineHeight + 2) * (i / 7), Graphics.TOP | Graphics.LEFT);


                }

                break;
        }

        // Arrows sit on either side of the centred page number and show whether a page exists
        // before or after. The right arrow stops at 9 while handleHelpKey stops at gridY, so they
        // match only when gridY is 9.
        if (gridZ > 1) {
            //如果不是第一页，则下页开始绘制左右键提示
            g.drawString("<-   ", screenWidth2 / 2, screenHeight2 - 80, Graphics.TOP | Graphics.RIGHT);
        }

        g.setColor(255, 255, 255);
        g.drawString(gridZ + "", screenWidth2 / 2, screenHeight2 - 80, Graphics.TOP | Graphics.HCENTER);

        if (gridZ < 9) {
            g.drawString("   ->", screenWidth2 / 2, screenHeight2 - 80, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void handleHelpKey(int code) {
        switch (code) {
            case -3:
            case 52:
                // gridZ never drops below 1. The upper limit is gridY.
                if (gridZ - 1 > 0) {
                    gridZ--;

                }

                break;
            case -4:
            case 54:
                if (gridZ < gridY) {
                    gridZ++;

                }

                break;


            case -7:
                setState(2);
                break;
        }
    }


    /**
     * Shows the first five highScores. Ranks are 1-based on screen and 0-based in the array.
     */
    public void paintRecords(Graphics g) {
        int baselineX = 60;
        int baselineY = 60;
        int i;
        //将背景色设为黑色
        g.setColor(0);
        g.fillRect(0, 0, screenWidth2, screenHeight2);
        g.drawImage(backgroundImages[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(backgroundImages[9], 0, 53, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        g.fillRect(0, 33, screenWidth2, 20);
        g.drawImage(barImage, screenWidth2 / 2, 33, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(),
                barImage.getHeight(), Sprite.TRANS_MIRROR,
                screenWidth2 / 2, 33, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("纪 录",
                screenWidth2 / 2,
                53 - 1,
                Graphics.BOTTOM | Graphics.HCENTER);

        for (i = 1; i < 6; i++) {
            g.setColor(255, 255, 255);

            g.drawString(
                    "" + i + ":",
                    baselineX,
                    baselineY + 30 * i,
                    Graphics.TOP | Graphics.LEFT);

            // Right-aligned at baselineX + 130 so that scores of different lengths line up.
            g.drawString(
                    "" + highScores[i - 1],
                    baselineX + 130,
                    baselineY + 30 * i,
                    Graphics.TOP | Graphics.RIGHT);
        }
    }

    public void handleRecordsKey(int code) {
        if (code == -7)
        {
            setState(2);
        }
    }

    /**
     * code is ignored: any key returns to state 2 and clears the score.
     */
    public void resetToMenu(int code) {
        setState(2);
        score = 0;
    }

    //游戏结束后的分数显示
    public void paintGameOver(Graphics g) {
        int baselineX = 60;
        int baselineY = 60;
        int i;
        //将背景色设为黑色
        g.setColor(0);
        g.fillRect(0, 0, screenWidth2, screenHeight2);
        g.drawImage(backgroundImages[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(backgroundImages[9], 0, 53, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        g.fillRect(0, 33, screenWidth2, 20);
        g.drawImage(barImage, screenWidth2 / 2, 33, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(),
                barImage.getHeight(), Sprite.TRANS_MIRROR,
                screenWidth2 / 2, 33, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("游 戏 结 束",
                screenWidth2 / 2,
                53 - 1,
                Graphics.BOTTOM | Graphics.HCENTER);

        // Rows whose value equals the current score cycle through three colours, one per frame.
        // Every equal row flashes. A score of 0 never flashes, so zero entries stay white.
        for (i = 1; i < 6; i++) {
            if (score == highScores[i - 1] && score != 0) {
                if (animFrame % 3 == 2) {
                    g.setColor(0x0a98da);
                } else if (animFrame % 3 == 1) {
                    g.setColor(0xffb321);
                } else if (animFrame % 3 == 0) {
                    g.setColor(0xff2421);
                }

            } else {
                g.setColor(255, 255, 255);
            }

            g.drawString(
                    "" + i + ":",
                    baselineX,
                    baselineY + 30 * i,
                    Graphics.TOP | Graphics.LEFT);

            g.drawString(
                    "" + highScores[i - 1],
                    baselineX + 130,
                    baselineY + 30 * i,
                    Graphics.TOP | Graphics.RIGHT);
        }
    }


    /**
     * The parameter is used as a slot index into highScores and shadows the field. this.score is
     * the current score being compared.
     */
    public boolean isNewRecord(int score) {
        if (this.score > highScores[score]) {
            return true;
        }

        return false;
    }

    public void paintSettings(Graphics g) {
        int y = 100;
        int space = 10;
        //将背景色设为黑色
        g.setColor(0);
        g.fillRect(0, 0, screenWidth2, screenHeight2);
        g.drawImage(backgroundImages[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(backgroundImages[9], 0, 53, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        g.fillRect(0, 33, screenWidth2, 20);
        g.drawImage(barImage, screenWidth2 / 2, 33, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(),
                barImage.getHeight(), Sprite.TRANS_MIRROR,
                screenWidth2 / 2, 33, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("设 置",
                screenWidth2 / 2,
                53 - 1,
                Graphics.BOTTOM | Graphics.HCENTER);

        // The selection lines go under row hintCount. The row pitch is lineHeight + 10 from y =
        // 100, the same as the text rows below. With lineHeight 12 and hintCount 2, y2 = 144.
        int x = 70, y2 = (lineHeight + space) * hintCount + 100, w = 100, h = lineHeight;
        g.setColor(0xfd0012);
        g.fillRect(x, y2 + h / 3, w, 2);
        g.setColor(0x700000);
        g.fillRect(x, y2 + (h / 3 << 1), w, 2);

        //绘制设置项
        g.setColor(255, 255, 255);
        if (soundEnabled) {
            g.drawString("声音：    开", screenWidth2 / 2, y, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString("声音：    关", screenWidth2 / 2, y, Graphics.TOP | Graphics.HCENTER);
        }


        // Row 1 shows difficulty and row 2 insurance. Both are bytes printed as numbers.
        g.drawString("生命：    " + difficulty,
                screenWidth2 / 2,
                y + (lineHeight + space) * 1,
                Graphics.TOP | Graphics.HCENTER);

        g.drawString("保险：    " + insurance,
                screenWidth2 / 2,
                y + (lineHeight + space) * 2,
                Graphics.TOP | Graphics.HCENTER);

    }

}
