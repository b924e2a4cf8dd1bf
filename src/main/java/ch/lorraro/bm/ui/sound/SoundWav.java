package ch.lorraro.bm.ui.sound;

import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

public class SoundWav extends AbstractSound {
    
	private AudioFormat format;
	private DataLine.Info info;
	
	/**
	 * The stream is opened only to read its format. The audio bytes come from getData at play
	 * time.
	 */
	public SoundWav(URL url) throws Exception {
		super(url);
		AudioInputStream sound = AudioSystem.getAudioInputStream(url);
		format = sound.getFormat();
		info = new DataLine.Info(Clip.class, sound.getFormat());
		sound.close();
	}
	
	@Override
	protected void do_play() throws Exception {
		byte[] data = getData();
		
		// Each play opens a fresh Clip, so the same sound can overlap with itself. The clip is
		// closed once it has played, which releases its line.
		final Clip clip = (Clip)AudioSystem.getLine(info);
		clip.addLineListener(new LineListener() {
			@Override
			public void update(LineEvent event) {
				if (event.getType() == LineEvent.Type.STOP)
					clip.close();
			}
		});
		clip.open(format, data, 0, data.length);
		clip.start();
	}
}
