/*
 * Dispatches a one-byte action code from ParserConstants to the matching move, halt or
 * bomb-placing call on a Player.
 */
package ch.lorraro.bmnet.parser;

import static ch.lorraro.bmnet.parser.ParserConstants.*;

import ch.lorraro.bm.player.Player;

public class PlayerActionConverter {

    /**
     * A null player is ignored. Codes other than 1 to 10 run no player method and are only
     * reported on stderr. Each case ends in break, so one code triggers at most one call.
     */
    public void actionPerformed(Player player, byte action) {
        if (player == null)
            return;
        switch (action) {
        case MOVE_UP:
            player.moveUp();
            break;
        case MOVE_LEFT:
            player.moveLeft();
            break;
        case MOVE_DOWN:
            player.moveDown();
            break;
        case MOVE_RIGHT:
            player.moveRight();
            break;
        case HALT_UP:
            player.haltUp();
            break;
        case HALT_LEFT:
            player.haltLeft();
            break;
        case HALT_DOWN:
            player.haltDown();
            break;
        case HALT_RIGTH:
            player.haltRight();
            break;
        case HALT:
            player.halt();
            break;
        case PLACE_BOMB:
            player.placeBomb();
            break;
        default:
            System.err.println("Unknown action " + action + " for player "
                    + player);
        }
    }
}
