/*
 * Tests the in-memory cache. It checks the counters, and a memory size that is the sum of the
 * serialized value sizes. It also checks eviction of the oldest entries under a size limit or a
 * memory limit, replacing a key, expiry of an entry after its timeout, and failure on a value that
 * cannot be serialized.
 */
package org.obdatra.kiara.cache.decorator.syn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.obdatra.kiara.cache.CacheException;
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
		// The read of "a" is the hit and the read of "c" is the miss.
		assertEquals(1, info.getHits());
		assertEquals(1, info.getMisses());
		assertEquals(2, info.getPuts());
		assertEquals(2, info.getSize());
		// "one" and "two" serialize to the same length, so the two entries take twice the size of
		// one.
		long oneSize = new CacheObject("a", "one").getSize();
		assertEquals(2 * oneSize, info.getMemorySize());

		assertTrue(cache.remove("a"));
		assertFalse(cache.remove("a"));
		assertEquals(1, info.getRemoves());
		assertEquals(1, info.getSize());
		// Removing "a" takes back its size, which leaves the size of "two", equal to oneSize.
		assertEquals(oneSize, info.getMemorySize());

		cache.removeAll();
		assertTrue(cache.getKeySet().isEmpty());
		assertEquals(0, info.getSize());
		assertEquals(0, info.getMemorySize());
		cache.close();
	}

	/**
	 * Puts after a pause, so that each entry is older than the next.
	 */
	private static void putLater(SynchronizedCache cache, String key) throws InterruptedException {
		// The pause gives each entry a later create time. FIFO compares Date values, which have
		// millisecond resolution, so puts in the same millisecond would tie.
		Thread.sleep(3);
		cache.put(key, "value " + key);
	}

	@Test(timeout = 5000)
	public void aSizeLimitEvictsTheOldest() throws Exception {
		SynchronizedCacheConfiguration config = new SynchronizedCacheConfiguration();
		config.setMaxSize(2);
		SynchronizedCache cache = new SynchronizedCache("syn", config);
		putLater(cache, "a");
		putLater(cache, "b");
		putLater(cache, "c");
		// With a limit of 2, the third put evicts "a", the oldest entry.
		assertEquals(new HashSet<String>(Arrays.asList("b", "c")), cache.getKeySet());
		assertEquals(2, cache.getCacheInfo().getSize());

		// The test expects the cache to use the configuration object it was given, so lowering the
		// limit to 1 makes the next put leave only "d".
		config.setMaxSize(1);
		putLater(cache, "d");
		assertEquals(new HashSet<String>(Arrays.asList("d")), cache.getKeySet());
	}

	@Test(timeout = 5000)
	public void aMemoryLimitEvictsTheOldestUntilUnderIt() throws Exception {
		long entrySize = new CacheObject("a", "value a").getSize();
		SynchronizedCacheConfiguration config = new SynchronizedCacheConfiguration();
		// Every "value x" has the same serialized size s, so the limit here is 2s+1. After four
		// puts the test expects only "a", the oldest, to be gone, with 3s held.
		config.setMaxMemorySize(2 * entrySize + 1);
		SynchronizedCache cache = new SynchronizedCache("syn", config);
		putLater(cache, "a");
		putLater(cache, "b");
		putLater(cache, "c");
		putLater(cache, "d");
		assertEquals(new HashSet<String>(Arrays.asList("b", "c", "d")), cache.getKeySet());
		assertEquals(3 * entrySize, cache.getCacheInfo().getMemorySize());
	}

	@Test
	public void aReplacedKeyCountsOnce() throws Exception {
		SynchronizedCache cache = new SynchronizedCache("syn", new SynchronizedCacheConfiguration());
		putLater(cache, "a");
		putLater(cache, "a");
		// Putting "a" twice leaves a size of 1 and the memory of one entry, so the replaced
		// entry's counts are taken back.
		assertEquals(1, cache.getCacheInfo().getSize());
		assertEquals(new CacheObject("a", "value a").getSize(), cache.getCacheInfo().getMemorySize());
	}

	@Test
	public void anEntryReadAfterItsTimeoutIsDropped() throws Exception {
		SynchronizedCacheConfiguration config = new SynchronizedCacheConfiguration();
		// A timeout of 1 ms followed by a 5 ms sleep makes "a" expired before the first read.
		config.setTimeout(1);
		SynchronizedCache cache = new SynchronizedCache("syn", config);
		putLater(cache, "a");
		Thread.sleep(5);
		// The test expects that first read to still return the expired value and then drop it: the
		// second read misses and the size falls to 0.
		assertEquals("value a", cache.get("a"));
		assertNull(cache.get("a"));
		assertEquals(1, cache.getCacheInfo().getMisses());
		assertEquals(0, cache.getCacheInfo().getSize());
	}

	@Test(expected = CacheException.class)
	public void aValueThatCannotBeSerializedFails() {
		// java.lang.Object is not Serializable, so working out its size throws, and the error
		// arrives as a CacheException.
		new SynchronizedCache("syn", new SynchronizedCacheConfiguration()).put("a", new Object());
	}
}
