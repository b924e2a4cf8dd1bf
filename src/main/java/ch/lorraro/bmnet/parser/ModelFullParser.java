package ch.lorraro.bmnet.parser;

import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;

/**
 * Writes a complete snapshot of the model in the section order given by the layout comment below.
 * It does not touch the change parser's queues.
 */
public class ModelFullParser {

	private Model model;
	private ModelParserIDMapper idmap;
	
	public ModelFullParser(Model model, ModelParserIDMapper idmap) {
		this.model = model;
		this.idmap = idmap;
	}
	/*
	 * Content structure:
	 * 1. Model dimension
	 * 		int32	width
	 * 		int32	height
	 * 2. Map
	 * 		int8 x width*height
	 * 	(see ModelParserUtilities#tiles2bytes)
	 * 3. Player
	 * int8 playerCount 
	 *
	 * for each player:
	 * 		Int32	id
	 * 		String	name
	 * 		int32	playercolor
	 * 		Int32	xx
	 * 		Int32	yy
	 * 		Float32	vx
	 * 		Float32	vy
	 * 		Int8	totalbombs
	 * 		Int8	bombs
	 * 		Float32	speed
	 * 		Int8	range
	 * 		Bool8	vulnerable
	 * 		Int32	invulnerabletime
	 * 		Bool8	alive
	 * 		Int32	scorepos
	 * 		Int32	scoreneg
	 * 
	 * 4. Team
	 * 		a. Int32	#Teams	
	 * 			for each	
	 * 			b. int32 teamID
	 * 			c. int8 % Playerids
	 * 			d. int32* ids
	 * 
	 * 5. Bombland
	 * 		a. int16  bombs.length
	 * 		for each 
	 * 			b. int8 x
	 * 			c. int8 y
	 * 			d. int32 time
	 * 
	 * 		a. int16 explosion.length
	 * 		for each
	 * 			b. int32 id
	 * 			c. int8 mx
	 * 			d. int8 my
	 * 			e. int8 top
	 * 			f. int8 btm
	 * 			g. int8 lft
	 * 			h. int8 rgt
	 * 			i. int32 time
	 * 
	 * 
	 * 6. Items
	 * 		a. int16  itemcount
	 * 		for each 
	 * 			b. int32 id
	 * 			c. int8 type
	 * 			d. int8 x
	 * 			e. int8 y
	 * 7. Game Finish status
	 * 		a. bool8	gamefinish
	 * 		b. int32 time to restart 	(only if gamefinish == true)
	 * 
		 	
	 */
	
	
	public void parse(SmartBuffer buffer) { 
		// 1. Model dimension
		
		final int w = model.getW();
		final int h = model.getH();

		buffer.putInt(w);
		buffer.putInt(h);
/*
 * 2. Map
 * 		byte[] field
 * 	(see ModelParserUtilities#tiles2bytes)
 */
		final Obstacle[][] obstacles = model.getObstacles();
		// The map bytes are defined by tiles2bytes; the reader needs the width and height written
		// above to split them into rows.
		byte[] code = ModelParserUtilities.tiles2bytes(obstacles, w, h);
		buffer.putBytes(code);

/*
 * 3. Player
 * int8 playerCount 
 
 for each player:
 		Int32	id
 		String	name
 * 		int32	playercolor
 		Int32	xx
 		Int32	yy
 		Float32	vx
 		Float32	vy
 		Int8	totalbombs
 		Int8	bombs
 		Float32	speed
 		Int8	range
 		Bool8	vulnerable
 		Int32	invulnerabletime
 		Bool8	alive
 		Int32	scorepos
 		Int32	scoreneg
*/

		Player[] players = model.getPlayers();
		// The player count is a single byte, as in the layout.
		buffer.putByte(players.length);
		for(Player player : players) {
			buffer.putInt(player.getID());
			buffer.putString(player.getName());
			buffer.putInt(player.getPlayerColor().id);
			
			buffer.putInt(player.getXX());
			buffer.putInt(player.getYY());
			buffer.putFloat(player.getVx());
			buffer.putFloat(player.getVy());
			buffer.putByte(player.getTotalBombs());
			buffer.putByte(player.getBombs());
			buffer.putFloat(player.getSpeed());
			buffer.putByte(player.getRange());
			buffer.putBoolean(player.isVulnerable());
			buffer.putInt(player.getInvulnerableTime());
			buffer.putBoolean(player.isAlive());
			buffer.putInt(player.getScorePos());
			buffer.putInt(player.getScoreNeg());
		}
		
/*		
 * 4. Team
 * 		int32		#Teams	
 * 		for each	
 * 			int32	teamID
 * 			int8 	# playerids
 * 			int32* ids
 */

		Team[] teams = model.getTeams();
		buffer.putInt(teams.length);
		for(Team team : teams) {
			buffer.putInt(team.getID());
			int[] ids = team.getPlayerIDs();
			buffer.putInts(ids);
		}
		

/*		
 * 5. Bombland
 * 		a. int16  bombs.length
 * 		for each 
 * 			b. int8 x
 * 			c. int8 y
 * 			d. int32 time
 * 
 * 		a. int16 explosion.length
 * 		for each
 * 			b. int32 id
 * 			c. int8 mx
 * 			d. int8 my
 * 			e. int8 top
 * 			f. int8 btm
 * 			g. int8 lft
 * 			h. int8 rgt
 * 			i. int32 time
 * 
 * 
 * 6. Items
 * 		a. int16  itemcount
 * 		for each 
 * 			b. int32 id
 * 			c. int8 type
 * 			d. int8 x
 * 			e. int8 y
*/

		Bomb[] bombs = model.getBombs();
		buffer.putShort(bombs.length);
		for(Bomb b : model.getBombs()) {
			buffer.putByte((byte)b.getX());
			buffer.putByte((byte)b.getY());
			buffer.putInt((int) b.getTime());
		}
		
		Explosion[] expls = model.getExplosions();
		buffer.putShort(expls.length);
		for(Explosion e : expls) {
			// The shared mapper gives the same explosion the same ID here and in later change
			// messages.
			int id = idmap.getExplosionID(e);
			buffer.putInt(id);
			buffer.putByte((byte)e.getMx());
			buffer.putByte((byte)e.getMy());
			buffer.putByte((byte)e.getTop());
			buffer.putByte((byte)e.getBtm());
			buffer.putByte((byte)e.getLft());
			buffer.putByte((byte)e.getRgt());
			
			// Only the full snapshot carries the time of bombs and explosions; the change stream
			// sends just positions and IDs.
			buffer.putInt(e.getTime());
		}
		
		
		Item[] items = model.getItems();
		buffer.putShort(items.length);
		for(Item item : items) {
			int id = idmap.getItemID(item);
			buffer.putInt(id);
			buffer.putByte(ModelParserUtilities.item2byte(item));
			buffer.putByte((byte)item.getX());
			buffer.putByte((byte)item.getY());
		}
		
/*
 * 7. Game Finish status
 * 		a. bool8	gamefinish
 * 		b. int32 time to restart 	(only if gamefinish == true)
 */
		
		final boolean gameFinish = model.isGameFinish();
		buffer.putBoolean(gameFinish);
		// The restart time is present only when the flag is true.
		if(gameFinish) {
			buffer.putInt(model.getTimeToRestart());
		}
	}
}
