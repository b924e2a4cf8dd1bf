/*
 * One bot behaviour: isFeasable tests applicability, step acts, restart resets.
 */
package ch.lorraro.bm.ai.strategy;

public interface Tactic {
	public boolean isFeasable();

	public void step(long dt);

	public void restart();
}
