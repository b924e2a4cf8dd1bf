/*
 * Request to the server for a full model snapshot; it has no body beyond the common header and is
 * handed to receiveRequestModeulUpdate.
 */
package ch.lorraro.bmnet;

import java.nio.ByteBuffer;

public class RequestFullUpdate extends AbstractMessage implements ServerMessage {

	public RequestFullUpdate() {
		// nothing to do
	}

	public RequestFullUpdate(final ByteBuffer buffer) {
		super(buffer);
	}

	@Override
	public int getType() {
		return MessageConstants.REQUEST_FULLUPDATE;
	}

	@Override
	public void deliverTo(final ServerMessageExecuter receiver) {
		receiver.receiveRequestModeulUpdate(this);
	}

}
