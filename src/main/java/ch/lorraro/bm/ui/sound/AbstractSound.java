package ch.lorraro.bm.ui.sound;

import java.io.InputStream;
import java.net.URL;

/**
 * Holds the bytes of a sound file. play() hands do_play to a thread of its own, so the game is not
 * held up, and only prints what goes wrong there (for example where the machine has no sound
 * device).
 */
public abstract class AbstractSound implements Sound {

	private final byte[] data;

	public AbstractSound(URL url) throws Exception {
		try (InputStream stream = url.openStream()) {
			data = stream.readAllBytes();
		}
	}

	protected byte[] getData() {
		return data;
	}

	@Override
	public void play() {
		new Thread() {
			public void run() {
				try {
					do_play();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	protected abstract void do_play() throws Exception;
}
