/*
 * Gives explosions and items int IDs on their first lookup and returns that same ID afterwards.
 * Both kinds draw from one counter starting at 0, so no explosion and item share an ID.
 */
package ch.lorraro.bmnet.parser;

import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.tiles.Explosion;

import java.util.HashMap;

public class ModelParserIDMapper {
	private HashMap<Explosion, Integer> explToID;
	private HashMap<Item, Integer> itemToID;
	
	private int curID;
	
	public ModelParserIDMapper() {
		explToID = new HashMap<Explosion, Integer>();
		itemToID = new HashMap<Item, Integer>();
		curID = 0;
	}
	
	public int getExplosionID(Explosion expl) {
		Integer id = explToID.get(expl);
		
		if(id == null) {
			id = getNextID();
			explToID.put(expl, id);
		}
		
		return id;
	}
	
	public int getItemID(Item item) {
		Integer id = itemToID.get(item);
		
		if(id == null) {
			id = getNextID();
			itemToID.put(item, id);
		}
		
		return id;
	}
	
	/**
	 * Post-increment: the first call returns 0, the next 1.
	 */
	private int getNextID() {
		return curID++;
	}
}
