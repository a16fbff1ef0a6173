import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas holding per-stage resources and fixed pools of enemies and player bullets. A pool slot
 * whose selected is -1 is free.
 */
class GameCanvas extends Canvas implements Runnable {

   public String errorMessage;        // 最近一次加载出错的信息
   public int animFrame = 0;
   public int state;                  // 当前状态
   public int screenHeight2;
   public int stage;                  // 关卡编号
   public byte[] mapData;             // 地图数据
   public int scrollY;                // 滚动位置
   public int mapCols;                // 地图列数(每个=50像素)
   public int cursor;                 // 地图行数
   public int[] frameSizes;           // 各关敌人图片数量
   public byte[] birthData;           // 出生门数据
   public byte[] longData;            // 敌人属性数据
   public byte[] actionData;          // 行为数据
   public byte[] actionIndex;         // 行为索引
   public int birthPos;               // 出生门指针
   public GameState[] enemies;        // 所有敌人
   public GameState[] players;        // 所有玩家子弹
   public int bombCount;
   public int counter;
   public int blinkTick;              // 主武器冷却
   public int animStep;               // 副武器冷却
   public boolean firing;             // 左右交替发射
   public int[] powerState;           // 武器类型
   public int[] weaponLevels;             // 武器等级
   public int playerX;                // 玩家X坐标
   public int playerY;                // 玩家Y坐标
   public int bonus;
   public int loadState;
   private int keyFlags;

   protected int screenWidth;         // 屏幕宽度
   protected int screenHeight;        // 屏幕高度
   
   private Image bgImage;     // 地图图块图片
   /**
    * Indices 0 to 48 hold map tiles; enemy frames start at 148 or 170 depending on the stage.
    */
   private Image[] sprites;   // 图像数组
   private Image barImage;
   private Image[] bossImages;   // Logo图片
   private Image backImage;   // 加载loading图片
   public int[][] aimOffsets;
   public String[] messages;
   protected int cameraOffset;

   public static final int MODE_GAME = 2;

   public int score2;
   private int loadFlag;

   /**
    * Setting selected to -1 returns the slot to the pool searched by addPlayerBullet.
    */
   public void resetPlayerBullet(int i) {
      try {
         players[i].selected = -1;
         players[i].width = 0;
         players[i].paused = false;
         players[i].phase = 0;
         players[i].marks = 0;
         players[i].lives = 0;
         players[i].count = 0;
         players[i].score = 0;
         players[i].rows = 0;
         players[i].bottom = 0;
         players[i].right = 0;
         players[i].left = 0;
         players[i].top = 0;
         return;
      } catch (Exception ex) {
         ex.printStackTrace();
         return;
      }
   }

   public void resetEntities() {
      for(int i = 0; i < enemies.length; ++i) {
         resetEnemy(i);
      }

      for(int i = 0; i < players.length; ++i) {
         resetPlayerBullet(i);
      }

   }

   public void loadMap() {
      try {
         // 根据关卡选择地图图块图片
         if (this.stage < 4) {
            this.bgImage = Image.createImage("/p10.png");
         } else if (this.stage < 6) {
            this.bgImage = Image.createImage("/p" + this.stage + "0.png");
         } else if (this.stage == 6) {
            this.bgImage = Image.createImage("/p40.png");
         } else if (this.stage == 7) {
            this.bgImage = Image.createImage("/p40.png");
         }

         // 切成0-48 49个50x50的小块图片
         for (int i = 0; i < 49; ++i) {
            Image zoom;
            (zoom = Image.createImage(50, 50)).getGraphics()
                      .drawImage(this.bgImage, -(i % 7) * 50, -(i / 7) * 50, 0);
            // Image.createImage(Image) yields an immutable copy of the drawn tile. System.gc runs
            // after every tile while the sheet is still held.
            this.sprites[i] = Image.createImage(zoom);
            System.gc();
         }

         // After this only the 49 tiles keep the sheet's pixels.
         this.bgImage = null;
      } catch (Exception e) {
         System.out.println("MapImage_load error");
         this.errorMessage = e.getMessage();
         e.printStackTrace();
      }

      try { 
         Object obj = null;
         // Stage 3 reuses m1.dat and stages 6 and 7 reuse m4.dat. Stages 0 to 2, 4 and 5 use their
         // own number.
         if (this.stage < 3) {
            obj = resource(this.getClass(),"m" + this.stage + ".dat");
            System.out.println("读取地图包m" + this.stage + ".dat");
         } else if (this.stage == 3) {
            obj = resource(this.getClass(),"m1.dat");
            System.out.println("读取地图包m1.dat");
         } else if (this.stage < 6) {
            obj = resource(this.getClass(),"m" + this.stage + ".dat");
            System.out.println("读取地图包m" + this.stage + ".dat");
         } else if (this.stage == 6) {
            obj = resource(this.getClass(),"m4.dat");
            System.out.println("读取地图包m4.dat");
         } else if (this.stage == 7) {
            obj = resource(this.getClass(),"m4.dat");
            System.out.println("读取地图包m4.dat");
         }

         // Header: one byte of column count, three skipped bytes, one byte of row count, three
         // skipped bytes. Each count is therefore at most 255.
         this.mapCols = ((InputStream)obj).read();
         ((InputStream)obj).skip(3L);
         this.cursor = ((InputStream)obj).read();
         ((InputStream)obj).skip(3L);
         // 乘2  每格是一个short
         this.mapData = new byte[this.mapCols * this.cursor << 1];
         ((InputStream)obj).read(this.mapData);
         ((InputStream)obj).close();
      } catch (Exception e) {
         System.out.println("MapDat_load error" + this.stage);
      }

   }

