/*
 * Tests a Processing sketch by starting it in a real window before each test, pausing its draw
 * loop, and closing it afterwards. Tests drive it with synthetic AWT mouse events and redraw
 * calls, then poll frameCount until a frame has run. They check the title screen and window size,
 * the switch to a game of ten bubbles on the first click, diagonal motion each frame, popping and
 * scoring under the pointer, and Bubble hit tests and edge bounces called directly.
 */
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import processing.core.PApplet;

public class JoeBubbleSmasherTest {
	
	/**
	 * JUnit builds a new test object for each test method, so each test gets its own sketch.
	 */
	JoeBubbleSmasher sketch = new JoeBubbleSmasher();
	
	@Before
	public void start() throws Exception {
		// runSketch starts the sketch on its own thread, so waiting two frames means setup and at
		// least one draw have run before the loop is stopped.
		PApplet.runSketch(new String[] { "JoeBubbleSmasher" }, sketch);
		waitFrames(2);
		// Events are handled at once while the sketch is not looping.
		sketch.noLoop();
		// Let a frame already under way finish.
		Thread.sleep(100);
	}
	
	@After
	public void stop() {
		sketch.dispose();
		sketch.frame.dispose();
	}
	
	void waitFrames(int n) throws Exception {
		// Polls every 10 ms, at most 1000 times (about 10 seconds), until frameCount has grown by
		// n.
		int end = sketch.frameCount + n;
		for(int i = 0; i < 1000 && sketch.frameCount < end; ++i) { Thread.sleep(10); }
		assertTrue("draw() stopped", sketch.frameCount >= end);
	}
	
	void mouse(int id, float x, float y) {
		// Coordinates are truncated to int, and the event goes straight to the sketch component as
		// a left-button press with a click count of one.
		sketch.dispatchEvent(new MouseEvent(sketch,id,System.currentTimeMillis(),0,(int)x,(int)y,1,false,MouseEvent.BUTTON1));
	}
	
	@Test
	public void startShowsTheTitleScreenIn640x480Window() {
		assertEquals(640, sketch.getWidth());
		assertEquals(480, sketch.getHeight());
		assertEquals(JoeBubbleSmasher.TITLE, sketch.gameState);
		assertEquals(640, sketch.titleScreen.width);
		assertEquals(sketch.titleScreen.get(320,240), sketch.get(320,240));
	}
	
	@Test
	public void clickStartsGameWithTenBubblesAndLaterClicksChangeNothing() {
		mouse(MouseEvent.MOUSE_CLICKED,320,240);
		assertEquals(JoeBubbleSmasher.GAME, sketch.gameState);
		assertEquals(10, sketch.bubbles.length);
		assertEquals(0, sketch.score);
		// The clone is shallow, so it holds the same Bubble objects, and assertArrayEquals
		// compares them element by element.
		JoeBubbleSmasher.Bubble[] bubbles = sketch.bubbles.clone();
		mouse(MouseEvent.MOUSE_CLICKED,320,240);
		assertEquals(JoeBubbleSmasher.GAME, sketch.gameState);
		assertArrayEquals(bubbles, sketch.bubbles);
	}
	
	@Test
	public void bubblesDriftDiagonally() throws Exception {
		// Click with the pointer away from every bubble.
		mouse(MouseEvent.MOUSE_CLICKED,-100,-100);
		JoeBubbleSmasher.Bubble[] bubbles = sketch.bubbles.clone();
		float[] xs = new float[10], ys = new float[10];
		for(int i = 0; i < 10; ++i) { xs[i] = bubbles[i].x; ys[i] = bubbles[i].y; }
		sketch.redraw();
		waitFrames(1);
		for(int i = 0; i < 10; ++i) {
			// The copy shares the Bubble objects, so it shows their new positions: each axis moved
			// by 2.5, in either direction.
			assertEquals(2.5f, Math.abs(bubbles[i].x - xs[i]), 0.001f);
			assertEquals(2.5f, Math.abs(bubbles[i].y - ys[i]), 0.001f);
		}
		// Each frame is cleared: where no bubble can be, the title is gone.
		assertEquals(0xFF000000, sketch.get(639,479));
	}
	
	@Test
	public void pointerOverBubblePopsItAndScores() throws Exception {
		mouse(MouseEvent.MOUSE_CLICKED,-100,-100);
		JoeBubbleSmasher.Bubble[] bubbles = sketch.bubbles.clone();
		mouse(MouseEvent.MOUSE_MOVED,bubbles[0].x,bubbles[0].y);
		sketch.redraw();
		waitFrames(1);
		// A popped bubble is replaced by a new object at the same index, so an identity check
		// finds each pop.
		assertNotSame(bubbles[0], sketch.bubbles[0]);
		// Another bubble may be under the pointer too.
		int popped = 0;
		for(int i = 0; i < 10; ++i) { popped += bubbles[i] == sketch.bubbles[i] ? 0 : 1; }
		assertEquals(popped, sketch.score);
	}
	
	@Test
	public void smashCountsOnlyInsideTheBoundingBoxEdgesIncluded() {
		JoeBubbleSmasher.Bubble bubble = sketch.new Bubble(100,100);
		// For a bubble at (100,100), 126 and 74 lie 26 away and miss, while 75 and 125 lie exactly
		// 25 away and hit.
		bubble.smash(126,100);
		bubble.smash(100,74);
		assertFalse(bubble.hasBeenTapped);
		bubble.smash(75,125);
		assertTrue(bubble.hasBeenTapped);
		bubble = sketch.new Bubble(100,100);
		bubble.smash(125,75);
		assertTrue(bubble.hasBeenTapped);
	}
	
	@Test
	public void updateTurnsBackAtEachWindowEdge() {
		// From (1,1) moving by -1, one update is expected to flip both velocities to +1; at
		// (639,479) they flip back to -1.
		JoeBubbleSmasher.Bubble bubble = sketch.new Bubble(1,1);
		bubble.xVel = bubble.yVel = -1;
		bubble.update();
		assertEquals(1, bubble.xVel, 0);
		assertEquals(1, bubble.yVel, 0);
		bubble.x = 639;
		bubble.y = 479;
		bubble.update();
		assertEquals(-1, bubble.xVel, 0);
		assertEquals(-1, bubble.yVel, 0);
		// Back inside, it keeps its way.
		bubble.update();
		assertEquals(-1, bubble.xVel, 0);
		assertEquals(-1, bubble.yVel, 0);
	}
}
