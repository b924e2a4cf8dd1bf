/*
 * Converts game model objects to and from the single-byte codes of ParserConstants. Tiles and
 * items each map to one byte, and the decoders rebuild objects at the given coordinates. The
 * obstacle grid also has a bulk form: tiles2bytes and bytes2tiles share one bitmask block per
 * type, rocks first and then walls, and both must be given the same w and h. Player events map to
 * codes 1 to 9 through a matching pair of methods.
 */
package ch.lorraro.bmnet.parser;

import static ch.lorraro.bmnet.parser.ParserConstants.*;

import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.items.ItemBomb;
import ch.lorraro.bm.items.ItemInvulnerable;
import ch.lorraro.bm.items.ItemRange;
import ch.lorraro.bm.items.ItemSpeed;
import ch.lorraro.bm.player.PlayerEvent;
import ch.lorraro.bm.tiles.Obstacle;
import ch.lorraro.bm.tiles.Obstacle.Type;

public class ModelParserUtilities {

	/**
	 * Unrecognised obstacle types are reported on stderr and encoded as EMPTY.
	 */
	public static byte tile2byte(Obstacle tile) {
		if (tile == null)
			return EMPTY;
		if (tile.getType() == Type.ROCK)
			return ROCK;
		else if (tile.getType() == Type.WALL)
			return WALL;
		else if (tile.getType() == Type.BOMB)
			return BOMB;
		System.err.println("Unknown tile " + tile);
		return EMPTY;
	}

	/**
	 * BOMB, EMPTY and unknown codes all yield null; only ROCK and WALL produce an Obstacle.
	 */
	public static Obstacle byte2tile(byte t, int x, int y) {
		if (t == EMPTY)
			return null;
		else if (t == ROCK)
			return new Obstacle(Type.ROCK, x, y);
		else if (t == WALL)
			return new Obstacle(Type.WALL, x, y);
		else if (t == BOMB)
			return null;
		return null;
	}

	/**
	 * Packs one bitmask per obstacle type (rocks, then walls), eight tiles per
	 * byte.
	 */
	public static byte[] tiles2bytes(Obstacle[][] t, int w, int h) {
		Type[] tiletypes = new Type[] { Type.ROCK, Type.WALL };
		// Tile (i, j) takes bit index i*h+j. For example, w=3 and h=3 give 9 bits, so two bytes
		// per type and four in total, with rocks in ret[0..1] and walls in ret[2..3].
		int bytespertype = (int) Math.ceil((double) (w * h) / 8);
		byte[] ret = new byte[bytespertype * tiletypes.length];
		for (int k = 0; k < tiletypes.length; k++) {
			int ptr = k * bytespertype;
			byte code = 0;
			for (int i = 0; i < w; i++)
				for (int j = 0; j < h; j++) {
					if (t[i][j] != null && t[i][j].getType() == tiletypes[k])
						code |= (1 << ((i * h + j) % 8));
					if ((i * h + j) % 8 == 7) {
						ret[ptr++] = code;
						code = 0;
					}
				}
			// Writes the partly filled last byte when the tile count is not a multiple of 8; with
			// 9 tiles, the byte holding index 8 is written here.
			if ((w * h - 1) % 8 != 7)
				ret[ptr++] = code;
		}
		return ret;
	}

	/**
	 * Bit j of byte i in a block is index i*8+j, giving x = index/h and y = index%h; for example,
	 * index 5 with h=3 is (1,2). Walls are decoded after rocks, so a bit set in both blocks ends
	 * up as a wall.
	 */
	public static Obstacle[][] bytes2tiles(byte[] b, int w, int h) {
		Type[] tiletypes = new Type[] { Type.ROCK, Type.WALL };
		int bytespertype = (int) Math.ceil((double) (w * h) / 8);
		Obstacle[][] t = new Obstacle[w][h];
		for (int k = 0; k < tiletypes.length; k++) {
			int ptr = k * bytespertype;
			for (int i = 0; i < bytespertype; i++) {
				byte code = b[ptr + i];
				for (int j = 0; j < 8; j++) {
					if ((code & (1 << j)) != 0) {
						int x = (i * 8 + j) / h;
						int y = (i * 8 + j) % h;
						t[x][y] = new Obstacle(tiletypes[k], x, y);
					}
				}
			}
		}
		return t;
	}

