/*
 * Server's answer to a join: after the common header it carries player id, team id, player colour
 * and attempt as four ints, read by the buffer constructor and written by toBytes in the same
 * order.
 */
package ch.lorraro.bmnet;

import java.nio.ByteBuffer;

public class MessageGameJoined extends AbstractMessage implements ClientMessage {

	private int playerid;
	private int teamid;
	private int playercolor;
	private int attempt;

	public MessageGameJoined(final ByteBuffer buffer) {
		super(buffer);
		playerid = buffer.getInt();
		teamid = buffer.getInt();
		playercolor = buffer.getInt();
		attempt = buffer.getInt();
	}

	public MessageGameJoined(final int playerid, final int teamid, final int playercolor, final int attempt) {
		this.playerid = playerid;
		this.teamid = teamid;
		this.playercolor = playercolor;
		this.attempt = attempt;
	}

    /**
     * Not part of the byte form: neither toBytes nor the buffer constructor touches it, so it
     * stays null on a decoded message until setFullstate is called.
     */
    private byte[] fullstate;

    public void setFullstate(byte[] fullstate) {
        this.fullstate = fullstate;
    }
    
    public byte[] getFullstate() {
        return fullstate;
    }
    
	public int getPlayerID() {
		return playerid;
	}

	public int getTeamID() {
		return teamid;
	}

	public int getPlayerColor() {
		return playercolor;
	}

	public int getAttempt() {
		return attempt;
	}

	@Override
	public void toBytes(final ByteBuffer buffer) {
		super.toBytes(buffer);
		buffer.putInt(playerid);
		buffer.putInt(teamid);
		buffer.putInt(playercolor);
		buffer.putInt(attempt);
	}

	@Override
	public int getType() {
		return MessageConstants.GAME_JOINED;
	}

	@Override
	public void deliverTo(final ClientMessageExecutor receiver) {
		receiver.receiveGameJoined(this);
	}
}
