/*
 * Runs a vertically scrolling shooter on a MIDP canvas. Two fixed pools of 100 GameState slots,
 * one for enemies and one for the player's side, are filled by addEnemy and addPlayer from a
 * per-stage property table; a slot whose type is -1 is free. Each frame, byte-code scripts in
 * actionData drive the objects in both pools. One thread loop calls the update for the current
 * state, then repaint, then sleeps frameDelay; paint and keyPressed dispatch on the same state
 * numbers (1 title, 2 menu, 3 loading, 4 records, 5 help, 6 about, 7 settings, 10 play, 11 stage
 * result, 12 side menu, 13 game over). Entering state 3 spreads the stage load over animFrame 10
 * to 50 and ends in startStage and state 10. Settings and five high scores persist in a
 * RecordStore, while a second constructor decrypts the embedded data array into a string table and
 * splash image that are shown until the static cacheIndex reaches 1.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

class GameCanvas extends Canvas implements Runnable {
        /**
         * The owning Midlet; handleMainMenuKey calls its destroyApp(true) when the last main-menu
         * item is confirmed.
         */
        public Midlet midlet;
        /**
         * The first constructor starts this canvas as a thread only while this is still null, so
         * constructing once yields one game loop.
         */
        Thread thread = null;
        /**
         * initGame creates this afresh; spawnHitEffects draws from it when a main shot hits.
         */
        public Random random;
        // 当前状态
        public int state;
        // 关卡编号
        //当前游戏所处的关卡
        public int stage;
        /* 地图与关卡管理 */
        // 地图数据
        public byte mapData[];
        /**
         * This shifts every world y onto the screen through scrollY + 350 - y.
         */
        // 滚动位置
        public int scrollY;
        // 地图列数(每个=50像素)
        public int mapCols;
        // 地图行数
        public int mapRows;
        // 出生门数据
        public byte birthData[];
        // 敌人属性数据
        public byte propertyData[];
        // 行为数据
        public byte actionData[];
        // 行为索引
        public byte actionIndex[];
        /**
         * Only clampPlayerPosition touches this, keeping it between 45 and screenWidth - 45.
         */
        public int shipX;
        public int loadState;
        static final int STATE_NONE = -1;
        /**
         * The negative codes are directional game-action key values compared directly in the key
         * handlers. The up direction has no constant here and is written as a literal -1 in those
         * switches.
         */
        static final int KEY_LEFT = -3;
        static final int KEY_RIGHT = -4;
        static final int KEY_DOWN = -2;
        /**
         * KEY_SOFT_LEFT and KEY_SELECT share -6: the left soft key also picks in the menus. A key
         * code test cannot tell them apart, and giving one a new value changes which branch that
         * key reaches.
         */
        static final int KEY_SOFT_LEFT = -6;
        /**
         * The right soft key backs out of a screen: records, help, about and settings return to
         * state 2 with it, and the side menu resumes play.
         */
        static final int KEY_SOFT_RIGHT = -7;
        static final int KEY_SELECT = -6;
        private Image imageD;
        private Image[] frameImages;
        private Image imageE;
        private Image[] tileImages;
        private Image[] iconImages;
        // 加载loading图片
        private Image loadingImage;
        private Image aboutImage;
        private int scrollOffset;
        public int colorThemes[][];
        public int frameTable[][];
        public int crystalPattern[][];
        public int spritePattern[][];
        public int creatureTypes[];
        public int patternIndex;
        public String gameSections[];
        public String menulabels[];
        /**
         * Holds the track now playing. loadSound replaces it for each new id, and stopSound stops
         * and closes it, so it must not be started again after stopSound without a new loadSound.
         */
        private Player midiPlayer;
        protected int viewOffset;
        public static final int TYPE_THIRD = 0x3;
        public static final int TYPE_FOURTH = 0x4;
        public static final int TYPE_FIFTH = 0x5;
        int selection;
        int pageIndex;
        int itemCount;
        public int yOffset;
        public int shakeTimer;
        long timestamps[];
        int timestampIndex;
        public int shakeIntensity;
        /**
         * hitX and hitWidth, together with hitHeight and hitBottom, receive the box of the latest
         * layer-2 shot passed through checkBulletHit.
         */
        public int hitX;
        public int hitWidth;
        public int lastLevel;
        /**
         * saveState and loadState each open this at their start and close it at their end, so no
         * store stays open between calls.
         */
        RecordStore recordStore;
        private static String[] strings;
        /**
         * Counts the stringTable entries paint has already run through decodeString during
         * start-up. It stops at 20, the size of stringTable, so each entry is decoded once.
         */
        private int counterC = 0;
        /**
         * Length of one start-up frame in milliseconds. The second constructor sets 64, run sleeps
         * up to this long per frame and adds it to startTime every frame.
         */
        private int bufferSize;
        /**
         * The start-up loop in run continues while startTime is below this. The second constructor
         * sets 2048, so with 64 ms frames the splash runs for 2048 / 64 = 32 counted frames.
         */
        private long endTime;
        /**
         * The verifyChecksum methods subtract this from hashString results; only the second
         * constructor assigns it, with 0.
         */
        private static long checkOffset;
        private static MIDlet hostMidlet;
        /**
         * initResources builds this from the decrypted data from offset 80 on, and paint draws it
         * centred while cacheIndex is below 1.
         */
        private Image splashImage;
        private byte fieldF = 2;
        /**
         * The 256-byte permutation shared by initRc4 and rc4Crypt; initRc4 reseeds it and resets
         * rc4X and rc4Y, so each decryption starts from a fresh schedule.
         */
        private final byte[] rc4State = new byte[256];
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
        /**
         * verifyChecksum12 compares this against hashString(stringTable[12]) minus checkOffset.
         */
        private static int checksum12 = 815846602;
        private static long hashSeed13 = 1402502940;
        private static int hashSeed14 = -150754113;
        private static long hashSeed15 = -1597112596;
        private static int hashSeed16 = -108681091;
        private static long hashSeed17 = -1814324598;
        private static int checksum18 = 162494330;
        private static long hashSeed19 = 19526;
    

	
	// Tables
	private static final int[] seekerSteps = new int[] {
		0,   7,  12,  15,  19,  22,  24,  26,  28,  26,  24,  22,  19,
		15,  13,  8,   0,  -7, -12, -15, -19, -22, -24, -26, -28, -26,
		-24, -22, -19, -15, -13, -8
	};
	
	/**
	 * Thirty-two samples of one sine period scaled to 320, peaking at index 8 and bottoming at 24.
	 * Reading it at (a + 24) & 31 gives the same wave a quarter period earlier, which the enemy
	 * bullets use for the y component. With world y growing upward, angle 0 moves a bullet up the
	 * screen, 8 to the right and 16 down.
	 */
	private static final int[] sinTable = new int[] {
		0,
		62,
		122,
		177,
		226,
		266,
		295,
		313,
		320,
		313,
		295,
		266,
		226,
		177,
		122,
		62,
		0,
		-62,
		-122,
		-177,
		-226,
		-266,
		-295,
		-313,
		-320,
		-313,
		-295,
		-266,
		-226,
		-177,
		-122,
		-62
	};
	
	// Decoded string cache
	/* 启动画面 */
	private static String[] stringTable = new String[20];

	// Cache index
	private static int cacheIndex = 0;

	// Encoded data
	private static byte[] data = new byte[1083];
	
	static {
		// The 1083 encrypted bytes are stored one by one here; initResources later swaps the array
		// for its decrypted form and then sets data to null, so nothing may read data after
		// start-up.
		Object o = null;
		byte[] bs = new byte[1083];
		data[0] = 2;
		data[1] = -68;
		data[2] = 43;
		data[3] = -98;
		data[4] = -63;
		data[5] = 9;
		data[6] = 55;
		data[7] = -89;
		data[8] = -55;
		data[9] = -17;
		data[10] = 61;
		data[11] = -30;
		data[12] = -115;
		data[13] = -23;
		data[14] = 24;
		data[15] = -64;
		data[16] = -24;
		data[17] = -4;
		data[18] = 96;
		data[19] = -53;
		data[20] = -30;
		data[21] = -75;
		data[22] = -112;
		data[23] = -97;
		data[24] = -19;
		data[25] = 115;
		data[26] = 51;
		data[27] = -125;
		data[28] = -34;
		data[29] = -38;
		data[30] = 85;
		data[31] = 120;
		data[32] = 125;
		data[33] = -40;
		data[34] = 68;
		data[35] = -49;
		data[36] = -82;
		data[37] = -105;
		data[38] = 46;
		data[39] = 51;
		data[40] = 54;
		data[41] = -88;
		data[42] = 0;
		data[43] = 119;
		data[44] = 16;
		data[45] = -18;
		data[46] = 99;
		data[47] = 88;
		data[48] = 15;
		data[49] = 9;
		data[50] = 63;
		data[51] = -78;
		data[52] = 20;
		data[53] = 116;
		data[54] = 103;
		data[55] = -58;
		data[56] = -109;
		data[57] = -117;
		data[58] = 8;
		data[59] = 65;
		data[60] = -89;
		data[61] = -4;
		data[62] = 12;
		data[63] = -78;
		data[64] = -118;
		data[65] = -63;
		data[66] = 39;
		data[67] = -15;
		data[68] = 106;
		data[69] = 82;
		data[70] = -62;
		data[71] = -108;
		data[72] = 99;
		data[73] = 25;
		data[74] = -99;
		data[75] = 46;
		data[76] = -58;
		data[77] = -117;
		data[78] = 117;
		data[79] = -50;
		data[80] = 119;
		data[81] = 95;
		data[82] = 31;
		data[83] = -23;
		data[84] = 49;
		data[85] = 88;
		data[86] = 19;
		data[87] = -114;
		data[88] = -105;
		data[89] = -11;
		data[90] = 2;
		data[91] = 123;
		data[92] = 84;
		data[93] = 105;
		data[94] = -45;
		data[95] = -97;
		data[96] = -8;
		data[97] = -47;
		data[98] = -80;
		data[99] = -57;
		data[100] = -51;
		data[101] = -8;
		data[102] = 30;
		data[103] = -71;
		data[104] = -61;
		data[105] = -1;
		data[106] = 23;
		data[107] = 11;
		data[108] = 17;
		data[109] = 127;
		data[110] = -84;
		data[111] = 72;
		data[112] = 69;
		data[113] = -94;
		data[114] = -80;
		data[115] = 72;
		data[116] = 98;
		data[117] = -44;
		data[118] = -48;
		data[119] = 42;
		data[120] = -59;
		data[121] = -67;
		data[122] = -108;
		data[123] = 106;
		data[124] = 70;
		data[125] = 16;
		data[126] = 5;
		data[127] = -85;
		data[128] = -32;
		data[129] = -74;
		data[130] = 77;
		data[131] = 45;
		data[132] = -75;
		data[133] = 83;
		data[134] = -96;
		data[135] = 35;
		data[136] = 118;
		data[137] = -70;
		data[138] = -96;
		data[139] = 50;
		data[140] = 22;
		data[141] = 115;
		data[142] = 91;
		data[143] = 107;
		data[144] = 9;
		data[145] = -116;
		data[146] = 7;
		data[147] = 33;
		data[148] = 32;
		data[149] = -67;
		data[150] = -48;
		data[151] = -20;
		data[152] = 43;
		data[153] = 97;
		data[154] = -3;
		data[155] = -32;
		data[156] = -94;
		data[157] = -48;
		data[158] = 26;
		data[159] = -85;
		data[160] = -120;
		data[161] = 90;
		data[162] = 66;
		data[163] = 110;
		data[164] = -89;
		data[165] = -24;
		data[166] = 0;
		data[167] = 87;
		data[168] = -112;
		data[169] = 71;
		data[170] = -121;
		data[171] = -101;
		data[172] = -41;
		data[173] = -104;
		data[174] = -42;
		data[175] = -76;
		data[176] = 100;
		data[177] = -90;
		data[178] = -40;
		data[179] = 115;
		data[180] = 15;
		data[181] = 65;
		data[182] = 64;
		data[183] = 74;
		data[184] = 60;
		data[185] = -22;
		data[186] = -57;
		data[187] = -116;
		data[188] = 92;
		data[189] = 105;
		data[190] = -70;
		data[191] = -37;
		data[192] = -102;
		data[193] = -8;
		data[194] = 114;
		data[195] = -8;
		data[196] = -97;
		data[197] = 23;
		data[198] = -98;
		data[199] = 58;
		data[200] = 105;
		data[201] = -42;
		data[202] = 36;
		data[203] = 38;
		data[204] = 7;
		data[205] = 0;
		data[206] = -83;
		data[207] = 2;
		data[208] = 48;
		data[209] = -64;
		data[210] = 110;
		data[211] = -71;
		data[212] = 100;
		data[213] = 16;
		data[214] = -101;
		data[215] = -114;
		data[216] = 55;
		data[217] = -54;
		data[218] = 18;
		data[219] = 57;
		data[220] = -78;
		data[221] = -104;
		data[222] = -87;
		data[223] = 9;
		data[224] = -82;
		data[225] = -86;
		data[226] = -46;
		data[227] = 89;
		data[228] = 80;
		data[229] = 26;
		data[230] = -60;
		data[231] = -117;
		data[232] = 103;
		data[233] = 80;
		data[234] = -12;
		data[235] = -105;
		data[236] = 57;
		data[237] = -7;
		data[238] = 85;
		data[239] = 27;
		data[240] = -65;
		data[241] = -10;
		data[242] = -55;
		data[243] = 64;
		data[244] = 64;
		data[245] = -100;
		data[246] = -100;
		data[247] = -99;
		data[248] = 9;
		data[249] = -44;
		data[250] = 10;
		data[251] = 13;
		data[252] = 85;
		data[253] = -57;
		data[254] = 23;
		data[255] = 61;
		data[256] = -84;
		data[257] = 32;
		data[258] = -57;
		data[259] = -18;
		data[260] = 30;
		data[261] = -82;
		data[262] = 119;
		data[263] = 0;
		data[264] = 70;
		data[265] = -91;
		data[266] = 89;
		data[267] = 68;
		data[268] = 106;
		data[269] = 62;
		data[270] = 11;
		data[271] = 59;
		data[272] = 54;
		data[273] = 12;
		data[274] = -3;
		data[275] = 110;
		data[276] = 110;
		data[277] = -116;
		data[278] = -26;
		data[279] = -12;
		data[280] = 51;
		data[281] = -12;
		data[282] = 120;
		data[283] = -98;
		data[284] = 53;
		data[285] = -118;
		data[286] = 2;
		data[287] = 7;
		data[288] = -88;
		data[289] = -107;
		data[290] = 29;
		data[291] = -66;
		data[292] = 104;
		data[293] = -73;
		data[294] = 9;
		data[295] = -96;
		data[296] = 52;
		data[297] = -87;
		data[298] = -29;
		data[299] = -39;
		data[300] = 91;
		data[301] = 78;
		data[302] = 102;
		data[303] = 29;
		data[304] = -91;
		data[305] = 32;
		data[306] = -48;
		data[307] = -104;
		data[308] = -20;
		data[309] = 5;
		data[310] = -70;
		data[311] = -21;
		data[312] = -65;
		data[313] = -109;
		data[314] = -105;
		data[315] = -118;
		data[316] = -68;
		data[317] = 116;
		data[318] = -97;
		data[319] = -119;
		data[320] = 93;
		data[321] = 120;
		data[322] = 19;
		data[323] = -128;
		data[324] = 78;
		data[325] = -12;
		data[326] = -75;
		data[327] = 35;
		data[328] = 94;
		data[329] = -121;
		data[330] = -125;
		data[331] = -33;
		data[332] = -41;
		data[333] = 47;
		data[334] = -99;
		data[335] = -35;
		data[336] = 61;
		data[337] = 81;
		data[338] = -110;
		data[339] = -64;
		data[340] = -77;
		data[341] = 70;
		data[342] = -5;
		data[343] = 100;
		data[344] = 23;
		data[345] = -38;
		data[346] = -91;
		data[347] = 20;
		data[348] = -123;
		data[349] = -101;
		data[350] = -98;
		data[351] = 125;
		data[352] = -94;
		data[353] = -73;
		data[354] = 4;
		data[355] = -50;
		data[356] = -14;
		data[357] = -45;
		data[358] = 13;
		data[359] = 126;
		data[360] = 10;
		data[361] = 1;
		data[362] = 47;
		data[363] = -59;
		data[364] = 115;
		data[365] = -8;
		data[366] = 118;
		data[367] = -31;
		data[368] = 46;
		data[369] = 27;
		data[370] = 61;
		data[371] = 97;
		data[372] = 36;
		data[373] = 86;
		data[374] = -36;
		data[375] = -57;
		data[376] = -113;
		data[377] = 88;
		data[378] = 82;
		data[379] = -60;
		data[380] = 35;
		data[381] = 121;
		data[382] = -84;
		data[383] = -92;
		data[384] = 121;
		data[385] = -102;
		data[386] = 126;
		data[387] = 18;
		data[388] = -63;
		data[389] = -126;
		data[390] = -56;
		data[391] = -23;
		data[392] = -85;
		data[393] = 13;
		data[394] = -107;
		data[395] = -109;
		data[396] = 59;
		data[397] = 90;
		data[398] = 117;
		data[399] = 10;
		data[400] = 28;
		data[401] = 23;
		data[402] = -9;
		data[403] = -71;
		data[404] = 16;
		data[405] = 32;
		data[406] = -75;
		data[407] = -63;
		data[408] = -108;
		data[409] = 95;
		data[410] = -90;
		data[411] = 123;
		data[412] = 48;
		data[413] = -73;
		data[414] = 87;
		data[415] = -11;
		data[416] = 36;
		data[417] = -90;
		data[418] = -124;
		data[419] = -42;
		data[420] = 61;
		data[421] = 3;
		data[422] = 69;
		data[423] = -22;
		data[424] = 90;
		data[425] = -65;
		data[426] = 107;
		data[427] = -72;
		data[428] = -4;
		data[429] = 26;
		data[430] = 104;
		data[431] = 69;
		data[432] = -11;
		data[433] = -107;
		data[434] = 84;
		data[435] = -119;
		data[436] = 89;
		data[437] = 94;
		data[438] = -5;
		data[439] = 76;
		data[440] = 54;
		data[441] = -40;
		data[442] = 37;
		data[443] = -102;
		data[444] = -16;
		data[445] = 6;
		data[446] = -121;
		data[447] = 126;
		data[448] = -27;
		data[449] = 17;
		data[450] = -73;
		data[451] = -84;
		data[452] = 28;
		data[453] = -44;
		data[454] = -35;
		data[455] = -8;
		data[456] = 72;
		data[457] = -31;
		data[458] = -119;
		data[459] = 86;
		data[460] = 113;
		data[461] = -85;
		data[462] = -97;
		data[463] = -41;
		data[464] = -48;
		data[465] = 122;
		data[466] = 63;
		data[467] = -26;
		data[468] = 8;
		data[469] = -13;
		data[470] = 0;
		data[471] = -2;
		data[472] = 49;
		data[473] = 115;
		data[474] = 26;
		data[475] = 64;
		data[476] = -61;
		data[477] = -85;
		data[478] = -58;
		data[479] = -127;
		data[480] = 21;
		data[481] = -81;
		data[482] = -119;
		data[483] = 51;
		data[484] = -45;
		data[485] = 52;
		data[486] = 86;
		data[487] = 89;
		data[488] = 101;
		data[489] = -121;
		data[490] = 104;
		data[491] = 95;
		data[492] = -69;
		data[493] = 126;
		data[494] = 32;
		data[495] = -88;
		data[496] = 53;
		data[497] = -119;
		data[498] = 100;
		data[499] = -123;
		data[500] = -87;
		data[501] = 114;
		data[502] = -44;
		data[503] = -81;
		data[504] = -26;
		data[505] = -92;
		data[506] = 111;
		data[507] = -98;
		data[508] = -117;
		data[509] = -60;
		data[510] = 58;
		data[511] = -14;
		data[512] = 56;
		data[513] = -88;
		data[514] = -116;
		data[515] = 64;
		data[516] = -94;
		data[517] = -12;
		data[518] = -2;
		data[519] = -79;
		data[520] = -17;
		data[521] = 17;
		data[522] = 94;
		data[523] = -33;
		data[524] = -101;
		data[525] = -85;
		data[526] = 35;
		data[527] = -18;
		data[528] = 1;
		data[529] = 43;
		data[530] = 100;
		data[531] = -10;
		data[532] = -110;
		data[533] = -49;
		data[534] = -125;
		data[535] = 56;
		data[536] = 84;
		data[537] = 74;
		data[538] = -112;
		data[539] = -5;
		data[540] = -17;
		data[541] = -69;
		data[542] = -125;
		data[543] = 29;
		data[544] = 97;
		data[545] = -62;
		data[546] = -92;
		data[547] = 98;
		data[548] = 12;
		data[549] = -92;
		data[550] = 92;
		data[551] = 127;
		data[552] = -3;
		data[553] = 64;
		data[554] = -109;
		data[555] = 117;
		data[556] = -95;
		data[557] = 59;
		data[558] = -115;
		data[559] = -33;
		data[560] = -102;
		data[561] = 31;
		data[562] = -92;
		data[563] = -74;
		data[564] = -98;
		data[565] = 53;
		data[566] = 63;
		data[567] = -53;
		data[568] = 118;
		data[569] = 109;
		data[570] = 6;
		data[571] = 17;
		data[572] = 50;
		data[573] = -82;
		data[574] = 121;
		data[575] = -35;
		data[576] = 5;
		data[577] = -8;
		data[578] = -64;
		data[579] = 98;
		data[580] = -75;
		data[581] = 78;
		data[582] = 4;
		data[583] = 43;
		data[584] = -67;
		data[585] = -65;
		data[586] = -72;
		data[587] = -3;
		data[588] = 102;
		data[589] = 33;
		data[590] = -41;
		data[591] = -6;
		data[592] = 59;
		data[593] = 42;
		data[594] = -82;
		data[595] = 116;
		data[596] = 16;
		data[597] = 102;
		data[598] = -37;
		data[599] = -106;
		data[600] = -53;
		data[601] = 77;
		data[602] = -97;
		data[603] = 34;
		data[604] = -59;
		data[605] = 1;
		data[606] = 97;
		data[607] = -9;
		data[608] = -83;
		data[609] = -76;
		data[610] = -115;
		data[611] = -38;
		data[612] = -54;
		data[613] = -60;
		data[614] = -93;
		data[615] = 86;
		data[616] = 8;
		data[617] = 41;
		data[618] = -16;
		data[619] = 28;
		data[620] = 7;
		data[621] = 49;
		data[622] = -73;
		data[623] = -60;
		data[624] = -26;
		data[625] = -72;
		data[626] = 87;
		data[627] = -11;
		data[628] = 65;
		data[629] = 57;
		data[630] = -54;
		data[631] = -69;
		data[632] = 22;
		data[633] = -124;
		data[634] = 57;
		data[635] = -76;
		data[636] = -67;
		data[637] = 6;
		data[638] = -45;
		data[639] = -108;
		data[640] = -112;
		data[641] = -118;
		data[642] = -26;
		data[643] = -111;
		data[644] = 39;
		data[645] = -32;
		data[646] = -95;
		data[647] = -13;
		data[648] = 73;
		data[649] = -62;
		data[650] = 82;
		data[651] = -123;
		data[652] = -103;
		data[653] = 127;
		data[654] = -24;
		data[655] = 80;
		data[656] = 69;
		data[657] = 105;
		data[658] = 33;
		data[659] = 1;
		data[660] = 50;
		data[661] = 65;
		data[662] = 17;
		data[663] = -18;
		data[664] = -102;
		data[665] = -11;
		data[666] = -28;
		data[667] = 74;
		data[668] = 21;
		data[669] = -56;
		data[670] = -28;
		data[671] = 102;
		data[672] = 112;
		data[673] = -81;
		data[674] = -35;
		data[675] = -120;
		data[676] = -98;
		data[677] = 47;
		data[678] = 8;
		data[679] = -101;
		data[680] = 67;
		data[681] = -110;
		data[682] = -31;
		data[683] = 59;
		data[684] = -30;
		data[685] = 79;
		data[686] = -94;
		data[687] = 110;
		data[688] = 112;
		data[689] = 33;
		data[690] = -68;
		data[691] = -33;
		data[692] = 52;
		data[693] = -24;
		data[694] = 85;
		data[695] = -4;
		data[696] = 127;
		data[697] = -26;
		data[698] = 75;
		data[699] = -31;
		data[700] = -54;
		data[701] = -107;
		data[702] = 27;
		data[703] = -42;
		data[704] = 17;
		data[705] = 93;
		data[706] = 69;
		data[707] = 107;
		data[708] = 12;
		data[709] = -95;
		data[710] = 18;
		data[711] = 123;
		data[712] = 87;
		data[713] = -113;
		data[714] = -58;
		data[715] = 30;
		data[716] = 26;
		data[717] = 98;
		data[718] = 114;
		data[719] = -127;
		data[720] = 4;
		data[721] = 61;
		data[722] = 127;
		data[723] = -24;
		data[724] = -48;
		data[725] = -71;
		data[726] = -123;
		data[727] = -13;
		data[728] = 117;
		data[729] = 57;
		data[730] = -74;
		data[731] = -84;
		data[732] = 55;
		data[733] = 71;
		data[734] = -125;
		data[735] = 94;
		data[736] = -128;
		data[737] = 20;
		data[738] = -15;
		data[739] = 84;
		data[740] = 58;
		data[741] = 91;
		data[742] = 23;
		data[743] = -3;
		data[744] = -36;
		data[745] = -117;
		data[746] = 58;
		data[747] = -25;
		data[748] = 97;
		data[749] = 83;
		data[750] = 24;
		data[751] = 44;
		data[752] = -6;
		data[753] = 17;
		data[754] = 22;
		data[755] = 101;
		data[756] = 78;
		data[757] = 103;
		data[758] = -90;
		data[759] = 48;
		data[760] = 23;
		data[761] = -98;
		data[762] = 125;
		data[763] = 103;
		data[764] = -30;
		data[765] = 99;
		data[766] = 58;
		data[767] = -81;
		data[768] = 73;
		data[769] = -114;
		data[770] = -82;
		data[771] = 117;
		data[772] = 28;
		data[773] = -68;
		data[774] = 47;
		data[775] = -87;
		data[776] = -25;
		data[777] = -22;
		data[778] = 44;
		data[779] = 99;
		data[780] = 72;
		data[781] = -16;
		data[782] = -106;
		data[783] = -45;
		data[784] = -124;
		data[785] = 86;
		data[786] = -84;
		data[787] = -72;
		data[788] = 98;
		data[789] = 8;
		data[790] = 54;
		data[791] = -62;
		data[792] = -111;
		data[793] = -94;
		data[794] = 123;
		data[795] = 74;
		data[796] = 116;
		data[797] = 118;
		data[798] = 35;
		data[799] = -29;
		data[800] = 74;
		data[801] = 67;
		data[802] = 55;
		data[803] = -111;
		data[804] = 5;
		data[805] = -67;
		data[806] = -93;
		data[807] = -88;
		data[808] = 15;
		data[809] = -122;
		data[810] = 3;
		data[811] = 88;
		data[812] = -69;
		data[813] = -36;
		data[814] = -81;
		data[815] = -118;
		data[816] = 63;
		data[817] = -8;
		data[818] = -55;
		data[819] = -127;
		data[820] = -5;
		data[821] = 44;
		data[822] = -69;
		data[823] = 57;
		data[824] = 28;
		data[825] = 27;
		data[826] = -111;
		data[827] = 115;
		data[828] = -64;
		data[829] = 7;
		data[830] = 20;
		data[831] = -71;
		data[832] = -102;
		data[833] = 33;
		data[834] = 94;
		data[835] = -95;
		data[836] = -116;
		data[837] = 74;
		data[838] = 92;
		data[839] = -21;
		data[840] = 103;
		data[841] = 7;
		data[842] = 49;
		data[843] = -26;
		data[844] = -63;
		data[845] = -16;
		data[846] = 69;
		data[847] = -78;
		data[848] = 75;
		data[849] = 112;
		data[850] = -121;
		data[851] = 19;
		data[852] = 30;
		data[853] = 55;
		data[854] = 97;
		data[855] = -4;
		data[856] = 2;
		data[857] = 57;
		data[858] = 114;
		data[859] = -50;
		data[860] = -71;
		data[861] = 56;
		data[862] = -28;
		data[863] = 28;
		data[864] = 113;
		data[865] = 124;
		data[866] = -92;
		data[867] = 106;
		data[868] = -66;
		data[869] = -16;
		data[870] = -114;
		data[871] = -66;
		data[872] = -2;
		data[873] = -68;
		data[874] = -107;
		data[875] = -85;
		data[876] = -84;
		data[877] = 96;
		data[878] = -82;
		data[879] = -4;
		data[880] = 14;
		data[881] = 106;
		data[882] = -9;
		data[883] = 102;
		data[884] = 4;
		data[885] = -94;
		data[886] = -122;
		data[887] = 18;
		data[888] = -50;
		data[889] = 102;
		data[890] = -61;
		data[891] = -106;
		data[892] = 27;
		data[893] = 49;
		data[894] = 102;
		data[895] = 82;
		data[896] = -32;
		data[897] = -51;
		data[898] = 78;
		data[899] = 109;
		data[900] = 9;
		data[901] = 119;
		data[902] = -43;
		data[903] = 8;
		data[904] = -66;
		data[905] = -110;
		data[906] = 126;
		data[907] = 28;
		data[908] = -5;
		data[909] = 93;
		data[910] = 64;
		data[911] = -89;
		data[912] = -76;
		data[913] = 104;
		data[914] = 13;
		data[915] = 114;
		data[916] = -44;
		data[917] = -117;
		data[918] = 55;
		data[919] = 56;
		data[920] = 84;
		data[921] = -61;
		data[922] = -46;
		data[923] = -121;
		data[924] = 85;
		data[925] = 117;
		data[926] = 14;
		data[927] = -119;
		data[928] = 109;
		data[929] = -95;
		data[930] = 72;
		data[931] = -25;
		data[932] = -56;
		data[933] = -90;
		data[934] = -22;
		data[935] = 23;
		data[936] = 9;
		data[937] = -99;
		data[938] = -109;
		data[939] = 37;
		data[940] = 33;
		data[941] = 112;
		data[942] = -96;
		data[943] = -1;
		data[944] = 19;
		data[945] = -40;
		data[946] = -6;
		data[947] = -79;
		data[948] = 6;
		data[949] = 86;
		data[950] = 100;
		data[951] = -28;
		data[952] = -53;
		data[953] = -18;
		data[954] = -66;
		data[955] = -44;
		data[956] = -91;
		data[957] = 17;
		data[958] = 29;
		data[959] = -59;
		data[960] = -28;
		data[961] = 113;
		data[962] = -117;
		data[963] = -59;
		data[964] = -78;
		data[965] = 23;
		data[966] = 75;
		data[967] = -2;
		data[968] = -25;
		data[969] = -56;
		data[970] = -20;
		data[971] = 97;
		data[972] = -119;
		data[973] = -66;
		data[974] = -25;
		data[975] = 120;
		data[976] = -94;
		data[977] = -96;
		data[978] = 48;
		data[979] = -54;
		data[980] = -126;
		data[981] = 0;
		data[982] = -104;
		data[983] = -92;
		data[984] = -108;
		data[985] = 102;
		data[986] = -84;
		data[987] = -62;
		data[988] = 96;
		data[989] = -16;
		data[990] = -25;
		data[991] = -7;
		data[992] = -62;
		data[993] = -6;
		data[994] = -79;
		data[995] = 62;
		data[996] = -1;
		data[997] = 120;
		data[998] = -35;
		data[999] = -55;
		data[1000] = -62;
		data[1001] = -34;
		data[1002] = -27;
		data[1003] = -21;
		data[1004] = -126;
		data[1005] = -5;
		data[1006] = 92;
		data[1007] = 48;
		data[1008] = 84;
		data[1009] = -38;
		data[1010] = 6;
		data[1011] = 47;
		data[1012] = 32;
		data[1013] = -70;
		data[1014] = -53;
		data[1015] = -2;
		data[1016] = 50;
		data[1017] = -52;
		data[1018] = -123;
		data[1019] = -23;
		data[1020] = 53;
		data[1021] = 5;
		data[1022] = 115;
		data[1023] = 108;
		data[1024] = 21;
		data[1025] = -8;
		data[1026] = 41;
		data[1027] = -45;
		data[1028] = -103;
		data[1029] = -105;
		data[1030] = -44;
		data[1031] = 31;
		data[1032] = -19;
		data[1033] = 72;
		data[1034] = -44;
		data[1035] = 53;
		data[1036] = -85;
		data[1037] = 65;
		data[1038] = -64;
		data[1039] = -62;
		data[1040] = 105;
		data[1041] = 111;
		data[1042] = 71;
		data[1043] = -107;
		data[1044] = -44;
		data[1045] = -21;
		data[1046] = 22;
		data[1047] = -103;
		data[1048] = 42;
		data[1049] = 11;
		data[1050] = -90;
		data[1051] = -11;
		data[1052] = 70;
		data[1053] = 50;
		data[1054] = 58;
		data[1055] = -19;
		data[1056] = 75;
		data[1057] = -117;
		data[1058] = -94;
		data[1059] = -12;
		data[1060] = 93;
		data[1061] = 51;
		data[1062] = 119;
		data[1063] = -23;
		data[1064] = 118;
		data[1065] = 101;
		data[1066] = 66;
		data[1067] = -90;
		data[1068] = 58;
		data[1069] = -106;
		data[1070] = -35;
		data[1071] = -14;
		data[1072] = -111;
		data[1073] = 10;
		data[1074] = 45;
		data[1075] = 93;
		data[1076] = -92;
		data[1077] = -47;
		data[1078] = 17;
		data[1079] = 13;
		data[1080] = -40;
		data[1081] = 24;
		data[1082] = 15;
	}

    // 最近一次加载出错的信息
    public String errorMessage = "";
    /**
     * setState resets this to 0 on every change, and the game loop in run increments it once per
     * frame. The title sequence, loading steps, blinking effects and turret firing cadence all key
     * off it.
     */
    public int animFrame = 0;
    /* 屏幕尺寸 */
    public int screenWidth = 240;
    /**
     * screenWidth and this are fixed at 240 and 320. Every state after start-up clears and lays
     * out within this area, not getWidth and getHeight; only the start-up paint asks the canvas
     * for its size.
     */
    public int screenHeight = 320;
    /* 关卡数据 */
    // 各关敌人图片数量
    public int[] enemyImageCounts = {0, 25, 25, 22, 23, 40, 22, 22};
    // 出生门指针
    public int birthPos = 0;
    /* 游戏实体数组 */
    // 所有敌人
    public GameState[] enemies = new GameState[100];  //怪物数组
    // 所有玩家子弹
    public GameState[] players = new GameState[100];
    /**
     * The types 30, 31 and 65 form the enemy bullet family. updateEnemyBullets runs only these
     * types, rebuilding their position each frame from an origin, and updateEnemies skips them.
     */
    public int bulletType = 30;
    public int fastBulletType = 31;
    public int slowBulletType = 65;
    /**
     * setState(10) via startStage and each respawn set this to 100. paintPlayers counts it down
     * once per paint of the ship. At 90 or more, movement input and firing are ignored, and the
     * ship can only be hurt once it is back to 0.
     */
    public int respawnTimer = 0;
    /* 游戏逻辑变量 */
    public int bombs = 0;
    /**
     * Starts at 80 when the star key spends a bomb, and drawAura counts it down once per paint.
     * While it is non-zero, checkBulletHit ignores body and bullet damage and movePlayer uses an
     * enlarged hit box.
     */
    public int auraTimer = 0;
    /**
     * resetGame sets this from startLives. Each death in movePlayer takes one, and setState(11)
     * pays 500 points for every life left.
     */
    public int lives = 3;
    // 主武器冷却
    public int mainCooldown = 0;
    // 副武器冷却
    public int subCooldown = 0;
    // 左右交替发射
    public boolean fireLeft = false;
    /**
     * Toggled by key 5 during play. While set, updatePlay calls fireWeapons every frame and, with
     * the laser main weapon, paintPlayers draws the beam.
     */
    public boolean autoFire = false;
    /**
     * Only index 2 is counted during play: each kind-28 pickup adds one, and setState(11) pays
     * 1000 per count. updateLoading clears all entries at the start of each stage.
     */
    public int[] scores = new int[3];
    /**
     * Accumulated by addScore and the result bonus. resetGame and resetToMenu set it to 0;
     * addHighScore and isNewRecord compare it against highScores.
     */
    public int score = 0;
    // 武器类型
    public int[] weaponTypes = new int[2];
    // 武器等级
    public int[] weaponLevels = new int[2];
    // 玩家X坐标
    public int playerX = 0;
    // 玩家Y坐标
    public int playerY = 0;
    /**
     * movePlayer copies the ship position here before applying this frame's velocity, so offsetX
     * and offsetY hold the position one frame behind playerX and playerY.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /* 状态标志 */
    private boolean cleared = false;
    /**
     * Bit 1 is left, 2 right, 4 up (world y grows) and 8 down. handlePlayKey sets them,
     * keyReleased clears them, and setState clears all bits on every state change so a held key
     * does not carry over.
     */
    private int keyFlags = 0;
    /**
     * -5 is the fire or centre key; it confirms in the main menu, the side menu and the settings
     * screen.
     */
    static final int KEY_FIRE = -5;
    /**
     * This is computed once from screenWidth at construction (225); later changes to screenWidth
     * do not update it.
     */
    // 屏幕宽度
    protected int shipMaxX = screenWidth - 15;
    // 屏幕高度
    protected int viewHeight = screenHeight;
    // 地图图块图片
    private Image tileSheet;
    /**
     * Indices 0 to 48 hold map tiles; enemy frames start at 148 or 170 depending on the stage.
     */
    // 图像数组
    private Image[] sprites = new Image[300];
    /**
     * Loaded together with the logos. The title, menu and every header draw it twice, once
     * right-aligned ending at the centre and once mirrored starting there, to form one symmetric
     * bar.
     */
    private Image barImage;
    // Logo图片
    private Image[] logoImages = new Image[3];
    /**
     * Eleven images from Title.dat. Slot 0 is the common background, 1 the logo, 2 and 3 blinking
     * parts, 4 to 8 a five-frame menu animation, 9 a panel under the headers and 10 the title
     * footer.
     */
    private Image[] titleImages = new Image[11];
    /**
     * The main menu cursor, kept in 0 to 5 by handleMainMenuKey; setState(2) returns it to 0.
     */
    private int menuIndex = 0;
    /**
     * The side-menu cursor in 0 to 2; setState(12) resets it to 0 each time the side menu opens.
     */
    private int optionIndex = 0;
    /**
     * Sixteen rows indexed by turret direction, each holding two muzzle offsets as x, y, x, y.
     * aimAndFireGun adds both pairs to the enemy position to place its two shots.
     */
    public int[][] gunAimOffsets = {{-10, 14, 10, 14}, {-3, 16, 15, 10}, {7, 16, 17, 3}, {13, 13, 18, -6}, {15, 10, 15, -10},
            {16, 3, 10, -15}, {16, -6, 3, -16}, {13, -12, -5, -16}, {-9, -14, 9, -14}, {-14, -10, 3, -16},
            {-16, -3, -6, -16}, {-16, 5, -12, -13}, {-14, -9, -14, -9}, {-10, 14, -16, -3}, {-3, 16, -16, 6},
            {-13, 12, 5, 16}};
    /**
     * One muzzle offset per turret direction, used by aimAtPlayer for turret types other than 55,
     * and for 47 and 68 on stages 1 to 3.
     */
    public int[][] aimOffsets = {{1, 28}, {13, 26}, {21, 20}, {26, 11}, {28, 1}, {26, -13}, {21, -21}, {12, -27}, {1, -28},
            {-12, -26}, {-20, -21}, {-26, -13}, {-28, 1}, {-26, 12}, {-20, 21}, {-13, 26}};
    /**
     * Two muzzle offsets per direction, used by aimAtPlayer for types 47 and 68 from stage 4 on,
     * which fire a pair of shots.
     */
    public int[][] twinAimOffsets = {{-6, 22, 6, 22}, {7, 21, 14, 18}, {12, 20, 18, 14}, {18, 12, 20, 4}, {20, 6, 20, -6},
            {20, -7, 17, -14}, {19, -12, 13, -18}, {10, -18, 2, -20}, {4, -20, -7, -20}, {-8, -20, -15, -17},
            {-19, -13, -13, -18}, {-21, -2, -19, -10}, {-22, 6, -22, -4}, {-18, 15, -21, 7}, {-14, 19, -20, 13},
            {-3, 22, -12, 20}};
    /**
     * Short single-muzzle offsets per direction, used by aimAtPlayer for type 55.
     */
    public int[][] shortAimOffsets = {{1, 10}, {7, 9}, {9, 8}, {10, 6}, {10, 1}, {9, -7}, {8, -9}, {6, -10}, {1, -11}, {-7, -10},
            {-9, -9}, {-10, -7}, {-11, 1}, {-10, 7}, {-9, 9}, {-10, 7}};
    /* 游戏数据 */
    public int[] highScores = new int[5];
    /**
     * Milliseconds slept after each game-loop frame, so all per-frame timers count in roughly 60
     * ms steps plus work time.
     */
    public int frameDelay = 60;
    /**
     * Help page 1 draws entries 0 to 4 and page 2 draws entry 5 to the end.
     */
    public String[] helpLines = {"飞机移动：", "2、4、6、8", "1、3、7、9",
            "攻击：5键", "*键：无敌光环",
            "左软键：确认/菜单", "右软键：返回"};
    /**
     * paintMainMenu wraps at length - 2 and handleMainMenuKey at 5, so with seven entries only
     * indices 0 to 5 are ever shown.
     */
    public String[] menuItems = {"开 始", "纪 录", "设 置", "帮 助", "关 于",
            "退 出", "继 续"};
    /**
     * The three side-menu rows; handleSideMenuKey acts on them by index 0 resume, 1 sound toggle,
     * 2 back to the main menu.
     */
    public String[] messages = {"继  续", "音乐", "主菜单"};
    /**
     * The small system font set on the Graphics in paint; charWidth and lineHeight below are
     * measured from it once.
     */
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public int charWidth = font.stringWidth("我");
    /**
     * The row pitch base for help pages, the side menu and the settings screen, so their layout
     * follows the device font height.
     */
    public int lineHeight = font.getHeight();
    /**
     * Saved as record 1 (1 on, 0 off). playSound returns at once while this is false, so no track
     * starts.
     */
    public boolean soundEnabled = true;
    /* 其他参数 */
    public byte startLives = 3;
    /**
     * The starting bomb count: resetGame and every respawn copy it into bombs. Settings cycles it
     * 3, 4, 5, back to 3, and it is saved as record 3.
     */
    public byte insurance = 3;
    /**
     * The id of the track now playing, or -1 once stopSound has run; playSound ignores a request
     * for the id already playing.
     */
    protected int playingSound = -1;
    protected int lastIndex = -1;
    public static final int DEFAULT_FLAG = 1;
    public static final int MODE_GAME = 2;
    /**
     * The fly-off speed. Each frame flyShipOff raises it by one before adding it to the ship's y,
     * so the ship accelerates off the top; resetGame, respawn and startStage reset it to -2.
     */
    public int flySpeed = -2;
    /**
     * True while the map scrolls. updatePlay clears it when scrollY reaches mapLength and
     * startStage sets it again. Once it is false and allEnemiesGone holds, the stage-exit sequence
     * runs.
     */
    private boolean scrolling = true;
    //地图长度
    private int mapLength = 2149;
    public boolean isLoaded = true;
    /**
     * The last page handleHelpKey allows; paintHelp draws pages 3 to 9 and stops its right arrow
     * at 9.
     */
    int helpPageCount = 9;
    int helpPage = 1;
    /**
     * The highlighted row on the settings screen, 0 sound, 1 lives, 2 insurance.
     */
    public int settingsRow = 0;
    public int hintIndex = 25;

    /**
     * The CRC-32 lookup table, built once by initCrcTable the first time updateCrc runs, which
     * then sets crcTableReady to 1.
     */
    long[] crcTable = new long[256];
    int crcTableReady = 0;
    /**
     * Advanced by bufferSize on every start-up frame in run, whether or not the frame finished
     * early, until it reaches endTime.
     */
    private static long startTime;
    private byte splashState = 2;
    private int splashFrame;
    private int splashIndex;
    private long splashStartTime;

    /**
     * 构造函数，初始化游戏资源和状态
     */
    public GameCanvas(Midlet midlet) {
        // 初始化计数器
        counterC = 0;
        // 保存MIDlet引用
        this.midlet = midlet;

        // 设置全屏模式
        setFullScreenMode(true);

        // 初始化玩家和敌人数组
        for (int i = 0; i < enemies.length; i++) {
            // Every slot gets a GameState object here, before initGame or any update indexes the
            // pools, so later code can read slot fields without null checks.
            enemies[i] = new GameState();
        }
        for (int i = 0; i < players.length; i++) {
            players[i] = new GameState();
        }
        // 重置游戏状态
        initGame();

        // 加载游戏资源
        loadState();

        // 创建游戏线程
        if (thread == null) {
            // The thread starts last, so run() sees the state set by initGame and loadState.
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * 重置游戏状态到初始值
     * 清空排行榜、重置关卡和地图滚动并进入标题状态
     */
    public void initGame() {
        // 清空排行榜
        for (int i = 0; i < highScores.length; i++) {
            // Clears the in-memory high scores; loadState, called next by the constructor,
            // overwrites them with the saved ones when records exist.
            highScores[i] = 0;
        }

        // 初始化随机数生成器
        random = new Random();
        // 重置关卡和地图滚动
        stage = 1;
        // resetGame, called next, sets stage to 1 again, and setState(1) then loads the logo,
        // title and player images.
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
        // The try covers the whole switch, and state is assigned only after it. If a loader
        // throws, the old state stays in place and only errorMessage records why.
        try {
            // 重置动画帧和按键标志
            animFrame = 0;
            // Clearing keyFlags means a direction held when leaving play does not keep moving the
            // ship when play resumes.
            keyFlags = 0;

            // 根据不同状态执行相应的初始化
            switch (newState) {
                case 1: // STATE_TITLE
                    // The logo, title and player image loads run in this order; a failure in
                    // loadLogo skips the other two and, through the catch, leaves state unchanged.
                    loadLogo();           // 加载游戏logo
                    loadTitleImages();    // 加载标题图片
                    loadPlayerImages();  // 预加载玩家图片

                    break;

                case 2: // STATE_MENU
                    menuIndex = 0;       // 重置菜单选项
                    // Entering the menu frees every pool slot and drops all 300 sprites, then
                    // reloads the player images (slots 60 to 138), which the help pages and icons
                    // need.
                    resetEntities();     // 重置游戏实体
                    clearSpriteImages(); // 清除精灵图片
                    loadPlayerImages();  // 加载玩家图片
                    playSound(0);       // 播放菜单音乐
                    break;

                case 3: // STATE_BARS
                    // Music stops before loading. loadLoadingImage supplies the picture paintBars
                    // draws while updateLoading works through its steps.
                    stopSound();        // 停止当前音乐
                    loadLoadingImage(); // 加载载入图片
                    break;

                case 5: // STATE_HELP
                    // The help screen always opens at page 1.
                    helpPage = 1;        // 设置helpPage
                    break;

                case 7: // STATE_SETTINGS
                    stopSound();
                    break;

                // The track is chosen by stage: 1 and 2 use track 1, stages 3, 6 and 7 use track
                // 4, and 4 and 5 use track 2. Returning from the side menu uses the same choice.
                case 10: // STATE_PLAYING
                    // 播放不同关卡的背景音乐
                    if (stage < 3) {
                        playSound(1);      // 第1、2关
                    } else if (stage == 3 || stage == 6 || stage == 7) {
                        playSound(4);      // 第3、6、7关
                    } else {
                        playSound(2);      // 其他关卡
                    }
                    break;

                case 11: // STATE_RESULT
                    // The stage result frees the map tiles and enemy images and empties both
                    // pools, then reloads player images (for the result icons) and title images.
                    clearSpriteImages();   // 清除不需要的图片
                    resetEntities();
                    loadPlayerImages();   // 重新加载玩家图片
                    loadTitleImages();

                    // 结算加分
                    score = score + lives * 500;
                    // The bonus paid here matches the figures drawResultPanel shows: 500 per life,
                    // 500 per bomb, 1000 per medal. With 2 lives, 3 bombs and 4 medals the score
                    // rises by 1000 + 1500 + 4000 = 6500.
                    score = score + bombs * 500;
                    score = score + scores[2] * 1000;
                    break;

                case 12: // STATE_PAUSED
                    // The side menu opens on its first row and music stops; setState(10) on resume
                    // starts the stage track again.
                    optionIndex = 0;      // 重置选项索引
                    stopSound();         // 暂停音乐
                    break;
            }

            // 更新游戏状态
            state = newState;
        } catch (Exception e) {
            // 记录异常信息
            errorMessage = e.toString();
            // This logs state, which at this point still holds the previous value, not newState.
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
            // Kinds 22 to 26 give 100 points whatever the stage group, and kind 28 also counts a
            // medal for the result bonus.
            score += 100;
        }
        if (kind == 28) {
            scores[2]++;
            score += 1000;
        }

        // 按分组加分
        switch (type) {
            // type is the stage number passed by checkBulletHit, so stages 1 to 3 share one table,
            // 4, 5 and 6 have their own, and stage 7 earns only the group-free points above. For
            // example, kind 50 is worth 50000 on stage 2 but 500 on stage 4.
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
            // The stage 3 bosses are placed at fixed world positions. Stage 3 has mapLength 0 and
            // no birth records, so these objects make up the whole stage.
            addEnemy(51, 85, 331);
            addEnemy(50, 124, 369);
            addEnemy(53, 122, 357);
            addEnemy(54, 122, 319);
            addEnemy(55, 89, 378);
            addEnemy(55, 157, 378);
        } else if (stage == 6) {
            // 第六关的Boss组合
            addEnemy(50, 269, 2191);
            // Stage 6 starts at scrollY 1900, which equals its mapLength, so it never scrolls.
            // With screen y = scrollY + 350 - y, the object at world y 2191 sits at screen y 59.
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
        // createBoss runs in the loading step after loadPropertyData, which it needs because
        // addEnemy reads the property table.
        System.out.println("boss create!!!");
    }

    /**
     * 画面隐藏通知回调
     * 处理应用被隐藏时的状态转换
     */
    public void hideNotify() {
        // 启动阶段第一次隐藏只推进阶段计数
        if (cacheIndex == 1) {
            // The first hide after start-up only moves cacheIndex from 1 to 2 and leaves music and
            // state alone.
            cacheIndex += 1;
            return;
        }
        // 停止音乐播放
        stopSound();

        // 如果在游戏状态,切换到STATE_PAUSED状态
        if (state == 10) {
            // Hiding during play drops into the side menu, which also stops the music, so the game
            // waits for the player on return.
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
                // While cacheIndex is below 1, each paint decodes one more stringTable entry, so
                // all 20 are done after the first 20 start-up frames.
                stringTable[counterC] = decodeString(stringTable[counterC]);
                counterC++;
            }

            // 清屏
            g.setColor(0x00000000);
            // The start-up screen clears the real canvas size with getWidth and getHeight; the
            // game screens below use the fixed 240 by 320 area instead.
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0x00FFFFFF);

            // 绘制启动图片
            if (splashImage != null) {
                // Anchor HCENTER | VCENTER centres the splash on the canvas whatever its size.
                g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            return;

        }

        g.setFont(font);

        // 清屏
        g.setColor(0x00000000);
        // Every game state starts from a black 240 by 320 field, so each state painter draws only
        // what it needs.
        g.fillRect(0, 0, screenWidth, screenHeight);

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
                // A drawing failure in play is caught here, so the frame is left partly drawn but
                // the loop keeps running.
                try {
                    drawScenery(g);/* 绘制地图 */
                    paintEnemies(g);
                    paintPlayers(g);
                    drawHud(g);/* 绘制界面 */
                } catch (Exception e) {
                    System.out.println("paint error");
                    e.printStackTrace();
                }
                return;

            case 11: // 结算画面
                drawResultPanel(g);
                return;

            case 12: // 菜单覆盖
                drawScenery(g);/* 绘制地图 */
                paintEnemies(g);
                paintPlayers(g);
                g.setColor(255, 0, 0);
                // In the side menu the score is drawn red in the top-left corner instead of the
                // full HUD, and the menu panel is drawn over the frozen scene.
                g.drawString("" + score, 0, 0, 0);

                paintSideMenu(g);

                return;

            case 13: // 游戏结束
                // State 13 falls through with break instead of return; nothing follows the switch,
                // so the effect is the same.
                paintGameOver(g);
                break;
        }

    }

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
        // Scans from the best score down and inserts before the first entry strictly lower than
        // score, so an equal score goes below the existing one. A score no higher than all five
        // changes nothing.
        for (int i = 0; i < 5; i++) {
            if (highScores[i] < score) {
                // 将当前及以下的分数向后移动一位
                if (4 != i) {
                    // The entries from i to 3 move down one place, and the old fifth entry is
                    // lost. Example: [900, 700, 500, 300, 100] with score 600 gives i = 2 and
                    // becomes [900, 700, 600, 500, 300]. The local array shadows the scores field.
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
            // The start-up loop counts frames rather than measuring time. startTime rises by
            // bufferSize per shown frame, so with 2048 and 64 it ends after 32 frames.
            while (startTime < endTime) {
                if (isShown()) {
                    // 记录开始时间
                    long time = System.currentTimeMillis();

                    // reset has an empty body, so each start-up frame is just a repaint.
                    reset();
                    repaint();/* 重绘 */

                    // 处理重绘请求
                    serviceRepaints();

                    // 控制帧率
                    int elapsed = (int) (System.currentTimeMillis() - time);
                    // A fast frame sleeps the rest of bufferSize; a slow one does not sleep. Both
                    // still add exactly bufferSize, so a slow device shows the splash longer but
                    // for the same number of frames.
                    if (elapsed < bufferSize) {
                        try {
                            Thread.sleep(bufferSize - elapsed);
                        } catch (Exception e) {
                        }
                        startTime += (long) bufferSize;
                    } else {
                        startTime += (long) bufferSize;
                    }

                } else {
                    // Not shown yet: wait a frame before asking again, so that a compiled spin
                    // cannot keep reading a stale answer and hang the start-up.
                    sleep(bufferSize);
                }
            }

            // 启动游戏
            enable();

            // startGame hands the screen back to the Midlet; any exception it throws is ignored,
            // so start-up always ends here.
            try {
                startGame();
            } catch (Exception e) {
            }

            // After start-up this thread ends; the game loop below runs only in a thread whose run
            // begins with cacheIndex at 1 or more.
            return;
        }

        // 游戏主循环
        for (;;) {
            // 根据当前状态执行对应逻辑
            switch (state) {
                // Only these four states have per-frame logic; all others change only through key
                // presses.
                case 10: // 游戏中
                    updatePlay();
                    break;
                case 7:
                    updateSettings();
                    break;
                case 2:
                    updateMenu();
                    break;
                case 3: // 进度条
                    updateLoading();
                    break;
            }
            // 请求重绘画面
            repaint();

            // 控制帧率
            sleep(frameDelay);

            // 动画帧计数更新
            if (animFrame++ > 30 * 504 && state != 12) {
                // animFrame restarts at 0 once it passes 30 * 504 = 15120, except in the side
                // menu; setState resets it on every change anyway.
                animFrame = 0;
            }

        }

    }

    /**
     * 暂停指定的毫秒数
     * 
     * @param ms 要暂停的毫秒数
     */
    public void sleep(long ms) {
        // An interrupt only prints the stack trace and the frame continues early.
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

    public boolean allEnemiesGone() {
        // Items on layer 3 count as present too, so uncollected pickups delay the end of a stage
        // until they leave or are taken.
        for (int i = 0; i < enemies.length; i++) {
            // An entry counts as active when type is not -1 and boxWidth or boxHeight is non-zero.
            // An all-idle array returns true.
            if (enemies[i].type != -1 && (enemies[i].boxWidth != 0 || enemies[i].boxHeight != 0)) {
                return false;
            }

        }
        return true;
    }

    public void flyShipOff() {
        // Only the ship (type 10) flies off; shots and effects stay where they are.
        for (int i = 0; i < players.length; i++) {
            if (players[i].type == 10) {
                // flySpeed starts at -2 and is incremented before it is added, so the first steps
                // move y by -1, 0, 1, 2 and so on, speeding up each frame.
                flySpeed++;

                // The rise accumulates: after n frames from -2 the ship has moved n(n-3)/2 units,
                // for example 27 after 9 frames.
                players[i].y += flySpeed;
                // 超出地图末端后进入下一关结算
                if (players[i].y > mapLength + 400) {
                    // Passing 400 units beyond the map end counts as a clear: the stage number
                    // advances before the result screen, so a key press from state 11 loads the
                    // next stage.
                    stage++;
                    setState(11);

                }

            }

        }
    }

    public void updatePlay() {
        try {
            // 地图滚动结束且敌人全部消失
            if (allEnemiesGone() && scrolling == false) {

                // Stage end: firing stops, remaining objects keep updating, and the ship
                // accelerates away. playSound(3) runs every frame but starts the track only once,
                // because playSound ignores the id already playing.
                if (scrolling == false && allEnemiesGone()) {

                    autoFire = false;
                    updateEnemies();
                    updateEnemyBullets();/* 敌人子弹更新 */
                    flyShipOff();
                    updatePlayers();
                    playSound(3);

                }

            } else {

                // Stages 3 and 6 have no birth records; loadBirthData returns early for them, and
                // their enemies come from createBoss.
                if (stage != 3 && stage != 6) {
                    updateBirths();/* 生成敌人逻辑 */
                }
                updateEnemies();
                updateEnemyBullets();/* 敌人子弹更新 */

                updatePlayers();

                // 地图滚动，到达地图长度后停止
                if (scrollY == mapLength) {
                    // The view scrolls one unit per frame until scrollY equals mapLength, and from
                    // then on the stage can end. On stages 3 and 6 scrollY starts equal to
                    // mapLength, so scrolling stops on the first frame.
                    scrolling = false;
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
            // Firing runs outside the try and after the updates, so shots spawned this frame first
            // move on the next one.
            fireWeapons();
        }
    }

    public void setMapLength(int stage) {
        switch (stage) {
            case 1:
                mapLength = 2149;
                break;
            case 2:
                mapLength = 2149;
                // Values of stage outside 1 to 7 keep the previous mapLength.
                break;
            case 3:
                // A length of 0 stops scrolling at once on stage 3, so the fight with the
                // createBoss group happens on a still screen.
                mapLength = 0;
                break;
            case 4:
                mapLength = 2149;
                break;
            case 5:
                mapLength = 2349;
                break;
            case 6:
                mapLength = 1900;
                break;
            case 7:
                mapLength = 2500;
                break;
        }
        System.out.println("Map_length_set========" + mapLength);
    }

    /**
     * Draws a vertical column of 20 copies 14 pixels apart, from baseY + 2 down to baseY + 268,
     * switching between sprites[148] and [149] on each animFrame so the band flickers.
     */
    public void drawFlashBand(Graphics g, int band, int baseX, int baseY) {
        if (animFrame % 2 == 0) {
            for (int i = 0; i < 20; i++) {
                g.drawImage(sprites[148], baseX, baseY + 2 + i * 14, Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            for (int i = 0; i < 20; i++) {
                g.drawImage(sprites[149], baseX, baseY + 2 + i * 14, Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    public void drawScenery(Graphics g) {

        // 地图画面
        if (stage == 7) {
            // Stage 7 has no map cells to draw; a repeating tile fills the view instead.
            drawBackground(g);
        } else {

            drawMap(g);
        }

    }

    public void drawResultPanel(Graphics g) {
        // 总分数的位置
        int baseX = 180;
        // The total line sits at y 260, right-aligned at x 180, below the three bonus rows at 120,
        // 160 and 200.
        int baseY = 50 + 200+10;
        // 绘制背景和标题
        g.setColor(0x00000000);
        g.fillRect(0, 33, screenWidth, 20);
        g.drawImage(barImage, screenWidth / 2, 33, Graphics.RIGHT | Graphics.TOP);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(), barImage.getHeight(), Sprite.TRANS_MIRROR, screenWidth / 2, 33, Graphics.LEFT | Graphics.TOP);
        g.setColor(0x00FFFFFF);
        g.drawString("得 分", screenWidth / 2, 53 - 1, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString("数量", screenWidth / 2, 120-30, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString("分数", 180, 120-30, Graphics.RIGHT | Graphics.BOTTOM);

        // Slots 138, 119 and 80 come from the player image set; they are the same icons drawHud
        // shows for lives and bombs, plus the medal icon from help page 9.
        g.drawImage(sprites[80 + 58], 0 + 60, 70 + 50, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(lives + "", screenWidth / 2, 120, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString((lives * 500) + "", 180, 120, Graphics.RIGHT | Graphics.BOTTOM);

        g.drawImage(sprites[80 + 39], 0 + 60, 70 + 50 + 40, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(bombs + "", screenWidth / 2, 120 + 40, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString((bombs * 500) + "", 180, 120 + 40, Graphics.RIGHT | Graphics.BOTTOM);

        g.drawImage(sprites[80 + 0], 0 + 60, 70 + 50 + 40 + 40, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(scores[2] + "", screenWidth / 2, 120 + 80, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString((scores[2] * 1000) + "", 180, 120 + 80, Graphics.RIGHT | Graphics.BOTTOM);

        // 如果是新记录闪烁显示
        if (isNewRecord(4)) {

            // The total blinks through three colours, one per frame, when the score beats the
            // fifth high score; otherwise it stays white.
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
        // Example: scrollY 120 gives tile row 2 and offset 20, so row j is drawn at y 350 + 20 -
        // 50j, covering 320 down to -30 for j = 1 to 8.
        int tileOffsetY = scrollY % 50;

        // 逐行绘制8行地图块
        for (int j = 1; j <= 8; j++) {
            // Cells are read backwards from the end of mapData, ten bytes per map row, so the last
            // bytes are the bottom row and scrolling walks toward the front. The fixed stride of
            // 10 matches the data only when mapCols is 5.
            for (int i = 0; i < mapCols; i++) {

                // 每格两个字节：图块索引和翻转方式
                byte tileIndex = mapData[mapData.length - 10 * (j + tileRowIndex) + (i << 1)];
                byte tileType = mapData[mapData.length - 10 * (j + tileRowIndex) + (i << 1) + 1];

                // 计算屏幕坐标
                int dstX = 50 * i + 0;
                int dstY = (15 * 50 - 400) + tileOffsetY - 50 * j + (0 * 50);
                // A tile index whose image is null leaves a gap; the byte is used directly as a
                // sprite index.
                if (sprites[tileIndex] == null) {
                    // 如果图片为空,跳过此次循环
                    continue;
                }
                // Only flip codes 0, 2, 4 and 6 draw; any other value leaves the cell empty.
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

        // Seven columns of 50 cover the 240-pixel width, and the eight rows scroll by scrollY % 50
        // exactly like drawMap.
        for (int j = 1; j <= 8; j++) {
            // 绘制一整行方块
            for (int i = 0; i < 7; i++) {

                // 计算屏幕坐标
                int dstX = 50 * i + 0;
                int dstY = (15 * 50 - 400) + tileOffsetY - 50 * j;

                g.drawRegion(sprites[0], 0, 0, sprites[0].getWidth(), sprites[0].getHeight(), Sprite.TRANS_NONE, dstX, dstY, 0);

            }

        }

    }

    public int[] intData;
    public boolean active;
    public int auxValue;
    private int localState;
    protected int stepValue;
    private boolean inited;

    public void paintPlayers(Graphics g) {
        // Slots are painted from last to first, so lower slots end up on top. A second pass then
        // draws layer 4 over everything else on the player side.
        for (int i = players.length - 1; i >= 0; i--) {
            try {
                if (players[i].type != -1 && players[i].layer != 4) {
                    if (players[i].type == 10 && respawnTimer != 0 && state != 12) {
                        // The pattern repeats every 4 paints: sprites[60] when respawnTimer % 4
                        // is 0, otherwise sprites[131]. Starting at 8 gives
                        // 60,131,131,131,60,131,131,131.
                        if (respawnTimer % 4 < 1) {
                            // halfWidth and halfHeight come from sprites[60] here and sprites[131]
                            // in the other branch, so each blink frame is centred on its own size.
                            int halfWidth = sprites[60].getWidth() / 2, halfHeight = sprites[60].getHeight() / 2;
                            // Anchor 20 is TOP|LEFT, so the half sizes centre the image on (x,
                            // y). Screen y is scrollY + 350 minus the world y, so a larger
                            // y draws higher on screen.
                            g.drawImage(sprites[60], players[i].x - halfWidth, scrollY + 350 - players[i].y - halfHeight, 20);
                        } else {
                            int halfWidth = sprites[131].getWidth() / 2, halfHeight = sprites[131].getHeight() / 2;
                            g.drawImage(sprites[131], players[i].x - halfWidth, scrollY + 350 - players[i].y - halfHeight, 20);
                        }
                        // This counts down once per paint for each player with type 10. State
                        // 12 freezes the count because the whole branch is skipped then.
                        respawnTimer--;
                    } else if (players[i].type == 9) {
                        // A seeker's sprite value 67 to 82 encodes its heading. The body below
                        // draws frames 67 to 70 unchanged or rotated by 90, 180 or 270 degrees to
                        // cover all sixteen headings.
                        int halfWidth = sprites[players[i].sprite].getWidth() / 2, halfHeight = sprites[players[i].sprite].getHeight() / 2;
                        // frames 0-3 are drawn as they are, the rest reuse them rotated
                        int actionFrame;
                        // Subtracting 67 and masking to a byte maps widths 67 to 82 onto frames 0
                        // to 15. A sprite below 67 wraps to a large value, for example 66 gives
                        // 255, and then no branch draws anything.
                        if ((actionFrame = (players[i].sprite - 67) & 0xff) < 4) {
                            g.drawImage(sprites[67 + actionFrame], players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                        } else if (actionFrame < 8) {
                            g.drawRegion(sprites[67 + actionFrame - 4], 0, 0, sprites[67 + actionFrame - 4].getWidth(), sprites[67 + actionFrame - 4]
                                    .getHeight(), Sprite.TRANS_ROT90, players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                        } else if (actionFrame < 12) {
                            g.drawRegion(sprites[67 + actionFrame - 8], 0, 0, sprites[67 + actionFrame - 8].getWidth(), sprites[67 + actionFrame - 8]
                                    .getHeight(), Sprite.TRANS_ROT180, players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                        } else if (actionFrame < 16) {
                            g.drawRegion(sprites[67 + actionFrame - 12], 0, 0, sprites[67 + actionFrame - 12].getWidth(), sprites[67 + actionFrame - 12]
                                    .getHeight(), Sprite.TRANS_ROT270, players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                        }
                    } else {
                        int halfWidth = sprites[players[i].sprite].getWidth() / 2, halfHeight = sprites[players[i].sprite].getHeight() / 2;
                        // The aura is drawn before the player sprite so that the player
                        // sprite covers it.
                        drawAura(g, i);
                        // The ship and ordinary shots share this path: centred on x, with screen y
                        // = scrollY + 350 - y.
                        g.drawImage(sprites[players[i].sprite], players[i].x - halfWidth, scrollY + 350 - players[i].y - halfHeight, 20);

                    }
                    // The column and the shot effect are drawn only for type 10 while
                    // weaponTypes[0] is 1 and autoFire is set. They go on after the sprite, so they
                    // overlay it.
                    if (weaponTypes[0] == 1 && autoFire) {
                        if (players[i].type == 10) {
                            drawChargeColumn(g, i);
                            drawShotEffect(g, i);
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("player[i].Image_ID=" + players[i].sprite + e);
            }
        }
        // Layer 4 objects on the player side are drawn in this second pass, above everything else
        // in the pool.
        for (int i = players.length - 1; i >= 0; i--) {
            try {
                if (players[i].type != -1 && players[i].layer == 4) {
                    int halfWidth = sprites[players[i].sprite].getWidth() / 2, halfHeight = sprites[players[i].sprite].getHeight() / 2;
                    g.drawImage(sprites[players[i].sprite], players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                }
            } catch (Exception e) {
                System.out.println("player[i].Image_ID=" + players[i].sprite + e);
            }
        }
    }

    public void drawChargeColumn(Graphics g, int index) {
        // Levels 0, 1 and 2 pick the sprite pairs 71/121, 72/73 and 74/75. Any other level draws
        // no column.
        switch (weaponLevels[0]) {
            case 0:
                for (int j = 0; j < 15; j++) {
                    if (mainCooldown % 2 == 0) {
                        // There are 15 segments, 30 apart, with the first 10 above the player.
                        // With y 100, the last segment sits at world y 100 + 420 + 10. Anchor
                        // 32|1 is BOTTOM|HCENTER, so x is the centre. The two sprites swap
                        // on each mainCooldown parity.
                        g.drawImage(sprites[71], players[index].x, scrollY + 350 - (players[index].y + j * 30) - 10, 32 | 1);
                    } else {
                        g.drawImage(sprites[121], players[index].x, scrollY + 350 - (players[index].y + j * 30) - 10, 32 | 1);
                    }
                }
                break;
            case 1:
                for (int j = 0; j < 15; j++) {
                    if (mainCooldown % 2 == 0) {
                        g.drawImage(sprites[72], players[index].x, scrollY + 350 - (players[index].y + j * 30) - 10, 32 | 1);
                    } else {
                        g.drawImage(sprites[73], players[index].x, scrollY + 350 - (players[index].y + j * 30) - 10, 32 | 1);
                    }
                }
                break;
            case 2:
                for (int j = 0; j < 15; j++) {
                    if (mainCooldown % 2 == 0) {
                        g.drawImage(sprites[74], players[index].x, scrollY + 350 - (players[index].y + j * 30) - 10, 32 | 1);
                    } else {
                        g.drawImage(sprites[75], players[index].x, scrollY + 350 - (players[index].y + j * 30) - 10, 32 | 1);
                    }
                }
                break;
        }
    }

    /**
     * Drawn at playerX and playerY, which movePlayer copies from the ship every frame, rather than
     * at the slot passed in.
     */
    public void drawShotEffect(Graphics g, int index) {
        // The muzzle flash cycles one sprite further per level (76/77, 77/78, 78/120), alternating
        // on mainCooldown parity.
        switch (weaponLevels[0]) {
            case 0:
                if (mainCooldown % 2 == 0) {
                    g.drawImage(sprites[76], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                } else {
                    g.drawImage(sprites[77], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                }
                break;
            case 1:
                if (mainCooldown % 2 == 0) {
                    g.drawImage(sprites[77], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                } else {
                    g.drawImage(sprites[78], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                }
                break;
            case 2:
                if (mainCooldown % 2 == 0) {
                    g.drawImage(sprites[78], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                } else {
                    g.drawImage(sprites[120], playerX, scrollY + 350 - playerY - 10, 32 | 1);
                }
                break;

        }
    }

    public void paintEnemies(Graphics g) {

        // Enemies are layered by layer in the order 1, 3, 5, 0, 4, 2, and each later pass draws
        // over the earlier ones. Any other layer value is never drawn.
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].type != -1 && enemies[i].layer == 1) {
                try {
                    // Type 55 is drawn only by drawEnemyVariant, without the body or extras path.
                    if (enemies[i].type == 55) {
                        drawEnemyVariant(g, i);
                    } else {
                        // Boss effects go down before the body, so the body covers them.
                        drawBossEffects(g, i);
                        // On stage 4 a layer-1 object showing sprite 193 draws only its effects;
                        // continue also skips drawEnemyExtras.
                        if (((enemies[i].sprite) & 0xff) == 193 && stage == 4) {
                            continue;
                        }
                        int halfWidth = sprites[(enemies[i].sprite) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[i].sprite) & 0xff]
                                .getHeight() / 2;
                        g.drawImage(sprites[(enemies[i].sprite) & 0xff], enemies[i].x - halfWidth, scrollY + 350
                                - (enemies[i].y + halfHeight), 20);
                        drawEnemyExtras(g, i);
                    }
                } catch (Exception e) {
                    // A failure draws nothing more for this object; the loop moves on to the next
                    // slot.
                    System.out.println("enemyDraw error1 = " + enemies[i].type + "---" + enemies[i].sprite);
                    e.printStackTrace();
                }

            }
        }
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].type != -1 && enemies[i].layer == 3) {
                int halfWidth = sprites[(enemies[i].sprite) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[i].sprite) & 0xff]
                        .getHeight() / 2;
                if (enemies[i].type == 60) {
                    // type 60 is drawn with drawFlashBand. It is given the unshifted x and the
                    // top y instead of the image.
                    drawFlashBand(g, i, enemies[i].x, scrollY + 350 - (enemies[i].y + halfHeight));
                } else {
                    g.drawImage(sprites[(enemies[i].sprite) & 0xff], enemies[i].x - halfWidth, scrollY + 350
                            - (enemies[i].y + halfHeight), 20);
                }
                drawEnemyExtras(g, i);
            }
        }
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].type != -1 && enemies[i].layer == 5) {
                int halfWidth = sprites[(enemies[i].sprite) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[i].sprite) & 0xff]
                        .getHeight() / 2;
                g.drawImage(sprites[(enemies[i].sprite) & 0xff], enemies[i].x - halfWidth, scrollY + 350
                        - (enemies[i].y + halfHeight), 20);
                drawEnemyExtras(g, i);
            }
        }
        for (int i = 0; i < enemies.length; i++) {
            try {
                if (enemies[i].type != -1 && enemies[i].layer == 0) {
                    // These four types are drawn from their frame set by drawEnemyFrames instead
                    // of one sprite, and their extras follow.
                    if (enemies[i].type == 67 || enemies[i].type == 63 || enemies[i].type == 64
                            || enemies[i].type == 70) {
                        drawEnemyFrames(g, i);
                        drawEnemyExtras(g, i);
                    } else {
                        int halfWidth = sprites[enemies[i].sprite & 0xff].getWidth() / 2, halfHeight = sprites[enemies[i].sprite & 0xff]
                                .getHeight() / 2;

                        g.drawImage(sprites[enemies[i].sprite & 0xff], enemies[i].x - halfWidth, scrollY + 350
                                - (enemies[i].y + halfHeight), 20);
                        drawEnemyExtras(g, i);
                    }
                }
            } catch (Exception e) {
                System.out.println("enemyDraw error = " + enemies[i].type + "---" + enemies[i].sprite);
                e.printStackTrace();
            }

        }
        // Layer 4 is painted after layer 0, so it covers the bodies.
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].type != -1 && enemies[i].layer == 4) {
                int halfWidth = sprites[(enemies[i].sprite) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[i].sprite) & 0xff]
                        .getHeight() / 2;
                g.drawImage(sprites[(enemies[i].sprite) & 0xff], enemies[i].x - halfWidth, scrollY + 350
                        - (enemies[i].y + halfHeight), 20);
                drawEnemyExtras(g, i);
            }
        }

        // Layer 2 is painted last of the enemy passes, so it is always on top; the type-60 column
        // is drawn here too when it has layer 2.
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].type != -1 && enemies[i].layer == 2) {
                int halfWidth = sprites[(enemies[i].sprite) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[i].sprite) & 0xff]
                        .getHeight() / 2;
                if (enemies[i].type == 60) {
                    drawFlashBand(g, i, enemies[i].x, scrollY + 350 - (enemies[i].y + halfHeight));
                } else {
                    g.drawImage(sprites[(enemies[i].sprite) & 0xff], enemies[i].x - halfWidth, scrollY + 350
                            - (enemies[i].y + halfHeight), 20);
                }
                drawEnemyExtras(g, i);
            }
        }
    }

    public void drawEnemyFrames(Graphics g, int index) {
        // Every frame in this set is centred with the size of sprites[175], so the four base
        // images are expected to share one size.
        int halfWidth = sprites[175].getWidth() / 2, halfHeight = sprites[175].getHeight() / 2;
        // the second byte of sprite holds the frame; frames past 3 reuse the first four rotated
        int actionFrame;
        // The low byte of sprite is the sprite index and the second byte is the frame. For example,
        // sprite 0x09AF gives frame 9, which draws sprites[176] turned 180 degrees. Frames 16 and
        // above draw nothing.
        if ((actionFrame = (enemies[index].sprite >> 8) & 0xff) < 4) {
            g.drawImage(sprites[175 + actionFrame], enemies[index].x - halfWidth, scrollY + 350 - (enemies[index].y + halfHeight), 20);
        } else if (actionFrame < 8) {
            g.drawRegion(sprites[175 + actionFrame - 4], 0, 0, sprites[175 + actionFrame - 4].getWidth(), sprites[175 + actionFrame - 4].getHeight(),
                    Sprite.TRANS_ROT90, enemies[index].x - halfWidth, scrollY + 350 - (enemies[index].y + halfHeight), 20);
        } else if (actionFrame < 12) {
            g.drawRegion(sprites[175 + actionFrame - 8], 0, 0, sprites[175 + actionFrame - 8].getWidth(), sprites[175 + actionFrame - 8].getHeight(),
                    Sprite.TRANS_ROT180, enemies[index].x - halfWidth, scrollY + 350 - (enemies[index].y + halfHeight), 20);
        } else if (actionFrame < 16) {
            g.drawRegion(sprites[175 + actionFrame - 12], 0, 0, sprites[175 + actionFrame - 12].getWidth(), sprites[175 + actionFrame - 12].getHeight(),
                    Sprite.TRANS_ROT270, enemies[index].x - halfWidth, scrollY + 350 - (enemies[index].y + halfHeight), 20);
        }

    }

    /**
     * This is the type 55 body. The frame in the second byte of sprite picks from sprites[159]
     * to [162], rotated the same way as drawEnemyFrames. It is centred with the size of the
     * low-byte sprite.
     */
    public void drawEnemyVariant(Graphics g, int index) {
        // The low byte of sprite gives the centring size, while the high byte chooses the frame.
        int halfWidth = sprites[(enemies[index].sprite) & 0xff].getWidth() / 2, halfHeight = sprites[(enemies[index].sprite) & 0xff]
                .getHeight() / 2;
        int actionFrame;
        if ((actionFrame = (enemies[index].sprite >> 8) & 0xff) < 4) {
            g.drawImage(sprites[159 + actionFrame], enemies[index].x - halfWidth, scrollY + 350 - (enemies[index].y + halfHeight), 20);
        } else if (actionFrame < 8) {
            g.drawRegion(sprites[159 + actionFrame - 4], 0, 0, sprites[159 + actionFrame - 4].getWidth(),
                    sprites[159 + actionFrame - 4].getHeight(), Sprite.TRANS_ROT90, enemies[index].x - halfWidth, scrollY + 350
                    - (enemies[index].y + halfHeight), 20);
        } else if (actionFrame < 12) {
            g.drawRegion(sprites[159 + actionFrame - 8], 0, 0, sprites[159 + actionFrame - 8].getWidth(),
                    sprites[159 + actionFrame - 8].getHeight(), Sprite.TRANS_ROT180, enemies[index].x - halfWidth, scrollY + 350
                    - (enemies[index].y + halfHeight), 20);
        } else if (actionFrame < 16) {
            g.drawRegion(sprites[159 + actionFrame - 12], 0, 0, sprites[159 + actionFrame - 12].getWidth(),
                    sprites[159 + actionFrame - 12].getHeight(), Sprite.TRANS_ROT270, enemies[index].x - halfWidth, scrollY + 350
                    - (enemies[index].y + halfHeight), 20);
        }
    }

    /**
     * The whole switch is guarded, so a missing sprite only logs the type and skips the effect.
     */
    public void drawEnemyExtras(Graphics g, int i) {
        try {
            switch (enemies[i].type) {
                case 47:
                case 68:
                    // Types 47 and 68 get a rotating overlay from sprites[171] to [174]. It is
                    // offset by 28 on stages 1 to 3 and by 20 on stages 4 to 6, and stage 7 shows
                    // none.
                    if (stage < 4) {
                        int actionFrame;
                        // The frame comes from the second byte of sprite, as in drawEnemyFrames.
                        // Frames 0 to 3 are drawn as they are, 4 to 15 rotate sprites[171] to
                        // [174], and 16 and above draw nothing.
                        if ((actionFrame = (enemies[i].sprite >> 8) & 0xff) < 4) {
                            g.drawImage(sprites[171 + actionFrame], enemies[i].x - 28, scrollY + 350 - (enemies[i].y + 28), 20);
                        } else if (actionFrame < 8) {
                            g.drawRegion(sprites[171 + actionFrame - 4], 0, 0, sprites[171 + actionFrame - 4].getWidth(),
                                    sprites[171 + actionFrame - 4].getHeight(), Sprite.TRANS_ROT90, enemies[i].x - 28, scrollY + 350
                                    - (enemies[i].y + 28), 20);
                        } else if (actionFrame < 12) {
                            g.drawRegion(sprites[171 + actionFrame - 8], 0, 0, sprites[171 + actionFrame - 8].getWidth(),
                                    sprites[171 + actionFrame - 8].getHeight(), Sprite.TRANS_ROT180, enemies[i].x - 28, scrollY + 350
                                    - (enemies[i].y + 28), 20);
                        } else if (actionFrame < 16) {
                            g.drawRegion(sprites[171 + actionFrame - 12], 0, 0, sprites[171 + actionFrame - 12].getWidth(),
                                    sprites[171 + actionFrame - 12].getHeight(), Sprite.TRANS_ROT270, enemies[i].x - 28, scrollY + 350
                                    - (enemies[i].y + 28), 20);
                        }
                    } else if (stage < 7) {
                        int actionFrame;
                        if ((actionFrame = (enemies[i].sprite >> 8) & 0xff) < 4) {
                            g.drawImage(sprites[171 + actionFrame], enemies[i].x - 20, scrollY + 350 - (enemies[i].y + 20), 20);
                        } else if (actionFrame < 8) {
                            g.drawRegion(sprites[171 + actionFrame - 4], 0, 0, sprites[171 + actionFrame - 4].getWidth(), sprites[171 + actionFrame - 4]
                                    .getHeight(), Sprite.TRANS_ROT90, enemies[i].x - 20, scrollY + 350 - (enemies[i].y + 20), 20);
                        } else if (actionFrame < 12) {
                            g.drawRegion(sprites[171 + actionFrame - 8], 0, 0, sprites[171 + actionFrame - 8].getWidth(), sprites[171 + actionFrame - 8]
                                    .getHeight(), Sprite.TRANS_ROT180, enemies[i].x - 20, scrollY + 350 - (enemies[i].y + 20), 20);
                        } else if (actionFrame < 16) {
                            g.drawRegion(sprites[171 + actionFrame - 12], 0, 0, sprites[171 + actionFrame - 12].getWidth(), sprites[171 + actionFrame - 12]
                                    .getHeight(), Sprite.TRANS_ROT270, enemies[i].x - 20, scrollY + 350 - (enemies[i].y + 20), 20);
                        }
                    }
                    break;
                case 62:
                    // On stages 4 and 5, type 62 gets two flame sprites 35 units apart that swap
                    // images each frame, so they flicker out of phase.
                    if (stage == 4 || stage == 5) {
                        if (animFrame % 2 == 0) {
                            g.drawImage(sprites[179], enemies[i].x - 25, scrollY + 350 - (enemies[i].y + 45), 20);
                        } else {
                            g.drawImage(sprites[180], enemies[i].x - 25, scrollY + 350 - (enemies[i].y + 45), 20);
                        }

                        if (animFrame % 2 == 0) {
                            g.drawImage(sprites[180], enemies[i].x - 25, scrollY + 350 - (enemies[i].y + 10), 20);
                        } else {
                            g.drawImage(sprites[179], enemies[i].x - 25, scrollY + 350 - (enemies[i].y + 10), 20);
                        }
                    }
                    break;

                case 63:
                case 64:
                case 67:
                case 70:
                    // This inner try keeps the outer handler for other cases; both only log the
                    // type.
                    try {
                        if (animFrame % 2 == 0) {
                            g.drawImage(sprites[179], enemies[i].x - 22, scrollY + 350 - (enemies[i].y + 20), 20);
                        } else {
                            g.drawImage(sprites[180], enemies[i].x - 22, scrollY + 350 - (enemies[i].y + 20), 20);
                        }
                    } catch (Exception e) {
                        System.out.println("Enemy_plane_effect error=" + enemies[i].type);
                    }
                    break;
            }
        } catch (Exception e) {
            System.out.println("Enemy_draw_effect error=" + enemies[i].type);
        }
    }

    /**
     * Sprites 186 and 187 alternate on animFrame parity to make flickering exhausts. Which types
     * get them, and where, depends on the stage.
     */
    public void drawBossEffects(Graphics g, int i) {

        switch (enemies[i].type) {
            case 48:
                if (stage == 4 || stage == 5) {
                    if (animFrame % 2 == 0) {
                        g.drawImage(sprites[186], enemies[i].x - 5, scrollY + 350 - (enemies[i].y + 75), 20);
                    } else {
                        g.drawImage(sprites[187], enemies[i].x - 5, scrollY + 350 - (enemies[i].y + 75), 20);
                    }

                    if (animFrame % 2 == 0) {
                        g.drawImage(sprites[186], enemies[i].x - 32, scrollY + 350 - (enemies[i].y + 75), 20);
                    } else {
                        g.drawImage(sprites[187], enemies[i].x - 32, scrollY + 350 - (enemies[i].y + 75), 20);
                    }
                }
                break;
            case 50:
            case 51:
                if (stage == 4 || stage == 5) {

                    if (animFrame % 2 == 0) {
                        g.drawImage(sprites[186], enemies[i].x - 18, scrollY + 350 - (enemies[i].y + 75), 20);
                    } else {
                        g.drawImage(sprites[187], enemies[i].x - 18, scrollY + 350 - (enemies[i].y + 75), 20);
                    }

                }
                break;
            case 52:
                if (stage == 4 || stage == 5) {
                    if (animFrame % 2 == 0) {
                        g.drawImage(sprites[186], enemies[i].x - 20, scrollY + 350 - (enemies[i].y + 115), 20);
                    } else {
                        g.drawImage(sprites[187], enemies[i].x - 20, scrollY + 350 - (enemies[i].y + 115), 20);
                    }

                    if (animFrame % 2 == 0) {
                        g.drawImage(sprites[186], enemies[i].x - 20, scrollY + 350 - (enemies[i].y + 10), 20);
                    } else {
                        g.drawImage(sprites[187], enemies[i].x - 20, scrollY + 350 - (enemies[i].y + 10), 20);
                    }
                }
                break;
            case 69:
                if (stage == 4) {

                    if (animFrame % 2 == 0) {

                        // For type 69 the exhaust is turned 180 degrees and drawn twice, 8 units
                        // apart on stage 4 and 78 apart on stage 7.
                        g.drawRegion(sprites[186], 0, 0, sprites[186].getWidth(), sprites[186].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].x - 18, scrollY + 350 - (enemies[i].y + 30), 20);
                        g.drawRegion(sprites[186], 0, 0, sprites[186].getWidth(), sprites[186].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].x - 18, scrollY + 350 - (enemies[i].y + 38), 20);
                    } else {
                        g.drawRegion(sprites[187], 0, 0, sprites[187].getWidth(), sprites[187].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].x - 18, scrollY + 350 - (enemies[i].y + 30), 20);
                        g.drawRegion(sprites[187], 0, 0, sprites[187].getWidth(), sprites[187].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].x - 18, scrollY + 350 - (enemies[i].y + 38), 20);
                    }

                } else if (stage == 7) {
                    if (animFrame % 2 == 0) {

                        g.drawRegion(sprites[186], 0, 0, sprites[186].getWidth(), sprites[186].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].x - 18, scrollY + 350 - enemies[i].y, 20);
                        g.drawRegion(sprites[186], 0, 0, sprites[186].getWidth(), sprites[186].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].x - 18, scrollY + 350 - (enemies[i].y + 78), 20);
                    } else {
                        g.drawRegion(sprites[187], 0, 0, sprites[187].getWidth(), sprites[187].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].x - 18, scrollY + 350 - enemies[i].y, 20);
                        g.drawRegion(sprites[187], 0, 0, sprites[187].getWidth(), sprites[187].getHeight(),
                                Sprite.TRANS_ROT180, enemies[i].x - 18, scrollY + 350 - (enemies[i].y + 78), 20);
                    }
                }
                break;
        }
    }

    /**
     * Only type 10 has an aura. auraTimer runs it as a countdown, and state 12 freezes it.
     */
    public void drawAura(Graphics g, int i) {
        // Example countdown from 80: it shows sprite 130, then 129, then 127 at 78, 128 at 77 and
        // 76, 129 at 75 and 74, and 130 at 73 and 72. After that the auraTimer % 8 cycle repeats
        // until 0.
        switch (players[i].type) {
            case 10:
                // The aura advances only when painted, so its length is counted in paints rather
                // than game-loop frames.
                if (auraTimer != 0 && state != 12) {
                    int halfWidth = sprites[130].getWidth() / 2, halfHeight = sprites[130].getHeight() / 2;
                    if (auraTimer == 78) {
                        g.drawImage(sprites[127], players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                    } else if (auraTimer == 76) {
                        g.drawImage(sprites[128], players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                    } else if (auraTimer == 74) {
                        g.drawImage(sprites[129], players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                    } else if (auraTimer == 72) {
                        g.drawImage(sprites[130], players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                    } else if (auraTimer % 8 >= 6) {
                        g.drawImage(sprites[129], players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                    } else if (auraTimer % 8 >= 4) {
                        g.drawImage(sprites[128], players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                    } else if (auraTimer % 8 >= 2) {
                        g.drawImage(sprites[129], players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                    } else if (auraTimer % 8 >= 0) {
                        g.drawImage(sprites[130], players[i].x - halfWidth, scrollY + 350 - (players[i].y + halfHeight), 20);
                    }

                    // Counts down once per paint of the ship while non-zero; at 0 the star key can
                    // raise a new aura.
                    auraTimer--;
                }
                break;
        }
    }

    /**
     * Set to 6 at the start of each updatePlayers, so movePlayer moves the ship 6 units per axis
     * per frame.
     */
    int speed;

    public void movePlayer(int i) {
        // The position before this frame's move is kept in offsetX and offsetY.
        this.offsetX = this.players[i].x;
        this.offsetY = this.players[i].y;
        // At respawnTimer 90 or more (set to 100 on respawn below) input is ignored and the player
        // only rises 2 per frame.
        if (this.respawnTimer < 90) {
            if (this.keyFlags != 0) {
                // Left wins when left and right are both held, and up wins over down, because each
                // pair is tested in an if-else chain.
                if ((this.keyFlags & 0x1) != 0) {
                    this.players[i].vx = -speed;
                } else if ((this.keyFlags & 0x2) != 0) {
                    this.players[i].vx = speed;
                } else {
                    this.players[i].vx = 0;
                }

                if ((this.keyFlags & 0x4) != 0) {
                    this.players[i].vy = speed;
                } else if ((this.keyFlags & 0x8) != 0) {
                    this.players[i].vy = -speed;
                } else {
                    this.players[i].vy = 0;
                }
            } else {
                this.players[i].vx = 0;
                this.players[i].vy = 0;
            }

            // The banking frame is chosen from the new vx before clamping, and clampPlayer then
            // zeroes any velocity that would leave the area, before x and y are applied.
            this.updatePlayerFrame(i);
            this.clampPlayer(i);
            // vx and vy are applied after the clamp, so a ship already outside by less than one
            // step stays where it is instead of moving further.
            this.players[i].x += this.players[i].vx;
            // Below mapLength while scrolling, one extra unit is added upward each frame, so
            // with no vertical key the player still rises by 1.
            if (this.scrollY < this.mapLength && this.scrolling) {
                this.players[i].y += this.players[i].vy + 1;
            } else {
                this.players[i].y += this.players[i].vy;
            }

            this.playerX = this.players[i].x;
            this.playerY = this.players[i].y;
        } else {
            // During the respawn climb the ship rises 2 units per frame and does no
            // collision-based position updates, but the hit tests below still run.
            this.players[i].y += 2;
        }

        // With the laser main weapon, an extra pass with hitType 10 lets applyLaserHit damage
        // anything overlapping the ship's column.
        if (this.weaponTypes[0] == 1) {
            this.checkBulletHit(this.players[i].x, this.players[i].y, 10, this.players[i].boxLeft, this.players[i].boxTop, this.players[i].boxWidth, this.players[i].boxHeight, i);
        }

        int hit;
        // While auraTimer is non-zero the fixed values -8, -8, 45, 45 replace the player's own
        // boxLeft, boxTop, boxWidth and boxHeight.
        if (this.auraTimer != 0) {
            hit = this.checkBulletHit(this.players[i].x, this.players[i].y, this.players[i].layer, -8, -8, 45, 45, i);
        } else {
            hit = this.checkBulletHit(this.players[i].x, this.players[i].y, this.players[i].layer, this.players[i].boxLeft, this.players[i].boxTop, this.players[i].boxWidth, this.players[i].boxHeight, i);
        }

        // A result of 2 kills the player: the slot is freed and a type 13 entity plays out the
        // death; on the last life its script's end op switches to state 11 in updatePlayers.
        if (hit == 2) {
            // The ship slot is freed first, so the addPlayer calls below may reuse this same slot.
            this.players[i].type = -1;
            --this.lives;
            this.addPlayer(13, this.players[i].x, this.players[i].y);
            // Dying with main weapon level 1 or 2 leaves a kind-22 pickup where the ship was.
            if (this.weaponLevels[0] > 0) {
                this.addEnemy(22, this.players[i].x, this.players[i].y);
            }

            this.keyFlags = 0;
            if (this.lives >= 1) {
                this.respawnTimer = 100;
                // A new life restarts from the base weapons with bombs back at insurance. The new
                // ship appears at world y scrollY + 40, which is screen y 310 near the bottom.
                this.bombs = this.insurance;
                this.autoFire = false;
                this.weaponTypes[0] = 0;
                this.weaponTypes[1] = 0;
                this.weaponLevels[0] = 0;
                this.weaponLevels[1] = 0;
                this.flySpeed = -2;
                this.addPlayer(10, this.screenWidth / 2, this.scrollY + 40);
            } else {
                // On the last life no ship is added; the type-13 script's end op later moves to
                // state 11.
                this.playSound(5);
            }

            // Settings and high scores are saved on every death.
            this.saveState();
        }

    }

    public void updateSeeker(int i) {
        // The target direction is even, 0 to 30, or -1 when nothing qualifies, in which case the
        // heading is kept.
        int targetDir = this.findNearestEnemy(this.players[i].x, this.players[i].y, 0);
        // sprite stores 67 plus half the heading, so the heading is always even in 0..30 of a
        // 32-step circle; sprite 70 gives dir 6.
        int dir = this.players[i].sprite - 67 << 1 & 31;
        // The heading turns by 2 per frame the shorter way round. Example: heading 28 with target
        // 4 counts up to 30 and wraps to 0, then reaches 2 and 4, instead of going down through
        // 16.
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

        // The heading is stored back as 67 plus half of it, so sprite stays in 67 to 82, which
        // paintPlayers maps onto frames and rotations.
        this.players[i].sprite = (dir & 31) >> 1;
        this.players[i].sprite += 67;
        // seekerSteps gives the x step, and the same table read a quarter turn later gives y; both
        // are halved, for at most 14 units per frame.
        this.players[i].x += seekerSteps[dir] >> 1;
        this.players[i].y -= seekerSteps[dir + 24 & 31] >> 1;
        if (this.isOffscreen(this.players[i].x, this.players[i].y)) {
            this.players[i].type = -1;
        }

        // Only a hit on an enemy (result 1) destroys the seeker and leaves a type-15 effect;
        // result 2 is possible only for the ship.
        if (this.checkBulletHit(this.players[i].x, this.players[i].y, this.players[i].layer, this.players[i].boxLeft, this.players[i].boxTop, this.players[i].boxWidth, this.players[i].boxHeight, i) == 1) {
            this.players[i].type = -1;
            this.addPlayer(15, this.players[i].x, this.players[i].y);
        }

    }

    /**
     * Script runner for type 41. Ops read from actionData[base + scriptPos]: 128 sets sprite
     * unsigned, 144 spawns (type, dx, dy) at an offset, 160 starts a timed move, 192 skips one
     * byte, 224 jumps, 240 ends. Other values consume only their own byte.
     */
    public void runScript(int i) {
        // Ops run one after another in the same frame until a move starts, the object ends, or a
        // move op with zero steps breaks out.
        while(this.players[i].type != -1) {
            // During a move this type ignores vx and vy and snaps to the player's position.
            if (this.players[i].steps != 0) {
                this.players[i].x = this.playerX;
                this.players[i].y = this.playerY;
                this.players[i].steps--;
                return;
            }

            // actionIndex holds one big-endian short per type, read with readShort as the start of
            // that type's script inside actionData.
            int base = this.readShort(this.actionIndex, this.players[i].type);
            int op = this.actionData[base + this.players[i].scriptPos] & 255;
            ++this.players[i].scriptPos;
            if (op == 128) {
                this.players[i].sprite = this.actionData[base + this.players[i].scriptPos] & 255;
                ++this.players[i].scriptPos;
            } else if (op == 144) {
                byte type = this.actionData[base + this.players[i].scriptPos];
                ++this.players[i].scriptPos;
                byte dx = this.actionData[base + this.players[i].scriptPos];
                ++this.players[i].scriptPos;
                byte dy = this.actionData[base + this.players[i].scriptPos];
                ++this.players[i].scriptPos;
                this.addPlayer(type, this.players[i].x + dx, this.players[i].y + dy);
            } else if (op == 160) {
                byte vx = this.actionData[base + this.players[i].scriptPos];
                ++this.players[i].scriptPos;
                byte vy = this.actionData[base + this.players[i].scriptPos];
                ++this.players[i].scriptPos;
                byte steps = this.actionData[base + this.players[i].scriptPos];
                ++this.players[i].scriptPos;
                if (steps == 0) {
                    break;
                }

                this.players[i].vx = vx;
                this.players[i].vy = vy;
                this.players[i].steps = steps;
            } else if (op == 192) {
                byte ignored = this.actionData[base + this.players[i].scriptPos];
                ++this.players[i].scriptPos;
            } else if (op == 224) {
                // A jump sets scriptPos to the signed byte that follows, so targets from 0 to 127
                // are reachable, relative to the script start.
                this.players[i].scriptPos = this.actionData[base + this.players[i].scriptPos];
            } else if (op == 240) {
                this.players[i].type = -1;
            }
        }

    }

    public void updatePlayers() {
        // Both cooldowns drop by one every frame and can go negative; fireWeapons fires when they
        // are 0 or less.
        --this.mainCooldown;
        --this.subCooldown;
        speed=6;
        for (int i = 0; i < this.players.length; i++) {
            // Errors are caught per slot: the failure is logged, the other slots still update, and
            // the failing slot resumes from its saved scriptPos next frame.
            try {
                // Type 41, the ship (10) and seekers (9) have their own update paths; every other
                // live type runs the generic script loop below.
                if (this.players[i].type == 41) {
                    this.runScript(i);
                } else if (this.players[i].type == 10) {
                    this.movePlayer(i);
                } else if (this.players[i].type == 9) {
                    this.updateSeeker(i);
                } else if (this.players[i].type != -1) {
                    while (this.players[i].type != -1) {
                        if (this.players[i].steps != 0) {
                            this.players[i].x += this.players[i].vx;
                            this.players[i].y += this.players[i].vy;

                            // Type 19 takes its step and then snaps to the ship, so it follows the
                            // ship rather than moving by vx and vy.
                            if (this.players[i].type == 19) {
                                System.out.println("19");
                                this.players[i].x = this.playerX;
                                this.players[i].y = this.playerY;
                            }

                            this.players[i].steps--;
                            // One movement step per frame: after a step the script waits until
                            // steps reaches 0.
                            break;
                        }

                        // Script ops share the layout used in runScript: 128 sprite, 144 spawn at
                        // an offset with dy added to y, 160 timed move, 192 skip one byte, 224
                        // jump, 240 end.
                        int base = this.readShort(this.actionIndex, this.players[i].type);
                        int op = this.actionData[base + this.players[i].scriptPos] & 255;
                        ++this.players[i].scriptPos;

                        if (op == 128) {
                            this.players[i].sprite = this.actionData[base + this.players[i].scriptPos] & 255;
                            ++this.players[i].scriptPos;
                        } else if (op == 144) {
                            byte type = this.actionData[base + this.players[i].scriptPos];
                            ++this.players[i].scriptPos;
                            byte dx = this.actionData[base + this.players[i].scriptPos];
                            ++this.players[i].scriptPos;
                            byte dy = this.actionData[base + this.players[i].scriptPos];
                            ++this.players[i].scriptPos;
                            this.addPlayer(type, this.players[i].x + dx, this.players[i].y + dy);
                        } else if (op == 160) {
                            byte vx = this.actionData[base + this.players[i].scriptPos];
                            ++this.players[i].scriptPos;
                            byte vy = this.actionData[base + this.players[i].scriptPos];
                            ++this.players[i].scriptPos;
                            byte steps = this.actionData[base + this.players[i].scriptPos];
                            ++this.players[i].scriptPos;

                            if (steps == 0) {
                                break;
                            }

                            this.players[i].vx = vx;
                            this.players[i].vy = vy;
                            this.players[i].steps = steps;
                        } else if (op == 192) {
                            byte ignored = this.actionData[base + this.players[i].scriptPos];
                            ++this.players[i].scriptPos;
                        } else if (op == 224) {
                            this.players[i].scriptPos = this.actionData[base + this.players[i].scriptPos];
                        } else if (op == 240) {
                            // 最后一条命的爆炸结束时进入状态11，脚本继续执行
                            if (this.players[i].type == 13 && this.lives < 1) {
                                // setState(11) empties both pools through resetEntities, so this
                                // slot's type becomes -1 and the while condition ends the loop on
                                // the next check.
                                this.setState(11);
                                continue;
                            }
                            this.players[i].type = -1;
                        }
                    }

                    // After running its script each object is tested with its own layer as
                    // hitType; for player shots this is layer 2, which damages enemies.
                    this.checkBulletHit(this.players[i].x, this.players[i].y,
                            this.players[i].layer, this.players[i].boxLeft,
                            this.players[i].boxTop, this.players[i].boxWidth,
                            this.players[i].boxHeight, i);

                    // Shots that leave the visible area plus margin are freed here.
                    if (this.isOffscreen(this.players[i].x, this.players[i].y)) {
                        this.players[i].type = -1;
                    }
                }
            } catch (Exception ex) {
                System.out.println("player run error = " + this.players[i].type);
            }
        }

    }

    public void drawHud(Graphics graphics) {
        // The score is drawn top-left; the lives icon is anchored BOTTOM | RIGHT (40) and the
        // counts BOTTOM | LEFT (36).
        graphics.setColor(255, 255, 255);
        graphics.drawString(this.score + "", 0, 0, 0);
        graphics.drawImage(this.sprites[138], this.screenWidth - 40, 25, 40);
        graphics.drawString(this.lives + "", this.screenWidth - 35, 25, 36);
        graphics.drawImage(this.sprites[119], 25, this.screenHeight - 5, 40);
        graphics.drawString(this.bombs + "", 30, this.screenHeight - 5, 36);
    }

    public void spawnHitEffects(int index, int shotX, int shotTop, int targetX, int targetBottom) {
        // 计算参与者中心绘制坐标
        int centreX = shotX + this.players[index].boxWidth / 2;
        // The effect's y is the midpoint between the shot's box top and the target's box bottom.
        int centreY = (shotTop + targetBottom) >> 1;

        // 根据selected爆炸效果
        if (this.players[index].type >= 0 && this.players[index].type <= 2) {
            // Main shots (types 0 to 2) become a type-14 spark 25 units above that midpoint; the
            // slot is freed first, so the tests below no longer match it.
            this.players[index].type = -1;

            if (Math.abs(this.random.nextInt()) % 100 < 100) {
                this.addPlayer(14, centreX, centreY + 25);
            }
        }

        // Types 3 to 5 leave effect 15, 6 to 8 leave 11 and 16 to 18 leave 21, each at the shot's
        // own position.
        if (this.players[index].type >= 3 && this.players[index].type <= 5) {
            this.players[index].type = -1;
            this.addPlayer(15, this.players[index].x, this.players[index].y);
        }

        if (this.players[index].type >= 6 && this.players[index].type <= 8) {
            this.players[index].type = -1;
            this.addPlayer(11, this.players[index].x, this.players[index].y);
        }

        if (this.players[index].type >= 16 && this.players[index].type <= 18) {
            this.players[index].type = -1;
            this.addPlayer(21, this.players[index].x, this.players[index].y);
        }
    }

    public boolean isFarOffscreen(int worldX, int worldY) {
        // All four tests turn world y into screen y as scrollY + 350 - y. This variant allows 100
        // pixels beyond each edge.
        return worldX < -100 || worldX > this.screenWidth + 100 || this.scrollY + 350 - worldY < -100 || this.scrollY + 350 - worldY > this.screenHeight + 100;
    }

    public boolean isOffscreen(int worldX, int worldY) {
        // Margins: 10 on the sides, none above the top, and 50 below the bottom. With scrollY 0,
        // world y 360 is screen y -10 and counts as off.
        return worldX < -10 || worldX > this.screenWidth + 10 || this.scrollY + 350 - worldY < 0 || this.scrollY + 350 - worldY > this.screenHeight + 50;
    }

    public boolean isOutOfBounds(int worldX, int worldY) {
        // The same 100-pixel margin test as isFarOffscreen, with the y checks in the other order.
        return worldX < -100 || worldX > this.screenWidth + 100 || this.scrollY + 350 - worldY > this.screenHeight + 100 || this.scrollY + 350 - worldY < -100;
    }

    public boolean isOnScreen(int worldX, int worldY) {
        // True inside the screen with 10 pixels to spare on the sides and top and 20 at the
        // bottom; op 176 fires only while its shooter passes this.
        return worldX >= -10 && worldX <= this.screenWidth + 10 && this.scrollY + 350 - worldY <= this.screenHeight + 20 && this.scrollY + 350 - worldY >= -10;
    }

    public void updateEnemies() {
        for(int i = 0; i < this.enemies.length; ++i) {
            // Bullet types are skipped here, and each non-bullet object runs ops until it starts a
            // move, ends, or changes type.
            while(this.enemies[i].type != -1 && this.enemies[i].type != this.bulletType && this.enemies[i].type != this.fastBulletType && this.enemies[i].type != this.slowBulletType) {
                if (this.enemies[i].steps == 0) {
                    int base = this.readShort(this.actionIndex, this.enemies[i].type);
                    // Before each op the position is checked against the next type's short in
                    // actionIndex, or against the end of actionData for the last type; running
                    // past it frees the object.
                    if (this.enemies[i].type + 1 < this.actionIndex.length / 2) {
                        if (base + this.enemies[i].scriptPos >= this.readShort(this.actionIndex, this.enemies[i].type + 1)) {
                            System.out.println("超过此ID的COUNT 取消ID=" + this.enemies[i].type + "____" + (base + this.enemies[i].scriptPos) + " >= " + this.readShort(this.actionIndex, this.enemies[i].type + 1));
                            this.enemies[i].type = -1;
                            break;
                        }
                    } else if (base + this.enemies[i].scriptPos >= this.actionData.length) {
                        System.out.println("2超过此ID的COUNT 取消ID=" + this.enemies[i].type + "______" + (base + this.enemies[i].scriptPos) + "/" + this.actionData.length);
                        this.enemies[i].type = -1;
                        break;
                    }

                    int op = this.actionData[base + this.enemies[i].scriptPos] & 255;
                    ++this.enemies[i].scriptPos;
                    if (op == 128) {
                        // Same as & 255, the byte is stored unsigned. This overwrites all of
                        // sprite, so the aim direction in its high byte returns to 0.
                        if (this.actionData[base + this.enemies[i].scriptPos] < 0) {
                            // The byte is made unsigned, so sprite values 128 to 255 are valid.
                            this.enemies[i].sprite = 256 + this.actionData[base + this.enemies[i].scriptPos];
                        } else {
                            this.enemies[i].sprite = this.actionData[base + this.enemies[i].scriptPos];
                        }

                        ++this.enemies[i].scriptPos;
                    } else if (op == 144) {
                        byte type = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte dx = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte dy = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        // Spawn offsets subtract dy from y, so a positive dy places the child
                        // lower on screen; the player-side scripts add dy instead.
                        this.addEnemy(type, this.enemies[i].x + dx, this.enemies[i].y - dy);
                    } else if (op == 160) {
                        byte vx = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte vy = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte steps = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        if (steps == 0) {
                            break;
                        }

                        this.enemies[i].vx = vx;
                        this.enemies[i].vy = vy;
                        this.enemies[i].steps = steps;
                    } else if (op == 176) {
                        // Op 176 reads a type, a direction and an offset and fires through
                        // spawnEnemyAt, but only while the shooter is on screen.
                        byte type = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte dir = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte dx = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte dy = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        if (this.isOnScreen(this.enemies[i].x, this.enemies[i].y)) {
                            this.spawnEnemyAt(type, dir, this.enemies[i].x + dx, this.enemies[i].y - dy);
                        }
                    } else if (op == 192) {
                        // Op 192 replaces the object with another type at the same position; the
                        // new object starts its own script.
                        byte nextType = this.actionData[base + this.enemies[i].scriptPos];
                        this.enemies[i].type = -1; // 切换状态时，设置selected为-1，以退出此循环
                        System.out.println("change");
                        this.addEnemy(nextType, this.enemies[i].x, this.enemies[i].y);
                        ++this.enemies[i].scriptPos;
                    } else if (op == 208) {
                        // Op 208 turns every object on layers 0 to 2 into an explosion through
                        // explodeEnemies.
                        System.out.println(this.enemies[i].type + " clear");
                        this.explodeEnemies();
                    } else if (op == 224) {
                        this.enemies[i].scriptPos = this.actionData[base + this.enemies[i].scriptPos];
                        if (this.enemies[i].type == 51) {
                            System.out.println(" ------");
                        }
                    } else if (op == 240) {
                        this.enemies[i].type = -1;
                    }

                    // After every op an object that has left the 100-pixel margin is reset; on
                    // stage 6 nothing is removed this way.
                    if (this.isOutOfBounds(this.enemies[i].x, this.enemies[i].y) && this.stage != 6) {
                        System.out.println("敌人越界消失  " + (this.enemies[i].phase >> 8 & 255));
                        this.resetEnemy(i);
                    }
                } else {
                    // Types 68, 47 and 55 turn their turret every 15th frame; types 63, 64, 67 and
                    // 70 turn every frame.
                    if ((this.enemies[i].type == 68 || this.enemies[i].type == 47 || this.enemies[i].type == 55) && this.animFrame % 15 == 0) {
                        this.aimAtPlayer(i);
                    }

                    if (this.enemies[i].type == 63 || this.enemies[i].type == 64 || this.enemies[i].type == 67 || this.enemies[i].type == 70) {
                        this.aimAndFireGun(i);
                    }

                    // layer 4 and 5 stay in place while their step count still runs down.
                    if (this.enemies[i].layer != 4 && this.enemies[i].layer != 5) {
                        // The step count still runs down for layers 4 and 5, so their scripts wait
                        // the same time without the object moving.
                        this.enemies[i].x += this.enemies[i].vx;
                        this.enemies[i].y += this.enemies[i].vy;
                    }

                    // marks 3 makes the sprite follow vx through updateEnemyFrame, giving a
                    // banking frame.
                    if (this.enemies[i].marks == 3) {
                        this.updateEnemyFrame(i);
                    }

                    // steps counts remaining move frames. A negative step count from op 160 never
                    // counts down to 0 before int wraparound, so that move keeps going.
                    --this.enemies[i].steps;
                    break;
                }
            }
        }

    }

    public void aimAtPlayer(int i) {
        int dir;
        // The high byte of sprite holds the turret direction 0..15 and the target is the 32-step
        // direction halved. A gap over 8 turns the other way round: dir 14, target 2 gives 12 > 8,
        // so dir goes to 15 and wraps to 0.
        if ((dir = this.enemies[i].sprite >> 8 & 255) > this.computeDirection32(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY) >> 1) {
            // The turret direction is half of computeDirection32's 32-step value, so it has 16
            // positions, matching the 16 rows of the offset tables.
            if (dir - (this.computeDirection32(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY) >> 1) > 8) {
                ++dir;
            } else {
                --dir;
            }
        } else if (dir < this.computeDirection32(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY) >> 1) {
            if ((this.computeDirection32(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY) >> 1) - dir > 8) {
                --dir;
            } else {
                ++dir;
            }
        } else if (dir == this.computeDirection32(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY) >> 1 && this.animFrame % 40 == 0) {
            // Firing needs the turret aligned and animFrame a multiple of 40. Since aimAtPlayer
            // runs only on multiples of 15, shots come at most once every 120 frames.
            if (this.enemies[i].type == 55) {
                this.spawnEnemyAt(this.bulletType, this.computeAngleIndex(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY), this.enemies[i].x + this.shortAimOffsets[dir][0], this.enemies[i].y + this.shortAimOffsets[dir][1]);
            } else if ((this.enemies[i].type == 47 || this.enemies[i].type == 68) && this.stage > 3) {
                this.spawnEnemyAt(this.bulletType, this.computeAngleIndex(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY), this.enemies[i].x + this.twinAimOffsets[dir][0], this.enemies[i].y + this.twinAimOffsets[dir][1]);
                this.spawnEnemyAt(this.bulletType, this.computeAngleIndex(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY), this.enemies[i].x + this.twinAimOffsets[dir][2], this.enemies[i].y + this.twinAimOffsets[dir][3]);
            } else {
                this.spawnEnemyAt(this.bulletType, this.computeAngleIndex(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY), this.enemies[i].x + this.aimOffsets[dir][0], this.enemies[i].y + this.aimOffsets[dir][1]);
            }
        }

        // Turning past 15 wraps to 0 and past 0 wraps to 15.
        if (dir > 15) {
            dir = 0;
        }

        if (dir < 0) {
            dir = 15;
        }

        try {
            // Only the direction byte is replaced; the low byte of sprite is kept.
            this.enemies[i].sprite = ((dir & 255) << 8) + (this.enemies[i].sprite & 255);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void aimAndFireGun(int i) {
        int dir;
        // The same turning rule as aimAtPlayer, but called every frame, so the turret turns one
        // position per frame.
        if ((dir = this.enemies[i].sprite >> 8 & 255) > this.computeDirection32(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY) >> 1) {
            if (dir - (this.computeDirection32(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY) >> 1) > 8) {
                ++dir;
            } else {
                --dir;
            }
        } else if (dir < this.computeDirection32(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY) >> 1) {
            if ((this.computeDirection32(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY) >> 1) - dir > 8) {
                --dir;
            } else {
                ++dir;
            }
        } else if (dir == this.computeDirection32(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY) >> 1 && this.animFrame % 40 == 0) {
            // Aligned guns fire twice on multiples of 40, from both muzzle offsets in
            // gunAimOffsets.
            System.out.println("gun_dir==" + dir);
            this.spawnEnemyAt(this.bulletType, this.computeAngleIndex(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY), this.enemies[i].x + this.gunAimOffsets[dir][0], this.enemies[i].y + this.gunAimOffsets[dir][1]);
            this.spawnEnemyAt(this.bulletType, this.computeAngleIndex(this.enemies[i].x, this.enemies[i].y, this.playerX, this.playerY), this.enemies[i].x + this.gunAimOffsets[dir][2], this.enemies[i].y + this.gunAimOffsets[dir][3]);
        }

        // Wrap the 16-position direction as in aimAtPlayer.
        if (dir > 15) {
            dir = 0;
        }

        if (dir < 0) {
            dir = 15;
        }

        try {
            this.enemies[i].sprite = ((dir & 255) << 8) + (this.enemies[i].sprite & 255);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void updateEnemyBullets() {
        try {
            for(int i = 0; i < this.enemies.length; ++i) {
                // Only the three bullet types run here; each steps along its ray or reads its next
                // op.
                while(this.enemies[i].type == this.bulletType || this.enemies[i].type == this.fastBulletType || this.enemies[i].type == this.slowBulletType) {
                    if (this.enemies[i].steps != 0) {
                        int offX = 0;
                        int offY = 0;
                        // phase holds the direction in its high byte (set by spawnEnemyAt) and the
                        // distance in its low byte, which grows by one each frame.
                        int angle = this.enemies[i].phase >> 8 & 31;
                        int radius = this.enemies[i].phase & 255;
                        if (this.enemies[i].type == this.bulletType) {
                            // The shift sets how fast each type spreads from its origin: at radius
                            // 64, bulletType moves by the table value itself (64 >> 6),
                            // fastBulletType by twice it and slowBulletType by half.
                            offX = sinTable[angle] * radius >> 6;
                            // Example: bulletType at angle 16 and radius 10 gives offX 0 and offY
                            // 320 * 10 >> 6 = 50, so the bullet sits 50 units below its origin and
                            // moves 5 units per frame.
                            offY = sinTable[angle + 24 & 31] * radius >> 6;
                        } else if (this.enemies[i].type == this.fastBulletType) {
                            offX = sinTable[angle] * radius >> 5;
                            offY = sinTable[angle + 24 & 31] * radius >> 5;
                        } else if (this.enemies[i].type == this.slowBulletType) {
                            offX = sinTable[angle] * radius >> 7;
                            offY = sinTable[angle + 24 & 31] * radius >> 7;
                        }

                        // vx and vy hold the launch origin, so the position is rebuilt from
                        // it every frame rather than accumulated. World y grows upward, hence the
                        // subtraction.
                        this.enemies[i].x = this.enemies[i].vx + offX;
                        this.enemies[i].y = this.enemies[i].vy - offY;
                        ++this.enemies[i].phase;
                        --this.enemies[i].steps;
                        if (this.isOutOfBounds(this.enemies[i].x, this.enemies[i].y)) {
                            this.resetEnemy(i);
                        }

                        // One step per frame; the script is read again only after steps reaches 0.
                        break;
                    }

                    // The op set is the enemy one without op 208.
                    int base = this.readShort(this.actionIndex, this.enemies[i].type);
                    int op = this.actionData[base + this.enemies[i].scriptPos] & 255;
                    ++this.enemies[i].scriptPos;
                    if (op == 128) {
                        if (this.actionData[base + this.enemies[i].scriptPos] < 0) {
                            this.enemies[i].sprite = 256 + this.actionData[base + this.enemies[i].scriptPos];
                        } else {
                            this.enemies[i].sprite = this.actionData[base + this.enemies[i].scriptPos];
                        }

                        ++this.enemies[i].scriptPos;
                    } else if (op == 144) {
                        byte type = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte dx = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte dy = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        this.addEnemy(type, this.enemies[i].x + dx, this.enemies[i].y - dy);
                    } else if (op == 160) {
                        byte vx = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte vy = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte steps = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        if (steps == 0) {
                            break;
                        }

                        // Inside this loop the type is always one of the three bullet types, so vx
                        // and vy are read and dropped and vx and vy keep the origin; only
                        // the step count is taken.
                        if (this.enemies[i].type != this.bulletType && this.enemies[i].type != this.fastBulletType && this.enemies[i].type != this.slowBulletType) {
                            this.enemies[i].vx = vx;
                            this.enemies[i].vy = vy;
                        }

                        this.enemies[i].steps = steps;
                    } else if (op == 176) {
                        byte type = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte dir = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte dx = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        byte dy = this.actionData[base + this.enemies[i].scriptPos];
                        ++this.enemies[i].scriptPos;
                        // Unlike updateEnemies, bullets fire op 176 whether or not they are on
                        // screen.
                        this.spawnEnemyAt(type, dir, this.enemies[i].x + dx, this.enemies[i].y - dy);
                    } else if (op == 192) {
                        byte nextType = this.actionData[base + this.enemies[i].scriptPos];
                        this.enemies[i].type = -1;
                        System.out.println("change");
                        this.addEnemy(nextType, this.enemies[i].x, this.enemies[i].y);
                        ++this.enemies[i].scriptPos;
                    } else if (op == 224) {
                        this.enemies[i].scriptPos = this.actionData[base + this.enemies[i].scriptPos];
                    } else if (op == 240) {
                        this.enemies[i].type = -1;
                    }
                }
            }

        } catch (Exception ex) {
            System.out.println("enemy_bullet " + ex);
        }
    }

    /**
     * Returns the slot to its free state; scriptPos 0 makes the next script start at its first op,
     * and layer -1 lets it move.
     */
    public void resetEnemy(int i) {
        // layer -1 keeps a freed slot out of every draw pass and every layer test until addEnemy
        // sets it again.
        this.enemies[i].type = -1;
        this.enemies[i].sprite = 0;
        this.enemies[i].paused = false;
        this.enemies[i].layer = -1;
        this.enemies[i].phase = 0;
        this.enemies[i].marks = 0;
        this.enemies[i].steps = 0;
        this.enemies[i].x = 0;
        this.enemies[i].y = 0;
        this.enemies[i].scriptPos = 0;
        this.enemies[i].strength = 0;
        this.enemies[i].boxHeight = 0;
        this.enemies[i].boxWidth = 0;
        this.enemies[i].boxLeft = 0;
        this.enemies[i].boxTop = 0;
    }

    /**
     * Canvas holding per-stage resources and fixed pools of enemies and player bullets. A pool slot
     * whose type is -1 is free.
     */

   /**
    * Setting type to -1 returns the slot to the pool searched by addPlayer.
    */
   public void resetPlayer(int i) {
      // Unlike resetEnemy, y and layer are left as they were; addPlayer overwrites both when the
      // slot is reused.
      try {
         players[i].type = -1;
         players[i].sprite = 0;
         players[i].paused = false;
         players[i].phase = 0;
         players[i].marks = 0;
         players[i].steps = 0;
         players[i].x = 0;
         players[i].scriptPos = 0;
         players[i].strength = 0;
         players[i].boxHeight = 0;
         players[i].boxWidth = 0;
         players[i].boxLeft = 0;
         players[i].boxTop = 0;
         return;
      } catch (Exception ex) {
         ex.printStackTrace();
         return;
      }
   }

   public void resetEntities() {
      // Both pools are cleared on every move to the menu or the result screen.
      for(int i = 0; i < enemies.length; ++i) {
         resetEnemy(i);
      }

      for(int i = 0; i < players.length; ++i) {
         resetPlayer(i);
      }

   }

   public void loadMap() {
      try {
         // 根据关卡选择地图图块图片
         if (this.stage < 4) {
            // The tile sheet is p10 for stages 1 to 3, p40 and p50 for 4 and 5, and p40 for 6 and
            // 7.
            this.tileSheet = Image.createImage("/p10.png");
         } else if (this.stage < 6) {
            this.tileSheet = Image.createImage("/p" + this.stage + "0.png");
         } else if (this.stage == 6) {
            this.tileSheet = Image.createImage("/p40.png");
         } else if (this.stage == 7) {
            this.tileSheet = Image.createImage("/p40.png");
         }

         // 切成0-48 49个50x50的小块图片
         for (int i = 0; i < 49; ++i) {
            // The sheet is cut as seven 50-pixel columns by seven rows; tile i comes from column i
            // % 7 and row i / 7, so tile 10 is taken from (150, 50).
            Image zoom;
            (zoom = Image.createImage(50, 50)).getGraphics()
                      .drawImage(this.tileSheet, -(i % 7) * 50, -(i / 7) * 50, 0);
            // An immutable copy is kept in sprites[i], and gc runs after each tile to hold down
            // peak memory.
            this.sprites[i] = Image.createImage(zoom);
            System.gc();
         }

         // Only the 49 tiles stay; the sheet is dropped once cut.
         this.tileSheet = null;
      } catch (Exception e) {
         System.out.println("MapImage_load error");
         // A tile failure is only recorded, and the map data below is still read.
         this.errorMessage = e.getMessage();
         e.printStackTrace();
      }

      try { 
         InputStream obj = null;
         // The map cells are m1 for stages 1 to 3, m4 and m5 for stages 4 and 5, and m4 for 6 and
         // 7. Any other stage leaves the stream null, and the read below fails into the catch.
         if (this.stage < 3) {
            obj = openResource(this.getClass(),"m" + this.stage + ".dat");
            System.out.println("读取地图包m" + this.stage + ".dat");
         } else if (this.stage == 3) {
            obj = openResource(this.getClass(),"m1.dat");
            System.out.println("读取地图包m1.dat");
         } else if (this.stage < 6) {
            obj = openResource(this.getClass(),"m" + this.stage + ".dat");
            System.out.println("读取地图包m" + this.stage + ".dat");
         } else if (this.stage == 6) {
            obj = openResource(this.getClass(),"m4.dat");
            System.out.println("读取地图包m4.dat");
         } else if (this.stage == 7) {
            obj = openResource(this.getClass(),"m4.dat");
            System.out.println("读取地图包m4.dat");
         }

         // The header is eight bytes: the column count in byte 0 and the row count in byte 4, each
         // followed by three skipped bytes.
         this.mapCols = obj.read();
         obj.skip(3L);
         this.mapRows = obj.read();
         obj.skip(3L);
         // 乘2  每格是一个short
         this.mapData = new byte[this.mapCols * this.mapRows << 1];
         // Two bytes per cell, tile index then flip code, for mapCols * mapRows cells; 5 by 60
         // gives 600 bytes.
         new DataInputStream(obj).readFully(this.mapData);
         obj.close();
      } catch (Exception e) {
         // Failures are only logged, so mapData and the counts may stay from the previous stage.
         System.out.println("MapDat_load error" + this.stage);
      }

   }

   public void loadBirthData(int stage) {  
      System.out.println("读取Birth包");

      try { 
         // birthPos returns to 0 even for stages 3 and 6, which keep birthData from earlier but
         // never read it.
         this.birthPos = 0;
         if (stage == 3 || stage == 6) {
            return; 
         }
         // 前2个字节是长度 第一个乘256 +第2个
         byte[] length = new byte[2];
         InputStream obj = openResource(this.getClass(), "/b" + stage + ".dat"); 
         new DataInputStream(obj).readFully(length);
         // The first two bytes are a big-endian length; 0x01 0x2C gives 300 record bytes, that is
         // 50 six-byte records.
         this.birthData = new byte[(length[0] << 8 & '\uff00') | (length[1] & 255)];
         new DataInputStream(obj).readFully(this.birthData);
         obj.close();
      } catch (Exception e) {
         System.out.println("Enemybirth_load error=" + e);
      }

   }

   public void loadPropertyData(int stage) {
      System.out.println("读取PROPERTY包");

      try {
         int tmp = 1;
         // Stages 1 and 2 share p1.dat; stages 3 to 7 use their own number.
         if (stage < 3) {
            tmp = 1;
         } else if (stage < 8) {
            tmp = stage;
         }

         byte[] length = new byte[2];
         InputStream obj = openResource(this.getClass(), "/p" + tmp + ".dat");
         new DataInputStream(obj).readFully(length);
         this.propertyData = new byte[(length[0] << 8 & '\uff00') | (length[1] & 255)];
         new DataInputStream(obj).readFully(this.propertyData);
         obj.close();
      } catch (Exception e) {
         System.out.println("Enemy_property_load error");
      }

   }

   public void loadActionData(int stage) {
      System.out.println("读取ACTON包");

      try {
         int tmp = 1;
         if (stage < 3) {
            tmp = 1;
         } else if (stage == 3) {
            tmp = 3;
         } else if (stage < 8) {
            tmp = stage;
         }
         // 先读取2位长度
         byte[] length = new byte[2];
         InputStream obj = openResource(this.getClass(), "/a" + tmp + ".dat");
         new DataInputStream(obj).readFully(length);
         // 然后读取长度的N个byte 十六进制
         this.actionIndex = new byte[(length[0] << 8 & 65280 | length[1] & 255) - 2];
         new DataInputStream(obj).readFully(this.actionIndex);
         // 各组行为长度之和
         int actionSize = 0;

         // actionData is sized as the sum of every short in the index.
         for (int i = 0; i < this.actionIndex.length >> 1; ++i) {
            actionSize += this.readShort(this.actionIndex, i);
         }

         this.actionData = new byte[actionSize];
         obj.read(this.actionData);

         obj.close();
      } catch (Exception e) {
         System.out.println("Enemy_action_load error  " + e);
      }

   }

   public void loadEnemyImages(int stage) {
      System.out.println("读取Enemy包");
      int i = stage;
      int j = 0;
      byte[] header = new byte[5];
      try {
         InputStream stream;
         Image image;
         int size;
         byte[] imageData;
         // Each enemy image is preceded by five ASCII digits giving its byte length, e.g. "01234"
         // for 1234 bytes. Stages 1 and 2 both read e1.dat. Stages 3 and 6 store frames from
         // sprites index 148, the others from 170, so enemyImageCounts[stage] must fit the array
         // above that base. Other stage values load nothing.
         switch (i) {
            case 1:
               stream = openResource(getClass(), "/e1.dat");
               for (j = 0; j < enemyImageCounts[stage]; j++) {
                  new DataInputStream(stream).readFully(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  new DataInputStream(stream).readFully(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 170)] = image;
                  System.out.println("加载敌人图片:" + (j + 170));
               }
               stream.close();
               break;
            case 2:
               stream = openResource(getClass(), "/e1.dat");
               for (j = 0; j < enemyImageCounts[stage]; j++) {
                  new DataInputStream(stream).readFully(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  new DataInputStream(stream).readFully(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 170)] = image;
                  System.out.println("加载敌人图片:" + (j + 170));
               }
               stream.close();
               break;
            case 3:
               stream = openResource(getClass(), "/e3.dat");
               for (j = 0; j < enemyImageCounts[stage]; j++) {
                  new DataInputStream(stream).readFully(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  new DataInputStream(stream).readFully(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 148)] = image;
                  System.out.println("加载敌人图片:" + (j + 148));
               }
               stream.close();
               break;
            case 4:
               stream = openResource(getClass(), "/e4.dat");
               for (j = 0; j < enemyImageCounts[stage]; j++) {
                  new DataInputStream(stream).readFully(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  new DataInputStream(stream).readFully(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 170)] = image;
                  System.out.println("加载敌人图片:" + (j + 170));
               }
               stream.close();
               break;
            case 5:
               stream = openResource(getClass(), "/e5.dat");
               for (j = 0; j < enemyImageCounts[stage]; j++) {
                  new DataInputStream(stream).readFully(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  new DataInputStream(stream).readFully(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 170)] = image;
                  System.out.println("加载敌人图片:" + (j + 170));
               }
               stream.close();
               break;
            case 6:
               stream = openResource(getClass(), "/e6.dat");
               for (j = 0; j < enemyImageCounts[stage]; j++) {
                  new DataInputStream(stream).readFully(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  new DataInputStream(stream).readFully(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 148)] = image;
                  System.out.println("加载敌人图片:" + (j + 148));
               }
               stream.close();
               break;
            case 7:
               stream = openResource(getClass(), "/e7.dat");
               for (j = 0; j < enemyImageCounts[stage]; j++) {
                  new DataInputStream(stream).readFully(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  new DataInputStream(stream).readFully(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 170)] = image;
                  System.out.println("加载敌人图片:" + (j + 170));
               }
               stream.close();
         }
      } catch (Exception e) {
         System.out.println("Enemy_image_load error");
      }
   }

   public void updateBirths() {
      // Birth records are checked only when scrollY is a multiple of 50, so spawning happens in
      // steps every 50 frames.
      if (this.scrollY % 50 == 0 && this.birthPos < this.birthData.length) {
         // 每条出生记录6字节: 编号, X, Y
         while (this.birthPos < this.birthData.length) {
            int id = (this.birthData[this.birthPos++] << 8 & '\uff00') | (this.birthData[this.birthPos++] & 255);
            int posX = (this.birthData[this.birthPos++] << 8 & '\uff00') | (this.birthData[this.birthPos++] & 255);
            int posY = (this.birthData[this.birthPos++] << 8 & '\uff00') | (this.birthData[this.birthPos++] & 255);
            // Records are processed in file order. The first record at or beyond scrollY + 450, or
            // with y 0, is put back for later, so the file must be sorted by y. With scrollY 500,
            // every record below 950 is spawned now.
            if (posY >= this.scrollY + 350 + 100 || posY == 0) {
               this.birthPos -= 6;
               return;
            }
            this.addEnemy(id, posX, posY);
         }

      }
   }

   public void spawnEnemyAt(int id, int newDir, int x, int y) {
      int slot;
      // addEnemy returns -1 when the pool is full, and then nothing else happens.
      if ((slot = this.addEnemy(id, x, y)) != -1) {
         this.enemies[slot].phase = 0;
         // A direction from 40 to 71 is relative: it becomes the direction toward the ship plus
         // (dir - 56). So 58 aims two steps off the ship and 56 straight at it; other values are
         // used as given.
         if (newDir >= 40 && newDir <= 71) {
            newDir = this.computeDirection32(this.enemies[slot].x, this.enemies[slot].y, this.playerX,
                                          this.playerY) + (newDir - 56);
         }

         // The direction goes into the high byte of phase and the low byte, the distance, restarts
         // at 0.
         this.enemies[slot].phase = newDir << 8 & '\uffff';
         // vx and vy receive the spawn point, which updateEnemyBullets uses as the fixed origin of
         // the ray.
         this.enemies[slot].vx = x;
         this.enemies[slot].vy = y;
      }

   }

   public int addEnemy(int id, int posX, int posY) {
      for (int i = 0; i < this.enemies.length; ++i) {
         // A slot whose type is -1 is free. The first free slot is taken and its index
         // returned, or -1 when the pool is full, so callers must check before indexing.
         if (this.enemies[i].type == -1) {
            this.enemies[i].type = id;
            this.enemies[i].x = posX;
            this.enemies[i].y = posY;
            if (this.enemies[i].type == 42) {
               // Each id owns 11 consecutive shorts in propertyData, starting at short id*11 (byte
               // id*22). Only the low byte of the first short is kept as sprite; for id 42, 256 is
               // added, which puts 1 into the high byte.
               this.enemies[i].sprite = 256 + (this.readShort(this.propertyData, id * 11) & 255);
            } else if (this.enemies[i].type != 63 && this.enemies[i].type != 64
                       && this.enemies[i].type != 67 && this.enemies[i].type != 70
                       && this.enemies[i].type != 55 && this.enemies[i].type != 68
                       && this.enemies[i].type != 47) {
               this.enemies[i].sprite = this.readShort(this.propertyData, id * 11) & 255;
            } else {
               // 2304 is 9 << 8, so these turret and frame types start with direction or frame 9
               // in the high byte.
               this.enemies[i].sprite = 2304 + (this.readShort(this.propertyData, id * 11) & 255);
            }

            // The other ten shorts in this type's record fill height, strength, minStrength,
            // deathType, layer, marks and the hit box, in that order.
            this.enemies[i].height = this.readShort(this.propertyData, id * 11 + 1);
            this.enemies[i].strength = this.readShort(this.propertyData, id * 11 + 2);
            this.enemies[i].minStrength = this.readShort(this.propertyData, id * 11 + 3);
            this.enemies[i].deathType = this.readShort(this.propertyData, id * 11 + 4);
            this.enemies[i].layer = this.readShort(this.propertyData, id * 11 + 5);
            this.enemies[i].marks = this.readShort(this.propertyData, id * 11 + 6);
            this.enemies[i].boxLeft = this.readShort(this.propertyData, id * 11 + 7);
            this.enemies[i].boxTop = this.readShort(this.propertyData, id * 11 + 8);
            this.enemies[i].boxWidth = this.readShort(this.propertyData, id * 11 + 9);
            this.enemies[i].boxHeight = this.readShort(this.propertyData, id * 11 + 10);
            this.enemies[i].paused = false;
            // A fresh object starts at the head of its script with no move pending.
            this.enemies[i].scriptPos = 0;
            this.enemies[i].phase = 0;
            this.enemies[i].steps = 0;
            return i;
         }
      }

      return -1;
   }

   public int addPlayer(int id, int posX, int posY) {
      for (int i = 0; i < this.players.length; ++i) {
         if (this.players[i].type == -1) {
            this.players[i].type = id;
            this.players[i].x = posX;
            this.players[i].y = posY;
            // Player-side objects read the same property table as enemies, indexed by their own
            // type, without the high-byte start frame.
            this.players[i].sprite = this.readShort(this.propertyData, id * 11) & 255;
            this.players[i].height = this.readShort(this.propertyData, id * 11 + 1);
            this.players[i].strength = this.readShort(this.propertyData, id * 11 + 2);
            this.players[i].minStrength = this.readShort(this.propertyData, id * 11 + 3);
            this.players[i].deathType = this.readShort(this.propertyData, id * 11 + 4);
            this.players[i].layer = this.readShort(this.propertyData, id * 11 + 5);
            this.players[i].marks = this.readShort(this.propertyData, id * 11 + 6);
            this.players[i].boxLeft = this.readShort(this.propertyData, id * 11 + 7);
            this.players[i].boxTop = this.readShort(this.propertyData, id * 11 + 8);
            this.players[i].boxWidth = this.readShort(this.propertyData, id * 11 + 9);
            this.players[i].boxHeight = this.readShort(this.propertyData, id * 11 + 10);
            // Only scriptPos is reset here; steps and phase keep whatever the slot last held.
            this.players[i].scriptPos = 0;
            return i;
         }
      }

      System.out.println("PLAYER 数组超界 取消添加到子弹");
      // A full pool returns -1; callers that index players with the result check for it.
      return -1;
   }

   public void fireWeapons() {
      // Firing happens only in state 10 while respawnTimer is below 90. Each weapon fires only when
      // its cooldown is 0 or less; the value set below must run down before the next volley.
      if (this.respawnTimer < 90 && this.state == 10) {
         
         if (this.mainCooldown <= 0) {
            // Basic shot: one volley every three frames (the cooldown goes 3, 2, 1, 0 with the
            // fire frame counting as the first), with 2, 3 or 6 bullets for levels 0, 1 and 2.
            if (this.weaponTypes[0] == 0) {
               this.mainCooldown = 3;
               if (this.weaponLevels[0] == 0) {
                  this.addPlayer(0, this.playerX - 5, this.playerY + 20);
                  this.addPlayer(1, this.playerX + 5, this.playerY + 20);
               }

               if (this.weaponLevels[0] == 1) {
                  this.addPlayer(0, this.playerX - 8, this.playerY + 5);
                  this.addPlayer(1, this.playerX + 8, this.playerY + 5);
                  this.addPlayer(2, this.playerX, this.playerY + 15);
               }

               if (this.weaponLevels[0] == 2) {
                  this.addPlayer(0, this.playerX - 11, this.playerY + 15);
                  this.addPlayer(1, this.playerX + 11, this.playerY + 15);
                  this.addPlayer(2, this.playerX - 3, this.playerY + 25);
                  this.addPlayer(2, this.playerX + 3, this.playerY + 25);
                  this.addPlayer(1, this.playerX - 12, this.playerY);
                  this.addPlayer(0, this.playerX + 12, this.playerY);
               }
            } else
            if (this.weaponTypes[0] == 1) {
               // The laser sets only the cooldown; its damage comes from applyLaserHit while
               // mainCooldown is a multiple of 3.
               this.mainCooldown = 5;
            }
         }

         if (this.subCooldown <= 0) {
            if (this.weaponTypes[1] == 1) {
               // Seekers fire every 20 frames: one at level 0, three at level 1, five at level 2.
               this.subCooldown = 20;
               if (this.weaponLevels[1] == 0) {
                  this.addPlayer(9, this.playerX, this.playerY + 10);
               }

               int index;
               if (this.weaponLevels[1] == 1) {
                  this.addPlayer(9, this.playerX, this.playerY + 10);
                  index = this.addPlayer(9, this.playerX - 10, this.playerY + 10);
                  // A full pool returns -1, so the sprite override applies only when a slot was
                  // obtained. The override replaces the table sprite set in addPlayer.
                  if (index != -1) {
                     // The start sprite sets each seeker's first heading. Sprite 81 (heading 28)
                     // goes up and to the left, 69 (4) up and to the right, 79 (24) left and 71
                     // (8) right.
                     this.players[index].sprite = 81;
                  }
                  index = this.addPlayer(9, this.playerX + 10, this.playerY + 10);
                  if (index != -1) {
                     this.players[index].sprite = 69;
                  }
               }

               if (this.weaponLevels[1] == 2) {
                  this.addPlayer(9, this.playerX, this.playerY + 15);
                  index = this.addPlayer(9, this.playerX - 5, this.playerY + 10);
                  if (index != -1) {
                     this.players[index].sprite = 81;
                  }
                  index = this.addPlayer(9, this.playerX + 5, this.playerY + 10);
                  if (index != -1) {
                     this.players[index].sprite = 69;
                  }
                  index = this.addPlayer(9, this.playerX - 15, this.playerY);
                  if (index != -1) {
                     this.players[index].sprite = 79;
                  }
                  index = this.addPlayer(9, this.playerX + 15, this.playerY);
                  if (index != -1) {
                     this.players[index].sprite = 71;
                  }
               }
            } else if (this.weaponTypes[1] == 2) {
               // Mode 2 fires types 3 to 5 every 15 frames, placed 10 units below the ship.
               this.subCooldown = 15;
               if (this.weaponLevels[1] == 0) {
                  this.addPlayer(4, this.playerX, this.playerY - 10);
               }

               if (this.weaponLevels[1] == 1) {
                  this.addPlayer(4, this.playerX - 10, this.playerY - 10);
                  this.addPlayer(4, this.playerX + 10, this.playerY - 10);
               }

               if (this.weaponLevels[1] == 2) {
                  this.addPlayer(3, this.playerX - 10, this.playerY - 10);
                  this.addPlayer(4, this.playerX, this.playerY);
                  this.addPlayer(5, this.playerX + 10, this.playerY - 10);
               }
            } else if (this.weaponTypes[1] == 3) {
               // Mode 3 fires every 5 frames, one shot per volley, with fireLeft choosing the
               // side.
               this.subCooldown = 5;
               if (this.weaponLevels[1] == 0) {
                  // Types 6/16, 7/17 and 8/18 alternate between the left and right side on
                  // successive volleys; fireLeft flips after each one.
                  if (this.fireLeft) {
                     this.addPlayer(6, this.playerX - 10, this.playerY - 20);
                  } else {
                     this.addPlayer(16, this.playerX + 10, this.playerY - 20);
                  }
               }

               if (this.weaponLevels[1] == 1) {
                  if (this.fireLeft) {
                     this.addPlayer(7, this.playerX - 10, this.playerY - 20);
                  } else {
                     this.addPlayer(17, this.playerX + 10, this.playerY - 20);
                  }
               }

               if (this.weaponLevels[1] == 2) {
                  if (this.fireLeft) {
                     this.addPlayer(8, this.playerX - 10, this.playerY - 20);
                  } else {
                     this.addPlayer(18, this.playerX + 10, this.playerY - 20);
                  }
               }

               this.fireLeft = !this.fireLeft;
            }
         }

      }
   }

   /**
    * The frame is chosen from vx: below -3 adds 1, above 3 adds 2. A base of 20 with vx -4
    * gives 21. Unlike addEnemy, the whole short is used, not only its low byte.
    */
   public void updateEnemyFrame(int idx) {

      if (this.enemies[idx].vx < -3) {
         // Banking frames are the two sprites after the base one for this type: base + 1 when
         // moving left faster than 3, base + 2 when moving right faster than 3.
         this.enemies[idx].sprite = this.readShort(this.propertyData, this.enemies[idx].type * 11) + 1;
      } else if (this.enemies[idx].vx > 3) {
         this.enemies[idx].sprite = this.readShort(this.propertyData, this.enemies[idx].type * 11) + 2;
      } else {
         this.enemies[idx].sprite = this.readShort(this.propertyData, this.enemies[idx].type * 11) ;
     }
   }

   /**
    * The same choice is made for the ship, with thresholds of -5 and 5.
    */
   public void updatePlayerFrame(int idx) {
      if (this.players[idx].vx < -5) {
         this.players[idx].sprite = this.readShort(this.propertyData, this.players[idx].type * 11) + 1;
      } else if (this.players[idx].vx > 5) {
         this.players[idx].sprite = this.readShort(this.propertyData, this.players[idx].type * 11) + 2;
      } else {
         this.players[idx].sprite = this.readShort(this.propertyData, this.players[idx].type * 11);
      }

   }

   /**
    * Returns true when the ship lies outside x 15..shipMaxX or y
    * scrollY+50..scrollY+viewHeight+25. It also zeroes whichever of vx and vy still points
    * further out. With scrollY 100 the upper y bound is 150.
    */
   public boolean clampPlayer(int idx) {
      boolean flag = false;
      // Each side is tested on its own, so a corner both zeroes vx and vy.
      if (this.players[idx].x < 15) {
         if (this.players[idx].vx < 0) {
            this.players[idx].vx = 0;
         }

         flag = true;
      }

      if (this.players[idx].x > this.shipMaxX) {
         if (this.players[idx].vx > 0) {
            this.players[idx].vx = 0;
         }

         flag = true;
      }

      if (this.players[idx].y < this.scrollY + 50) {
         if (this.players[idx].vy < 0) {
            this.players[idx].vy = 0;
         }

         flag = true;
      }

      if (this.players[idx].y > this.scrollY + this.viewHeight + 25) {
         if (this.players[idx].vy > 0) {
            this.players[idx].vy = 0;
         }

         flag = true;
      }

      return flag;
   }

   public int readShort(byte[] data, int index) {
      int value = 0;

      try {
         // Reads the big-endian short at byte index * 2 as 0 to 65535. Bytes 0x01 0x2C give 300; a
         // null array or an index past the end gives 0.
         value = ((data[index << 1] << 8) & '\uff00') | (data[(index << 1) + 1] & 255);
      } catch (Exception e) {
      }

      return value;
   }

   public void handleTitleKey(int arg) {
      // Keys are ignored until animFrame passes 40, when paintTitle has finished the logo sequence
      // and shows the title screen.
      if (this.animFrame > 40) {
         this.setState(2);
      }
   }

   public void loadLogo() {
      try {
         // 每张图片前有5字节的长度
         byte[] arr = new byte[5];
         // Only IOException is caught here. A null stream or a bad length header throws out to
         // setState, which then keeps the previous state.
         InputStream inS = openResource(this.getClass(), "/Logo.dat");

         // Three records are read, each a five-digit ASCII length followed by that many bytes;
         // "00512" means a 512-byte image.
         for (int i = 0; i < this.logoImages.length; ++i) {
            new DataInputStream(inS).readFully(arr);
            int len = Integer.parseInt(new String(arr));
            byte[] imageData = new byte[len];
            new DataInputStream(inS).readFully(imageData);
            this.logoImages[i] = Image.createImage(imageData, 0, len);
            System.out.println("加Logo图片:" + i);
         }

         inS.close();
         this.barImage = Image.createImage("/bar.png");
      } catch (IOException e) {
         System.out.println("load Title Image error! " + e);
      }

   }

   public void releaseLogo() {
      System.out.println("取消Logo的图片");

      // 释放logo图片内存
      for (int i = 0; i < this.logoImages.length; ++i) {
         // Only the logo frames are released; barImage stays, because every header still uses it.
         this.logoImages[i] = null;
      }

      System.gc();
   }

   public void loadLoadingImage() {
      try {
         System.out.println("加载Loading图片");
         // Loaded on entering state 3 and drawn by paintBars during the whole load.
         this.loadingImage = Image.createImage("/load.png");
      } catch (IOException e) {
         System.out.println("load Loanding Image error! " + e);
      }

   }

    public int extraData[];
    public int pending;
    private int extraState;

    public void paintBars(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(loadingImage, 0, 51, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xac0233);
        // Five pixels per frame, so at frame 50, when updateLoading finishes loading, the bar is
        // 250 pixels wide. It is filled before the lines, so the lower line covers its last 4 rows.
        g.fillRect(0, 280 + 4, animFrame * 5, 20);
        g.setColor(0x4f0b0c);
        // Two 4-pixel rules frame the progress bar at y 280 and 300.
        g.fillRect(0, 280, screenWidth, 4);
        g.fillRect(0, 280 + 20, screenWidth, 4);

    }

    public void updateLoading() {
        try {
            // Loading runs one step every ten frames, so each step gets a full frame and repaint
            // between them; the order matters because createBoss needs the property table.
            switch (animFrame) {
                case 10:
                    releaseLogo();
                    setMapLength(stage);
                    // The medal count restarts with each stage, so the result bonus counts only
                    // this stage's medals.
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
                    // Enemy images go after the map tiles and property table; createBoss comes
                    // last, once addEnemy can read properties.
                    loadEnemyImages(stage);
                    createBoss();
                    break;
                case 40:
                    loadPlayerImages();
                    break;
                case 50:
                    // startStage puts the ship in place before state 10 starts music and the game
                    // loop begins updating play.
                    startStage();
                    setState(10);
                    break;
            }
        } catch (Exception e) {
            errorMessage = e.toString();
            System.out.println("loading error = " + animFrame);
        }

    }

    public void paintTitle(Graphics g) {
        int y = 180;
        int w = screenWidth;
        int textY = 280;
        int index = 0;
        // Anchor 0x18 is TOP | RIGHT, so the bar ends at the centre and its mirror starts there.
        g.drawImage(barImage, w / 2, y, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(), barImage.getHeight(),
                Sprite.TRANS_MIRROR, w / 2, y, Graphics.TOP | Graphics.LEFT);

        // Logo timeline: frames 0 to 11 show logo 0 centred, 12 and 13 slide it out to the left
        // while logo 1 enters from the right, 14 to 25 show logo 1, 26 and 27 slide again, 28 to
        // 39 show logo 2, and from 40 the title screen appears.
        if (animFrame < 12) {
            g.drawImage(logoImages[index], w / 2, y, 0x21);
        } else if (animFrame < 13) {
            // Anchor 0x24 is BOTTOM | LEFT at a negative x, so a third, then two thirds, of the
            // old logo leave the screen to the left.
            g.drawImage(logoImages[index], -logoImages[index].getWidth() / 3, y, 0x24);
            g.drawImage(logoImages[index + 1], w, y, 0x21);
        } else if (animFrame < 14) {
            g.drawImage(logoImages[index], -(logoImages[index].getWidth() / 3) << 1, y, 0x24);
            g.drawImage(logoImages[index + 1], w, y, 0x28);
        } else if (animFrame < 26) {
            g.drawImage(logoImages[index + 1], w / 2, y, 0x21);

        } else if (animFrame < 27) {
            g.drawImage(logoImages[index + 1], -logoImages[index].getWidth() / 3, y, 0x24);
            g.drawImage(logoImages[index + 2], w, y, 0x21);

        } else if (animFrame < 28) {
            g.drawImage(logoImages[index + 1], -(logoImages[index].getWidth() / 3) << 1, y, 0x24);
            g.drawImage(logoImages[index + 2], w, y, 0x28);
        } else if (animFrame < 40) {
            g.drawImage(logoImages[index + 2], w / 2, y, 0x21);
        }
        else {
            int logoX = 125, logoY = 28;
            int u1x = 61, u2y = 191;
            int l1x = 150, l2y = 146;

            g.drawImage(titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(titleImages[1], logoX, logoY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(titleImages[2], u1x, u2y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(titleImages[3], l1x, l2y, Graphics.TOP | Graphics.LEFT);

            g.setColor(255, 255, 255);
            g.drawString("按任意键继续", w / 2, textY, Graphics.TOP | Graphics.HCENTER);

            // The footer image hangs from y 300, centred under the prompt.
            g.drawImage(titleImages[10], w / 2, 300, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Title.dat holds one record per titleImages slot: five ASCII decimal digits giving a
     * length, then that many bytes of image data. For example, "01234" is followed by 1234 bytes.
     */
    public void loadTitleImages() {
        try {
            byte bytes[] = new byte[5];

            InputStream is4 = openResource(this.getClass(), "/Title.dat");
            for (int i = 0; i < titleImages.length; i++) {
                new DataInputStream(is4).readFully(bytes);
                // The five bytes are parsed as a decimal number; a non-digit throws
                // NumberFormatException, which this catch does not cover.
                int len = Integer.parseInt(new String(bytes));
                byte bufff[] = new byte[len];
                new DataInputStream(is4).readFully(bufff);
                titleImages[i] = Image.createImage(bufff, 0, len);
                System.out.println("加TITLE图片:" + i);
            }
            is4.close();

            // The about picture is loaded together with the title images, so the about screen
            // needs no loader of its own.
            aboutImage = Image.createImage("/about.png");

        } catch (IOException e) {
            System.out.println("load Title Image error! " + e);
        }
    }

    public void paintBackground(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // The background and logo here are shared by the main menu.
        g.drawImage(titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(titleImages[1], 125, 28, Graphics.TOP | Graphics.LEFT);
    }

    public void paintSideMenu(Graphics g) {
        int h = 80;
        int w = 80;
        int x = 35;
        // The 80 by 80 panel sits in the bottom-left corner; rows start 5 pixels below its top,
        // lineHeight + 4 apart.
        int y = screenHeight - h + 5;

        //绘制菜单背景框
        g.setColor(0x700000);
        // Three filled rectangles, each inset by 2 pixels, give the panel a two-colour border.
        g.fillRect(0, screenHeight - h, w, h);
        g.setColor(0xfd0012);
        g.fillRect(0, screenHeight - h + 2, w - 2, h - 2);
        g.setColor(0x000000);
        g.fillRect(0, screenHeight - h + 4, w - 4, h - 4);

        for (int i = 0; i < messages.length; i++) {
            if (optionIndex == i) { //绘制菜单的横线，表示选中该项
                g.setColor(0xfd0012);
                // The selected row gets two 2-pixel strips at one third and two thirds of the line
                // height.
                g.fillRect(0, y + (lineHeight + 4) * i + (lineHeight / 3), w - 4, 2);
                g.setColor(0x700000);
                g.fillRect(0, y + (lineHeight + 4) * i + (lineHeight / 3 << 1), w - 4, 2);

            }

            g.setColor(0xffffff);

            // Row 1 shows the current sound setting, on or off, after its label.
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
     * Keys for the side menu. Every path into state 10 leaves the menu.
     */
    public void handleSideMenuKey(int code) {
        switch (code) {
            case KEY_SOFT_RIGHT:
                // The right soft key always resumes play.
                setState(10);
                break;
            case KEY_NUM5:
            case KEY_FIRE:
            case KEY_SELECT:
                switch (optionIndex) {
                    case 0:
                        setState(10);
                        break;
                    case 1:         //开启或关闭声音
                        // Toggling sound here takes effect when play resumes, since setState(10)
                        // calls playSound, which checks soundEnabled.
                        soundEnabled = !soundEnabled;

                        break;
                    case 2:         //记录排行，保存游戏，转到标题界面
                        // Quitting mid-game still enters the score into the table and saves it.
                        addHighScore();
                        saveState();
                        setState(2);
                        break;
                }

                break;
            case -1:
            case KEY_NUM2:
                // Up and down wrap within the three rows.
                if (optionIndex > 0) {
                    optionIndex--;

                } else if (optionIndex == 0) {
                    optionIndex = 2;
                }
                break;
            case KEY_DOWN:
            case KEY_NUM8:
                if (optionIndex < 2) {
                    optionIndex++;

                } else if (optionIndex == 2) {
                    optionIndex = 0;
                }

                break;
        }

    }

    public void paintMainMenu(Graphics g) {
        int y1 = 290, y2 = 310;
        int textX1 = 60, textX2 = 180;
        int w = screenWidth;
        int u1x = 61, l1x = 150, u2y = 35, l2y = 172;

        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        //绘制主菜单背景
        paintBackground(g);

        //绘制动画
        if (animFrame % 50 < 5) {
            // During the first 5 of every 50 frames the animation plays through titleImages 4 to 8
            // at (103, 159).
            g.drawImage(titleImages[4 + (animFrame % 50)], 103, 159, Graphics.TOP | Graphics.LEFT);
        } else if (animFrame % 50 < 30) {
            // For frames 5 to 29 of each 50, the two title parts blink every other frame; for the
            // remaining 20 neither is drawn.
            if (animFrame % 2 == 0) {
                g.drawImage(titleImages[2], u1x, u2y + 156, Graphics.TOP | Graphics.LEFT);
                g.drawImage(titleImages[3], l1x, l2y - 26, Graphics.TOP | Graphics.LEFT);
            }
        }
        //绘制标题框的矩形框
        g.drawImage(barImage, w / 2, y1, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(),
                barImage.getHeight(), Sprite.TRANS_MIRROR,
                w / 2, y1, Graphics.TOP | Graphics.LEFT);

        //绘制主要功能选项的文字
        g.setColor(255, 255, 255);
        // The current item is drawn white at the centre, with its neighbours grey on either side.
        g.drawString(menuItems[menuIndex], w / 2, y2, Graphics.BOTTOM | Graphics.HCENTER);
        int prevIndex, nextIndex;
        // Neighbours wrap with menuItems.length - 2 as the last index. handleMainMenuKey wraps at
        // 5, so the two agree only when menuItems has seven entries.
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
     * Main menu keys: menuIndex wraps over 0..5, and each index
     * maps to the state or action below.
     */
    public void handleMainMenuKey(int code) {
        switch (code) {
            case KEY_FIRE:
            case KEY_NUM5:
            case KEY_SELECT:
                switch (menuIndex) {
                    case 0:
                        // Starting a game resets lives, bombs, weapons, score and stage, then
                        // loads stage 1.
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
                        // destroyApp(true) is called directly, with no confirmation step.
                        midlet.destroyApp(true);
                        break;
                }
                break;
            case KEY_LEFT:
            case KEY_NUM4:
                // Left and right wrap menuIndex between 0 and 5.
                if (menuIndex > 0) {
                    menuIndex--;

                } else {
                    menuIndex = 5;

                }
                break;
            case KEY_RIGHT:
            case KEY_NUM6:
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

    /**
     * The main menu changes only on key presses, so its per-frame update does nothing.
     */
    public void updateMenu() {
    }

    /**
     * Help pages are chosen by helpPage. Page 1 shows helpLines 0-4 and page 2 the rest. Pages 3-9
     * each show one icon with a description.
     */
    public void paintHelp(Graphics g) {
        int baselineX = 60;
        int baselineY = 100;
        int i;
        //将背景色设为黑色
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(titleImages[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(titleImages[9], 0, 53, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        g.fillRect(0, 33, screenWidth, 20);
        g.drawImage(barImage, screenWidth / 2, 33, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(),
                barImage.getHeight(), Sprite.TRANS_MIRROR,
                screenWidth / 2, 33, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("帮 助",
                screenWidth / 2,
                53 - 1,
                Graphics.BOTTOM | Graphics.HCENTER);

        // Pages 3 to 9 show one weapon or item icon from the player image set, with its
        // description.
        switch (helpPage) {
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
                g.drawImage(sprites[110], screenWidth / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                // Descriptions wrap every 7 characters; a 26-character text makes rows of 7, 7, 7
                // and 5.
                for (i = 0; i < glJnStips.length(); i += 7) {
                    int nextCharIndex = 0;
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
                g.drawImage(sprites[111], screenWidth / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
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
                g.drawImage(sprites[112], screenWidth / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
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
                g.drawImage(sprites[114], screenWidth / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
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
                g.drawImage(sprites[116], screenWidth / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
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
                g.drawImage(sprites[118], screenWidth / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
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
                g.drawImage(sprites[80], screenWidth / 2, baselineY, Graphics.TOP | Graphics.HCENTER);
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
        // before or after. The right arrow stops at 9 while handleHelpKey stops at helpPageCount,
        // so they match only when helpPageCount is 9.
        if (helpPage > 1) {
            //如果不是第一页，则下页开始绘制左右键提示
            g.drawString("<-   ", screenWidth / 2, screenHeight - 80, Graphics.TOP | Graphics.RIGHT);
        }

        g.setColor(255, 255, 255);
        // The page number is centred 80 pixels above the bottom edge.
        g.drawString(helpPage + "", screenWidth / 2, screenHeight - 80, Graphics.TOP | Graphics.HCENTER);

        if (helpPage < 9) {
            g.drawString("   ->", screenWidth / 2, screenHeight - 80, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void handleHelpKey(int code) {
        switch (code) {
            case KEY_LEFT:
            case KEY_NUM4:
                // helpPage never drops below 1. The upper limit is helpPageCount.
                if (helpPage - 1 > 0) {
                    helpPage--;

                }

                break;
            case KEY_RIGHT:
            case KEY_NUM6:
                // Right stops at helpPageCount, 9 here.
                if (helpPage < helpPageCount) {
                    helpPage++;

                }

                break;

            case KEY_SOFT_RIGHT:
                setState(2);
                break;
        }
    }

    public void paintRecords(Graphics g) {
        int baselineX = 60;
        int baselineY = 60;
        int i;
        //将背景色设为黑色
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(titleImages[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(titleImages[9], 0, 53, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        g.fillRect(0, 33, screenWidth, 20);
        g.drawImage(barImage, screenWidth / 2, 33, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(),
                barImage.getHeight(), Sprite.TRANS_MIRROR,
                screenWidth / 2, 33, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("纪 录",
                screenWidth / 2,
                53 - 1,
                Graphics.BOTTOM | Graphics.HCENTER);

        // Rows 1 to 5 sit 30 pixels apart from y 90, numbers left at 60 and scores right-aligned
        // at 190.
        for (i = 1; i < 6; i++) {
            g.setColor(255, 255, 255);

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

    public void handleRecordsKey(int code) {
        if (code == KEY_SOFT_RIGHT)
        {
            // Only the right soft key leaves; other keys do nothing.
            setState(2);
        }
    }

    public void resetToMenu(int code) {
        // score is zeroed after the state change, so the game-over highlight in paintGameOver is
        // gone on the next visit.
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
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(titleImages[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(titleImages[9], 0, 53, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        g.fillRect(0, 33, screenWidth, 20);
        g.drawImage(barImage, screenWidth / 2, 33, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(),
                barImage.getHeight(), Sprite.TRANS_MIRROR,
                screenWidth / 2, 33, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("游 戏 结 束",
                screenWidth / 2,
                53 - 1,
                Graphics.BOTTOM | Graphics.HCENTER);

        for (i = 1; i < 6; i++) {
            // Every row equal to a non-zero final score flashes through three colours, one per
            // frame.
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
     * True when the current score beats the entry at slot of highScores.
     */
    public boolean isNewRecord(int slot) {
        // Strictly greater: a score equal to the stored entry does not count.
        if (this.score > highScores[slot]) {
            return true;
        }

        return false;
    }

    public void paintSettings(Graphics g) {
        int y = 100;
        int space = 10;
        //将背景色设为黑色
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(titleImages[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(titleImages[9], 0, 53, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        g.fillRect(0, 33, screenWidth, 20);
        g.drawImage(barImage, screenWidth / 2, 33, 0x18);
        g.drawRegion(barImage, 0, 0, barImage.getWidth(),
                barImage.getHeight(), Sprite.TRANS_MIRROR,
                screenWidth / 2, 33, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("设 置",
                screenWidth / 2,
                53 - 1,
                Graphics.BOTTOM | Graphics.HCENTER);

        // The selection lines go under row settingsRow. The row pitch is lineHeight + 10 from y =
        // 100, the same as the text rows below. With lineHeight 12 and settingsRow 2, y2 = 144.
        int x = 70, y2 = (lineHeight + space) * settingsRow + 100, w = 100, h = lineHeight;
        g.setColor(0xfd0012);
        g.fillRect(x, y2 + h / 3, w, 2);
        g.setColor(0x700000);
        g.fillRect(x, y2 + (h / 3 << 1), w, 2);

        //绘制设置项
        g.setColor(255, 255, 255);
        if (soundEnabled) {
            // The rows sit lineHeight + 10 apart from y 100: sound, then lives, then insurance.
            g.drawString("声音：    开", screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString("声音：    关", screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
        }

        // Row 1 shows startLives and row 2 insurance. Both are bytes printed as numbers.
        g.drawString("生命：    " + startLives,
                screenWidth / 2,
                y + (lineHeight + space) * 1,
                Graphics.TOP | Graphics.HCENTER);

        g.drawString("保险：    " + insurance,
                screenWidth / 2,
                y + (lineHeight + space) * 2,
                Graphics.TOP | Graphics.HCENTER);

    }

    public int shipY;
    public static int frameIndex = 0;
    public int bossType;
    public int midBossType;
    public int largeEnemyType;
    public int hitHeight;
    public int hitBottom;
    private int timer;

    /**
     * settingsRow is the highlighted row, kept in 0..2 by the up and down keys.
     */
    public void handleSettingsKey(int keyCode) {
        switch (keyCode) {
            // Leaving settings saves them. setState(2) has already started track 0 if sound is on;
            // the extra playSound(0) does nothing then, because playSound skips the id already
            // playing.
            case KEY_SOFT_RIGHT:
                setState(2);
                saveState();
                if (soundEnabled) {
                    playSound(0);
                    return;
                }
                stopSound();
                return;
            case KEY_SELECT:
            case KEY_FIRE:
            case KEY_NUM5:
                // Row 0 toggles sound; rows 1 and 2 step startLives and insurance up to 5 and then
                // wrap to 3. resetGame uses them as the starting lives and bombs.
                if (settingsRow == 0) {
                    soundEnabled = !soundEnabled;
                    return;
                } else if (settingsRow == 1) {
                    if (startLives < 5) {
                        startLives++;
                        return;
                    } else {
                        startLives = 3;
                        return;
                    }
                } else if (settingsRow == 2) {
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
            case KEY_RIGHT:
            case KEY_LEFT:
            case KEY_NUM4:
            case KEY_NUM6:
                return;
            case KEY_DOWN:
            case KEY_NUM8:
                // Down stops at row 2 and up at row 0, without wrapping, unlike the menus.
                if (settingsRow < 2) {
                    settingsRow++;
                    return;
                }
                return;
            case -1:
            case KEY_NUM2:
                if (settingsRow > 0) {
                    settingsRow--;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Settings change only on key presses.
     */
    public void updateSettings() {
    }

    public void drawAboutScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(this.titleImages[0], 0, 0, 20);
        g.drawImage(this.titleImages[9], 0, 53, 20);
        g.setColor(0);
        g.fillRect(0, 33, this.screenWidth, 20);
        g.drawImage(this.barImage, this.screenWidth / 2, 33, 24);
        // The mirrored copy of barImage meets the first half at the centre as a symmetric bar.
        g.drawRegion(this.barImage, 0, 0, this.barImage.getWidth(), this.barImage.getHeight(), Sprite.TRANS_MIRROR, this.screenWidth / 2, 33, 20);
        g.setColor(255, 255, 255);
        g.drawString("关 于", this.screenWidth / 2, 53 - 1, 33);
        // Anchor 3 is HCENTER | VCENTER, so the about picture is centred on the screen.
        g.drawImage(this.aboutImage, this.screenWidth / 2, this.screenHeight / 2, 3);
    }

    public void handleAboutKey(int key) {
        if (key == KEY_SOFT_RIGHT) {
            setState(2);
            // Leaving the about screen reloads the saved settings and high scores from the record
            // store.
            loadState();
        }
    }

    /**
     * Keeps shipX inside the width and shipY inside the height, with margins: on a 176-pixel width
     * shipX stays in 45..131. The upper bounds are applied last, so they win on screens too small
     * for both.
     */
    public void clampPlayerPosition() {
        if (this.shipX < 45) {
            this.shipX = 45;
        }
        if (this.shipX > this.screenWidth - 45) {
            this.shipX = this.screenWidth - 45;
        }
        if (this.shipY < 40) {
            this.shipY = 40;
        }
        if (this.shipY > this.screenHeight - 45) {
            this.shipY = this.screenHeight - 45;
        }
    }

    public void loadPlayerImages() {
        byte[] len = new byte[5];
        try {
            InputStream is = openResource(getClass(), "/player.dat");
            // Seventy-nine records fill sprites 60 to 138; a short file or bad header stops the
            // loop, and the slots already filled stay.
            for (int i = 0; i < 79; i++) {
                new DataInputStream(is).readFully(len);
                byte[] data = new byte[Integer.parseInt(new String(len))];
                new DataInputStream(is).readFully(data);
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
            // All 300 slots are cleared, map tiles and enemy frames included, so a stage load must
            // rebuild them.
            this.sprites[i] = null;
        }
    }

    /**
     * Lives and bombs start from the startLives and insurance settings.
     */
    public void resetGame() {
        this.lives = this.startLives;
        for (int i = 0; i < this.scores.length; i++) {
            this.scores[i] = 0;
        }
        this.stage = 1;
        this.respawnTimer = 100;
        this.score = 0;
        this.bombs = this.insurance;
        this.autoFire = false;
        this.weaponTypes[0] = 0;
        this.weaponTypes[1] = 0;
        this.weaponLevels[0] = 0;
        this.weaponLevels[1] = 0;
        this.flySpeed = -2;
    }

    public void startStage() {
        // A stage starts with the ship rising for the first 10 frames of the 100-frame respawn
        // count, and invulnerable until it reaches 0.
        this.respawnTimer = 100;
        this.scrolling = true;
        if (this.stage == 6) {
            // Stage 6 starts at its mapLength of 1900, so it never scrolls and the createBoss
            // group is in view.
            this.scrollY = 1900;
        } else {
            this.scrollY = 0;
        }
        // The ship enters at world y scrollY + 40, which is screen y 310.
        addPlayer(10, this.screenWidth / 2, this.scrollY + 40);
    }

    protected void keyPressed(int keyCode) {
        switch (this.state) {
            case 1:
                handleTitleKey(keyCode);
                return;
            case 2:
                handleMainMenuKey(keyCode);
                return;
            case 4:
                handleRecordsKey(keyCode);
                return;
            case 5:
                handleHelpKey(keyCode);
                return;
            case 6:
                handleAboutKey(keyCode);
                return;
            case 7:
                handleSettingsKey(keyCode);
                return;
            case 10:
                handlePlayKey(keyCode);
                return;
            case 11:
                // Any key on the result screen either ends the game, after stage 7 or with no
                // lives left, or loads the next stage. Before the game-over screen the score is
                // entered and saved.
                if (this.stage >= 8 || this.lives < 1) {
                    setState(13);
                    addHighScore();
                    saveState();
                    return;
                }
                setState(3);
                return;
            case 12:
                handleSideMenuKey(keyCode);
                return;
            case 13:
                // Any key on the game-over screen returns to the menu.
                resetToMenu(keyCode);
                return;
            default:
                return;
        }
    }

    protected void keyReleased(int keyCode) {
        switch (keyCode) {
            // Each mask clears only the bits its key set; the diagonals clear two, for example 250
            // clears bits 1 and 4, which key 1 set.
            case KEY_RIGHT:
            case KEY_NUM6:
                this.keyFlags &= 253;
                return;
            case KEY_LEFT:
            case KEY_NUM4:
                this.keyFlags &= 254;
                return;
            case KEY_DOWN:
            case KEY_NUM8:
                this.keyFlags &= 247;
                return;
            case -1:
            case KEY_NUM2:
                this.keyFlags &= 251;
                return;
            case KEY_NUM1:
                this.keyFlags &= 250;
                return;
            case KEY_NUM3:
                this.keyFlags &= 249;
                return;
            case KEY_NUM7:
                this.keyFlags &= 246;
                return;
            case KEY_NUM9:
                this.keyFlags &= 245;
                return;
            default:
                return;
        }
    }

    public void handlePlayKey(int keyCode) {
        switch (keyCode) {
            // The left soft key opens the side menu; the same code is KEY_SELECT, which confirms
            // inside the menus.
            case KEY_SOFT_LEFT:
                setState(12);
                return;
            case KEY_RIGHT:
            case KEY_NUM6:
                this.keyFlags |= 2;
                return;
            case KEY_LEFT:
            case KEY_NUM4:
                this.keyFlags |= 1;
                return;
            case KEY_DOWN:
            case KEY_NUM8:
                this.keyFlags |= 8;
                return;
            case -1:
            case KEY_NUM2:
                this.keyFlags |= 4;
                return;
            // A bomb needs bombs, respawnTimer at 0 and auraTimer back at 0; auraTimer starts at 80.
            case KEY_STAR:
                // A bomb needs at least one in stock, the respawn count at 0, and no aura already
                // running.
                if (this.bombs > 0 && this.respawnTimer == 0 && this.auraTimer == 0) {
                    this.auraTimer = 80;
                    this.bombs--;
                    return;
                }
                return;
            case KEY_NUM1:
                this.keyFlags |= 1;
                this.keyFlags |= 4;
                return;
            case KEY_NUM3:
                this.keyFlags |= 2;
                this.keyFlags |= 4;
                return;
            case KEY_NUM5:
                // Key 5 toggles continuous fire rather than firing once.
                this.autoFire = !this.autoFire;
                return;
            case KEY_NUM7:
                this.keyFlags |= 1;
                this.keyFlags |= 8;
                return;
            case KEY_NUM9:
                this.keyFlags |= 2;
                this.keyFlags |= 8;
                return;
            default:
                return;
        }
    }

    public byte extractColorByte(int rgb, int channel) {
        byte b = 0;
        switch (channel) {
            case 0:
                // Channel 0 is red, 1 green and 2 blue; 0x336699 with channel 1 gives 0x66.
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
        System.arraycopy(buf, offset, data, 0, size);
        // Byte 25 of a PNG is the colour type in IHDR; only indexed images (type 3) are rewritten,
        // and others create nothing.
        if (data[25] == 3) {
            int palIdx = 0;
            int i = 25;
            // The scan stops at the first "PLTE" chunk name; the four chunk-length bytes sit just
            // before it.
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
            // The first palette entry is set to fixed values before the grey pass reads the
            // entries.
            data[palIdx + 4] = -8;
            data[palIdx + 5] = -65;
            data[palIdx + 6] = 36;
            // Covers the chunk type plus the palette data, using the low 16 bits of the chunk
            // length; this is the span a PNG chunk CRC covers.
            byte[] clut = new byte[4 + (data[palIdx - 1] & 255) + (data[palIdx - 2] << 8)];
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
                    // Bytes read as signed are made unsigned: 127 + b + 129 equals b + 256.
                    if (data[p + i3] < 0) {
                        rgb[i3] = 127 + data[p + i3] + 129;
                    } else {
                        rgb[i3] = data[p + i3];
                    }
                }
                // An entry whose largest channel is strictly larger than the other two becomes
                // grey at that level, all three channels equal to it.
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
                int gray = ((maxVal & 255) >> 0) | (((maxVal & 255) << 16) | ((maxVal & 255) << 8));
                clut[index2] = extractColorByte(gray, 0);
                clut[index2 + 1] = extractColorByte(gray, 1);
                clut[index2 + 2] = extractColorByte(gray, 2);
                data[palIdx + index2] = clut[index2];
                data[palIdx + index2 + 1] = clut[index2 + 1];
                data[palIdx + index2 + 2] = clut[index2 + 2];
                p += 3;
            }
            // The new CRC is written big-endian in the four bytes after the chunk data, where PNG
            // expects it.
            int crcPos = palIdx + clut.length;
            long crc = computeCrc32(clut, clut.length);
            data[crcPos] = (byte) ((crc & 4278190080L) >> 24);
            data[crcPos + 1] = (byte) ((crc & 16711680) >> 16);
            data[crcPos + 2] = (byte) ((crc & 65280) >> 8);
            data[crcPos + 3] = (byte) ((crc & 255) >> 0);
            try {
                // The whole copied buffer is decoded; a failure is only printed and sprites[index]
                // keeps its previous value.
                this.sprites[index] = Image.createImage(data, 0, size);
            } catch (Exception e) {
                System.out.println(new StringBuffer().append("Create Image ERROR : ").append(e).toString());
            }
        }
    }

    public long computeCrc32(byte[] buf, int size) {
        // Standard CRC-32: start with all ones, run the table, and invert at the end.
        return updateCrc(4294967295L, buf, size) ^ 4294967295L;
    }

    public void initCrcTable() {
        for (int n = 0; n < 256; n++) {
            long c = n;
            for (int k = 0; k < 8; k++) {
                if ((1 & c) != 0) {
                    // 0xEDB88320 is the reflected CRC-32 polynomial, so the table serves the
                    // least-significant-bit-first update below.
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
        // The table is built on the first use.
        if (this.crcTableReady == 0) {
            initCrcTable();
        }
        for (int n = 0; n < len; n++) {
            // The byte is sign-extended before the xor, but masking with 255 keeps only the low
            // byte, so the index is right for negative bytes.
            int idx = (int) (c ^ buf[n]) & 255;
            c = this.crcTable[idx] ^ (c >> 8);
        }
        return c;
    }

    /**
     * Item kinds: 35 sets weaponTypes[0] to 1 and 22 sets it from 1 back to 0, otherwise both raise
     * weaponLevels[0]; 23, 24 and 25 pick modes 2, 1 and 3 for weaponTypes[1], and taking the
     * current mode again raises weaponLevels[1]. Levels stop at 2. The item is always removed.
     */
    private void applyPowerUp(int index) {
        if (this.enemies[index].type == 22) {
            if (this.weaponTypes[0] == 1) {
                this.weaponTypes[0] = 0;
            } else if (this.weaponLevels[0] < 2) {
                this.weaponLevels[0] = this.weaponLevels[0] + 1;
            }
        } else if (this.enemies[index].type == 23) {
            if (this.weaponTypes[1] != 2) {
                this.weaponTypes[1] = 2;
            } else if (this.weaponLevels[1] < 2) {
                this.weaponLevels[1] = this.weaponLevels[1] + 1;
            }
        } else if (this.enemies[index].type == 24) {
            if (this.weaponTypes[1] != 1) {
                this.weaponTypes[1] = 1;
            } else if (this.weaponLevels[1] < 2) {
                this.weaponLevels[1] = this.weaponLevels[1] + 1;
            }
        } else if (this.enemies[index].type == 25) {
            if (this.weaponTypes[1] != 3) {
                this.weaponTypes[1] = 3;
            } else if (this.weaponLevels[1] < 2) {
                this.weaponLevels[1] = this.weaponLevels[1] + 1;
            }
        } else if (this.enemies[index].type == 26) {
            // Kind 26 adds a bomb, with no upper limit.
            this.bombs++;
        } else if (this.enemies[index].type == 28) {
            // Kind 28 changes no weapon; addScore already counted the medal.
            System.out.println("加分");
        } else if (this.enemies[index].type == 35) {
            if (this.weaponTypes[0] == 0) {
                this.weaponTypes[0] = 1;
            } else if (this.weaponLevels[0] < 2) {
                this.weaponLevels[0] = this.weaponLevels[0] + 1;
            }
        }
        this.enemies[index].type = -1;
    }

    public boolean checkCollision(int x, int y) {
        int left = this.shipMaxX;
        int top = this.scrollY + 60;
        int bottom = this.scrollY + this.viewHeight - 25;
        return false;
    }

    // Returns 2 when the player is hit, 1 when a player shot hits an enemy, 0 otherwise.
    private int checkBulletHit(int x, int y, int hitType, int dx, int dy, int width, int height, int shot) {
        try {
            // type -1 marks an empty slot.
            if (this.players[shot].type == -1) {
                return 0;
            }
            // On stage 6 nothing collides during the first 200 frames of play.
            if (this.stage == 6 && this.animFrame < 200) {
                return 0;
            }
            // The shot's box corner is its centre minus half its sprite size, plus the box offset.
            int px = x - (this.sprites[this.players[shot].sprite].getWidth() >> 1) + dx;
            int py = y - (this.sprites[this.players[shot].sprite].getHeight() >> 1) + dy;
            // For a shot with layer 2 its box is recorded in these four fields.
            if (this.players[shot].layer == 2) {
                this.hitX = px;
                this.hitBottom = py + height;
                this.hitWidth = width;
                this.hitHeight = height;
            }
            for (int i = 0; i < this.enemies.length; i++) {
                // Only objects of type 20 or above with a non-zero box can be hit.
                if (this.enemies[i].type >= 20 && this.enemies[i].boxWidth != 0 && this.enemies[i].boxHeight != 0) {
                    int ex = this.enemies[i].x - (this.sprites[this.enemies[i].sprite & 255].getWidth() >> 1) + this.enemies[i].boxLeft;
                    int ew = this.enemies[i].boxWidth;
                    int eh = this.enemies[i].boxHeight;
                    // Horizontal overlap is tested first, because the laser check after it needs
                    // only that.
                    if (ex + ew > px && ex < px + width) {
                        int ey = this.enemies[i].y - (this.sprites[this.enemies[i].sprite & 255].getHeight() >> 1) + this.enemies[i].boxTop;
                        // A laser hit consumes the test, so the laser never also hurts the ship in
                        // the same call.
                        if (!applyLaserHit(hitType, i, x)) {
                            // The type-60 column kills the ship on horizontal overlap alone, even
                            // with the aura on.
                            if (this.enemies[i].type == 60 && this.players[shot].type == 10 && this.respawnTimer == 0) {
                                return 2;
                            }
                            if (ey + eh > py && ey < py + height) {
                                // Contact with the player: layer 0 bodies hurt only while
                                // respawnTimer and auraTimer are 0; layer 2 shots are removed
                                // whenever respawnTimer is 0 and hurt only while auraTimer is 0;
                                // layer 3 items are collected; layer 1 is ignored.
                                if (hitType == 0) {
                                    if (this.enemies[i].layer == 0 && this.respawnTimer == 0) {
                                        if (this.auraTimer == 0) {
                                            return 2;
                                        }
                                    } else if (this.enemies[i].layer != 1) {
                                        if (this.enemies[i].layer == 2 && this.respawnTimer == 0) {
                                            this.enemies[i].type = -1;
                                            addPlayer(15, this.enemies[i].x, this.enemies[i].y);
                                            if (this.auraTimer == 0) {
                                                return 2;
                                            }
                                        } else if (this.enemies[i].layer == 3) {
                                            addScore(this.enemies[i].type, this.stage);
                                            applyPowerUp(i);
                                        }
                                    }
                                } else if (hitType == 2 && (this.enemies[i].layer == 0 || this.enemies[i].layer == 1)) {
                                    // Damage per hit: 3 for types 3 to 5, 2 for types 2 and 9, and
                                    // 1 for anything else. A target with strength 5 and
                                    // minStrength 0 dies on the second type-4 hit (5, then 2, then
                                    // -1).
                                    if (this.players[shot].type != 3 && this.players[shot].type != 4 && this.players[shot].type != 5) {
                                        if (this.players[shot].type != 2 && this.players[shot].type != 9) {
                                            this.enemies[i].strength--;
                                        } else {
                                            this.enemies[i].strength -= 2;
                                        }
                                    } else {
                                        this.enemies[i].strength -= 3;
                                    }
                                    if (this.enemies[i].type == 69) {
                                        System.out.println(new StringBuffer().append("BOSS life=").append(this.enemies[i].strength).toString());
                                    }
                                    // strength is what remains; the object dies once it
                                    // falls below minStrength.
                                    if (this.enemies[i].strength < this.enemies[i].minStrength) {
                                        // On a kill the pickup and score come first, then the slot
                                        // is freed and its deathType object takes a free slot at
                                        // the same position.
                                        dropItemOnKill(i);
                                        addScore(this.enemies[i].type, this.stage);
                                        this.enemies[i].type = -1;
                                        addEnemy(this.enemies[i].deathType, this.enemies[i].x, this.enemies[i].y);
                                    }
                                    // Each shot affects at most one target per frame, returning 1
                                    // at the first hit.
                                    spawnHitEffects(shot, this.players[shot].x, py, this.enemies[i].x, ey + eh);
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
            // Objects on layers 0 to 2 become explosions: effect 15 for the three special types,
            // effect 13 for all others. Items on layer 3 stay.
            if (this.enemies[i].layer == 0 || this.enemies[i].layer == 1 || this.enemies[i].layer == 2) {
                if (this.enemies[i].type == this.bossType || this.enemies[i].type == this.midBossType || this.enemies[i].type == this.largeEnemyType) {
                    this.enemies[i].type = -1;
                    addEnemy(15, this.enemies[i].x, this.enemies[i].y);
                } else {
                    this.enemies[i].type = -1;
                    addEnemy(13, this.enemies[i].x, this.enemies[i].y);
                }
            }
        }
    }

    /**
     * The laser only applies on hitType 10 with autoFire on, every third mainCooldown,
     * weaponTypes[0] equal to 1, and against objects below playerY. Damage is weaponLevels[0] + 1,
     * so 1 to 3. The kind-39 object is added even when the target survives.
     */
    public boolean applyLaserHit(int hitType, int index, int x) {
        // The laser damages every overlapping layer 0 or 1 target above the ship on the same
        // frames, since nothing here stops after one.
        if (hitType == 10 && (this.enemies[index].layer == 0 || this.enemies[index].layer == 1) && this.autoFire
                && this.mainCooldown % 3 == 0 && this.weaponTypes[0] == 1 && this.enemies[index].y > this.playerY) {
            this.enemies[index].strength -= this.weaponLevels[0] + 1;
            if (this.enemies[index].strength < this.enemies[index].minStrength) {
                dropItemOnKill(index);
                this.enemies[index].type = -1;
                addEnemy(this.enemies[index].deathType, this.enemies[index].x, this.enemies[index].y);
            }
            // A kind-39 hit effect is placed at the ship's x and the target's y, which puts it in
            // the beam.
            addEnemy(39, x, this.enemies[index].y);
            return true;
        }
        return false;
    }

    public int getDefaultValue(int key) {
        return 0;
    }

    public void dropItemOnKill(int index) {
        int ex = this.enemies[index].x - (this.sprites[this.enemies[index].sprite & 255].getWidth() >> 1) + this.enemies[index].boxLeft;
        int ew = this.enemies[index].boxWidth;
        int eh = this.enemies[index].boxHeight;
        int ey = this.enemies[index].y - (this.sprites[this.enemies[index].sprite & 255].getHeight() >> 1) + this.enemies[index].boxTop;
        // Drops depend on stage and type, placed at the centre of the hit box; stages 3, 6 and 7
        // drop nothing.
        if (this.stage < 3) {
            switch (this.enemies[index].type) {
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
            switch (this.enemies[index].type) {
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
            switch (this.enemies[index].type) {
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
     * Picks the live, hittable object with layer 0 or 1 that has the smallest |dx| + |dy|; ties
     * go to the later slot, and anything beyond 2048 combined is never chosen. Returns -1 when
     * none qualifies.
     */
    private int findNearestEnemy(int sx, int sy, int selected) {
        // The search starts with the distance limit 1024 + 1024.
        int index = 0;
        int yy = 1024;
        int xx = 1024;
        for (int i = 0; i < this.enemies.length; i++) {
            if (this.enemies[i].type != -1 && ((this.enemies[i].layer == 0 || this.enemies[i].layer == 1) && this.enemies[i].boxWidth != 0 && this.enemies[i].boxHeight != 0)) {
                int endX = this.enemies[i].x;
                int y = sy - this.enemies[i].y;
                if (y < 0) {
                    y = 0 - y;
                }
                int x = sx - endX;
                if (x < 0) {
                    x = 0 - x;
                }
                // <= means a later object at the same distance replaces the earlier one.
                if (x + y <= xx + yy) {
                    xx = x;
                    yy = y;
                    index = i;
                }
            }
        }
        if (xx != 1024) {
            // The direction is rounded down to even, matching the seeker's two-step headings.
            return (computeDirection32(sx, sy, this.enemies[index].x, this.enemies[index].y) >> 1) << 1;
        }
        return -1;
    }

    private int computeDirection32(int x1, int y1, int x2, int y2) {
        int a = 0;
        int xx = x1 - x2;
        int yy = y1 - y2;
        // Straight above, with the target's y greater, gives 0, straight below gives 16, and a
        // zero offset also gives 0.
        if (xx == 0) {
            if (yy < 0) {
                a = 0;
            } else if (yy > 0) {
                a = 16;
            }
        } else {
            // k is the slope |dy / dx| times 1024. The thresholds split each quarter into nine
            // bands, steepest first.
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
            // The quadrant picks the final value. Example: a target 10 right and 10 above gives k
            // 1024, band 4, and stays 4; the same offset below gives 16 + 4 = 20.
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

    private int computeAngleIndex(int bx, int by, int px, int py) {
        int a = 0;
        int xx = bx - px;
        // Here y is taken as player minus shooter, and the slope is scaled by 256, so the result
        // follows the bullet convention in sinTable.
        int yy = py - by;
        if (xx == 0) {
            if (yy < 0) {
                // A player straight below gives 16, which drives a bullet down the screen.
                a = 16;
            } else {
                a = 0;
            }
        } else {
            int k = (yy << 8) / xx;
            if (k < 0) {
                k = 0 - k;
            }
            // Example: the player 10 left and 10 below gives k 256, band 4, and 16 - 4 = 12.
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

  private byte dataVersion;

  private int rc4X;

  private int rc4Y;

  private int sha1H0;

  private int sha1H1;

  private int sha1H2;

  private int sha1H4;

  private int[] sha1Words;

  private Image decodedImage;

  protected int currentSound;

  private static long checksum11 = 1333439271L;

  private static long checksum17 = -1814324598L;

  private static MIDlet midlet2;

  public void loadSound(int id)
  {
    try
    {
      // Tracks are resources named by id, such as /3.mid, opened as MIDI.
      midiPlayer = Manager.createPlayer(
        openResource(getClass(), (new StringBuffer())
          .append("/").append(id).append(".mid").toString()),
        "audio/midi");
    } catch (Exception exception)
    {
      System.out.println((new StringBuffer()).append("load sound = ")
        .append(exception).toString());
    }
  }

  protected void playSound(int id)
  {
    if (!soundEnabled)
    {
      return;
    }

    try
    {
      // playingSound holds the id now playing, or -1 when stopped, so asking for the current id
      // again does nothing.
      if (playingSound != id)
      {
        // A new track stops the old one first, so only one Player is open at a time.
        stopSound();
        loadSound(id);
        // sounds 3 and 5 play once, the others loop
        if (id != 5 && id != 3)
        {
          // Tracks 3 and 5 play once; all others loop 200 times.
          midiPlayer.setLoopCount(200);
        }
        System.out.println((new StringBuffer()).append("播放声音").append(id)
          .toString());
        midiPlayer.start();
        playingSound = id;
        currentSound = id;
      }
    } catch (Exception exception)
    {
      System.out.println((new StringBuffer()).append("play sound : ")
        .append(exception).toString());
    }
  }

  protected void stopSound()
  {
    // Nothing to do when no track is playing.
    if (playingSound == -1)
      return;
    try
    {
      System.out.println("停止声音");
      // The player is closed, not paused, so resuming music always reloads the track.
      midiPlayer.stop();
      midiPlayer.close();
      playingSound = -1;
    } catch (Exception exception)
    {
      System.out.println((new StringBuffer())
        .append("停止声音错误=").append(exception).toString());
    }
  }

  protected void saveState()
  {
    try
    {
      openRecordStore();
      // Record ids: 1 sound flag, 2 startLives, 3 insurance, 4 five high scores. setRecord needs
      // these ids to exist already; loadState creates them on the first run.
      byte record[] = new byte[1];

      if (soundEnabled == true)
        record[0] = 1;
      else
        record[0] = 0;
      setRecord(recordStore, 1, record, record.length);
      System.out.println((new StringBuffer()).append("saverms[0] = ")
        .append(record[0]).toString());

      record[0] = startLives;
      setRecord(recordStore, 2, record, record.length);
      record[0] = insurance;
      setRecord(recordStore, 3, record, record.length);

      // Twenty bytes hold the five scores as big-endian ints, 4 bytes each.
      byte scores[] = new byte[20];

      for (int i = 0; i < highScores.length; i++)
        writeInt(scores, highScores[i], i);
      setRecord(recordStore, 4, scores, scores.length);

      closeRecordStore();
    } catch (Exception exception)
    {
      System.out.println(exception);
      return;
    }
  }

  public void loadState()
  {
    try
    {
      // With no records yet, the else branch creates the four records from the current values.
      if (openRecordStore())
      {
        byte record[] = new byte[1];

        getRecord(recordStore, 1, record);

        // Any value other than 1 turns sound off.
        if (record[0] == 1)
          soundEnabled = true;
        else
          soundEnabled = false;
        System.out.println((new StringBuffer()).append("loadrms[0] = ")
          .append(record[0]).toString());

        getRecord(recordStore, 2, record);
        startLives = record[0];
        getRecord(recordStore, 3, record);
        insurance = record[0];

        byte scores[] = new byte[20];
        getRecord(recordStore, 4, scores);
        for (int i = 0; i < highScores.length; i++)
          highScores[i] = readInt(scores, i);

        closeRecordStore();
      } else
      {
        // no records yet: create them with the current values
        byte record[] = new byte[1];
        if (soundEnabled == true)
          record[0] = 1;
        else
          record[0] = 0;
        // A new record store numbers its records from 1, so adding these four in order gives ids 1
        // to 4, which saveState relies on.
        addRecord(recordStore, record, record.length);
        System.out.println((new StringBuffer()).append("newrms[0] = ")
          .append(record[0]).toString());

        record[0] = startLives;
        addRecord(recordStore, record, record.length);

        record[0] = insurance;
        addRecord(recordStore, record, record.length);
        byte scores[] = new byte[20];
        for (int j = 0; j < highScores.length; j++)
          writeInt(scores, highScores[j], j);
        addRecord(recordStore, scores, scores.length);

        closeRecordStore();
      }
    } catch (Exception exception)
    {
    }
  }

  protected int readInt(byte buf[], int index)
  {
    // Index n reads bytes 4n to 4n + 3, big-endian; 00 00 02 58 gives 600.
    return (buf[(index << 2) + 0] & 0xff) << 24
      | (buf[(index << 2) + 1] & 0xff) << 16
      | (buf[(index << 2) + 2] & 0xff) << 8 | buf[(index << 2) + 3] & 0xff;
  }

  protected void writeInt(byte buf[], int value, int index)
  {
    // Writes the same layout that readInt reads, so 600 becomes 00 00 02 58.
    buf[(index << 2) + 0] = (byte) (value >>> 24 & 0xff);
    buf[(index << 2) + 1] = (byte) (value >>> 16 & 0xff);
    buf[(index << 2) + 2] = (byte) (value >>> 8 & 0xff);
    buf[(index << 2) + 3] = (byte) (value >>> 0 & 0xff);
  }

  private final boolean openRecordStore()
  {
    try
    {
      // The store is created when missing; the return value only says whether it already has
      // records.
      recordStore = RecordStore.openRecordStore("Raiden_five", true);
      System.out.println((new StringBuffer())
        .append("rs.getNumRecords()==").append(recordStore.getNumRecords())
        .toString());

      if (recordStore.getNumRecords() < 1)
        return false;
      return true;
    } catch (Exception exception)
    {
      System.out.println((new StringBuffer()).append("openRecord error = ")
        .append(exception).toString());
    }
    return false;
  }

  private final boolean addRecord(RecordStore store, byte bytes[], int length)
  {
    try
    {
      // A failed write is silent; the result is false only when store is null.
      store.addRecord(bytes, 0, length);
    } catch (Exception exception)
    {
    }
    if (store == null)
      return false;
    return true;
  }

  private final boolean setRecord(RecordStore store, int recordId,
    byte bytes[], int length)
  {
    try
    {
      store.setRecord(recordId, bytes, 0, length);
    } catch (Exception exception)
    {
    }
    if (store == null)
      return false;
    return true;
  }

  private final void getRecord(RecordStore store, int recordId, byte bytes[])
  {
    try
    {
      // On failure the buffer keeps its previous contents; loadState then reads the defaults it
      // passed in.
      store.getRecord(recordId, bytes, 0);
    } catch (Exception exception)
    {
    }
  }

  private final void closeRecordStore()
  {
    try
    {
      // The store stays referenced after closing and is reopened on the next save or load.
      if (recordStore != null)
        recordStore.closeRecordStore();
    } catch (Exception exception)
    {
      System.out.println((new StringBuffer()).append("closedRecord error: ")
        .append(exception).toString());
    }
  }

  // RC4 key schedule
  private void initRc4(byte key[])
  {
    for (int i = 0; i < 256; i++)
    {
      // The key schedule starts from the identity permutation 0 to 255.
      rc4State[i] = (byte) i;
    }

    int j = 0;
    for (int k = 0; k < 256; k++)
    {
      // The sum is masked to 8 bits, so signed bytes in the state and key still give the right
      // index modulo 256.
      j = j + rc4State[k] + key[k % key.length] & 0xff;
      byte swap = rc4State[k];
      rc4State[k] = rc4State[j];
      rc4State[j] = swap;
    }

    rc4X = 0;
    rc4Y = 0;
  }

  private static final int hashString(String s)
  {
    byte bytes[] = s.getBytes();

    // Each byte, from last to first, is folded in by multiplying by 147 and xoring. "A" alone
    // gives 147 * 147 = 21609, xor 65, which is 21544.
    int i = 147;
    try
    {
      for (int k = bytes.length; k > 0;)
      {
        k--;
        i = i * 147 ^ bytes[k];
      }

    } catch (Exception exception)
    {
    }
    return i;
  }

  public static long currentTime()
  {
    // Returns 0 until start-up has raised cacheIndex to 1, then the system clock.
    if (cacheIndex >= 1)
    {
      return System.currentTimeMillis();
    }
    return 0L;
  }

  public static InputStream openResource(Class cls, String s)
  {
    // Returns null until cacheIndex reaches 1, so every loader fails before that. Without a class,
    // the name is made absolute first.
    if (cacheIndex >= 1)
    {
      if (cls != null)
        return cls.getResourceAsStream(s);

      if (!s.startsWith("/"))
        s = (new StringBuffer()).append("/").append(s).toString();
      return "".getClass().getResourceAsStream(s);
    }
    return null;
  }

  private String decodeString(String s)
  {
    char chars[] = new char[s.length()];
    s.getChars(0, s.length(), chars, 0);

    int c = 0;
    for (int i = 0; i < chars.length; i++)
    {
      // Each character has 1 subtracted and is then xored with its position; char 100 at position
      // 3 becomes 99 ^ 3 = 96.
      chars[i] = (char) (chars[i] - 1 ^ c++);
    }

    return new String(chars);
  }

  private void rc4Crypt(byte src[], int srcOffset, byte dst[], int dstOffset, int length)
  {
    int x = rc4X;
    int y = rc4Y;

    // The standard RC4 output loop; rc4X and rc4Y are saved at the end, so a later call continues
    // the same key stream.
    for (int n = 0; n < length; n++)
    {
      x = x + 1 & 0xff;
      y = y + rc4State[x] & 0xff;
      byte swap = rc4State[x];
      rc4State[x] = rc4State[y];
      rc4State[y] = swap;

      dst[dstOffset + n] = (byte) (src[srcOffset + n] ^ rc4State[rc4State[x]
        + rc4State[y] & 0xff]);
    }

    rc4X = x;
    rc4Y = y;
  }

  private final void initSha1()
  {
    // Loads the five SHA-1 starting words; the fourth is held in loadFlag, which sha1Block and
    // sha1Finish use in that role.
    sha1H0 = 1732584193;
    sha1H1 = -271733879;
    sha1H2 = -1732584194;
    loadFlag = 271733878;
    sha1H4 = 0;

    byteCount = 0L;
    bufferLength = 0;

    // This second assignment is the value sha1H4 keeps for hashing.
    sha1H4 = -1009589776;
    buffer = new byte[64];
    sha1Words = new int[80];
  }

  private static void writeBigEndian(byte buf[], int offset, int value)
  {
    buf[offset] = (byte) (value >>> 24);
    buf[offset + 1] = (byte) (value >>> 16);
    buf[offset + 2] = (byte) (value >>> 8);
    buf[offset + 3] = (byte) value;
  }

  // SHA-1 compression of one 64-byte block
  private void sha1Block(byte block[], int offset)
  {
    int w[] = sha1Words;

    for (int j = 0; j < 16; j++)
    {
      // The first 16 words are the block read big-endian; the rest are built with a rotate left by
      // one.
      w[j] = block[offset] << 24 | (block[offset + 1] & 0xff) << 16
        | (block[offset + 2] & 0xff) << 8 | block[offset + 3] & 0xff;
      offset += 4;
    }

    for (int k = 16; k < 80; k++)
    {

      int x = w[k - 3] ^ w[k - 8] ^ w[k - 14] ^ w[k - 16];
      w[k] = x << 1 | x >>> 31;
    }

    int a = sha1H0;
    int b = sha1H1;
    int c = sha1H2;
    int d = loadFlag;
    int e = sha1H4;
    int t = 0;
    // Four rounds of 20 steps use the SHA-1 functions and constants in order.
    for (; t < 20; t++)
    {
      int temp = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + w[t]
        + 1518500249;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }

    for (; t < 40; t++)
    {
      int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[t]
        + 1859775393;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }

    for (; t < 60; t++)
    {
      int temp = (a << 5 | a >>> 27)
        + (b & c | b & d | c & d) + e + w[t] - 1894007588;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }

    for (; t < 80; t++)
    {
      int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[t]
        - 899497514;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }

    sha1H0 += a;
    sha1H1 += b;
    sha1H2 += c;
    loadFlag += d;
    sha1H4 += e;
    // Grows by 512 per block, so despite its name it counts bits, which sha1Finish needs for the
    // length field.
    byteCount += 512L;
  }

  private final void sha1Finish(byte out[], int offset)
  {
    byte block[] = buffer;
    if (block != null)
    {
      int pos = bufferLength;
      // The message length in bits: the full blocks plus 8 per buffered byte.
      long bitCount = byteCount + (pos << 3);
      block[pos++] = -128;
      // When fewer than 8 bytes are left after the 0x80 marker, the padding spills into an extra
      // block.
      if (pos > 56)
      {
        for (; pos < 64; pos++)
        {
          block[pos] = 0;
        }
        sha1Block(block, 0);
        pos = 0;
      }
      for (; pos < 56; pos++)
      {
        block[pos] = 0;
      }
      writeBigEndian(block, 56, (int) (bitCount >> 32));
      writeBigEndian(block, 60, (int) bitCount);

      sha1Block(block, 0);

      // The buffers are dropped after finishing, so initSha1 must run before the next hash.
      buffer = null;
      sha1Words = null;
    }

    writeBigEndian(out, offset, sha1H0);
    writeBigEndian(out, offset + 4, sha1H1);
    writeBigEndian(out, offset + 8, sha1H2);
    writeBigEndian(out, offset + 12, loadFlag);

    writeBigEndian(out, offset + 16, sha1H4);
  }

  private final byte[] digest()
  {
    byte out[] = new byte[20];
    sha1Finish(out, 0);
    return out;
  }

  private final void sha1Update(byte src[], int offset, int length)
  {
    // A partly filled buffer is topped up and hashed first; whole blocks are then hashed straight
    // from src, and the rest is buffered.
    if (bufferLength > 0)
    {
      int fill = 64 - bufferLength;
      if (length >= fill)
      {
        System.arraycopy(src, offset, buffer, bufferLength, fill);
        sha1Block(buffer, 0);
        bufferLength = 0;
        offset += fill;
        length -= fill;
      }
    }

    for (; length >= 64; length -= 64)
    {
      sha1Block(src, offset);
      offset += 64;
    }

    System.arraycopy(src, offset, buffer, bufferLength, length);
    bufferLength += length;
  }

  public static Displayable currentDisplayable()
  {
    // Returns null during start-up, and otherwise the Displayable currently shown for midlet2.
    if (Display.getDisplay(midlet2).getCurrent() == null)
    {
      return null;
    }
    if (cacheIndex < 1)
      return null;
    return Display.getDisplay(midlet2).getCurrent();
  }

  private void enable()
  {
    // Raising cacheIndex to 1 ends start-up: paint shows the game, and openResource and
    // currentTime start working.
    cacheIndex += 1;
  }

  private static int readBigEndianInt(byte buf[], int offset)
  {
    return (buf[offset] & 0xff) << 24 | (buf[offset + 1] & 0xff) << 16
      | (buf[offset + 2] & 0xff) << 8 | buf[offset + 3] & 0xff;
  }

  // Decrypts an RC4 packet keyed by SHA-1 of its header and the key, and checks its trailing SHA-1
  private byte[] decryptData(byte key[], byte packet[])
  {
    int length = packet.length;
    // A packet needs at least 36 bytes: 8 header bytes, 8 plaintext header bytes and a 20-byte
    // SHA-1 trailer. Any failed check throws IllegalArgumentException.
    if (length < 36)
    {
      throw new IllegalArgumentException();
    }
    if (packet[0] != dataVersion)
    {
      throw new IllegalArgumentException();
    }
    initSha1();
    // The RC4 key is the SHA-1 of header bytes 1 to 7 followed by the key.
    sha1Update(packet, 1, 7);
    sha1Update(key, 0, key.length);
    initRc4(digest());

    byte plain[] = new byte[length - 8];
    // Everything after the 8-byte header is decrypted.
    rc4Crypt(packet, 8, plain, 0, length - 8);

    initSha1();
    sha1Update(packet, 0, 8);
    // The check hashes the full header plus the plaintext minus its last 20 bytes and compares the
    // result with those 20 bytes.
    sha1Update(plain, 0, length - 28);

    byte mac[] = digest();
    for (int j = 0; j < 20; j++)
    {
      if (mac[j] != plain[(length - 28) + j])
      {
        throw new IllegalArgumentException();
      }
    }

    // The plaintext starts with the payload size and a marker, which must be -1.
    int size = readBigEndianInt(plain, 0);
    int marker = readBigEndianInt(plain, 4);

    byte result[] = new byte[size];
    if (marker == -1)
    {
      // The payload is the plaintext between its 8-byte header and the 20-byte trailer.
      System.arraycopy(plain, 8, result, 0, length - 36);
      return result;
    } else
    {
      throw new IllegalArgumentException();
    }
  }

  private byte[] decryptResource()
  {
    byte[] master = null;
    try
    {
      master = new byte[16];
      // Two 8-character decoded strings make up the 16-byte key.
      System.arraycopy(decodeString("eh56ca83").getBytes(), 0, master, 0, 8);
      System.arraycopy(decodeString("f62c8>eb").getBytes(), 0, master, 8, 8);
      return decryptData(master, data);
    } catch (Exception exception)
    {
    }
    // Any failure gives null, which initResources treats as fatal.
    return null;
  }

  private void initResources()
  {
    try
    {
      data = decryptResource();

      int offset = 0;
      // The first 80 decrypted bytes become 20 big-endian ints, stored as decimal strings; paint
      // later runs each one through decodeString.
      for (int i = 0; i < stringTable.length; i++)
      {
        stringTable[i] = (new StringBuffer())
          .append("")
          .append(
            (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16
              | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff)
          .toString();
        offset += 4;
      }
      // The rest of the data is the splash image.
      splashImage = Image.createImage(data, 80, data.length - 80);
      data = null;

      if (splashImage == null)
      {
        midlet2.notifyDestroyed();
      }
    } catch (Exception exception)
    {
      data = null;
      // Any failure, including a null result from decryptResource, ends the application through
      // notifyDestroyed.
      midlet2.notifyDestroyed();
    }
  }

  private static final void drawOutlinedText(Graphics g, String s, int x, int y)
  {
    // The text is drawn black at four one-pixel offsets and then white on top, giving a one-pixel
    // outline.
    g.setColor(0x00000000);
    g.drawString(s, x, y - 1, Graphics.TOP | Graphics.LEFT);
    g.drawString(s, x - 1, y, Graphics.TOP | Graphics.LEFT);
    g.drawString(s, x + 1, y, Graphics.TOP | Graphics.LEFT);
    g.drawString(s, x, y + 1, Graphics.TOP | Graphics.LEFT);

    g.setColor(0x00ffffff);

    g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);

  }

  public void startGame() throws Exception
  {
    ((Midlet) midlet2).clearScreen();
    ((Midlet) midlet2).restoreScreen();

  }

  private void reset()
  {
  }

  /**
   * Starts run in a new thread; the second constructor does not start one itself.
   */
  public void startThread()
  {
    (new Thread(this)).start();
  }

  public GameCanvas(MIDlet midlet, int i)
  {
    // The start-up values: packets must begin with version 2, frames last 64 ms, and the splash
    // runs until startTime reaches 2048.
    dataVersion = 2;
    bufferSize = 64;
    endTime = 2048L;
    checkOffset = 0L;
    midlet2 = midlet;
    initResources();
    setFullScreenMode(true);
    // The canvas shows itself at once, so the splash appears before the start-up thread runs.
    Display.getDisplay(midlet2).setCurrent(this);
  }

  public static boolean verifyChecksum11()
  {
    // True when the hash of stringTable[11], minus checkOffset, differs from the stored value; the
    // other two checks work the same way with entries 12 and 17.
    return checksum11 != hashString(stringTable[11]) - checkOffset;
  }

  public static boolean verifyChecksum12()
  {
    return checksum12 != hashString(stringTable[12]) - checkOffset;
  }

  public static boolean verifyChecksum17()
  {
    return checksum17 != hashString(stringTable[17]) - checkOffset;
  }

}