   public void loadBirthData(int pix) {  
      System.out.println("读取Birth包");

      try { 
         this.birthPos = 0;
         // Stages 3 and 6 read no birth file and keep whatever birthData already holds. birthPos
         // is reset before this check, so the scan still starts from the beginning.
         if (pix == 3 || pix == 6) {
            return; 
         }
         // 前2个字节是长度 第一个乘256 +第2个
         byte[] length = new byte[2];
         InputStream obj = resource(this.getClass(), "/b" + pix + ".dat"); 
         obj.read(length);
         // Two-byte big-endian length prefix: 0x01,0x20 gives 288 bytes, that is 48 six-byte
         // records.
         this.birthData = new byte[(length[0] << 8 & '\uff00') | (length[1] & 255)];
         obj.read(this.birthData);
         obj.close();
      } catch (Exception e) {
         System.out.println("Enemybirth_load error=" + e);
      }

   }

   public void loadPropertyData(int stage) {
      System.out.println("读取PROPERTY包");

      try {
         int tmp = 1;
         // Stages below 3 and stages 8 and above read p1.dat; stages 3 to 7 read their own file.
         if (stage < 3) {
            tmp = 1;
         } else if (stage < 8) {
            tmp = stage;
         }

         byte[] length = new byte[2];
         InputStream obj = resource(this.getClass(), "/p" + tmp + ".dat");
         obj.read(length);
         this.longData = new byte[(length[0] << 8 & '\uff00') | (length[1] & 255)];
         obj.read(this.longData);
         obj.close();
      } catch (Exception e) {
         System.out.println("Enemy_property_load error");
      }

   }

