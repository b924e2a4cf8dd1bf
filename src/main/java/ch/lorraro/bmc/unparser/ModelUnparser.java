/*
 * Applies binary model data from the server to the client model, reading each section from a
 * SmartBuffer in the fixed order it was written, so one misread value shifts everything after it.
 * updateFullModel replaces the grid, bombs, explosions and items, and reconciles players and teams
 * with those already held. updateModelChange applies additions, removals and per-player events.
 * Both share idmap, which maps server ids to local objects so that later messages reach the same
 * instance; addPlayer and addTeam register locally made objects in it.
 */
package ch.lorraro.bmc.unparser;

import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.PlayerEvent;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;
import ch.lorraro.bmc.PlayerManagerClient;
import ch.lorraro.bmc.model.ModelClient;
import ch.lorraro.bmnet.parser.ModelParserIDUnmapper;
import ch.lorraro.bmnet.parser.ModelParserUtilities;
import ch.lorraro.bmnet.parser.SmartBuffer;

public class ModelUnparser {

    private ModelClient model;
    private PlayerManagerClient playermanager;
    /**
     * Kept for the unparser's lifetime, so ids registered by a full update still resolve in later
     * change messages.
     */
    private ModelParserIDUnmapper idmap;

    public ModelUnparser(ModelClient model, PlayerManagerClient pm) {
        playermanager = pm;
        this.model = model;
        idmap = new ModelParserIDUnmapper();
    }

    /**
     * Section order: size, obstacle grid, players, teams, bombs, explosions, items, finish flag,
     * then restart time.
     */
    public void updateFullModel(byte[] bytes) {

        SmartBuffer buf = SmartBuffer.wrap(bytes);

        int w = buf.getInt();
        int h = buf.getInt();
        model.setW(w);
        model.setH(h);

        byte[] code = buf.getBytes();
        // Width and height must be read first, because the tile bytes are decoded into a w by h
        // grid.
        Obstacle[][] obss = ModelParserUtilities.bytes2tiles(code, w, h);
        model.setObstacles(obss);

        // The player count is one byte, while teams use an int count and bombs, explosions and
        // items a short; pids keeps every id for the removal step below.
        int length = buf.getByte();
        int[] pids = new int[length];

        for (int i = 0; i < length; i++) {
            int id = pids[i] = buf.getInt();
            // Only an unknown id creates, registers and adds a player; a known player is updated
            // in place.
            Player player = idmap.getPlayer(id);
            if (player == null) {
                player = playermanager.createRemotePlayer(id);
                idmap.addPlayerID(player, id);
                model.addPlayer(player);
            }
            // Fields follow in this order: name, UI value, position, velocity, bomb totals, speed,
            // range, vulnerability, alive flag, then positive and negative score.
            player.setName(buf.getString());
            playermanager.applyPlayerUI(player, buf.getInt());
            player.setXX(buf.getInt());
            player.setYY(buf.getInt());
            player.setVx(buf.getFloat());
            player.setVy(buf.getFloat());
            player.setTotalBombs(buf.getByte());
            player.setBombs(buf.getByte());
            player.setSpeed(buf.getFloat());
            player.setRange(buf.getByte());
            player.setVulnerable(buf.getBoolean());
            player.setInvulnerableTime(buf.getInt());
            player.setAlive(buf.getBoolean());
            player.setScorePos(buf.getInt());
            player.setScoreNeg(buf.getInt());
        }

        // Each player that ensurePlayers returns for this snapshot's ids is taken out of the
        // model.
        for (Player p : idmap.ensurePlayers(pids)) {
            model.removePlayer(p);
        }

        length = buf.getInt();
        for (int i = 0; i < length; i++) {
            int teamid = buf.getInt();
            int[] tpids = buf.getInts();
            adaptTeam(teamid, tpids);
        }

        // Bombs, explosions and items are not reconciled: all old ones leave the model and each
        // listed one is built anew.
        for (Bomb b : model.getBombs())
            model.removeBomb(b);
        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int x = buf.getByte();
            int y = buf.getByte();
            int time = buf.getInt();
            // Bombs carry no id and are not put in idmap; updateModelChange finds them by grid
            // position instead.
            Bomb bomb = new Bomb(x, y);
            bomb.setTime(time);
            
            model.addBomb(bomb);
        }

