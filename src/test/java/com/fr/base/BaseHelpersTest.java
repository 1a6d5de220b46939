/*
 * Checks three base helpers against fixed expectations: text lookup from the resource bundle,
 * image and icon loading from the class path with a 16 by 16 fallback, and the env home folder
 * made under whatever "user.home" holds when it is asked for.
 */
package com.fr.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.util.Consts;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.Icon;

import org.junit.Test;

public class BaseHelpersTest {

	@Test
	public void textsComeFromTheBundleAndMissingKeysStayAsThey() {
		assertEquals("Move Up", Inter.getLocText("Utils-Move_Up"));
		// The key carries a trailing space, and the expected text shows the lookup still finds an
		// entry for the key as written.
		assertEquals("a key that ends in a space", "Category Name", Inter.getLocText("CategoryName "));
		assertEquals("No-Such_Key", Inter.getLocText("No-Such_Key"));
	}

	@Test
	public void imagesAreReadWithOrWithoutTheLeadingSlash() {
		assertEquals(3, BaseUtils.readImage("/com/fr/base/red.png").getHeight());
		assertEquals(3, BaseUtils.readImage("com/fr/base/red.png").getHeight());
	}

	@Test
	public void anAbsentImageIsBlankAndSixteenSquare() {
		BufferedImage image = BaseUtils.readImage("com/fr/none/absent.png");
		assertEquals(16, image.getWidth());
		assertEquals(16, image.getHeight());
		// getRGB gives ARGB, so 0 at the centre pixel means fully transparent, which makes the
		// fallback image blank.
		assertEquals(0, image.getRGB(8, 8));
		Icon icon = BaseUtils.readIcon("/com/fr/none/absent.png");
		assertEquals(16, icon.getIconWidth());
	}

	@Test
	public void envHomeIsCreatedUnderTheUserHome() throws Exception {
		String oldHome = System.getProperty("user.home");
		File home = Files.createTempDirectory("home").toFile();
		// user.home points at a fresh temporary folder only inside the try, and finally puts the
		// old value back for the tests that follow.
		System.setProperty("user.home", home.getPath());
		try {
			File envHome = new File(Consts.getEnvHome());
			assertTrue(envHome.isDirectory());
			assertEquals(home.getCanonicalFile(), envHome.getParentFile().getCanonicalFile());
		} finally {
			System.setProperty("user.home", oldHome);
		}
	}
}
