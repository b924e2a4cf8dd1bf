/*
 * Carries a complete encoded model; the body is an int length, the state bytes, then a restarted
 * flag byte, which comes after the bytes rather than before them as in MessageModelChange.
 */
package ch.lorraro.bmnet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class MessageModelFullUpdate extends AbstractMessage implements ClientMessage {

	private byte[] state;
    private boolean restarted;

	public MessageModelFullUpdate(final ByteBuffer buffer) {
		super(buffer);
		final int length = buffer.getInt();
		// Same bounds check as MessageModelChange: a negative length or one past the remaining
		// bytes throws BufferUnderflowException.
		if (length < 0 || length > buffer.remaining())
			throw new BufferUnderflowException();
		state = new byte[length];
		buffer.get(state);
        restarted = buffer.get() != 0;
	}

	public MessageModelFullUpdate(final byte[] state, final boolean restarted) {
		this.state = state;
        this.restarted = restarted;
	}

    /**
     * Leaves state null and restarted false, so setState must be called before toBytes.
     */
    public MessageModelFullUpdate() {
        this(null, false);
    }
    
	public void setState(final byte[] state) {
		this.state = state;
	}

	public byte[] getState() {
		return state;
	}

    public void setRestarted(final boolean b) {
        restarted = b;
    }

    public boolean isRestarted() {
        return restarted;
    }
    
	@Override
	public void toBytes(final ByteBuffer buffer) {
		super.toBytes(buffer);
		buffer.putInt(state.length);
		buffer.put(state);
        buffer.put((byte) (restarted ? 1 : 0));
	}

	@Override
	public int getType() {
		return MessageConstants.MODEL_FULLUPDATE;
	}

	@Override
	public void deliverTo(final ClientMessageExecutor receiver) {
		receiver.receiveModelFullUpdate(this);
	}

}
