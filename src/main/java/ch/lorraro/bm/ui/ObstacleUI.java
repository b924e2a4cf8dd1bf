/*
 * Draws a wall or rock tile. Its animation is chosen once from the obstacle's type, and paint uses
 * the obstacle's tile position scaled by 32 pixels.
 */
package ch.lorraro.bm.ui;

import ch.lorraro.bm.tiles.Obstacle;

import java.awt.Graphics;

/**
 * User interface for {@link Obstacle}
 * 
 */
public class ObstacleUI extends AnimatedUI {

	private Obstacle obstacle;
	
	public ObstacleUI(Obstacle obstacle) {
		super(getAnimationImage(obstacle.getType()));
		this.obstacle = obstacle;
	}
	
	/**
	 * Swaps only the model; the image chosen in the constructor stays, so an obstacle of another
	 * type keeps the old look.
	 */
	public void setObstacle(Obstacle obstacle) {
		this.obstacle = obstacle;
	}
	
	public Obstacle getObstacle() {
		return obstacle;
	}
	
	public void paint(Graphics g) {
		paint(g, 
				obstacle.getX()*32, 
				obstacle.getY()*32, 
				obstacle.getH()*32, 
				obstacle.getW()*32);
	}
	
	/**
	 * Static because it is called inside the super call; any other type throws.
	 */
	private static SimpleAnimationImage getAnimationImage(Obstacle.Type type) {
		if(type == Obstacle.Type.WALL) return ImageCenter.getInstance().getWall();
		if(type == Obstacle.Type.ROCK) return ImageCenter.getInstance().getRock();
		throw new RuntimeException("Unknown obstacle type " + type);
	}
	

}
