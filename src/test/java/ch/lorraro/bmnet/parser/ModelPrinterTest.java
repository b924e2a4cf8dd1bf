/*
 * Captures System.out while ModelPrinter.print runs and compares the text. The expected output
 * gives the size, the player IDs and each team's member IDs. The original stream is restored in
 * finally, so a failure cannot leave output redirected.
 */
package ch.lorraro.bmnet.parser;

import static org.junit.Assert.*;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Human;
import ch.lorraro.bm.player.Team;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ModelPrinterTest {

	@Test
	public void printsSizePlayersAndTeams() {
		Model model = new Model(13, 11);
		Team[] teams = { new Team(4), new Team(7) };
		// Maps player index to team index: IDs 10 and 12 join team 4, and 11 joins team 7.
		int[] teamOf = { 0, 1, 0 };
		for (int id = 0; id < 3; id++) {
			Human human = new Human(model, id + 10);
			teams[teamOf[id]].add(human);
			model.addPlayer(human);
		}
		model.addTeam(teams[0]);
		model.addTeam(teams[1]);
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			ModelPrinter.print(model);
		} finally {
			System.setOut(out);
		}
		// Line separators are normalised and the text trimmed, so the comparison holds on any
		// platform.
		assertEquals("---- Model print ----\nw = 13, h = 11\nPlayers: [10, 11, 12]\nTeam 4: [10, 12]\nTeam 7: [11]\n",
				bytes.toString().replace(System.lineSeparator(), "\n").trim() + "\n");
	}
}
