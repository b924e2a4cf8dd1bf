/*
 * A sound that can be played on demand without arguments.
 */
package ch.lorraro.bm.ui.sound;

public interface Sound {

	public void play();
}
