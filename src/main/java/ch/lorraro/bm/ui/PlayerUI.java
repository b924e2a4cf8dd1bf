/*
 * Draws a player using the PlayerImage sheets that belong to its PlayerColor. The constructor
 * looks up the sheets and registers an observer that repeats the lookup, and resets the inherited
 * frame count, whenever the player reports a PLAYERCOLOR event. On each paint the frame comes from
 * the normal or the invulnerable sheet, chosen by the player's alive state, vulnerability and
 * velocity. Debug outlines are added when Bomberman.DEBUG is set.
 */
package ch.lorraro.bm.ui;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.ai.Bot;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.PlayerColor;
import ch.lorraro.bm.player.PlayerEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * User interface for {@link Player}
 * 
 */
public class PlayerUI extends AnimatedUI {

	private Player player;
	private PlayerImage pimage, pimageInv;
	private Random rand = new Random();

	public PlayerUI(Player player) {
		// No image is passed here. Frames come from pimage, and applyPlayerColor sets the real
		// frame count right after.
		super(null, 1000L, 0, true);
		this.player = player;
		this.applyPlayerColor();
		player.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				if (arg == PlayerEvent.PLAYERCOLOR) {
					applyPlayerColor();
				}
			}
		});
	}

	/**
	 * With no color, both sheets become null and the count drops to 1, so paint draws nothing
	 * until a color arrives.
	 */
	private void applyPlayerColor() {
		PlayerColor pc = player.getPlayerColor();
		if (pc != null) {
			pimage = ImageCenter.getInstance().getPlayerImage(pc);
			pimageInv = ImageCenter.getInstance().getPlayerInvImage(pc);
			setCount(pimage.getCount());
		} else {
			pimage = null;
			pimageInv = null;
			setCount(1);
		}
	}

	/**
	 * Paints the player at {@link Player#getXX()} and {@link Player#getYY()}
	 */
	public void paint(Graphics g) {
		paint(g, player.getXX(), player.getYY(), 32, 32);
	}

	@Override
	public void paint(Graphics g, int xx, int yy, int ww, int hh) {
		if (pimage == null || pimageInv == null) {
			return;
		}
		
		// The same frame index serves either sheet and ranges over the normal sheet's frame count,
		// so the invulnerable sheet needs at least as many frames.
		int pointer = getPointer();
		
		if (player.isAlive()) {

			BufferedImage current = null;
			// Later checks override earlier ones, so horizontal motion wins: vx > 0 together with
			// vy < 0 draws the east row.
			if (player.isVulnerable()) { // Just normal image
				if (player.getVx() == 0f && player.getVy() == 0)
					current = pimage.getNone(pointer);
				if (player.getVy() < 0)
					current = pimage.getNorth(pointer);
				if (player.getVy() > 0)
					current = pimage.getSouth(pointer);
				if (player.getVx() < 0)
					current = pimage.getWest(pointer);
				if (player.getVx() > 0)
					current = pimage.getEast(pointer);
			} else { // If player got powered, paint special image
				if (player.getVx() == 0f && player.getVy() == 0)
					current = pimageInv.getNone(pointer);
				if (player.getVy() < 0)
					current = pimageInv.getNorth(pointer);
				if (player.getVy() > 0)
					current = pimageInv.getSouth(pointer);
				if (player.getVx() < 0)
					current = pimageInv.getWest(pointer);
				if (player.getVx() > 0)
					current = pimageInv.getEast(pointer);
			}

			g.drawImage(current, xx, yy, null);

		} else { // Just dead...
			// Dead players always use the normal sheet's dead row, even while invulnerable.
			g.drawImage(pimage.getDead(pointer), xx, yy, null);
		}

		paintDebug(g, xx, yy, ww, hh); // Just for debug
	}

	private void paintDebug(Graphics g, int xx, int yy, int ww, int hh) {
		if (!Bomberman.DEBUG)
			return;
		
		// Treats every non-human player as a Bot; a bot whose own tile is in danger gets an extra
		// red inner square.
		if (player.isAlive() && !player.isHuman() && ((Bot) player).isInDanger(player.getX(), player.getY())) {
			g.setColor(Color.RED);
			g.drawRect(player.getX() * 32 + 1, player.getY() * 32 + 1, 30, 30);
		} else {
			g.setColor(Color.YELLOW);
		}
		
		// Draw tile bounds
		g.drawRect(player.getX() * 32, player.getY() * 32, 32, 32);
				
		g.setColor(Color.RED);// Draw RED ID
		
		// The id is drawn twice, one pixel apart, to make it thicker.
		g.drawString(String.valueOf(player.getID()), player.getXX()+12, player.getYY()+22);
		g.drawString(String.valueOf(player.getID()), player.getXX()+13, player.getYY()+22);
	}





	public Player getPlayer() {
		return player;
	}

	public PlayerImage getImage() {
		return pimage;
	}

	/**
	 * Random frame of the idle animation
	 */
	public BufferedImage getRandomImage() {
		// Needs a color to be set first, since pimage is null otherwise.
		return pimage.getNone(rand.nextInt(pimage.getCount()));
	}
	
}
