/*
 * Test helpers shared by the GUI tests. edt runs code on the Swing event thread and waits for it,
 * findAll and find walk a component tree, and menu follows menu texts down from a menu bar. field
 * reads a private field by reflection, and waitFor polls a condition. The tree walks enter a JMenu
 * through getMenuComponents, because a menu's items sit in its popup and not among its ordinary
 * children.
 */
package ch.lorraro.bm;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** Test helper: runs code on the event thread and finds components, menu items and fields. */
public class Gui {

	/**
	 * Runs the task on the event thread and waits for it. The result and any checked exception are
	 * passed out through AtomicReferences, because a lambda cannot assign a local variable, and
	 * the exception is rethrown on the caller's thread.
	 */
	public static <T> T edt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	public static void edt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	public static <T extends Component> List<T> findAll(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		// A JMenu lists its items through getMenuComponents, any other Container through
		// getComponents, and a plain component has no children.
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component child : children)
			found.addAll(findAll(child, type));
		return found;
	}

	/**
	 * Returns the first match in depth-first order, which is the root itself if it matches; with
	 * no match, get(0) throws IndexOutOfBoundsException.
	 */
	public static <T extends Component> T find(Component root, Class<T> type) {
		return findAll(root, type).get(0);
	}

	/** The menu item reached by the given texts, from the menu bar down. */
	public static JMenuItem menu(JMenuBar bar, String... path) {
		Component at = bar;
		for (String text : path) {
			Component next = null;
			// At the top the bar's own menus are searched, and below that the items of the menu
			// reached so far. If two items share a text, the last one wins.
			for (Component item : at instanceof JMenu ? ((JMenu) at).getMenuComponents() : bar.getComponents())
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
					next = item;
			if (next == null)
				throw new AssertionError("no menu item " + text);
			at = next;
		}
		return (JMenuItem) at;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/**
	 * Polls every 20 ms for up to ten seconds. The condition runs on the calling thread, so
	 * callers wrap it in edt when it reads Swing state.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
