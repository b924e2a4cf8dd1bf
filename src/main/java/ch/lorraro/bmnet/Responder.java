/*
 * Reply path for a message: AbstractMessage.respond forwards to respond here.
 */
package ch.lorraro.bmnet;

public interface Responder {

	void respond(Message msg);

}
