/*
 * Base for the network messages: it holds session id, sequence number, addresses, processed flag
 * and Responder, and writes the common header. toBytes emits the protocol marker, type, session id
 * and sequence number. Subclasses call super.toBytes first and append their body, and their
 * ByteBuffer constructors call super first to read the matching header fields.
 */
package ch.lorraro.bmnet;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * Contains an header
 * @see Message for all additional informations
 */
public abstract class AbstractMessage implements Message {

	public static final int PROTOCOL = 1949033375;

	private SocketAddress source;
	private SocketAddress destination;

	private Responder responder;

	private int sessionid;
	private int seqno;
	private boolean processed;

	public AbstractMessage() {
		// nothing to do
	}

	/**
	 * Reads only session id and sequence number, so the buffer must already sit past the protocol
	 * marker and type that toBytes writes ahead of them.
	 */
	public AbstractMessage(final ByteBuffer buffer) {
		sessionid = buffer.getInt();
		seqno = buffer.getInt();
	}

	@Override
	public void setSessionId(final int id) {
		sessionid = id;
	}

	@Override
	public int getSessionID() {
		return sessionid;
	}

	@Override
	public void setSeqNo(final int seqno) {
		this.seqno = seqno;
	}

	@Override
	public int getSeqNo() {
		return seqno;
	}

	@Override
	public void toBytes(final ByteBuffer buf) {
		buf.putInt(PROTOCOL);
		buf.putInt(getType());
		buf.putInt(sessionid);
		buf.putInt(seqno);
	}

	@Override
	public void setDestination(final SocketAddress dest) {
		destination = dest;
	}

	@Override
	public SocketAddress getDestination() {
		return destination;
	}

	@Override
	public void setSource(final SocketAddress source) {
		this.source = source;
	}

	@Override
	public SocketAddress getSource() {
		return source;
	}

	@Override
	public void setResponder(final Responder responder) {
		this.responder = responder;
	}

	/**
	 * setResponder must be called first; with no responder set this throws NullPointerException.
	 */
	@Override
	public void respond(final Message msg) {
		responder.respond(msg);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[type=" + getType() + ", sessionID=" + getSessionID() + ", seqno="
		        + getSeqNo() + ", src=" + source + ", dst=" + destination + "]";
	}

	@Override
	public void setProcessed(final boolean processed) {
		this.processed = processed;
	}

	@Override
	public boolean isProcessed() {
		return processed;
	}

}
