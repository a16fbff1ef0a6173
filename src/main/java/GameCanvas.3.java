import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class GameCanvas extends Canvas implements Runnable {

    public String errorMessage = "";
    public Midlet midlet;
    Thread thread;
    public int animFrame = 0;
    public Random random;
    public int state;
    /* 屏幕尺寸 */
    public int screenWidth2 = 240;
    public int screenHeight2 = 320;
    public int stage;

    /* 地图与关卡管理 */
    public byte[] mapData;
    public int scrollY;
    public int mapCols;
    /* 关卡数据 */
    public int[] frameSizes = {0, 25, 25, 22, 23, 40, 22, 22};
    public byte[] longData;
    public byte[] actionData;
    public int birthPos = 0;
    /* 游戏实体数组 */
    public GameState[] enemies = new GameState[100];  //怪物数组
    public GameState[] players = new GameState[100];
    public int fireDelay = 30;
    public int missileType = 31;
    public int maxAmmo = 65;
    public int bombCount = 0;
    /* 游戏逻辑变量 */
    public int ammo = 0;
    public int counter = 0;
    public int lives = 3;
    public int blinkTick = 0;
    public int animStep = 0;
    public boolean firing = false;
    public boolean autoFire = false;
    public int[] scores = new int[3];
    public int score = 0;
    public int[] powerState = new int[2];
    public int[] weaponLevels = new int[2];
    public int playerX = 0;
    public int playerY = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int bonus;
    /* 状态标志 */
    private boolean cleared = false;
    private int keyFlags = 0;
    static final int KEY_FIRE2 = -5;
    /**
     * This is computed once from screenWidth2 at construction (225); later changes to screenWidth2
     * do not update it.
     */
    protected int screenWidth = screenWidth2 - 15;
    protected int screenHeight = screenHeight2;
    private Image bgImage;
    private Image[] sprites = new Image[300];
    private Image barImage;
    private Image[] bossImages = new Image[3];
    private Image[] backgroundImages = new Image[11];
    private int menuIndex = 0;
    private int optionIndex = 0;
    public int[][] bulletPathsA = {{-10, 14, 10, 14}, {-3, 16, 15, 10}, {7, 16, 17, 3}, {13, 13, 18, -6}, {15, 10, 15, -10},
            {16, 3, 10, -15}, {16, -6, 3, -16}, {13, -12, -5, -16}, {-9, -14, 9, -14}, {-14, -10, 3, -16},
            {-16, -3, -6, -16}, {-16, 5, -12, -13}, {-14, -9, -14, -9}, {-10, 14, -16, -3}, {-3, 16, -16, 6},
            {-13, 12, 5, 16}};
    /**
     * There are 16 offsets about 28 px from the centre, one per direction, starting along +y and
     * turning toward +x.
     */
    public int[][] aimOffsets = {{1, 28}, {13, 26}, {21, 20}, {26, 11}, {28, 1}, {26, -13}, {21, -21}, {12, -27}, {1, -28},
            {-12, -26}, {-20, -21}, {-26, -13}, {-28, 1}, {-26, 12}, {-20, 21}, {-13, 26}};
    public int[][] bulletPathsB = {{-6, 22, 6, 22}, {7, 21, 14, 18}, {12, 20, 18, 14}, {18, 12, 20, 4}, {20, 6, 20, -6},
            {20, -7, 17, -14}, {19, -12, 13, -18}, {10, -18, 2, -20}, {4, -20, -7, -20}, {-8, -20, -15, -17},
            {-19, -13, -13, -18}, {-21, -2, -19, -10}, {-22, 6, -22, -4}, {-18, 15, -21, 7}, {-14, 19, -20, 13},
            {-3, 22, -12, 20}};
    public int[][] itemTable = {{1, 10}, {7, 9}, {9, 8}, {10, 6}, {10, 1}, {9, -7}, {8, -9}, {6, -10}, {1, -11}, {-7, -10},
            {-9, -9}, {-10, -7}, {-11, 1}, {-10, 7}, {-9, 9}, {-10, 7}};
    /* 游戏数据 */
    public int[] highScores = new int[5];
    public int frameDelay = 60;
    public String[] helpLines = {"飞机移动：", "2、4、6、8", "1、3、7、9",
            "攻击：5键", "*键：无敌光环",
            "左软键：确认/菜单", "右软键：返回"};
    public String[] menuItems = {"开 始", "纪 录", "设 置", "帮 助", "关 于",
            "退 出", "继 续"};
    public String[] messages = {"继  续", "音乐", "主菜单"};
    Font font = Font.getFont(0, 0, 8);
    public int charWidth = font.stringWidth("我");
    public int lineHeight = font.getHeight();
    public boolean soundEnabled = true;
    /* 其他参数 */
    public byte difficulty = 3;
    public byte insurance = 3;
    protected int cameraOffset = -1;
    protected int lastIndex = -1;
    public static final int DEFAULT_FLAG = 1;
    public static final int MODE_GAME = 2;
    public int score2 = -2;
    private boolean gravityEnabled = true;
    private int counterC;
    //地图长度
    private int groundLevel = 2149;
    public boolean isLoaded = true;
    int gridY = 9;
    int gridZ = 1;
    public int hintCount = 0;
    public int hintIndex = 25;

    long[] crcTable = new long[256];
    int crcTableReady = 0;

    /* 启动画面 */
    private static String[] stringTable;
    private int bufferSize;
    private long endTime;
    private static long startTime;
    private Image splashImage;
    private byte splashState = 2;
    private int splashFrame;
    private int splashIndex;
    private long splashStartTime;
    private static int cacheIndex;

    /**
     * 构造函数，初始化游戏资源和状态
     */
    public GameCanvas(Midlet midlet2) {
        // 初始化计数器
        counterC = 0;
        // 保存MIDlet引用
        midlet = midlet2;

        // 设置全屏模式
        setFullScreenMode(true);

        // 初始化玩家和敌人数组
        for (int i = 0; i < enemies.length; i++) {
            // Every slot is filled before any other setup, so later loops can read entry fields
            // without null checks.
            enemies[i] = new GameState();
        }
        for (int i = 0; i < players.length; i++) {
            players[i] = new GameState();
        }
        // 重置游戏状态
        reset2();

        // 加载游戏资源
        loadState();

        // 创建游戏线程
        if (thread == null) {
            // The thread starts last, so run() sees the state set by reset2 and loadState.
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * 重置游戏状态到初始值
     * 清空排行榜、重置关卡和地图滚动并进入标题状态
     */
    public void reset2() {
        // 清空排行榜
        for (int i = 0; i < highScores.length; i++) {
            highScores[i] = 0;
        }

        // 初始化随机数生成器
        random = new Random();
        // 重置关卡和地图滚动
        stage = 1;
        scrollY = 0;

        // 重置游戏状态并设置初始状态
        resetGame();
        setState(1);
    }

    /**
     * 设置游戏的当前状态并执行相应的初始化
     * 根据状态类型加载必要资源和重置游戏组件
     * 
     * @param newState 新的游戏状态：
     *                 STATE_TITLE(1) - 标题屏幕
     *                 STATE_MENU(2) - 主菜单
     *                 STATE_BARS(3) - 加载条画面
     *                 STATE_SCORES(4) - 高分榜
     *                 STATE_HELP(5) - 帮助屏幕
     *                 STATE_ABOUT(6) - 关于信息
     *                 STATE_SETTINGS(7) - 设置菜单
     *                 STATE_PLAYING(10) - 游戏进行中
     *                 STATE_RESULT(11) - 关卡结果
     *                 STATE_PAUSED(12) - 游戏暂停
     */
    public void setState(int newState) {
        try {
            // 重置动画帧和按键标志
            animFrame = 0;
            keyFlags = 0;

            // 根据不同状态执行相应的初始化
            switch (newState) {
                case 1: // STATE_TITLE
                    loadLogo();           // 加载游戏logo
                    loadTitleImages();    // 加载标题图片
                    loadPlayerImages();  // 预加载玩家图片

                    break;

                case 2: // STATE_MENU
                    menuIndex = 0;       // 重置菜单选项
                    resetEntities();     // 重置游戏实体
                    clearSpriteImages(); // 清除精灵图片
                    loadPlayerImages();  // 加载玩家图片
                    playSound(0);       // 播放菜单音乐
                    break;

                case 3: // STATE_BARS
                    stopSound();        // 停止当前音乐
                    loadLoadingImage(); // 加载载入图片
                    break;

                case 5: // STATE_HELP
                    gridZ = 1;        // 设置gridZ
                    break;

                case 7: // STATE_SETTINGS
                    stopSound();
                    break;

                case 10: // STATE_PLAYING
                    // 播放不同关卡的背景音乐
                    if (stage < 3) {
                        // Stages 1 and 2 use track 1; stages 3, 6 and 7 use track 4; all others
                        // use track 2.
                        playSound(1);      // 第1、2关
                    } else if (stage == 3 || stage == 6 || stage == 7) {
                        playSound(4);      // 第3、6、7关
                    } else {
                        playSound(2);      // 其他关卡
                    }
                    break;

                case 11: // STATE_RESULT
                    clearSpriteImages();   // 清除不需要的图片
                    resetEntities();
                    loadPlayerImages();   // 重新加载玩家图片
                    loadTitleImages();

                    // 结算加分
                    score = score + lives * 500;
                    score = score + ammo * 500;
                    score = score + scores[2] * 1000;
                    break;

                case 12: // STATE_PAUSED
                    optionIndex = 0;      // 重置选项索引
                    stopSound();         // 暂停音乐
                    break;
            }

            // 更新游戏状态
            state = newState;
        } catch (Exception e) {
            // 记录异常信息
            errorMessage = e.toString();
            System.out.println("State_load error=" + state + "     e=" + e);
        }
    }

    /**
     * 根据被击毁对象的类型编号增加分数
     * 
     * @param kind 被击毁对象的类型编号
     * @param type 计分规则分组：1-3、4、5、6
     */
    public void addScore(int kind, int type) {
        // 与分组无关的加分
        if (kind > 21 && kind < 27) {
            score += 100;
        }
        if (kind == 28) {
            // This count is shown on the result screen and pays another 1000 each at settlement.
            scores[2]++;
            score += 1000;
        }

        // 按分组加分
        switch (type) {
            case 1:
            case 2:
            case 3:
                if (kind == 46) {
                    score += 400;
                }
                if (kind == 47) {
                    score += 600;
                }
                if (kind == 48) {
                    score += 100;
                }
                if (kind == 50) {
                    score += 50000;
                }
                if (kind == 51) {
                    score += 10000;
                }
                if (kind == 54) {
                    score += 20000;
                }
                if (kind == 55) {
                    score += 5000;
                }
                if (kind == 56) {
                    score += 10000;
                }
                if (kind == 57) {
                    score += 800;
                }
                if (kind == 58) {
                    score += 5000;
                }
                if (kind == 59) {
                    score += 1000;
                }
                if (kind == 62) {
                    score += 2000;
                }
                if (kind == 63) {
                    score += 800;
                }
                if (kind == 64) {
                    score += 800;
                }
                if (kind == 66) {
                    score += 400;
                }
                if (kind == 67) {
                    score += 800;
                }
                if (kind == 68) {
                    score += 800;
                }
                if (kind == 69) {
                    score += 400;
                }
                if (kind == 70) {
                    score += 800;
                }
                if (kind == 71) {
                    score += 400;
                }
                if (kind == 72) {
                    score += 800;
                }
                if (kind > 72 && kind < 77) {
                    score += 100;
                }
                if (kind == 77) {
                    score += 200;
                }
                break;
            case 4:
                if (kind == 48) {
                    score += 2000;
                }
                if (kind == 49) {
                    score += 800;
                }
                if (kind == 50) {
                    score += 500;
                }
                if (kind == 51) {
                    score += 500;
                }
                if (kind == 52) {
                    score += 8000;
                }
                if (kind == 53) {
                    score += 5000;
                }
                if (kind == 56) {
                    score += 500;
                }
                if (kind == 62) {
                    score += 800;
                }
                if (kind == 63) {
                    score += 800;
                }
                if (kind == 64) {
                    score += 800;
                }
                if (kind == 66) {
                    score += 400;
                }
                if (kind == 67) {
                    score += 800;
                }
                if (kind == 68) {
                    score += 800;
                }
                if (kind == 69) {
                    score += 400;
                }
                if (kind == 70) {
                    score += 800;
                }
                if (kind == 71) {
                    score += 400;
                }
                if (kind == 72) {
                    score += 800;
                }
                break;
            case 5:
                if (kind == 48) {
                    score += 2000;
                }
                if (kind == 49) {
                    score += 800;
                }
                if (kind == 50) {
                    score += 500;
                }
                if (kind == 51) {
                    score += 500;
                }
                if (kind == 52) {
                    score += 8000;
                }
                if (kind == 53) {
                    score += 5000;
                }
                if (kind == 56) {
                    score += 500;
                }
                if (kind == 57) {
                    score += 800;
                }
                if (kind == 58) {
                    score += 5000;
                }
                if (kind == 59) {
                    score += 1000;
                }
                if (kind == 61) {
                    score += 1000;
                }
                if (kind == 62) {
                    score += 800;
                }
                if (kind == 66) {
                    score += 400;
                }
                if (kind == 67) {
                    score += 800;
                }
                if (kind == 68) {
                    score += 800;
                }
                if (kind == 69) {
                    score += 400;
                }
                if (kind == 70) {
                    score += 800;
                }
                if (kind == 71) {
                    score += 400;
                }
                if (kind == 72) {
                    score += 800;
                }
                break;

            case 6:
                if (kind == 50) {
                    score += 50000;
                }
                if (kind == 51) {
                    score += 10000;
                }
                if (kind == 52) {
                    score += 20000;
                }
                if (kind == 53) {
                    score += 50000;
                }
                if (kind == 56) {
                    score += 10000;
                }
                if (kind == 57) {
                    score += 20000;
                }
                break;
        }
    }

    /**
     * 按当前关卡生成Boss组合（第3关和第6关）
     */
    public void createBoss() {

        // 根据不同的关卡创建对应的Boss
        if (stage == 3) {
            // 第三关的Boss组合
            addEnemy(56, 163, 331);
            addEnemy(51, 85, 331);
            addEnemy(50, 124, 369);
            addEnemy(53, 122, 357);
            addEnemy(54, 122, 319);
            addEnemy(55, 89, 378);
            addEnemy(55, 157, 378);
        } else if (stage == 6) {
            // 第六关的Boss组合
            addEnemy(50, 269, 2191);
            addEnemy(56, 384, 2164);
            addEnemy(52, 299, 2169);
            addEnemy(73, 323, 2169);
            addEnemy(74, 347, 2169);
            addEnemy(56, 415, 2173);
            addEnemy(56, 434, 2173);
            addEnemy(51, 263, 2195);
            addEnemy(53, 323, 2197);
            addEnemy(56, 372, 2204);
            addEnemy(57, 299, 2225);
            addEnemy(71, 323, 2225);
            addEnemy(72, 347, 2225);
        }
        System.out.println("boss create!!!");
    }

    /**
     * 画面隐藏通知回调
     * 处理应用被隐藏时的状态转换
     */
    public void hideNotify() {
        // 启动阶段第一次隐藏只推进阶段计数
        if (cacheIndex == 1) {
            cacheIndex += 1;
            return;
        }
        // 停止音乐播放
        stopSound();

        // 如果在游戏状态,切换到STATE_PAUSED状态
        if (state == 10) {
            setState(12);
        }
    }

    /**
     * 主画面渲染方法
     * 启动阶段显示启动画面，之后按当前状态绘制
     * 
     * @param g 图形上下文对象
     */
    protected void paint(Graphics g) {
        // 启动阶段
        if (cacheIndex < 1) {
            // 每帧解码一个字符串，共20个
            if (counterC < 20) {
                stringTable[counterC] = decodeString(stringTable[counterC]);
                counterC++;
            }

            // 清屏
            g.setColor(0x00000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0x00FFFFFF);

            // 绘制启动图片
            if (splashImage != null) {
                g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            return;

        }

        g.setFont(font);

        // 清屏
        g.setColor(0x00000000);
        // In-game screens clear only the fixed 240x320 area, while the splash clears the full
        // getWidth() by getHeight().
        g.fillRect(0, 0, screenWidth2, screenHeight2);

        // 根据当前状态调用对应的绘制方法
        switch (state) {
            case 1: // 标题画面
                paintTitle(g);
                return;

            case 2: // 主菜单
                paintMainMenu(g);
                return;

            case 3: // 进度条
                paintBars(g);
                return;

            case 4: // 记分画面
                paintRecords(g);
                return;

            case 5: // 帮助画面
                paintHelp(g);
                return;

            case 6: // 关于画面
                drawAboutScreen(g);
                return;

            case 7: // 设置画面
                paintSettings(g);
                return;

            case 10: // 游戏画面
                // A failure while drawing is logged and the frame is left partly drawn; the pause
                // overlay below has no such guard.
                try {
                    drawHud(g);/* 绘制地图 */
                    paintEnemies(g);
                    paintPlayers(g);
                    drawHud2(g);/* 绘制界面 */
                } catch (Exception e) {
                    System.out.println("paint error");
                    e.printStackTrace();
                }
                return;

            case 11: // 结算画面
                drawResultPanel(g);
                return;

            case 12: // 菜单覆盖
                drawHud(g);/* 绘制地图 */
                paintEnemies(g);
                paintPlayers(g);
                g.setColor(255, 0, 0);
                g.drawString("" + score, 0, 0, 0);

                paintSideMenu(g);

                return;

            case 13: // 游戏结束
                paintGameOver(g);
                break;
        }

    }//paint-end

    /**
     * 画面显示通知回调
     */
    public void showNotify() {
    }

    /**
     * 添加新的高分记录到排行榜
     * 按分数降序排序，只保留前5名
     */
    protected void addHighScore() {
        for (int i = 0; i < 5; i++) {
            // The comparison is strict, so a score equal to an existing entry goes below it, and a
            // score of 0 is never recorded.
            if (highScores[i] < score) {
                // 将当前及以下的分数向后移动一位
                if (4 != i) {
                    // This local array shadows the scores field; the field is not changed here.
                    // Entries i to 3 move down one place and entry 4 drops off. Example: i 1
                    // copies 3 values into slots 2 to 4.
                    int[] scores = new int[4 - i];
                    System.arraycopy(highScores, i, scores, 0, scores.length);
                    System.arraycopy(scores, 0, highScores, i + 1, scores.length);
                }
                // 插入新的高分记录
                highScores[i] = score;
                return;
            }
        }
    }

    /**
     * 游戏主循环线程
     * 处理启动过程和游戏循环逻辑
     */
    public void run() {

        // 启动画面阶段
        if (cacheIndex < 1) {
            // Splash time only advances while the canvas is shown, so hidden time does not shorten
            // the splash. Each frame adds bufferSize to startTime even when the frame ran long, so
            // the splash always lasts a whole number of frames.
            while (startTime < endTime) {
                if (isShown()) {
                    // 记录开始时间
                    long time = System.currentTimeMillis();

                    reset();
                    repaint();/* 重绘 */

                    // 处理重绘请求
                    serviceRepaints();

                    // 控制帧率
                    int elapsed = (int) (System.currentTimeMillis() - time);
                    if (elapsed < bufferSize) {
                        try {
                            Thread.sleep(bufferSize - elapsed);
                        } catch (Exception e) {
                        }
                        startTime += (long) bufferSize;
                    } else {
                        startTime += (long) bufferSize;
                    }

                }
            }

            // 启动游戏
            enable();

            try {
                startGame();
            } catch (Exception e) {
            }

            // After the splash, this call of run() returns; it never falls into the game loop
            // below.
            return;
        }

        // 游戏主循环
        for (;;) {
            // 根据当前状态执行对应逻辑
            switch (state) {
                case 10: // 游戏中
                    updateGame2();
                    break;
                case 7:
                    onIdle();
                    break;
                case 2:
                    onIdle2();
                    break;
                case 3: // 进度条
                    runState();
                    break;
            }
            // 请求重绘画面
            repaint();

            // 控制帧率
            sleep(frameDelay);

            // 动画帧计数更新
            if (animFrame++ > 30 * 504 && state != 12) {
                animFrame = 0;
            }

        }

    }/* Run-end */

    /**
     * 暂停指定的毫秒数
     * 
     * @param ms 要暂停的毫秒数
     */
    public void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 空操作
     */
    public void pause() {
    }

    public boolean allBulletsGone() {
        for (int i = 0; i < enemies.length; i++) {
            // An entry counts as active when selected is not -1 and right or bottom is non-zero.
            // An all-idle array returns true.
            if (enemies[i].selected != -1 && (enemies[i].right != 0 || enemies[i].bottom != 0)) {
                return false;
            }

        }
        return true;
    }

    public void updateBossTimers() {
        for (int i = 0; i < players.length; i++) {
            if (players[i].selected == 10) {
                // score2 starts at -2 and is incremented before it is added, so the first steps
                // move index by -1, 0, 1, 2 and so on, speeding up each frame.
                score2++;

                int t2 = (groundLevel + 400);
                players[i].index += score2;
                // 超出地图末端后进入下一关结算
                if (players[i].index > t2) {
                    stage++;
                    setState(11);

                }

            }

        }
    }

    public void updateGame2() {
        try {
            // 地图滚动结束且敌人全部消失
            if (allBulletsGone() && gravityEnabled == false) {

                if (gravityEnabled == false && allBulletsGone()) {

                    autoFire = false;
                    updateEnemies();
                    updateEnemyBullets();/* 敌人子弹更新 */
                    updateBossTimers();
                    updateGame();
                    playSound(3);

                }

            } else {

                // Stages 3 and 6 get no regular spawns; their enemies come from createBoss.
                if (stage != 3 && stage != 6) {
                    updateBirths();/* 生成敌人逻辑 */
                }
                updateEnemies();
                updateEnemyBullets();/* 敌人子弹更新 */

                updateGame();

                // 地图滚动，到达地图长度后停止
                if (scrollY == groundLevel) {
                    gravityEnabled = false;
                } else {
                    scrollY++;
                }
            }

        } catch (Exception e) {
            System.out.println("run");
            e.printStackTrace();
        }
        // 自动开炮逻辑
        if (autoFire) {
            fireWeapons();
        }
    }

    public void setMapLength(int tt) {
        switch (tt) {
            case 1:
                groundLevel = 2149;
                break;
            case 2:
                groundLevel = 2149;
                // Values of tt outside 1 to 7 keep the previous groundLevel.
                break;
            case 3:
                groundLevel = 0;
                break;
            case 4:
                groundLevel = 2149;
                break;
            case 5:
                groundLevel = 2349;
                break;
            case 6:
                groundLevel = 1900;
                break;
            case 7:
                groundLevel = 2500;
                break;
        }
        System.out.println("Map_length_set========" + groundLevel);
    }

    public void drawFlashBand(Graphics g, int band, int baseX, int baseY) {
        if (animFrame % 2 == 0) {
            for (int i = 0; i < 20; i++) {
                // Twenty images at 14 px spacing fill 280 px below baseY + 2. The two sprites
                // alternate on even and odd frames to make the flicker.
                g.drawImage(sprites[148], baseX, baseY + 2 + i * 14, Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            for (int i = 0; i < 20; i++) {
                g.drawImage(sprites[149], baseX, baseY + 2 + i * 14, Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    public void drawHud(Graphics g) {

        // 地图画面
        if (stage == 7) {
            drawBackground(g);
        } else {

            drawMap(g);
        }

    }

    public void drawResultPanel(Graphics g) {
        // 总分数的位置
        int baseX = 180;
        // This is 260, the bottom line for the total score text.
        int baseY = 50 + 200+10;
        // 绘制背景和标题
        g.setColor(0x00000000);
        g.fillRect(0, 33, screenWidth2, 20);
        // The bar is drawn right-aligned to the centre, then mirrored left-aligned from the
        // centre, making a symmetric strip. barImage must be loaded before state 11 is painted.
        g.drawImage(barImage, screenWidth2 / 2, 33, Graphics.RIGHT | Graphics.TOP);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(), barImage.getHeight(), Sprite.TRANS_MIRROR, screenWidth2 / 2, 33, Graphics.LEFT | Graphics.TOP);
        g.setColor(0x00FFFFFF);
        g.drawString("得 分", screenWidth2 / 2, 53 - 1, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString("数量", screenWidth2 / 2, 120-30, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString("分数", 180, 120-30, Graphics.RIGHT | Graphics.BOTTOM);

        // The icon rows sit 40 px apart, at bottoms 120, 160 and 200, matching the text rows
        // beside them.
        g.drawImage(sprites[80 + 58], 0 + 60, 70 + 50, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(lives + "", screenWidth2 / 2, 120, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString((lives * 500) + "", 180, 120, Graphics.RIGHT | Graphics.BOTTOM);

        g.drawImage(sprites[80 + 39], 0 + 60, 70 + 50 + 40, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(ammo + "", screenWidth2 / 2, 120 + 40, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString((ammo * 500) + "", 180, 120 + 40, Graphics.RIGHT | Graphics.BOTTOM);

        g.drawImage(sprites[80 + 0], 0 + 60, 70 + 50 + 40 + 40, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(scores[2] + "", screenWidth2 / 2, 120 + 80, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString((scores[2] * 1000) + "", 180, 120 + 80, Graphics.RIGHT | Graphics.BOTTOM);

        // 如果是新记录闪烁显示
        if (isNewRecord(4)) {

            if (animFrame % 3 == 2) {//blue
                g.setColor(0x0A98DA);

            } else if (animFrame % 3 == 1) {//yellow

                g.setColor(0xFFB321);

            } else {//red
                if (animFrame % 3 == 0) {

                    g.setColor(0xFF2421);
                }
            }

        }
        g.drawString("总分数："+score, baseX, baseY, Graphics.RIGHT | Graphics.BOTTOM);

        g.setColor(0x00FFFFFF);
    }

    public void drawMap(Graphics g) {

        // 计算地图绘制的起始位置
        int tileRowIndex = scrollY / 50;
        int tileOffsetY = scrollY % 50;

        // 逐行绘制8行地图块
        for (int j = 1; j <= 8; j++) {
            for (int i = 0; i < mapCols; i++) {

                // 每格两个字节：图块索引和翻转方式
                byte tileIndex = mapData[mapData.length - 10 * (j + tileRowIndex) + (i << 1)];
                byte tileType = mapData[mapData.length - 10 * (j + tileRowIndex) + (i << 1) + 1];

                // 计算屏幕坐标
                int dstX = 50 * i + 0;
                // This works out to 350 + tileOffsetY - 50*j. With offset 0, row 1 is drawn at y
                // 300 and row 8 at y -50. As scrollY grows, tiles slide down one pixel per step,
                // and every 50 steps the next map row comes in.
                int dstY = (15 * 50 - 400) + tileOffsetY - 50 * j + (0 * 50);
                if (sprites[tileIndex] == null) {
                    // 如果图片为空,跳过此次循环
                    continue;
                }
                // Only flip codes 0, 2, 4 and 6 are drawn; any other value leaves that cell empty.
                switch (tileType) {
                    case 0:// 正常朝向
                        g.drawRegion(sprites[tileIndex], 0, 0, sprites[tileIndex].getWidth(), sprites[tileIndex].getHeight(), Sprite.TRANS_NONE, dstX, dstY, 0);
                        break;

                    case 2: // 垂直翻转
                        g.drawRegion(sprites[tileIndex], 0, 0, sprites[tileIndex].getWidth(), sprites[tileIndex].getHeight(), Sprite.TRANS_MIRROR_ROT180, dstX, dstY, 0);
                        break;

                    case 4: // 水平翻转
                        g.drawRegion(sprites[tileIndex], 0, 0, sprites[tileIndex].getWidth(), sprites[tileIndex].getHeight(), Sprite.TRANS_MIRROR, dstX, dstY, 0);
                        break;

                    case 6: // 旋转180度
                        g.drawRegion(sprites[tileIndex], 0, 0, sprites[tileIndex].getWidth(), sprites[tileIndex].getHeight(), Sprite.TRANS_ROT180, dstX, dstY, 0);
                        break;
                }

            }
        }
    }

    public void drawBackground(Graphics g) {

        // 用第0号图块铺满画面，随scrollY滚动
        int tileOffsetY = scrollY % 50;

        for (int j = 1; j <= 8; j++) {
            // 绘制一整行方块
            for (int i = 0; i < 7; i++) {

                // 计算屏幕坐标
                int dstX = 50 * i + 0;
                // Same row placement as drawMap, but with a fixed 7 columns of 50 px, so 350 px
                // covers the 240 px screen width.
                int dstY = (15 * 50 - 400) + tileOffsetY - 50 * j;

                // sprites[0] must already be loaded here; unlike drawMap there is no null check.
                g.drawRegion(sprites[0], 0, 0, sprites[0].getWidth(), sprites[0].getHeight(), 0, dstX, dstY, 0);

            }

        }

    }

}// GameCanvas-end
