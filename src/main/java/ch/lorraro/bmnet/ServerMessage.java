/*
 * Message bound for the server, dispatched by deliverTo to a ServerMessageExecuter.
 */
package ch.lorraro.bmnet;

public interface ServerMessage extends Message {

	void deliverTo(ServerMessageExecuter receiver);

}
