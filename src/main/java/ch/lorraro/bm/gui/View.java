package ch.lorraro.bm.gui;

import ch.lorraro.bm.Bomberman;
import ch.lorraro.bm.items.Item;
import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.model.ModelObserver;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;
import ch.lorraro.bm.tiles.Background;
import ch.lorraro.bm.tiles.Bomb;
import ch.lorraro.bm.tiles.Explosion;
import ch.lorraro.bm.tiles.Obstacle;
import ch.lorraro.bm.ui.BombUI;
import ch.lorraro.bm.ui.ExplosionUI;
import ch.lorraro.bm.ui.ImageCenter;
import ch.lorraro.bm.ui.ItemUI;
import ch.lorraro.bm.ui.ObstacleUI;
import ch.lorraro.bm.ui.PlayerUI;
import ch.lorraro.bm.ui.SmokeUI;
import ch.lorraro.bm.ui.UI;
import ch.lorraro.bm.ui.sound.SoundCenter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Das ist auch diesmal nicht mehr viel als ein JComponent, besitzt aber eine Referenz auf das Model, in welches es,
 * wenn nötig, Einsicht hat. Vor allem werden aber alle UI-Instanzen im View instanziert und gespeichert, da es immer
 * Mehrere von Ihnen geben kann (100 Löcher, 50 Bomben, 10 Explosionen etc.).
 */
public class View extends JComponent implements ModelObserver {
	private static final long	serialVersionUID	= 201006241018L;

	private Model				model;

	private Background			background;

	private ObstacleUI[][]		obstacles;
	/**
	 * These lists are wrapped as synchronized, so single add, remove, clear and toArray calls are
	 * atomic. Loops that may remove entries, and the paint loops, walk over a toArray copy, so
	 * removing an entry during the loop does not throw ConcurrentModificationException.
	 */
	private List<BombUI>		bombs				= Collections.synchronizedList(new LinkedList<BombUI>());
	private List<ExplosionUI>	explosions			= Collections.synchronizedList(new LinkedList<ExplosionUI>());
	private List<SmokeUI>		smokes				= Collections.synchronizedList(new LinkedList<SmokeUI>());
	private List<ItemUI>		items				= Collections.synchronizedList(new LinkedList<ItemUI>());
	private List<PlayerUI>		players				= Collections.synchronizedList(new LinkedList<PlayerUI>());

	// Performance Messung
	private long				viewstep			= 0;
	private long				max					= 0;
	private int					maxstep				= 0;
	private int					stepover20			= 0;
	private int					stepover50			= 0;

	/**
	 * Die statische initialize() Methode in ImageCenter und SoundCenter laden benötigte Ressourcen
	 */
	static {
		// Runs once when the class is loaded, so resources are ready before the first View paints.
		ImageCenter.initialize();
		SoundCenter.initialize();
	}

