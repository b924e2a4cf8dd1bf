package ch.lorraro.bm.ai.strategy;

import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.ai.BotTeam;
import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.model.Model;

import java.awt.Point;

/**
 * Just collect items when you have no more urgent tasks...
 * 
 */
public class CollectorTactic extends AbstractTactic {
	
	/**
	 * Walking distance of nextItem, reported to the team as the claim distance.
	 */
	private int dist;
	private Point nextItem;
	
	public CollectorTactic(Model model, Bot bot) {
		super(model, bot);
	}

	@Override
	public boolean isFeasable() {
		nextItem = findCollectableItem();

		if(nextItem != null)
			return true;
		else
			return false;
	}

	@Override
	public void step(long dt) {
		log("collect item at "+nextItem.x+" "+nextItem.y);
		
		bot.moveTo(nextItem);
		
		BotTeam team = getTeam();
		// Claims the item so teammates skip it.
		if(team != null)
			team.setDestination(bot, nextItem.x, nextItem.y, dist);
	}
	
	//find the closest reachable item within a short walking distance that is
	//not claimed by a teammate, play defensive in case an enemy is likely to
	//set a trap where this item is close or the item can't be escaped from...
	private Point findCollectableItem() {
		boolean[][] accessMap = getAccessMap();
		Point ret = null;
		
		Item[] items = model.getItems();
		
		dist = Integer.MAX_VALUE;
		BotTeam team = getTeam();
		
		for(int i=0; i<items.length; ++i) {
			int ix = items[i].getX(), iy = items[i].getY();
			if(accessMap[ix][iy]) {
				if(bot.mightMeanPlayerBeSettinUpATrap(ix, iy) || !bot.isEscapableNoBomb(ix, iy)) {
					log("Item "+items[i]+" seems scary, because player is around");
				}else {
					int r = getWalkingDistanceTo(ix, iy);
					
					// Only items under 8 steps count; the nearest wins, and on ties the first
					// found is kept.
					if(r < dist && r < 8 && (team == null || getTeam().isFree(bot,ix,iy,r))) {
						dist = r;
						ret = new Point(ix,iy);
					}
				}
			}
		}
		
		return ret;
	}

}
