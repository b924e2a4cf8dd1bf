/*
 * Type codes that getType returns and AbstractMessage.toBytes writes into each header, plus a
 * lookup from code to name for logging.
 */
package ch.lorraro.bmnet;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines the messages for ServerExecutor/Client and Server Requests.
 */
public class MessageConstants {

	public static final int SESSION_SETUP = 11;

	public static final int CREATE_GAME = 12;
	public static final int GAME_JOINED = 13;
	public static final int MODEL_CHANGE = 14;
	public static final int MODEL_FULLUPDATE = 15;

	public static final int PLAYER_UPDATE = 16;
	public static final int REQUEST_FULLUPDATE = 17;
	public static final int REQUEST_PROVE_ALIVE = 18;

	/**
	 * Filled once in the static block below; each code maps to its constant's name.
	 */
	private static final Map<Integer, String> map = new HashMap<Integer, String>();
	static {
		map.put(SESSION_SETUP, "SESSION_SETUP");
		map.put(CREATE_GAME, "CREATE_GAME");
		map.put(GAME_JOINED, "GAME_JOINED");
		map.put(MODEL_CHANGE, "MODEL_CHANGE");
		map.put(MODEL_FULLUPDATE, "MODEL_FULLUPDATE");
		map.put(PLAYER_UPDATE, "PLAYER_UPDATE");
		map.put(REQUEST_FULLUPDATE, "REQUEST_FULLUPDATE");
		map.put(REQUEST_PROVE_ALIVE, "REQUEST_PROVE_ALIVE");
	}

	/**
	 * Returns the constant's name, or for a code without an entry a text such as "UNKNOWN(99)" for
	 * 99, so the result is never null.
	 */
	public static String toString(final int type) {
		String str = map.get(type);
		if (str != null)
			return str;
		return "UNKNOWN(" + type + ")";
	}
}
