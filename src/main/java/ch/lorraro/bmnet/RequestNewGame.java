/*
 * Request to the server to create a game under a name: the body is an int byte length, the name
 * bytes in the platform default charset, then the attempt int.
 */
package ch.lorraro.bmnet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RequestNewGame extends AbstractMessage implements ServerMessage {

	private String name;
	private int attempt;

	public RequestNewGame(final String name, int attempt) {
		if (name == null)
			throw new NullPointerException();
		this.name = name;
        this.attempt = attempt;
	}

	public RequestNewGame(final ByteBuffer buffer) {
		super(buffer);
		final int length = buffer.getInt();
		if (length > buffer.remaining())
			throw new BufferUnderflowException();
		// A negative length yields an empty name and consumes no name bytes; the attempt is still
		// read after it.
		if (length >= 0) {
			byte[] bytes = new byte[length];
			buffer.get(bytes);
			name = new String(bytes);
		} else {
			name = "";
		}
		attempt = buffer.getInt();
	}

	@Override
	public void toBytes(final ByteBuffer buffer) {
		super.toBytes(buffer);
		// The constructor rejects null but setName does not, so a null name reaching this point
		// throws IllegalStateException.
		if (name != null) {
			final byte[] bytes = name.getBytes();
			buffer.putInt(bytes.length);
			buffer.put(bytes);
			buffer.putInt(attempt);
		} else
			throw new IllegalStateException("Name of NewGame Request must no be null");
	}

	@Override
	public int getType() {
		return MessageConstants.CREATE_GAME;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getAttempt() {
		return attempt;
	}

	@Override
	public void deliverTo(final ServerMessageExecuter receiver) {
		receiver.receiveNewGame(this);
	}

}
