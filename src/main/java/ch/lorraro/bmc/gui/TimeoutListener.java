/*
 * Declares a single no-argument callback, timeout(), for objects that need to be told a timeout
 * occurred.
 */
package ch.lorraro.bmc.gui;

public interface TimeoutListener {
	public void timeout();
}