	public static byte item2byte(Item tile) {
		if (tile == null)
			return EMPTY;
		if (tile.getType() == Item.Type.BOMB)
			return ITEM_BOMB;
		else if (tile.getType() == Item.Type.RANGE)
			return ITEM_RANGE;
		else if (tile.getType() == Item.Type.SPEED)
			return ITEM_SPEED;
		else if (tile.getType() == Item.Type.INVULNERABLE)
			return ITEM_INVULNERABLE;
		System.err.println("Unknown tile " + tile + " of type "
				+ tile.getType());
		return EMPTY;
	}

	/**
	 * Unknown codes are logged and yield null, the same result as EMPTY.
	 */
	public static Item byte2item(byte t, int x, int y) {
		if (t == EMPTY)
			return null;
		else if (t == ITEM_BOMB)
			return new ItemBomb(x, y);
		else if (t == ITEM_RANGE)
			return new ItemRange(x, y);
		else if (t == ITEM_SPEED)
			return new ItemSpeed(x, y);
		else if (t == ITEM_INVULNERABLE)
			return new ItemInvulnerable(x, y);
		System.err.println("Unknown tile int " + t + " at "+x+","+y);
		return null;
	}

	/**
	 * Compares with ==, so objects match by reference rather than by equals.
	 */
	public static <T> boolean contains(T[] tab, T t) {
		for (T x : tab) {
			if (x == t)
				return true;
		}
		return false;
	}

	public static <T> boolean contains(int[] tab, int t) {
		for (int x : tab) {
			if (x == t)
				return true;
		}
		return false;
	}

	
    /**
     * Null is rejected with a NullPointerException instead of being encoded.
     */
    public static byte playerEvent2byte(PlayerEvent event) {
	    if(event == null) throw new NullPointerException("Expected event but got null");
	    if(event == PlayerEvent.HORZ_DIRECTION)
	        return 1;
	    else if(event == PlayerEvent.VERT_DIRECTION)
	        return 2;
	    else if(event == PlayerEvent.TOTAL_BOMBS)
	        return 3;
	    else if(event == PlayerEvent.SPEED)
	        return 4;
	    else if(event == PlayerEvent.RANGE)
	        return 5;
	    else if(event == PlayerEvent.VULNERABLE)
	        return 6;
	    else if(event == PlayerEvent.SCORE)
	        return 7;
	    else if(event == PlayerEvent.ALIVE)
	        return 8;
	    else if(event == PlayerEvent.PLAYERCOLOR)
	        return 9;
	    else
	        throw new IllegalArgumentException("Unknown PlayerEvent "+event);
    }
    
    /**
     * Codes outside 1 to 9, including 0, throw IllegalArgumentException.
     */
    public static PlayerEvent byte2PlayerEvent(byte t) {
        switch(t) {
            case 1: return PlayerEvent.HORZ_DIRECTION;
            case 2: return PlayerEvent.VERT_DIRECTION;
            case 3: return PlayerEvent.TOTAL_BOMBS;
            case 4: return PlayerEvent.SPEED;
            case 5: return PlayerEvent.RANGE;
            case 6: return PlayerEvent.VULNERABLE;
            case 7: return PlayerEvent.SCORE;
            case 8: return PlayerEvent.ALIVE;
            case 9: return PlayerEvent.PLAYERCOLOR;
            default: throw new IllegalArgumentException("Unknown PlayerEvent code "+t);
        }
    }
    
}
