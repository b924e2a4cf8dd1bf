/*
 * Checks PlayerObservable as a relay of the five PlayerObserver events. Each recorder appends its
 * name, the event and the team or player id to a shared log, so the log shows both the order and
 * the count of calls. Registering a twice must still deliver each event to a only once, in the
 * order a then b. After a is removed only b hears events, and adding a null observer must throw
 * NullPointerException.
 */
package ch.lorraro.bm.player.obs;

import static org.junit.Assert.*;

import ch.lorraro.bm.model.Model;
import ch.lorraro.bm.player.Human;
import ch.lorraro.bm.player.Player;
import ch.lorraro.bm.player.Team;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PlayerObservableTest {

	private static PlayerObserver recorder(String name, List<String> log) {
		return new PlayerObserver() {
			public void teamAdded(Team team) { log.add(name + " teamAdded " + team.getID()); }
			public void teamRemoved(Team team) { log.add(name + " teamRemoved " + team.getID()); }
			public void playerAdded(Player player) { log.add(name + " playerAdded " + player.getID()); }
			public void playerRemoved(Player player) { log.add(name + " playerRemoved " + player.getID()); }
			public void scoreChanged(Player player) { log.add(name + " scoreChanged " + player.getID()); }
		};
	}

	@Test
	public void relaysEveryEventOnceInRegistrationOrder() {
		List<String> log = new ArrayList<>();
		PlayerObservable observable = new PlayerObservable();
		PlayerObserver a = recorder("a", log), b = recorder("b", log);
		observable.addObserver(a);
		observable.addObserver(b);
		// The repeated registration of a must not add a second delivery; a appears once per event
		// in the log below.
		observable.addObserver(a);
		Team team = new Team(3);
		// A Human with id 5 in a default Model; the recorders only read its id.
		Player player = new Human(new Model(), 5);
		observable.teamAdded(team);
		observable.playerAdded(player);
		observable.scoreChanged(player);
		observable.playerRemoved(player);
		observable.teamRemoved(team);
		assertEquals(List.of("a teamAdded 3", "b teamAdded 3", "a playerAdded 5", "b playerAdded 5",
				"a scoreChanged 5", "b scoreChanged 5", "a playerRemoved 5", "b playerRemoved 5",
				"a teamRemoved 3", "b teamRemoved 3"), log);

		log.clear();
		// One removeObserver call is enough to stop a, even though a was added twice.
		observable.removeObserver(a);
		observable.scoreChanged(player);
		assertEquals(List.of("b scoreChanged 5"), log);
	}

	@Test(expected = NullPointerException.class)
	public void aNullObserverIsRefused() {
		new PlayerObservable().addObserver(null);
	}
}
