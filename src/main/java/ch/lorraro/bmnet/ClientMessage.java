package ch.lorraro.bmnet;

public interface ClientMessage extends Message {

	/* Visitor pattern: hands this message to the matching receive method of the executor. */
	void deliverTo(ClientMessageExecutor receiver);

}
