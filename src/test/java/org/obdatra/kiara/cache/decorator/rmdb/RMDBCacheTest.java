/*
 * Tests the relational cache, which runs a named statement for each operation. Caches are opened
 * three times in turn on the same database, and each must see the puts, removes and removeAll that
 * the cache before it made before it was closed.
 */
package org.obdatra.kiara.cache.decorator.rmdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.obdatra.kiara.cache.CacheObject;

/**
 * Runs on the shipped dao.xml: H2 in memory, kept while the JVM runs.
 */
public class RMDBCacheTest {

	/**
	 * Maps each cache operation to a statement id in the "cache" namespace. Each call returns a
	 * new cache built from a fresh configuration.
	 */
	private static RMDBCache open() {
		RMDBCacheConfiguration config = new RMDBCacheConfiguration();
		config.setPut("cache.put");
		config.setGet("cache.get");
		config.setRemove("cache.remove");
		config.setRemoveAll("cache.removeAll");
		config.setKeySet("cache.keySet");
		config.setCacheObjectSet("cache.cacheObjectSet");
		return new RMDBCache("rmdb", config);
	}

	@Test
	public void keepsRowsAndTheirRemovalAcrossSessions() {
		RMDBCache cache = open();
		// Clears rows that an earlier test left in the same JVM.
		cache.removeAll();
		cache.put("a", new CacheObject("a", "one"));
		Map<String, String> row = new HashMap<String, String>();
		row.put("key", "b");
		row.put("value", "two");
		cache.put("b", row);

		// A read returns a list of rows, and "a" yields exactly one.
		assertEquals(1, ((List<?>) cache.get("a")).size());
		assertNull(cache.get("c"));
		assertEquals(1, cache.getCacheInfo().getMisses());
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), cache.getKeySet());
		assertEquals(2, cache.getCacheObjectSet().size());
		assertTrue(cache.remove("a"));
		assertFalse(cache.remove("a"));
		cache.close();

		cache = open();
		// Only "b" survives the removal of "a".
		assertEquals(new HashSet<String>(Arrays.asList("b")), cache.getKeySet());
		cache.removeAll();
		cache.close();

		cache = open();
		assertTrue(cache.getKeySet().isEmpty());
		cache.close();
	}
}
