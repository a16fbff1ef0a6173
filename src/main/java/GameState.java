/**
 * GameState.java
 * 
 * One slot of the enemy or player pool: an object's type, place, sprite, property record and
 * script state.
 */
class GameState {
  // -------------------- Type and place --------------------
  // The object's type; -1 marks a free slot
  int type;     
  
  // World x and y (y grows upward)
  int x;
  
  int y; 

  // Sprite index in the low byte, frame or direction in the second byte
  int sprite;
  int height;

  // -------------------- Property record --------------------  
  // Strength left, and the strength below which the object dies
  int strength;
  int minStrength;

  /**
   * These property fields are never set in the constructor, so they read 0 until assigned elsewhere.
   */
  int deathType;
  int layer;
  int marks;
  int boxLeft;
  int boxTop;
  int boxWidth;
  int boxHeight;

  // -------------------- Script state --------------------  
  // Position in the type's script
  int scriptPos;

  // Frames left of the current move
  int steps;  

  // Move per frame (a bullet's launch point instead)
  int vx;  

  int vy;
  
  // A bullet's angle and radius
  int phase;
   
  boolean paused;  

  /**
   * Every explicit assignment except type repeats Java's default of 0 or false.
   */
  GameState() {
    // -------------------- Type and place --------------------
    type = -1;
    x = 0;
    y = 0;

    // -------------------- Script state --------------------
    scriptPos = 0;
    steps = 0;
    vx = 0;
    vy = 0;
    phase = 0;
    paused = false;
  }
}
