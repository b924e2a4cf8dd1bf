/*
 * When the folder of GraphicConfig.PATH does not exist, restoreConfig is expected to print
 * Restoring failed on System.err and to write no file; if the folder exists, the test is skipped.
 */
package ch.lorraro.bm.ui;

import static org.junit.Assert.*;
import static org.junit.Assume.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class DefaultGraphicConfigTest {

	@Test
	public void restoreWithoutTheFolderPrintsRestoringFailed() {
		assumeFalse(new File(GraphicConfig.PATH).getParentFile().exists());
		PrintStream err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// System.err is redirected into a byte buffer and restored in the finally block, even if
		// restoreConfig throws.
		System.setErr(new PrintStream(bytes, true));
		try {
			DefaultGraphicConfig.restoreConfig();
		} finally {
			System.setErr(err);
		}
		assertTrue(bytes.toString().contains("Restoring failed"));
		assertFalse(new File(GraphicConfig.PATH).exists());
	}
}
