/*
 * Keep-alive message whose only body is one flag byte, 1 for true and 0 for false; decoding treats
 * any nonzero byte as true.
 */
package ch.lorraro.bmnet;

import java.nio.ByteBuffer;

public class RequestProveAlive extends AbstractMessage implements ServerMessage {

	private boolean proveAlive;

	/**
	 * Holds the flag to send; setProveAlive can change it before toBytes.
	 */
	public RequestProveAlive(final boolean alive) {
		proveAlive=alive;
	}

	public RequestProveAlive(final ByteBuffer buffer) {
		super(buffer);
		proveAlive=buffer.get()!=0;
	}
	
	@Override
	public void toBytes(final ByteBuffer buffer) {
		super.toBytes(buffer);
		buffer.put((byte) (proveAlive ? 1 : 0));
	}

    public void setProveAlive(final boolean b) {
    	proveAlive=b;
    }
    
	public boolean isProveAlive() {
		return proveAlive;
	}
	
	@Override
	public int getType() {
		return MessageConstants.REQUEST_PROVE_ALIVE;
	}

	@Override
	public void deliverTo(final ServerMessageExecuter receiver) {
		//do nothing
	}

}
