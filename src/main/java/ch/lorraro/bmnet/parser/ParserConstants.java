package ch.lorraro.bmnet.parser;

/**
 * Contains all types the parser will encode into byte arrays.
 */
public class ParserConstants {

    /**
     * Generic constants.
     */
    public static final byte NONE = 0;
    /**
     * These use only the top two bits, so OR-ing one with any code below 0x40 keeps both
     * recoverable; REMOVE and CHANGE are stored as -128 and -64.
     */
    public static final byte ADD = 0x40;
    public static final byte REMOVE = (byte) 0x80;
    public static final byte CHANGE = (byte) 0xC0;

    /**
     * Byte codes for tiles and items.
     */
    public static final byte EMPTY = 0;
    public static final byte ROCK = 1;
    public static final byte WALL = 2;
    public static final byte BOMB = 3;
    public static final byte ITEM_BOMB = 4;
    public static final byte ITEM_RANGE = 5;
    public static final byte ITEM_SPEED = 6;
    public static final byte ITEM_INVULNERABLE = 7;

    /**
     * Byte codes for player actions.
     */
    public static final byte MOVE_UP = 1;
    public static final byte MOVE_LEFT = 2;
    public static final byte MOVE_DOWN = 3;
    public static final byte MOVE_RIGHT = 4;

    /**
     * Byte codes for halting in one direction.
     */
    public static final byte HALT_UP = 5;
    public static final byte HALT_LEFT = 6;
    public static final byte HALT_DOWN = 7;
    public static final byte HALT_RIGTH = 8;

    /**
     * Byte code for halting in all directions.
     */
    public static final byte HALT = 9;
    public static final byte PLACE_BOMB = 10;

    /**
     * Byte codes for player attributes.
     */
    public static final byte HORZ_SPEED = 1;
    public static final byte VERT_SPEED = 2;
    public static final byte MAX_SPEED = 3;
    public static final byte MAX_BOMBS = 4;
    public static final byte RANGE = 5;
    public static final byte KILLS = 6;
    public static final byte SUICIDES = 7;
    public static final byte SCORE = 8;

}
