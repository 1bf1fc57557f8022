/*
 * Tests the properties-file cache. It must load the entries an existing file holds, and after each
 * put, remove and removeAll the file read back from disk must show the change. A file that does
 * not exist must make construction fail.
 */
package org.obdatra.kiara.cache.decorator.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obdatra.kiara.cache.CacheException;

public class PropertiesCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Reads the file afresh so that each check sees what the cache last wrote, not what it holds
	 * in memory.
	 */
	private static Properties read(File file) throws Exception {
		Properties properties = new Properties();
		FileInputStream in = new FileInputStream(file);
		properties.load(in);
		in.close();
		return properties;
	}

	@Test
	public void loadsTheFileAndRewritesItOnEachChange() throws Exception {
		File file = folder.newFile("cache.properties");
		FileOutputStream out = new FileOutputStream(file);
		// Properties.load on a stream reads ISO-8859-1, so the seed line is written in that
		// encoding.
		out.write("old=value\n".getBytes("ISO-8859-1"));
		out.close();
		PropertiesCacheConfiguration config = new PropertiesCacheConfiguration();
		config.setPropertiesFile(file.getPath());

		PropertiesCache cache = new PropertiesCache("properties", config);
		assertEquals(1, cache.getCacheInfo().getSize());
		assertEquals("value", cache.get("old"));

		cache.put("new", 42);
		// The integer 42 is written to the file as the text "42".
		assertEquals("42", read(file).getProperty("new"));
		assertTrue(cache.remove("old"));
		// With "new" added and "old" removed, one entry is left.
		assertEquals(1, read(file).size());
		cache.removeAll();
		assertTrue(read(file).isEmpty());
	}

	@Test(expected = CacheException.class)
	public void aMissingFileFails() {
		PropertiesCacheConfiguration config = new PropertiesCacheConfiguration();
		config.setPropertiesFile(new File(folder.getRoot(), "none.properties").getPath());
		new PropertiesCache("properties", config);
	}
}