   public void loadActionData(int stage) {
      System.out.println("读取ACTON包");

      try {
         int tmp = 1;
         // The same mapping applies to the a*.dat files: below 3 and from 8 up use a1.dat.
         if (stage < 3) {
            tmp = 1;
         } else if (stage == 3) {
            tmp = 3;
         } else if (stage < 8) {
            tmp = stage;
         }
         // 先读取2位长度
         byte[] length = new byte[2];
         InputStream obj = resource(this.getClass(), "/a" + tmp + ".dat");
         obj.read(length);
         // 然后读取长度的N个byte 十六进制
         this.actionIndex = new byte[length[0] << 8 & 65280 | (length[1] & 255) - 2];
         obj.read(this.actionIndex);
         // 各组行为长度之和
         int actionSize = 0;

         // actionIndex holds one short per action group, each the byte length of that group in
         // actionData. Their sum sizes actionData: lengths 10 and 24 give 34 bytes.
         for (int i = 0; i < this.actionIndex.length >> 1; ++i) {
            actionSize += this.readShort(this.actionIndex, i);
         }

         this.actionData = new byte[actionSize];
         obj.read(this.actionData);

         for (int i = 0; i < this.actionIndex.length; ++i) {
         }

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
         Object stream;
         Image image;
         int size;
         byte[] imageData;
         // Each enemy image is preceded by five ASCII digits giving its byte length, e.g. "01234"
         // for 1234 bytes. Stages 1 and 2 both read e1.dat. Stages 3 and 6 store frames from
         // sprites index 148, the others from 170, so frameSizes[stage] must fit the array above
         // that base. Other stage values load nothing.
         switch (i) {
            case 1:
               stream = resource(getClass(), "/e1.dat");
               for (j = 0; j < frameSizes[stage]; j++) {
                  ((InputStream)stream).read(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  ((InputStream)stream).read(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 170)] = image;
                  System.out.println("加载敌人图片:" + (j + 170));
               }
               ((InputStream)stream).close();
               break;
            case 2:
               stream = resource(getClass(), "/e1.dat");
               for (j = 0; j < frameSizes[stage]; j++) {
                  ((InputStream)stream).read(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  ((InputStream)stream).read(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 170)] = image;
                  System.out.println("加载敌人图片:" + (j + 170));
               }
               ((InputStream)stream).close();
               break;
            case 3:
               stream = resource(getClass(), "/e3.dat");
               for (j = 0; j < frameSizes[stage]; j++) {
                  ((InputStream)stream).read(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  ((InputStream)stream).read(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 148)] = image;
                  System.out.println("加载敌人图片:" + (j + 148));
               }
               ((InputStream)stream).close();
               break;
            case 4:
               stream = resource(getClass(), "/e4.dat");
               for (j = 0; j < frameSizes[stage]; j++) {
                  ((InputStream)stream).read(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  ((InputStream)stream).read(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 170)] = image;
                  System.out.println("加载敌人图片:" + (j + 170));
               }
               ((InputStream)stream).close();
               break;
            case 5:
               stream = resource(getClass(), "/e5.dat");
               for (j = 0; j < frameSizes[stage]; j++) {
                  ((InputStream)stream).read(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  ((InputStream)stream).read(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 170)] = image;
                  System.out.println("加载敌人图片:" + (j + 170));
               }
               ((InputStream)stream).close();
               break;
            case 6:
               stream = resource(getClass(), "/e6.dat");
               for (j = 0; j < frameSizes[stage]; j++) {
                  ((InputStream)stream).read(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  ((InputStream)stream).read(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 148)] = image;
                  System.out.println("加载敌人图片:" + (j + 148));
               }
               ((InputStream)stream).close();
               break;
            case 7:
               stream = resource(getClass(), "/e7.dat");
               for (j = 0; j < frameSizes[stage]; j++) {
                  ((InputStream)stream).read(header);
                  imageData = new byte[size = Integer.parseInt(new String(header))];
                  ((InputStream)stream).read(imageData);
                  image = Image.createImage(imageData, 0, size);
                  sprites[(j + 170)] = image;
                  System.out.println("加载敌人图片:" + (j + 170));
               }
               ((InputStream)stream).close();
         }
      } catch (Exception e) {
         System.out.println("Enemy_image_load error");
      }
   }

