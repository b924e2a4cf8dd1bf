/*
 * Contract for network messages: header fields, addressing, a reply path through a Responder, a
 * processed flag, and toBytes, which serializes the message into a ByteBuffer.
 */
package ch.lorraro.bmnet;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public interface Message {

	int getSessionID();

	void setSessionId(int id);

	int getSeqNo();

	void setSeqNo(int seqno);

	void toBytes(ByteBuffer buf);

	void respond(Message msg);

	void setResponder(Responder responder);

	/** specifies what class is to be used for creation */
	int getType();

	void setSource(SocketAddress source);

	SocketAddress getSource();

	void setDestination(SocketAddress dest);

	SocketAddress getDestination();

    boolean isProcessed();
    
    void setProcessed(boolean processed);
}
