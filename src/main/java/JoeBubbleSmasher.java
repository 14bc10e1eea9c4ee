/*
 * Runs a Processing sketch that shows a title image until the first mouse click, then a game of
 * bouncing, randomly coloured bubbles. Each frame, draw dispatches on gameState. In the game
 * state, every bubble first checks the current mouse position. Any bubble under the cursor gets a
 * POP label, is replaced by a fresh random bubble and adds one to score.
 */
import processing.core.PApplet;
import processing.core.PImage;

public class JoeBubbleSmasher extends PApplet {
	
	PImage titleScreen;
	
	static final int TITLE = 0;
	static final int GAME = 1;
	
	public void setup() {
		size(640,480);
		// With a colour range of 1.0, every fill and colour call below uses components from 0 to
		// 1, so fill(1) is white.
		colorMode(RGB,1.0f);
		
		titleScreen = loadImage("joe_bubble_smasher.png");
		// The bubbles array is filled here, before draw first calls game, which indexes every
		// slot.
		gameInit();
	}
	
	// Variables for changing game state.
	int gameState = TITLE;
	int score = 0;
	
	public void draw() {
		// Run the game based on the current state.
		switch(gameState) {
			case TITLE:
			title();
			break;
			case GAME:
			game();
			break;
		}
	}
	
	public void title() {
		image(titleScreen,0,0);
	}
	
	public void game() {
		// Clear the last frame.
		background(0);
		// All bubbles are tested against the mouse before any is replaced, so a bubble is popped
		// just by the cursor resting over it; no click is needed.
		for(int i = 0; i < bubbles.length; ++i) {	
			bubbles[i].smash(mouseX,mouseY);
		}
		for(int i = 0; i < bubbles.length; ++i) {	
			// Replace if tapped.
			if(bubbles[i].hasBeenTapped) {
				fill(1);
				text("POP!",bubbles[i].x - 20,bubbles[i].y + 10);
				bubbles[i] = makeABubble();
				score ++;
			}
			bubbles[i].update();
			bubbles[i].draw();
		}
		
		fill(0);
		// The black box behind the score text covers bubbles passing under the top-left corner.
		rect(0.0f,0.0f,100.0f,40.0f);
		fill(1.0f,0.0f,0.0f);
		text("Score = " + score,20,20);
	}
	
	public void gameInit() {
		score = 0;
		
		bubbles = new Bubble[numBubbles];
		for(int i = 0; i < numBubbles; ++i) {
			bubbles[i] = makeABubble();
		}
	}
	
	public Bubble makeABubble() {
		// Pick random position.
		float randomX = random(0,width-Bubble.bubbleWidth);
		float randomY = random(0,height-Bubble.bubbleHeight);
		return new Bubble(randomX,randomY);
	}
	
	/** Event handler for detecting a mouse press. */
	public void mouseClicked() {
		switch(gameState) {
			case TITLE:
			gameState = GAME;
			break;
			case GAME:
			break;
		}	
	}
	
	// ====================================================================================	
	// Bubbles
	// ====================================================================================
	
	int numBubbles = 10;
	Bubble[] bubbles;
	
	public class Bubble {
		static final float bubbleWidth = 50.0f;
		static final float bubbleHeight = 50.0f;
		
		float x = 0.0f;
		float y = 0.0f;
		float xVel = 1.0f;
		float yVel = 1.0f;
		float xSpeed = 2.5f;
		float ySpeed = 2.5f;
		int myColor;
		boolean hasBeenTapped = false;
		
		Bubble(float x, float y) {
			this.x = x;
			this.y = y;
			// Randomly decide which way we're moving.
			xVel = random(0,2) < 1 ? -1:1;
			yVel = random(0,2) < 1 ? -1:1;
			myColor = color(random(1.0f),random(1.0f),random(1.0f));
		}
		
		public void update() {
			x += xSpeed * xVel;
			y += ySpeed * yVel;
			
			// If we're going off screen, reverse direction.
			if((x < 0) || (x > width)) { xVel *= -1; }
			if((y < 0) || (y > height)) { yVel *= -1; }
		}
		
		public void draw() {
			stroke(0);
			fill(myColor);
			ellipse(x,y,bubbleWidth,bubbleHeight);
			noStroke();
			fill(1.0f,1.0f,1.0f);
			ellipse(x - bubbleWidth*0.125f,y - bubbleWidth*0.125f,bubbleWidth*0.125f,bubbleHeight*0.125f);
		}
		
		/**
		 * x and y are the ellipse's centre, so the test box spans 25 pixels either side of it.
		 */
		public void smash(float mouseXPos, float mouseYPos) {
			// If the mouse is within the bubble's bounding box.
			if(((x - bubbleWidth*0.5f) <= mouseXPos) && (mouseXPos <= (x + bubbleWidth*0.5f)) &&
			((y - bubbleHeight*0.5f) <= mouseYPos) && (mouseYPos <= (y + bubbleHeight*0.5f))) {
				hasBeenTapped = true;
			}
		}
	}
	
  static public void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "JoeBubbleSmasher" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
