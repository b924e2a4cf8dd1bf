package ch.lorraro.bm.ui;

import java.awt.Graphics;

/**
 * The UI interface is used to render the model with graphics. 
 * To display a UI object on a graphics element, call the paint method.
 * It is useful to calculate the change of some time related variables, 
 * for example timed animation. Therefore call the step method in every
 * step. You have to implement both of these methods.
 */
public interface UI {

	/**
	 * millis is the time elapsed since the previous step. SmokeUI subtracts it from its remaining
	 * time.
	 */
	public void step(long millis);
	
	/**
	 * The rectangle is in pixels, and implementations may ignore it.
	 */
	public void paint(Graphics g, int x, int y, int w, int h);
}
