/*
 * Server-side receiver; RequestNewGame, RequestPlayerAction and RequestFullUpdate each hand
 * themselves to one method here.
 */
package ch.lorraro.bmnet;

public interface ServerMessageExecuter {

	void receiveNewGame(final RequestNewGame newGame);

	void receivePlayerUpdate(final RequestPlayerAction playerUpdate);

	void receiveRequestModeulUpdate(final RequestFullUpdate msg);

}
