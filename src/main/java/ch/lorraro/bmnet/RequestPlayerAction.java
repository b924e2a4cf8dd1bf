/*
 * Request to the server carrying one action for a player: after the header comes an int player id
 * and a single action byte, delivered to receivePlayerUpdate under type PLAYER_UPDATE.
 */
package ch.lorraro.bmnet;

import java.nio.ByteBuffer;

public class RequestPlayerAction extends AbstractMessage implements ServerMessage {

	private int playerID;
	private byte action;

	public RequestPlayerAction(final int playerID, final byte action) {
		this.playerID = playerID;
		this.action = action;
	}

	/**
	 * Reads the fields in the same order that toBytes writes them.
	 */
	public RequestPlayerAction(final ByteBuffer buffer) {
		super(buffer);
		playerID = buffer.getInt();
		action = buffer.get();
	}

	@Override
	public void toBytes(final ByteBuffer buffer) {
		super.toBytes(buffer);
		buffer.putInt(playerID);
		buffer.put(action);
	}

	public int getPlayerID() {
		return playerID;
	}

	public byte getAction() {
		return action;
	}

	@Override
	public int getType() {
		return MessageConstants.PLAYER_UPDATE;
	}

	@Override
	public void deliverTo(final ServerMessageExecuter receiver) {
		receiver.receivePlayerUpdate(this);
	}

}
