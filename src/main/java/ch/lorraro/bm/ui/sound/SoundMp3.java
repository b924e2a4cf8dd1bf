package ch.lorraro.bm.ui.sound;

import java.io.ByteArrayInputStream;
import java.net.URL;

import javazoom.jl.player.Player;

public class SoundMp3 extends AbstractSound {

	public SoundMp3(URL url) throws Exception {
		super(url);
	}

	@Override
	protected void do_play() throws Exception {
		// Each play decodes the bytes anew, so the same sound can overlap with itself.
		new Player(new ByteArrayInputStream(getData())).play();
	}
}
