/*
 * Client-side receiver; MessageGameJoined, MessageModelChange and MessageModelFullUpdate each call
 * one receive method here.
 */
package ch.lorraro.bmnet;

public interface ClientMessageExecutor {

	void executeTimeout();

	void receiveModelFullUpdate(final MessageModelFullUpdate fullUpdate);

	void receiveModelChange(final MessageModelChange modelChange);

	void receiveGameJoined(final MessageGameJoined gameJoined);

}
