package org.obdatra.kiara.cache.decorator.syn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.obdatra.kiara.cache.CacheInformation;
import org.obdatra.kiara.cache.CacheObject;

public class SynchronizedCacheTest {

	@Test
	public void keepsEntriesAndCountsThem() {
		SynchronizedCache cache = new SynchronizedCache("syn", new SynchronizedCacheConfiguration());
		cache.put("a", "one");
		cache.put("b", "two");
		assertEquals("one", cache.get("a"));
		assertNull(cache.get("c"));
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), cache.getKeySet());
		assertEquals(2, cache.getCacheObjectSet().size());

		CacheInformation info = cache.getCacheInfo();
		assertEquals(1, info.getHits());
		assertEquals(1, info.getMisses());
		assertEquals(2, info.getPuts());
		assertEquals(2, info.getSize());
		long oneSize = new CacheObject("a", "one").getSize();
		assertEquals(2 * oneSize, info.getMemorySize());

		assertTrue(cache.remove("a"));
		assertFalse(cache.remove("a"));
		assertEquals(1, info.getRemoves());
		assertEquals(1, info.getSize());
		assertEquals(oneSize, info.getMemorySize());

		cache.removeAll();
		assertTrue(cache.getKeySet().isEmpty());
		assertEquals(0, info.getSize());
		assertEquals(0, info.getMemorySize());
		cache.close();
	}
}
