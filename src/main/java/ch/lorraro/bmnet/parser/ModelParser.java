package ch.lorraro.bmnet.parser;

import ch.lorraro.bm.model.Model;

/**
 * Parse the model in a byte[].
 */
public class ModelParser {
	/** the size of the data buffer */
	public static final int BUFFER_SIZE = 4096;
	
	/** The buffer in which the data is written */
	private SmartBuffer buffer;
	
	/** 
	 * An object to ensure the same id is sent for the same background BoardObject,
	 * so it can be guessed if a BoardObject is the same from last iteration. 
	 **/
	private ModelParserIDMapper idmap;
	
	/**
	 * Full Parser
	 */
	private ModelFullParser fullParser;
	
	/**
	 * Change Parser
	 */
	private ModelChangeParser changeParser;
	
	/**
	 * Both parsers share one ID mapper, so an explosion or item has the same ID in full and change
	 * messages.
	 */
	public ModelParser(Model model) {
		idmap = new ModelParserIDMapper();
		fullParser = new ModelFullParser(model, idmap);
		changeParser = new ModelChangeParser(model, idmap);
	}
	
	/**
	 * Create a byte[] with the informations
	 * 
	 * @return the encoded full model
	 */
	public byte[] parseModel() {
		// One buffer of BUFFER_SIZE bytes is reused for every call. The result is copied out, so a
		// later call cannot overwrite bytes already returned.
		final SmartBuffer buffer = getEmptyBuffer();
		fullParser.parse(buffer);
		return extractBytes(buffer);
	}

	public byte[] parseModelChanges() {
		final SmartBuffer buffer = getEmptyBuffer();
		changeParser.parse(buffer);
		return extractBytes(buffer);
	}
	
	public void clearChanges() {
		changeParser.clear();
	}
	
	
	private SmartBuffer getEmptyBuffer() {
		if(buffer == null) {
			buffer = new SmartBuffer(BUFFER_SIZE);
		}
		else {
			buffer.clear();
		}
		
		return buffer;
	}
	
	/**
	 * Copies only the bytes written so far, from 0 up to position().
	 */
	private byte[] extractBytes(SmartBuffer buffer) {
		final int n = buffer.position();
		final byte[] bytes = new byte[n];
		System.arraycopy(buffer.array(), 0, bytes, 0, n);
		return bytes;
	}
}
