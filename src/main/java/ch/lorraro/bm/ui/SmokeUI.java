/*
 * Draws the smoke left after an explosion as a cross of tiles and reports when it has run its
 * course. The constructor copies the explosion's grid geometry and sets up the animation from the
 * shared smoke image. step counts down a lifetime of one animation period. paint picks frame
 * images by the current pointer and uses rock-edged end pieces where an arm ends on a rock
 * obstacle.
 */
package ch.lorraro.bm.ui;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class SmokeUI extends AnimatedUI {

	private Model model;
	private int x, y, w, h;
	private int mx, my;
	private int top, btm, lft, rgt;
	/**
	 * Remaining lifetime in milliseconds, starting at one animation period; for example, a period
	 * of 500 with steps of 20 ends after 25 steps.
	 */
	private long time;
	private boolean over;
	
	private ExplosionImage simage;

	public SmokeUI(Model model, Explosion expl) {
		super(null,0L,0,false);
		
		this.model = model;
		this.x = expl.getX();
		this.y = expl.getY();
		this.w = expl.getW();
		this.h = expl.getH();
		this.top = expl.getTop();
		this.btm = expl.getBtm();
		this.lft = expl.getLft();
		this.rgt = expl.getRgt();
		this.mx = expl.getMx();
		this.my = expl.getMy();
		this.over = false;

		this.simage = ImageCenter.getInstance().getSmokeImage();
		this.time = simage.getPeriode();

		// init AnimatedUI
		setPeriode(simage.getPeriode());
		setCount(simage.getCount());

	}
	
	@Override
	public void step(long dt) {
		super.step(dt);

		time -= dt;
		if (time <= 0) {
			over = true;
		}
	}

	public boolean isOver() {
		return over;
	}
	
	public void paint(Graphics g) {
		paint(g,x*32,y*32,w*32,h*32);
	}
	
	@Override
	public void paint(Graphics g, int x, int y, int w, int h) {
		
		int pointer = getPointer();
		
		BufferedImage midd = simage.getMidd(pointer);
		BufferedImage horz = simage.getHorz(pointer);
		BufferedImage vert = simage.getVert(pointer);

		BufferedImage itop,irgt,ibtm,ilft;
		Obstacle[][] obs = model.getObstacles();
		Obstacle o;

		// Each arm's end cell is checked for a rock, which selects the matching end image; the
		// cell is read even when that arm has length zero, in which case it is the center cell.
		if (((o = obs[mx][my-top]) != null) && (o.getType() == Obstacle.Type.ROCK)) {
			itop = simage.getTopRock(pointer);
		}
		else {
			itop = simage.getTop(pointer);
		}
		
		if (((o = obs[mx+rgt][my]) != null) && (o.getType() == Obstacle.Type.ROCK)) {
			irgt = simage.getRgtRock(pointer);
		}
		else {
			irgt = simage.getRgt(pointer);
		}
		
		if (((o = obs[mx][my+btm]) != null) && (o.getType() == Obstacle.Type.ROCK)) {
			ibtm = simage.getBtmRock(pointer);
		}
		else {
			ibtm = simage.getBtm(pointer);
		}
		
		if (((o = obs[mx-lft][my]) != null) && (o.getType() == Obstacle.Type.ROCK)) {
			ilft = simage.getLftRock(pointer);
		}
		else {
			ilft = simage.getLft(pointer);
		}

		g.drawImage(midd, mx*32, my*32, null);
		// Draws the arm cells strictly between the center and the end: with lft 3, horizontal
		// pieces go at mx-1 and mx-2 and the end image at mx-3.
		for (int i = 1; i < lft; i++) {
			g.drawImage(horz, (mx-i)*32, my*32, null);
		}
		for (int i = 1; i < rgt; i++) {
			g.drawImage(horz, (mx+i)*32, my*32, null);
		}
		for (int i = 1; i < top; i++) {
			g.drawImage(vert, mx*32, (my-i)*32, null);
		}
		for (int i = 1; i < btm; i++) {
			g.drawImage(vert, mx*32, (my+i)*32, null);
		}
		
		// An arm of length zero draws no end piece.
		if (top > 0) {
			g.drawImage(itop, mx*32, (my-top)*32, null);
		}
		if (rgt > 0) {
			g.drawImage(irgt, (mx+rgt)*32, my*32, null);
		}
		if (btm > 0) {
			g.drawImage(ibtm, mx*32, (my+btm)*32 , null);
		}
		if (lft > 0) {
			g.drawImage(ilft, (mx-lft)*32 , my*32, null);
		}
	}
}