   public void updateBirths() {
      // New spawns are examined only when scrollY is a multiple of 50. Records must be sorted by
      // ascending Y, because the scan stops at the first record not yet in range.
      if (this.scrollY % 50 == 0 && this.birthPos < this.birthData.length) {
         // 每条出生记录6字节: 编号, X, Y
         while (this.birthPos < this.birthData.length) {
            int id = (this.birthData[this.birthPos++] << 8 & '\uff00') | (this.birthData[this.birthPos++] & 255);
            int posX = (this.birthData[this.birthPos++] << 8 & '\uff00') | (this.birthData[this.birthPos++] & 255);
            int posY = (this.birthData[this.birthPos++] << 8 & '\uff00') | (this.birthData[this.birthPos++] & 255);
            // A record spawns once its Y is less than 450 past scrollY; with scrollY 100, Y up to
            // 549 spawns. A Y of 0 also stops the scan. Rewinding by 6 leaves the record to be
            // read again on a later check.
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
      if ((slot = this.addEnemy(id, x, y)) != -1) {
         this.enemies[slot].phase = 0;
         // Directions 40 to 71 are relative to the player: the aimed 32-way direction plus an
         // offset of newDir-56, which ranges from -16 to +15.
         if (newDir >= 40 && newDir <= 71) {
            newDir = this.computeDirection32(this.enemies[slot].count, this.enemies[slot].index, this.playerX,
                                          this.playerY) + (newDir - 56);
         }

         // The direction goes into bits 8 to 15 of phase, so direction 5 gives 1280. The mask
         // drops anything above 16 bits.
         this.enemies[slot].phase = newDir << 8 & '\uffff';
         this.enemies[slot].level = x;
         this.enemies[slot].timer = y;
      }

   }

   public int addEnemy(int id, int posX, int posY) {
      for (int i = 0; i < this.enemies.length; ++i) {
         // A slot whose selected is -1 is free. The first free slot is taken and its index
         // returned, or -1 when the pool is full, so callers must check before indexing.
         if (this.enemies[i].selected == -1) {
            this.enemies[i].selected = id;
            this.enemies[i].count = posX;
            this.enemies[i].index = posY;
            if (this.enemies[i].selected == 42) {
               // Each id owns 11 consecutive shorts in longData, starting at short id*11 (byte
               // id*22). Only the low byte of the first short is kept as width; for id 42, 256 is
               // added, which puts 1 into the high byte.
               this.enemies[i].width = 256 + (this.readShort(this.longData, id * 11) & 255);
            } else if (this.enemies[i].selected != 63 && this.enemies[i].selected != 64
                       && this.enemies[i].selected != 67 && this.enemies[i].selected != 70
                       && this.enemies[i].selected != 55 && this.enemies[i].selected != 68
                       && this.enemies[i].selected != 47) {
               this.enemies[i].width = this.readShort(this.longData, id * 11) & 255;
            } else {
               // For the listed ids, 2304 = 9*256 is added, so the high byte becomes 9 while the
               // low byte still comes from the table.
               this.enemies[i].width = 2304 + (this.readShort(this.longData, id * 11) & 255);
            }

            this.enemies[i].height = this.readShort(this.longData, id * 11 + 1);
            this.enemies[i].rows = this.readShort(this.longData, id * 11 + 2);
            this.enemies[i].cols = this.readShort(this.longData, id * 11 + 3);
            this.enemies[i].offsetX = this.readShort(this.longData, id * 11 + 4);
            this.enemies[i].offsetY = this.readShort(this.longData, id * 11 + 5);
            this.enemies[i].marks = this.readShort(this.longData, id * 11 + 6);
            this.enemies[i].left = this.readShort(this.longData, id * 11 + 7);
            this.enemies[i].top = this.readShort(this.longData, id * 11 + 8);
            this.enemies[i].right = this.readShort(this.longData, id * 11 + 9);
            this.enemies[i].bottom = this.readShort(this.longData, id * 11 + 10);
            this.enemies[i].paused = false;
            this.enemies[i].score = 0;
            this.enemies[i].phase = 0;
            this.enemies[i].lives = 0;
            return i;
         }
      }

      return -1;
   }

   public int addPlayerBullet(int id, int posX, int posY) {
      for (int i = 0; i < this.players.length; ++i) {
         if (this.players[i].selected == -1) {
            this.players[i].selected = id;
            this.players[i].count = posX;
            this.players[i].index = posY;
            this.players[i].width = this.readShort(this.longData, id * 11) & 255;
            this.players[i].height = this.readShort(this.longData, id * 11 + 1);
            this.players[i].rows = this.readShort(this.longData, id * 11 + 2);
            this.players[i].cols = this.readShort(this.longData, id * 11 + 3);
            this.players[i].offsetX = this.readShort(this.longData, id * 11 + 4);
            this.players[i].offsetY = this.readShort(this.longData, id * 11 + 5);
            this.players[i].marks = this.readShort(this.longData, id * 11 + 6);
            this.players[i].left = this.readShort(this.longData, id * 11 + 7);
            this.players[i].top = this.readShort(this.longData, id * 11 + 8);
            this.players[i].right = this.readShort(this.longData, id * 11 + 9);
            this.players[i].bottom = this.readShort(this.longData, id * 11 + 10);
            this.players[i].score = 0;
            return i;
         }
      }

      System.out.println("PLAYER 数组超界 取消添加到子弹");
      return -1;
   }

   public void fireWeapons() {
      // Firing happens only in state 10 while bombCount is below 90. Each weapon fires only when
      // its cooldown is 0 or less; the value set below must run down before the next volley.
      if (this.bombCount < 90 && this.state == 10) {
         
         if (this.blinkTick <= 0) {
            if (this.powerState[0] == 0) {
               this.blinkTick = 3;
               if (this.weaponLevels[0] == 0) {
                  this.addPlayerBullet(0, this.playerX - 5, this.playerY + 20);
                  this.addPlayerBullet(1, this.playerX + 5, this.playerY + 20);
               }

               if (this.weaponLevels[0] == 1) {
                  this.addPlayerBullet(0, this.playerX - 8, this.playerY + 5);
                  this.addPlayerBullet(1, this.playerX + 8, this.playerY + 5);
                  this.addPlayerBullet(2, this.playerX, this.playerY + 15);
               }

               if (this.weaponLevels[0] == 2) {
                  this.addPlayerBullet(0, this.playerX - 11, this.playerY + 15);
                  this.addPlayerBullet(1, this.playerX + 11, this.playerY + 15);
                  this.addPlayerBullet(2, this.playerX - 3, this.playerY + 25);
                  this.addPlayerBullet(2, this.playerX + 3, this.playerY + 25);
                  this.addPlayerBullet(1, this.playerX - 12, this.playerY);
                  this.addPlayerBullet(0, this.playerX + 12, this.playerY);
               }
            } else
            if (this.powerState[0] == 1) {
               this.blinkTick = 5;
            }
         }

         // The secondary weapon has its own cooldown and fires independently of the main one in
         // the same call.
         if (this.animStep <= 0) {
            if (this.powerState[1] == 1) {
               this.animStep = 20;
               if (this.weaponLevels[1] == 0) {
                  this.addPlayerBullet(9, this.playerX, this.playerY + 10);
               }

               int index;
               if (this.weaponLevels[1] == 1) {
                  this.addPlayerBullet(9, this.playerX, this.playerY + 10);
                  index = this.addPlayerBullet(9, this.playerX - 10, this.playerY + 10);
                  // A full pool returns -1, so the width override applies only when a slot was
                  // obtained. The override replaces the table width set in addPlayerBullet.
                  if (index != -1) {
                     this.players[index].width = 81;
                  }
                  index = this.addPlayerBullet(9, this.playerX + 10, this.playerY + 10);
                  if (index != -1) {
                     this.players[index].width = 69;
                  }
               }

               if (this.weaponLevels[1] == 2) {
                  this.addPlayerBullet(9, this.playerX, this.playerY + 15);
                  index = this.addPlayerBullet(9, this.playerX - 5, this.playerY + 10);
                  if (index != -1) {
                     this.players[index].width = 81;
                  }
                  index = this.addPlayerBullet(9, this.playerX + 5, this.playerY + 10);
                  if (index != -1) {
                     this.players[index].width = 69;
                  }
                  index = this.addPlayerBullet(9, this.playerX - 15, this.playerY);
                  if (index != -1) {
                     this.players[index].width = 79;
                  }
                  index = this.addPlayerBullet(9, this.playerX + 15, this.playerY);
                  if (index != -1) {
                     this.players[index].width = 71;
                  }
               }
            } else if (this.powerState[1] == 2) {
               this.animStep = 15;
               if (this.weaponLevels[1] == 0) {
                  this.addPlayerBullet(4, this.playerX, this.playerY - 10);
               }

               if (this.weaponLevels[1] == 1) {
                  this.addPlayerBullet(4, this.playerX - 10, this.playerY - 10);
                  this.addPlayerBullet(4, this.playerX + 10, this.playerY - 10);
               }

               if (this.weaponLevels[1] == 2) {
                  this.addPlayerBullet(3, this.playerX - 10, this.playerY - 10);
                  this.addPlayerBullet(4, this.playerX, this.playerY);
                  this.addPlayerBullet(5, this.playerX + 10, this.playerY - 10);
               }
            } else if (this.powerState[1] == 3) {
               this.animStep = 5;
               if (this.weaponLevels[1] == 0) {
                  // Types 6/16, 7/17 and 8/18 alternate between the left and right side on
                  // successive volleys; firing flips after each one.
                  if (this.firing) {
                     this.addPlayerBullet(6, this.playerX - 10, this.playerY - 20);
                  } else {
                     this.addPlayerBullet(16, this.playerX + 10, this.playerY - 20);
                  }
               }

               if (this.weaponLevels[1] == 1) {
                  if (this.firing) {
                     this.addPlayerBullet(7, this.playerX - 10, this.playerY - 20);
                  } else {
                     this.addPlayerBullet(17, this.playerX + 10, this.playerY - 20);
                  }
               }

               if (this.weaponLevels[1] == 2) {
                  if (this.firing) {
                     this.addPlayerBullet(8, this.playerX - 10, this.playerY - 20);
                  } else {
                     this.addPlayerBullet(18, this.playerX + 10, this.playerY - 20);
                  }
               }

               this.firing = !this.firing;
            }
         }

      }
   }

   /**
    * The frame is chosen from level: below -3 adds 1, above 3 adds 2. A base of 20 with level -4
    * gives 21. Unlike addEnemy, the whole short is used, not only its low byte.
    */
   public void updateEnemyFrame(int idx) {

      if (this.enemies[idx].level < -3) {
         this.enemies[idx].width = this.readShort(this.longData, this.enemies[idx].selected * 11) + 1;
      } else if (this.enemies[idx].level > 3) {
         this.enemies[idx].width = this.readShort(this.longData, this.enemies[idx].selected * 11) + 2;
      } else {
         this.enemies[idx].width = this.readShort(this.longData, this.enemies[idx].selected * 11) ;
     }
   }

   /**
    * The same choice is made for bullets, with thresholds of -5 and 5.
    */
   public void updatePlayerBulletFrame(int idx) {
      if (this.players[idx].level < -5) {
         this.players[idx].width = this.readShort(this.longData, this.players[idx].selected * 11) + 1;
      } else if (this.players[idx].level > 5) {
         this.players[idx].width = this.readShort(this.longData, this.players[idx].selected * 11) + 2;
      } else {
         this.players[idx].width = this.readShort(this.longData, this.players[idx].selected * 11);
      }

   }

   /**
    * Returns true when the bullet lies outside x 15..screenWidth or y
    * scrollY+50..scrollY+screenHeight+25. It also zeroes whichever of level and timer still points
    * further out. With scrollY 100 the upper y bound is 150.
    */
   public boolean clampPlayerBullet(int idx) {
      boolean flag = false;
      if (this.players[idx].count < 15) {
         if (this.players[idx].level < 0) {
            this.players[idx].level = 0;
         }

         flag = true;
      }

      if (this.players[idx].count > this.screenWidth) {
         if (this.players[idx].level > 0) {
            this.players[idx].level = 0;
         }

         flag = true;
      }

      if (this.players[idx].index < this.scrollY + 50) {
         if (this.players[idx].timer < 0) {
            this.players[idx].timer = 0;
         }

         flag = true;
      }

      if (this.players[idx].index > this.scrollY + this.screenHeight + 25) {
         if (this.players[idx].timer > 0) {
            this.players[idx].timer = 0;
         }

         flag = true;
      }

      return flag;
   }

   /**
    * Reads the index-th big-endian 16-bit value, so index counts shorts, not bytes: bytes
    * 0x01,0x2C at positions 2*index and 2*index+1 give 300. Any exception, such as an index past
    * the end, yields 0 instead of propagating.
    */
   public int readShort(byte[] data, int index) {
      int value = 0;

      try {
         value = ((data[index << 1] << 8) & '\uff00') | (data[(index << 1) + 1] & 255);
      } catch (Exception e) {
      }

      return value;
   }

   /**
    * Moves to state 2 once animFrame exceeds 40; arg is not read.
    */
   public void updateStateTimer(int arg) {
      if (this.animFrame > 40) {
         this.setState(2);
      }
   }

   public void loadLogo() {
      try {
         // 每张图片前有5字节的长度
         byte[] arr = new byte[5];
         InputStream inS = resource(this.getClass(), "/Logo.dat");

         for (int i = 0; i < this.bossImages.length; ++i) {
            inS.read(arr);
            int len = Integer.parseInt(new String(arr));
            byte[] imageData = new byte[len];
            inS.read(imageData);
            this.bossImages[i] = Image.createImage(imageData, 0, len);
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
      for (int i = 0; i < this.bossImages.length; ++i) {
         this.bossImages[i] = null;
      }

      System.gc();
   }

   public void loadLoadingImage() {
      try {
         System.out.println("加载Loading图片");
         this.backImage = Image.createImage("/load.png");
      } catch (IOException e) {
         System.out.println("load Loanding Image error! " + e);
      }

   }

}