	/**
	 * erzeugt die View und Registriert sie beim Model als ModelObserver. Es wird noch nichts gerendert, ausser nach
	 * dem MouseClick den Focus der View zu fordern. Um das Model zu rendern muss die Methode createdmap() von ausen
	 * aufgerufen werden.
	 * 
	 * @param model
	 */
	public View(Model model) {
		this.model = model;
		model.addModelObserver(this);

		// Indexed [x][y], matching obstacle.getX() and getY().
		obstacles = new ObstacleUI[model.getW()][model.getH()];

		background = new Background();

		// die View erhält keyboard input
		setFocusable(true);
		setFocusCycleRoot(true);
		// This fails while the component is not yet shown, so a mouse click requests focus again.
		requestFocusInWindow();
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				requestFocusInWindow();
			}
		});
	}

	/**
	 * gibt die minimale Grösse der View zurück
	 */
	@Override
	public Dimension getMinimumSize() {
		// Each map cell is 32 pixels, e.g. a 15x13 map gives 480x416.
		return new Dimension(model.getW() * 32, model.getH() * 32);
	}

	/**
	 * gibt die bevorzugte Grösse der View zurück
	 */
	@Override
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	/**
	 * das Model steuert den zeitlichen Ablauf und ruft die step Methode der View auf. Hier können z.B.
	 * Transformationen durchgeführt werden.
	 * 
	 * @param dt
	 *            im Prinzip die im Model verstrichene Zeit der letzten Model.step Methode
	 */
	public void step(long dt) {
		long t0 = System.nanoTime();

		for (UI ui : bombs)
			ui.step(dt);

		for (UI ui : explosions)
			ui.step(dt);

		for (UI ui : items)
			ui.step(dt);

		for (UI ui : players)
			ui.step(dt);

		// für die Raus rechnung des Rauch wird lokal mit einem Iterator gearbeitet.
		Iterator<SmokeUI> i = smokes.iterator();
		while (i.hasNext()) {
			SmokeUI ui = i.next();
			ui.step(dt);
			if (ui.isOver())
				i.remove();
		}
		// Integer division truncates to whole milliseconds, e.g. 3,700,000 ns gives 3 ms.
		viewstep = (System.nanoTime() - t0) / 1000000;
	}

	/**
	 * malt den Hintergrund und alle Objekte von allen UI-Instanzen neu. Die Listen werden dazu zuerst in Arrays
	 * kopiert.
	 */
	public void paintComponent(Graphics g) {
		long t0 = System.nanoTime();

		// The paint order is the layer order, because whatever is drawn later covers earlier
		// drawings: background, obstacles, items, players, explosions, bombs, and smoke on top.
		background.paint(g, 0, 0, model.getW() * 32, model.getH() * 32);

		for (ObstacleUI[] column : obstacles)
			for (ObstacleUI ui : column)
				if (ui != null)
					ui.paint(g);

		for (ItemUI ui : items.toArray(new ItemUI[items.size()]))
			ui.paint(g);

		for (PlayerUI ui : players.toArray(new PlayerUI[players.size()]))
			ui.paint(g);

		for (ExplosionUI ui : explosions.toArray(new ExplosionUI[explosions.size()]))
			ui.paint(g);

		for (BombUI ui : bombs.toArray(new BombUI[bombs.size()]))
			ui.paint(g);

		for (SmokeUI ui : smokes.toArray(new SmokeUI[smokes.size()]))
			ui.paint(g);

		if (model.isGameFinish()) {
			Font font = g.getFont();
			g.setFont(font.deriveFont(24f));
			g.setColor(Color.WHITE);
			// Integer division, e.g. 350 shows "Restart... 3".
			String message = "Restart... " + (model.getTimeToRestart() / 100);
			int x = (getWidth() - g.getFontMetrics().stringWidth(message)) / 2;
			g.drawString(message, x, getHeight() / 3 + 10);
			// The second draw, one pixel to the right, thickens the text.
			g.drawString(message, x + 1, getHeight() / 3 + 10);
			// Restores the font so later text is drawn at the normal size.
			g.setFont(font);
		}

		if (Bomberman.SHOWTIME) {
			long paintdt = (System.nanoTime() - t0) / 1000000;
			// paint controll strings
			g.setColor(new Color(0, 0, 0, 128));
			g.fillRect(0, 0, 120, 80);
			g.fillRect(125, 0, 200, 20);
			g.setColor(new Color(255, 255, 0));

			g.drawString("Step " + model.getStepCount(), 2, 12);
			g.drawString("Step: " + model.getStepdt() + " + " + viewstep + " ms", 2, 24);
			g.drawString("Paint: " + paintdt + " ms", 2, 36);

			if (Bomberman.SHOWSTEPMAX) {
				// The maximum only counts after step 100, and stepover20 and stepover50 only grow
				// when a step also sets a new maximum.
				if (model.getStepdt() > max)
					if (model.getStepCount() > 100) {
						max = model.getStepdt();
						maxstep = model.getStepCount();
						if (model.getStepdt() > 20)
							stepover20++;
						if (model.getStepdt() > 50)
							stepover50++;
					}
				g.drawString("Step Max: " + max + " ms at " + maxstep, 2, 48);
				g.drawString("Step over 20: " + stepover20, 2, 60);
				g.drawString("Step over 50: " + stepover50, 2, 72);
			}

			int pos = 0, neg = 0, deaths = 0;
			for (Player p : model.getPlayers()) {
				pos += p.getScorePos();
				neg += p.getScoreNeg();
				deaths += p.getDeaths();
			}

			g.drawString("kills: " + pos + ", teamkills: " + neg + ", deaths: " + deaths + ", ratio: "
					+ (-(float) pos / neg), 100, 12);
		}
	}

	/****************************************************************************************
	 * UI factory methods
	 ****************************************************************************************/

	private void createSmoke(Explosion expl) {
		SmokeUI ui = new SmokeUI(model, expl);
		smokes.add(ui);
		repaint();
	}

	/****************************************************************************************
	 * ModelObserver Interface Implementation
	 ****************************************************************************************/

	/**
	 * Beim Erzeugen einer neuen Map im Model werden die Obstacles übernommen. Bestehende ObstacleUIs gleichen Typs
	 * werden wiederverwendet.
	 */
	public void createdmap(Obstacle[][] obs) {
		// The array is rebuilt only when the map size changed. revalidate lets the layout pick up
		// the new preferred size. This reads obstacles[0], so the width must be at least 1.
		if (obstacles == null || obstacles.length != model.getW() || obstacles[0].length != model.getH()) {
			obstacles = new ObstacleUI[model.getW()][model.getH()];
			revalidate();
			repaint();
		}

		for (int i = 0; i < model.getW(); i++)
			for (int j = 0; j < model.getH(); j++)
				if (obs[i][j] != null)
					if (obstacles != null && obstacles[i][j] != null
							&& obstacles[i][j].getObstacle().getType() == obs[i][j].getType())
						obstacles[i][j].setObstacle(obs[i][j]);
					else
						obstacles[i][j] = new ObstacleUI(obs[i][j]);
				else
					obstacles[i][j] = null;
		repaint();
	}

	public void addedObstacle(Obstacle obstacle) {
		if (obstacle != null)
			obstacles[obstacle.getX()][obstacle.getY()] = new ObstacleUI(obstacle);
		repaint();
	}

	public void addedBomb(Bomb bomb) {
		bombs.add(new BombUI(bomb));
		repaint();
	}

	public void removedBomb(Bomb bomb) {
		// Matching is by identity (==), and every UI bound to this bomb is removed.
		for (BombUI ui : bombs.toArray(new BombUI[bombs.size()]))
			if (ui.getBomb() == bomb)
				bombs.remove(ui);
		repaint();
	}

	public void addedExplosion(Explosion expl) {
		explosions.add(new ExplosionUI(model, expl));
		if (!model.isMute())
			SoundCenter.getInstance().getExplosion().play();
		repaint();
	}

	public void removedExplosion(Explosion expl) {
		for (ExplosionUI ui : explosions.toArray(new ExplosionUI[explosions.size()]))
			if (ui.getExplosion() == expl) {
				explosions.remove(ui);
				// Each removed explosion leaves a smoke at the same place. The smoke removes
				// itself in step() once isOver() is true.
				createSmoke(ui.getExplosion());
			}
		repaint();
	}

	public void addedItem(Item item) {
		items.add(new ItemUI(item));
		repaint();
	}

	public void removedItem(Item item) {
		for (ItemUI ui : items.toArray(new ItemUI[items.size()]))
			if (ui.getItem() == item)
				items.remove(ui);
		repaint();
	}

	public void removedObstacle(Obstacle obstacle) {
		obstacles[obstacle.getX()][obstacle.getY()] = null;
		repaint();
	}

	public void restarted() {
		// Players are not cleared, so their UIs survive a restart. Obstacles are replaced through
		// createdmap.
		bombs.clear();
		explosions.clear();
		smokes.clear();
		items.clear();
		if (!model.isMute())
			SoundCenter.getInstance().getGameRestart().play();

		background = new Background();

		repaint();
	}

	@Override
	public void addedTeam(Team team) {
	}

	@Override
	public void removedTeam(Team team) {
	}

	@Override
	public void addedPlayer(Player player) {
		players.add(new PlayerUI(player));
		repaint();
	}

	@Override
	public void removedPlayer(Player player) {
		for (PlayerUI ui : players.toArray(new PlayerUI[players.size()]))
			if (ui.getPlayer() == player)
				players.remove(ui);
		repaint();
	}
}
