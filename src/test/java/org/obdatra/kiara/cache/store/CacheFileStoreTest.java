/*
 * Tests saving a factory-made cache to a file named after the cache in a temporary folder, and
 * loading it back with the same keys and values. Loading a name that was never saved gives null,
 * and so does loading after an emptied cache was saved.
 */
package org.obdatra.kiara.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obdatra.kiara.cache.Cache;
import org.obdatra.kiara.cache.CacheFactory;

public class CacheFileStoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void savesAndLoadsACache() {
		String path = folder.getRoot().getPath() + File.separator;
		Cache cache = CacheFactory.getInstance().createCache("stored");
		cache.put("a", "one");
		cache.put("b", Arrays.asList(1, 2));
		CacheFileStore.save("stored", path, cache);
		// The file path is the folder joined straight to the name plus ".cache", which is why the
		// folder path ends in a separator.
		assertTrue(new File(path + "stored.cache").isFile());

		Cache loaded = CacheFileStore.load("stored", path);
		assertEquals(cache.getKeySet(), loaded.getKeySet());
		assertEquals("one", loaded.get("a"));
		// The list comes back equal, so values survive serialization to the file and back.
		assertEquals(Arrays.asList(1, 2), loaded.get("b"));
		assertNull(CacheFileStore.load("absent", path));

		// An emptied cache, saved again, leaves no entry to load.
		cache.removeAll();
		CacheFileStore.save("stored", path, cache);
		assertNull(CacheFileStore.load("stored", path));
	}
}
