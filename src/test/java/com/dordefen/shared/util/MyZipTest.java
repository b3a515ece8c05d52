/*
 * Packs a folder tree holding a nested binary file into a zip and unpacks it into an empty folder.
 * It then checks the files byte for byte and the child count MyFileSystem reports for the target.
 */
package com.dordefen.shared.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyZipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void packsAndUnpacksFolder() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "sub/deeper").mkdirs();
		Files.write(new File(src, "a.txt").toPath(), "alpha".getBytes());
		Files.write(new File(src, "sub/deeper/b.bin").toPath(), new byte[] { 0, 1, 2, (byte) 255 });

		File zip = new File(tmp.getRoot(), "out.zip");
		// The zip is written beside src, not inside it, so it is not among the files packed.
		new MyZip().createZipFromFolder(zip, src);

		File dst = tmp.newFolder("dst");
		new MyZip().unzip(zip, dst);
		assertEquals("alpha", new String(Files.readAllBytes(new File(dst, "a.txt").toPath())));
		assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 },
				Files.readAllBytes(new File(dst, "sub/deeper/b.bin").toPath()));
		assertEquals(2, new MyFileSystem().getChildrenFiles(dst).size());
	}
}
