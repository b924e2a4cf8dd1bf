/*
 * Checks the bundled resources. GraphicConfig must report the same root and animation periods as
 * the config file, eight player image sets, and only paths that resolve on the class path. Configs
 * built from a missing file fall back to defaults. SoundCenter must hand out a WAV explosion and
 * an MP3 restart sound that play without throwing.
 */
package ch.lorraro.bm.ui;

import static org.junit.Assert.*;

import ch.lorraro.bm.ui.sound.Sound;
import ch.lorraro.bm.ui.sound.SoundCenter;
import ch.lorraro.bm.ui.sound.SoundConfig;
import ch.lorraro.bm.ui.sound.SoundMp3;
import ch.lorraro.bm.ui.sound.SoundWav;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

public class ResourcesTest {

	@Test
	public void graphicConfigReadsEveryKeyOfTheConfigFile() throws Exception {
		Properties file = new Properties();
		// The test loads the same config file itself and compares each value with what
		// GraphicConfig parsed.
		try (InputStream in = GraphicConfig.class.getResourceAsStream("/ress/config.txt")) {
			file.load(in);
		}
		GraphicConfig gc = new GraphicConfig();
		assertEquals(file.getProperty("root"), gc.getRoot());
		assertEquals(Integer.parseInt(file.getProperty("explosions.periode")), gc.getPeriode_explosion());
		assertEquals(Integer.parseInt(file.getProperty("smoke.periode")), gc.getPeriode_smoke());
		assertEquals(Integer.parseInt(file.getProperty("bomb.periode")), gc.getPeriode_bomb());
		assertEquals(8, gc.getPlayers().length);
		assertEquals(8, gc.getPlayerInvs().length);
		String[][] lists = { gc.getBackgrounds(), gc.getExplosions(), gc.getSmokes(), gc.getPlayers(),
				gc.getPlayerInvs(), gc.getRocks(), gc.getWalls(), gc.getBombs(), gc.getItembombs(),
				gc.getItemranges(), gc.getItemspeeds(), gc.getItemInvulnerable() };
		for (String[] paths : lists)
			for (String path : paths)
				assertNotNull(path, GraphicConfig.class.getResource(path));
		assertEquals(8, ImageCenter.getInstance().getPlayerColors().length);
	}

	@Test
	public void missingConfigFilesFallBackToTheDefaults() {
		// A path with no resource behind it yields the defaults, such as a bomb period of 3000.
		GraphicConfig gc = new GraphicConfig("/ress/missing.txt");
		assertEquals(3000, gc.getPeriode_bomb());
		assertEquals("no smoke period in the defaults", 1000, gc.getPeriode_smoke());
		assertNotNull(new SoundConfig("/ress/missing.txt").getExplosions());
	}

	@Test
	public void soundCenterPlaysWavAndMp3WithoutThrowing() throws Exception {
		Sound explosion = SoundCenter.getInstance().getExplosion();
		Sound restart = SoundCenter.getInstance().getGameRestart();
		assertTrue(explosion instanceof SoundWav);
		assertTrue(restart instanceof SoundMp3);
		// play hands the sound to a thread of its own and only prints failures, so this passes
		// even without a sound device. The 500 ms sleep gives those threads time to run before the
		// test ends.
		explosion.play();
		restart.play();
		Thread.sleep(500);
	}
}
