package ch.lorraro.bm.ai.strategy;

import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.tiles.Obstacle;

import java.awt.Point;

/**
 * Bombs around and check if successful ;)(quick test: Model, basic state)
 * 
 */
public class BombSetTactic extends AbstractTactic {
	
	private Point nextbomb;
	private int[][] opportMap;
	
	public BombSetTactic(Model model, Bot bot) {
		super(model, bot);
	}

	@Override
	public void restart() {
		// Reallocated only when the board size changes; restart must run before isFeasable, which
		// uses opportMap.
		if(opportMap == null || opportMap.length != model.getW()
				|| opportMap[0].length != model.getH() ) {
			opportMap = new int[model.getW()][model.getH()];
		}
	}

	@Override
	public boolean isFeasable() {
		if(bot.getBombs() == 0)
			return false;
		
		// Cached for step(), which relies on the value found by the latest isFeasable call.
		nextbomb = evaluateNextBombPlace();
		
		if(nextbomb != null)
			return true;
		else
			return false;
	}

	@Override
	public void step(long dt) {
		log("let's set a bomb at "+nextbomb);
		
		if(nextbomb.x == bot.getX() && nextbomb.y == bot.getY()) {
			log("set the bomb right here");
			bot.placeBomb();
			bot.halt();
		}else {
			bot.moveTo(nextbomb);
		}
	}
	
	//reliable strategy:
	// + not in danger already
	// + escape route existing
	// + no extinct danger (TODO: check)
	
	private Point evaluateNextBombPlace() {
		createOpportunityMap();
		
		boolean[][] accessMap = getAccessMap();
		
		Point next = null;
		float max = Float.MIN_VALUE;
		
		for(int i=0; i<model.getW(); ++i) {
			for(int j=0; j<model.getH(); ++j) {
				if(accessMap[i][j] && opportMap[i][j] > 0 && !model.hasBomb(i,j)) {
					//no over-segmentalising, when out of bombs, we might wanna
					//go to the next place with just one but easy to break
					//obstacle
					float w = opportMap[i][j]*opportMap[i][j] *
							1f/(1+Math.abs(i-bot.getX())+Math.abs(j-bot.getY()) );
					
					if(bot.mightMeanPlayerBeSettinUpATrap(i, j)) {
						log(i+","+j+" seems scary, because an enemy is there around");
					}else if(w > max) {
						next = new Point(i,j);
						max = w;
					}
				}
			}
		}
		
		return next;
	}
	
	private void createOpportunityMap() {
		boolean[][] accessMap = getAccessMap();
		Obstacle[][] tiles = model.getObstacles();
		
		int w = model.getW(), h = model.getH();
		
		for(int i=0; i<w; ++i)
			for(int j=0; j<h; ++j)
				opportMap[i][j] = 0;
		
		for(int i=0; i<w; ++i) {
			for(int j=0; j<h; ++j) {
				// Only reachable, empty tiles outside bomb danger are rated.
				if(accessMap[i][j] && !bot.isInDanger(i,j) && tiles[i][j] == null) {
					
					//count destructable neighbouring walls
					if(i > 0 && tiles[i-1][j] != null)
						opportMap[i][j] += tiles[i-1][j].isDestructable()?1:0;
					if(j > 0 && tiles[i][j-1] != null)
						opportMap[i][j] += tiles[i][j-1].isDestructable()?1:0;
					if(i < w-1 && tiles[i+1][j] != null)
						opportMap[i][j] += tiles[i+1][j].isDestructable()?1:0;
					if(j < h-1 && tiles[i][j+1] != null)
						opportMap[i][j] += tiles[i][j+1].isDestructable()?1:0;
					
					if(opportMap[i][j] > 0) {
						//TODO: check for extinct danger...
						
						if(!bot.isEscapableWithBomb(i,j))
							opportMap[i][j] = 0;
					}
				}
			}
		}
	}

}
