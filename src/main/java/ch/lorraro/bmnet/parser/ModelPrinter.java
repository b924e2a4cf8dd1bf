/*
 * Writes a plain-text summary of a Model to standard output: grid width and height, the IDs of all
 * players in array order, and then one line per team listing its player IDs. The text is collected
 * first and printed in a single call.
 */
package ch.lorraro.bmnet.parser;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;

import java.util.Arrays;

public class ModelPrinter {

	public static void print(Model model) {
		SmartStringBuffer buffer = new SmartStringBuffer();
		Player[] players = model.getPlayers();
		Team[] teams = model.getTeams();
		buffer.appendln("---- Model print ----");
		buffer.appendln("w = " + model.getW() + ", h = " + model.getH());
		int playerids[] = new int[players.length];
		for (int i = 0; i < playerids.length; i++) {
			playerids[i] = players[i].getID();
		}
		buffer.appendln("Players: " + Arrays.toString(playerids));
		for (int i = 0; i < teams.length; i++) {
			buffer.appendln("Team " + teams[i].getID() + ": "
					+ Arrays.toString(teams[i].getPlayerIDs()));
		}
		System.out.println(buffer.toString());
	}

	private static class SmartStringBuffer {
		private StringBuffer buffer = new StringBuffer();

		/**
		 * Ends each appended string with a newline, so each call forms one output line.
		 */
		public void appendln(String s) {
			buffer.append(s).append("\n");
		}

		@Override
		public String toString() {
			return buffer.toString();
		}
	}
}
