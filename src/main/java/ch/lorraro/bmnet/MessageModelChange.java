/*
 * Carries a server-encoded model delta; the body is a request-alive flag byte, an int length and
 * that many state bytes.
 */
package ch.lorraro.bmnet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class MessageModelChange extends AbstractMessage implements ClientMessage {

	private byte[] state;
	private boolean requestAlive = false;

	public MessageModelChange(final ByteBuffer buffer) {
		super(buffer);

		requestAlive = buffer.get() != 0;
		final int length = buffer.getInt();
		// A negative length or one larger than the bytes left throws BufferUnderflowException
		// before any array is made; for example, length 10 with 4 bytes remaining fails.
		if (length < 0 || length > buffer.remaining())
			throw new BufferUnderflowException();
		state = new byte[length];
		buffer.get(state);

	}

	public MessageModelChange() {
		// nothing to do
	}

	public void setState(final byte[] state) {
		this.state = state;
	}

	public byte[] getState() {
		return state;
	}

	public void setRequestAlive(final boolean b) {
		requestAlive = b;
	}

	public boolean isRequestAlive() {
		return requestAlive;
	}

	@Override
	public void toBytes(final ByteBuffer buffer) {
		super.toBytes(buffer);

		buffer.put((byte) (requestAlive ? 1 : 0));
		// state must be set first, because the no-argument constructor leaves it null.
		buffer.putInt(state.length);
		buffer.put(state);
	}

	@Override
	public int getType() {
		return MessageConstants.MODEL_CHANGE;
	}

	@Override
	public void deliverTo(final ClientMessageExecutor receiver) {
		receiver.receiveModelChange(this);
	}
}
