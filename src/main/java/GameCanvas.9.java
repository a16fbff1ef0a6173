import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

class GameCanvas extends Canvas implements Runnable
{

  private int keyFlags;

  private byte dataVersion;

  private final byte[] rc4State;

  private int rc4X;

  private int rc4Y;

  private int sha1H0;

  private int sha1H1;

  private int sha1H2;

  private int loadFlag;

  private int sha1H4;

  private long byteCount;

  private int bufferLength;

  private byte[] buffer;

  private int[] sha1Words;

  private Image decodedImage;

  public int score2;

  public int[] highScores;

  public int frameSizes[];

  public int counter;

  public int bonus;

  public int mapCols;

  public byte difficulty;

  public byte insurance;

  public boolean soundEnabled;

  static final int KEY_FIRE2 = -5;

  private static long checkOffset;

  protected int cameraOffset;

  protected int currentSound;

  private Player midiPlayer;

  private static int cacheIndex;

  private static long checksum11 = 1333439271L;

  private static int checksum12 = 815846602;

  private static long checksum17 = -1814324598L;

  private static String[] stringTable;

  private static byte[] data;

  private int bufferSize;

  private long endTime;

  private static MIDlet midlet2;

  RecordStore recordStore;

  public void loadSound(int id)
  {
    try
    {
      // The resource name is the id, so id 4 loads "/4.mid".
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
      // cameraOffset holds the id now playing, or -1 when stopped, so asking for the current id
      // again does nothing.
      if (cameraOffset != id)
      {
        stopSound();
        loadSound(id);
        // sounds 3 and 5 play once, the others loop
        if (id != 5 && id != 3)
        {
          midiPlayer.setLoopCount(200);
        }
        System.out.println((new StringBuffer()).append("播放声音").append(id)
          .toString());
        midiPlayer.start();
        cameraOffset = id;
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
    if (cameraOffset == -1)
      return;
    try
    {
      System.out.println("停止声音");
      midiPlayer.stop();
      midiPlayer.close();
      cameraOffset = -1;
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
      byte record[] = new byte[1];

      if (soundEnabled == true)
        record[0] = 1;
      else
        record[0] = 0;
      setRecord(recordStore, 1, record, record.length);
      System.out.println((new StringBuffer()).append("saverms[0] = ")
        .append(record[0]).toString());

      record[0] = difficulty;
      setRecord(recordStore, 2, record, record.length);
      record[0] = insurance;
      setRecord(recordStore, 3, record, record.length);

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
      if (openRecordStore())
      {
        byte record[] = new byte[1];

        getRecord(recordStore, 1, record);

        if (record[0] == 1)
          soundEnabled = true;
        else
          soundEnabled = false;
        System.out.println((new StringBuffer()).append("loadrms[0] = ")
          .append(record[0]).toString());

        getRecord(recordStore, 2, record);
        difficulty = record[0];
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
        addRecord(recordStore, record, record.length);
        System.out.println((new StringBuffer()).append("newrms[0] = ")
          .append(record[0]).toString());

        record[0] = difficulty;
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
    // Entry i occupies bytes 4i to 4i+3, big-endian, so index 2 uses bytes 8 to 11. The 20-byte
    // buffers hold five entries.
    return (buf[(index << 2) + 0] & 0xff) << 24
      | (buf[(index << 2) + 1] & 0xff) << 16
      | (buf[(index << 2) + 2] & 0xff) << 8 | buf[(index << 2) + 3] & 0xff;
  }

  protected void writeInt(byte buf[], int value, int index)
  {
    buf[(index << 2) + 0] = (byte) (value >>> 24 & 0xff);
    buf[(index << 2) + 1] = (byte) (value >>> 16 & 0xff);
    buf[(index << 2) + 2] = (byte) (value >>> 8 & 0xff);
    buf[(index << 2) + 3] = (byte) (value >>> 0 & 0xff);
  }

  private final boolean openRecordStore()
  {
    try
    {
      recordStore = RecordStore.openRecordStore("Raiden_five", true);
      System.out.println((new StringBuffer())
        .append("rs.getNumRecords()==").append(recordStore.getNumRecords())
        .toString());

      // An empty store counts as not yet initialised. Errors also return false.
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
      store.addRecord(bytes, 0, length);
    } catch (Exception exception)
    {
    }
    // Store errors are swallowed. The result is false only when store is null.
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
      // On failure the buffer keeps its earlier contents, so a reused buffer carries the previous
      // record's value.
      store.getRecord(recordId, bytes, 0);
    } catch (Exception exception)
    {
    }
  }

  private final void closeRecordStore()
  {
    try
    {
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
      rc4State[i] = (byte) i;
    }

    int j = 0;
    for (int k = 0; k < 256; k++)
    {
      // Addition binds tighter than the mask, so the whole sum is taken mod 256 even though the
      // state bytes are signed. An empty key throws ArithmeticException.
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

    // Bytes are folded from last to first and are sign-extended. For example, "A" gives 147*147 =
    // 21609, and 21609 ^ 65 = 21544.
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
    if (cacheIndex >= 1)
    {
      return System.currentTimeMillis();
    }
    return 0L;
  }

  public static InputStream openResource(Class cls, String s)
  {
    // Resources, like currentTime and currentDisplayable, give nothing until enable has raised
    // cacheIndex to at least 1.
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
      // Subtraction binds tighter than XOR, so each char is reduced by 1 and then XORed with its
      // index. For example, 'c' at index 1 gives 98 ^ 1 = 99.
      chars[i] = (char) (chars[i] - 1 ^ c++);
    }

    return new String(chars);
  }

  private void rc4Crypt(byte src[], int srcOffset, byte dst[], int dstOffset, int length)
  {
    // The stream position is saved back in rc4X and rc4Y, so a second call continues the keystream
    // instead of restarting it.
    int x = rc4X;
    int y = rc4Y;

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
    sha1H0 = 1732584193;
    sha1H1 = -271733879;
    sha1H2 = -1732584194;
    // loadFlag holds the fourth SHA-1 chaining word.
    loadFlag = 271733878;
    sha1H4 = 0;

    byteCount = 0L;
    bufferLength = 0;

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
      // The first byte is not masked because shifting left by 24 discards its sign-extended bits.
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
    byteCount += 512L;
  }

  private final void sha1Finish(byte out[], int offset)
  {
    byte block[] = buffer;
    if (block != null)
    {
      int pos = bufferLength;
      // byteCount already counts bits, 512 per compressed block, so only the buffered bytes need
      // converting. For example, 3 blocks plus 5 bytes gives 1536 + 40 bits.
      long bitCount = byteCount + (pos << 3);
      block[pos++] = -128;
      // If the 0x80 byte leaves fewer than 8 bytes for the length, an extra block is needed. With
      // 60 bytes buffered, pos becomes 61, the rest is zeroed and compressed, and the length goes
      // into a fresh block.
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

      // Once the buffers are cleared, a further sha1Update throws until initSha1 runs again. A
      // second finish only rewrites the same hash words.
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
    if (length < 36)
    {
      throw new IllegalArgumentException();
    }
    if (packet[0] != dataVersion)
    {
      throw new IllegalArgumentException();
    }
    initSha1();
    sha1Update(packet, 1, 7);
    sha1Update(key, 0, key.length);
    initRc4(digest());

    byte plain[] = new byte[length - 8];
    rc4Crypt(packet, 8, plain, 0, length - 8);

    initSha1();
    sha1Update(packet, 0, 8);
    // The MAC covers the 8 header bytes plus all plaintext except its last 20 bytes. For a
    // 100-byte packet, plain is 92 bytes, the MAC covers plain[0..72) and is compared with
    // plain[72..92), and 64 payload bytes follow the size and marker.
    sha1Update(plain, 0, length - 28);

    byte mac[] = digest();
    for (int j = 0; j < 20; j++)
    {
      if (mac[j] != plain[(length - 28) + j])
      {
        throw new IllegalArgumentException();
      }
    }

    int size = readBigEndianInt(plain, 0);
    int marker = readBigEndianInt(plain, 4);

    byte result[] = new byte[size];
    if (marker == -1)
    {
      // A size smaller than length - 36 makes this copy throw. A larger size leaves the tail of
      // result zero.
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
      // The 16-byte key is built from two decoded halves, each needing at least 8 bytes in the
      // default encoding. Any failure returns null.
      System.arraycopy(decodeString("eh56ca83").getBytes(), 0, master, 0, 8);
      System.arraycopy(decodeString("f62c8>eb").getBytes(), 0, master, 8, 8);
      return decryptData(master, data);
    } catch (Exception exception)
    {
    }
    return null;
  }

  private void initResources()
  {
    try
    {
      data = decryptResource();

      int offset = 0;
      // Each entry is one big-endian int from the front of the data, stored as its decimal text.
      // The image starts at byte 80, so entries past the twentieth would read image bytes.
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
      decodedImage = Image.createImage(data, 80, data.length - 80);
      data = null;

      if (decodedImage == null)
      {
        midlet2.notifyDestroyed();
      }
    } catch (Exception exception)
    {
      data = null;
      midlet2.notifyDestroyed();
    }
  }

  private static final void DrawEffect(Graphics g, String s, int x, int y)
  {
    // The four black copies, each offset one pixel, form an outline. The white text must be drawn
    // last so it sits on top.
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

  public void startThread()
  {
    (new Thread(this)).start();
  }

  public GameCanvas(MIDlet midlet, int i)
  {
    // dataVersion and rc4State have to be set before initResources, because decryptData checks the
    // version and fills the RC4 state. If initResources fails, the MIDlet is destroyed.
    dataVersion = 2;
    rc4State = new byte[256];
    bufferSize = 64;
    endTime = 2048L;
    checkOffset = 0L;
    midlet2 = midlet;
    initResources();
    setFullScreenMode(true);
    Display.getDisplay(midlet2).setCurrent(this);
  }

  public static boolean verifyChecksum11()
  {
    // Returns true when the hash, less checkOffset, differs from the stored value.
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
