/**
 * GameState.java
 * 
 * This class contains the variables that represent the state of the Game.
 */
class GameState {
  // -------------------- Board display variables --------------------
  // Starts at -1
  int selected;     
  
  int count;
  
  int index; 

  // Width and height of screen 
  int width;
  int height;

  // -------------------- Board generation variables --------------------  
  // Number of rows, columns of tiles
  int rows;
  int cols;

  /**
   * These board fields are never set in the constructor, so they read 0 until assigned elsewhere.
   */
  int offsetX;
  int offsetY;
  int marks;
  int left;
  int top;
  int right;
  int bottom;

  // -------------------- Game status variables --------------------  
  // The game's score
  int score;

  // The number of lives left
  int lives;  

  // The current level
  int level;  

  // The (approximate) elapsed time
  int timer;
  
  // The game phase
  int phase;
   
  // Boolean representing pause/resume game state
  boolean paused;  

  /**
   * Every explicit assignment except selected repeats Java's default of 0 or false.
   */
  GameState() {
    // -------------------- Board display variables --------------------
    selected = -1;
    count = 0;
    index = 0;

    // -------------------- Game status variables --------------------
    score = 0;
    lives = 0;
    level = 0;
    timer = 0;
    phase = 0;
    paused = false;
  }
}
