/*
 * Tests the Kyoto Cabinet cache on a file in a temporary folder. Records must outlive closing and
 * reopening the file. A file that cannot be opened must fail, with the engine's message as the
 * cause.
 */
package org.obdatra.kiara.cache.decorator.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.apache.ibatis.cache.CacheException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obdatra.kiara.cache.CacheObject;

public class KCCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void keepsRecordsInTheFile() throws Exception {
		KCCacheConfiguration config = new KCCacheConfiguration();
		config.setFilename(folder.getRoot().getPath() + "/cache.kch");
		KCCache cache = new KCCache("kc", config);
		cache.put("a", "one");
		cache.put("b", 2);
		// The test expects values back as text, so the integer 2 reads as "2".
		assertEquals("2", cache.get("b"));
		assertNull(cache.get("c"));
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), cache.getKeySet());
		// Takes whichever entry iteration yields first, so the check is only that it agrees with
		// get.
		CacheObject object = cache.getCacheObjectSet().iterator().next();
		assertEquals(cache.get(object.getKey()), object.getValue());
		assertTrue(cache.remove("b"));
		assertFalse(cache.remove("b"));
		cache.close();

		cache = new KCCache("kc", config);
		// Reopening the same file must find the one record left once "b" was removed.
		assertEquals(1, cache.getCacheInfo().getSize());
		assertEquals("one", cache.get("a"));
		cache.removeAll();
		assertTrue(cache.getKeySet().isEmpty());
		cache.close();
	}

	@Test
	public void aFileThatCannotOpenFailsWithTheEngineMessage() {
		KCCacheConfiguration config = new KCCacheConfiguration();
		// The folder "absent" is never created, so opening the file fails.
		config.setFilename(folder.getRoot().getPath() + "/absent/cache.kch");
		try {
			new KCCache("kc", config);
			fail();
		} catch (CacheException e) {
			assertTrue(e.getCause().getMessage().length() > 0);
		}
	}
}