        for (Explosion e : model.getExplosions())
            model.removeExplosion(e);
        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int id = buf.getInt();
            int mx = buf.getByte();
            int my = buf.getByte();
            int top = buf.getByte();
            int btm = buf.getByte();
            int lft = buf.getByte();
            int rgt = buf.getByte();
            int time = buf.getInt();
            Explosion expl = new Explosion(mx, my, top, btm, lft, rgt);
            expl.setTime(time);
            // Explosions and items are registered by id so that a change message can later remove
            // them by id.
            idmap.addExplosionID(expl, id);
            model.addExplosion(expl);
        }

        for (Item oldItem : model.getItems())
            model.removeItem(oldItem);
        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int id = buf.getInt();
            byte t = buf.getByte();
            byte x = buf.getByte();
            byte y = buf.getByte();
            Item item = ModelParserUtilities.byte2item(t, x, y);
            idmap.addItemID(item, id);
            model.addItem(item);
        }

        // A restart time follows only when the game is finished; otherwise nothing more is read.
        final boolean gameFinish = buf.getBoolean();
        model.setGameFinish(gameFinish);
        if (gameFinish)
            model.setTimeToRestart(buf.getInt());
    }

    /**
     * Aligns one team with the listed member ids, creating and registering the team if its id is
     * new. Example: the team holds players 1, 2 and 3 and pids is {1, 3}; both listed players are
     * already members, 3 exceeds 2, so player 2 is removed.
     */
    private void adaptTeam(int teamid, int[] pids) {
        Team team = idmap.getTeam(teamid);
        if (team == null) {
            team = playermanager.createTeam(teamid);
            model.addTeam(team);
            idmap.addTeamID(team, teamid);
        }
        for (int j = 0; j < pids.length; j++) {
            // Ids are looked up in idmap, so these players must have been registered by the player
            // section read before.
            Player player = idmap.getPlayer(pids[j]);
            if (!team.isTeammate(player))
                playermanager.setTeam(player, team);
        }

        // The removal pass runs only when the team holds more players than the list names.
        if (team.getCount() > pids.length) {
            for (Player player : team.getPlayers()) {
                if (!ModelParserUtilities.contains(pids, player.getID())) {
                    team.remove(player);
                }
            }
        }
    }

    /**
     * Every section starts with a short count: players added, removed and moved, then teams, then
     * obstacles, bombs, explosions and items, each added and then removed, and last the finish
     * flag.
     */
    public void updateModelChange(byte[] bytes) {

        SmartBuffer buf = SmartBuffer.wrap(bytes);

        // Added players are created and registered without checking idmap first, and use the same
        // field layout as snapshot players.
        int length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int id = buf.getInt();
            Player player = playermanager.createRemotePlayer(id);
            idmap.addPlayerID(player, id);
            player.setName(buf.getString());
            playermanager.applyPlayerUI(player, buf.getInt());
            player.setXX(buf.getInt());
            player.setYY(buf.getInt());
            player.setVx(buf.getFloat());
            player.setVy(buf.getFloat());
            player.setTotalBombs(buf.getByte());
            player.setBombs(buf.getByte());
            player.setSpeed(buf.getFloat());
            player.setRange(buf.getByte());
            player.setVulnerable(buf.getBoolean());
            player.setInvulnerableTime(buf.getInt());
            player.setAlive(buf.getBoolean());
            player.setScorePos(buf.getInt());
            player.setScoreNeg(buf.getInt());
            model.addPlayer(player);
        }

        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int id = buf.getInt();

            Player player = idmap.removePlayer(id);

            model.removePlayer(player);
        }

        // A moved player sends its position as shorts, then a byte count of events that
        // readPlayerEvent decodes.
        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int id = buf.getInt();
            Player player = idmap.getPlayer(id);
            player.setXX(buf.getShort());
            player.setYY(buf.getShort());
            int size = buf.getByte();
            for (int j = 0; j < size; j++)
                readPlayerEvent(player, buf);
        }

        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int id = buf.getInt();
            int[] pids = buf.getInts();
            Team team = playermanager.createTeam(id);
            idmap.addTeamID(team, id);
            for (int pid : pids) {
                Player player = idmap.getPlayer(pid);
                // A member id that idmap cannot resolve is skipped.
                if (player != null)
                    playermanager.setTeam(player, team);
            }
            model.addTeam(team);
        }

        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            System.err.println("ModelUnparser addObstacles not implemented yet");// TODO impl
        }

        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int x = buf.getByte();
            int y = buf.getByte();
            model.removeObstacle(x, y);
        }

        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int x = buf.getByte();
            int y = buf.getByte();
            Bomb bomb = new Bomb(x, y);
            model.addBomb(bomb);
        }

        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int x = buf.getByte();
            int y = buf.getByte();
            // Every bomb at the cell is removed, so duplicates there all go at once.
            for (Bomb bomb : model.getBombs()) {
                if (bomb.getX() == x && bomb.getY() == y) {
                    model.removeBomb(bomb);
                }
            }
        }

        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int id = buf.getInt();
            int mx = buf.getByte();
            int my = buf.getByte();
            int top = buf.getByte();
            int btm = buf.getByte();
            int lft = buf.getByte();
            int rgt = buf.getByte();
            // Added explosions carry no time value, unlike those in a full snapshot.
            Explosion expl = new Explosion(mx, my, top, btm, lft, rgt);
            idmap.addExplosionID(expl, id);
            model.addExplosion(expl);
        }

        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int id = buf.getInt();
            Explosion expl = idmap.removeExplosion(id);
            model.removeExplosion(expl);
        }

        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int id = buf.getInt();
            byte t = buf.getByte();
            byte x = buf.getByte();
            byte y = buf.getByte();
            Item item = ModelParserUtilities.byte2item(t, x, y);
            idmap.addItemID(item, id);
            model.addItem(item);
        }

        length = buf.getShort();
        for (int i = 0; i < length; i++) {
            int id = buf.getInt();
            Item item = idmap.removeItem(id);
            model.removeItem(item);
        }

        final boolean gameFinish = buf.getBoolean();
        model.setGameFinish(gameFinish);
        if (gameFinish)
            model.setTimeToRestart(buf.getInt());

    }

    /**
     * A kind byte picks which value follows: VULNERABLE carries a boolean then an int time, and
     * SCORE carries the negative score before the positive one. A kind not matched here reads no
     * payload, so the next byte is taken as the next event's kind.
     */
    private void readPlayerEvent(Player player, SmartBuffer buf) {
        PlayerEvent event = ModelParserUtilities.byte2PlayerEvent(buf.getByte());
        if (event == PlayerEvent.HORZ_DIRECTION) {
            player.setVx(buf.getFloat());
        } else if (event == PlayerEvent.VERT_DIRECTION) {
            player.setVy(buf.getFloat());
        } else if (event == PlayerEvent.TOTAL_BOMBS) {
            // Total bombs and range arrive as ints here, but as single bytes in a full snapshot.
            player.setTotalBombs(buf.getInt());
        } else if (event == PlayerEvent.SPEED) {
            player.setSpeed(buf.getFloat());
        } else if (event == PlayerEvent.RANGE) {
            player.setRange(buf.getInt());
        } else if (event == PlayerEvent.VULNERABLE) {
            player.setVulnerable(buf.getBoolean());
            player.setInvulnerableTime(buf.getInt());
        } else if (event == PlayerEvent.SCORE) {
            player.setScoreNeg(buf.getInt());
            player.setScorePos(buf.getInt());
        } else if (event == PlayerEvent.ALIVE) {
            player.setAlive(buf.getBoolean());
        } else if (event == PlayerEvent.PLAYERCOLOR) {
            playermanager.applyPlayerUI(player, buf.getInt());
        }
    }

    /**
     * Registers a locally created player under its own id, so later messages naming that id update
     * this object; null is rejected.
     */
    public void addPlayer(Player player) {
        if (player == null)
            throw new NullPointerException();
        idmap.addPlayerID(player, player.getID());
    }

    /**
     * Same for a team, keyed by its own id.
     */
    public void addTeam(Team team) {
        if (team == null)
            throw new NullPointerException();
        idmap.addTeamID(team, team.getID());
    }

}
