import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Runs as its own thread through Runnable. The thread field stays null until a thread is created
 * for it.
 */
class GameCanvas extends Canvas implements Runnable {
        public String errorMessage;
        public Midlet midlet;
        Thread thread = null;
        public int animFrame;
        public Random random;
        public int state;
        public int screenWidth2;
        public int screenHeight2;
        public int stage;
        public byte mapData[];
        public int scrollY;
        public int mapCols;
        public int cursor;
        public int[] frameSizes;
        public byte birthData[];
        public byte longData[];
        public byte actionData[];
        public byte actionIndex[];
        public int birthPos;
        public GameState enemies[];
        public GameState players[];
        public int fireDelay;
        public int missileType;
        public int maxAmmo;
        public int bombCount;
        public int ammo;
        public int counter;
        public int lives;
        public int menuIndex;
        public int blinkTick;
        public boolean firing;
        public boolean autoFire;
        public int scores[];
        public int score;
        public int[] powerState;
        public int[] weaponLevels;
        public int playerX;
        public int playerY;
        public int offsetY;
        public int offsetX;
        public int bonus;
        public int loadState;
        private boolean cleared;
        private int keyFlags;
        static final int STATE_NONE = -1;
        /**
         * Negative codes lie outside the MIDP keypad codes, which are all positive. Device keys
         * report negative values, so these only match on handsets that use these numbers.
         */
        static final int KEY_LEFT = -3;
        static final int KEY_RIGHT = -4;
        static final int KEY_UP = -2;
        static final int KEY_FIRE2 = -5;
        /**
         * KEY_FIRE and KEY_SELECT share -6. A key code test cannot tell them apart, and giving one
         * a new value changes which branch that key reaches.
         */
        static final int KEY_FIRE = -6;
        static final int KEY_SOFT = -7;
        static final int KEY_SELECT = -6;
        protected int screenWidth;
        protected int screenHeight;
        private Image imageD;
        private Image[] frameImages;
        private Image imageE;
        private Image[] tileImages;
        private Image[] iconImages;
        private Image backImage;
        private Image aboutImage;
        private int groundLevel;
        private int scrollOffset;
        /**
         * Blank static finals. Java requires each to be assigned exactly once in a static
         * initializer before the class is used.
         */
        private static final int[] offsetTable;
        private static final int[] stepTable;
        public int colorThemes[][];
        public int frameTable[][];
        public int crystalPattern[][];
        public int spritePattern[][];
        public int creatureTypes[];
        public int patternIndex;
        public String gameSections[];
        public String menulabels[];
        public String messages[];
        public Font font;
        public int charWidth;
        public int lineHeight;
        private Player midiPlayer;
        public boolean soundEnabled;
        public byte difficulty;
        public byte insurance;
        protected int cameraOffset;
        protected int viewOffset;
        /**
         * Static, so every GameCanvas instance shares it and it keeps its value when a new canvas
         * is built.
         */
        public static int frameIndex;
        public static final int DEFAULT_FLAG = 0x1;
        public static final int MODE_GAME = 0x2;
        public static final int TYPE_THIRD = 0x3;
        public static final int TYPE_FOURTH = 0x4;
        public static final int TYPE_FIFTH = 0x5;
        public int score2;
        private boolean gravityEnabled;
        private int optionIndex;
        public boolean isLoaded;
        int selection;
        int pageIndex;
        int itemCount;
        public int yOffset;
        public int shakeTimer;
        long timestamps[];
        int timestampIndex;
        public int shakeIntensity;
        public int bestScore;
        public int bestLevel;
        public int lastLevel;
        RecordStore recordStore;
        /**
         * Static, so a second canvas sees the same strings, data and host MIDlet as the first.
         */
        private static String[] strings;
        private static byte[] data;
        private int counterC = 0;
        private int bufferSize;
        private long endTime;
        private static long checkOffset;
        private static MIDlet hostMidlet;
        private Image splashImage;
        private byte fieldF = 2;
        /**
         * Holds exactly 256 entries, so an index masked to 0..255 always lands inside. The final
         * modifier fixes only the reference; the contents can still change.
         */
        private final byte[] permutation = new byte[256];
        private int indexI;
        private int indexJ;
        private int position;
        private int limit;
        private int length;
        private int loadFlag;
        private int mode;
        private long byteCount;
        private int bufferLength;
        private byte buffer[];
        private int values[];
        private static int cacheIndex;
        private static int hashSeed0 = 1249314696;
        private static long hashSeed1 = 183730398;
        private static int hashSeed2 = 19546;
        private static long hashSeed3 = 19546;
        private static int hashSeed4 = 19526;
        private static long hashSeed5 = 1610905478;
        private static int hashSeed6 = -136150828;
        private static long hashSeed7 = 285017570;
        private static int hashSeed8 = -1757983097;
        private static long hashSeed9 = 466737406;
        private static int hashSeed10 = 3172581;
        private static long hashSeed11 = 1333439271;
        private static int checksum12 = 815846602;
        private static long hashSeed13 = 1402502940;
        private static int hashSeed14 = -150754113;
        private static long hashSeed15 = -1597112596;
        private static int hashSeed16 = -108681091;
        private static long hashSeed17 = -1814324598;
        private static int checksum18 = 162494330;
        private static long hashSeed19 = 19526;
    }
