/*
 * Builds an in-memory cache, puts two values, reads one held key and one absent key, and prints
 * the cache's counters. It then saves the cache to a file in the folder given and prints each
 * entry loaded back from it.
 */
package org.obdatra.kiara.cache;

import java.io.File;

import org.obdatra.kiara.cache.decorator.syn.SynchronizedCache;
import org.obdatra.kiara.cache.decorator.syn.SynchronizedCacheConfiguration;
import org.obdatra.kiara.cache.store.CacheFileStore;

/**
 * Example: an in-memory cache, its figures, and a save and load through the folder given as the
 * argument.
 */
public class Example {

	public static void main(String[] args) {
		// A separator is appended because the store joins the folder straight onto the cache's
		// name to make the file path.
		String folder = (args.length > 0 ? args[0] : ".") + File.separator;

		Cache cache = new SynchronizedCache("example", new SynchronizedCacheConfiguration());
		cache.put("language", "Java");
		cache.put("answer", 42);
		System.out.println("language = " + cache.get("language"));
		// An absent key reads as null and counts as a miss.
		System.out.println("missing = " + cache.get("missing"));

		CacheInformation info = cache.getCacheInfo();
		System.out.println("hits " + info.getHits() + ", misses " + info.getMisses() + ", puts "
				+ info.getPuts() + ", removes " + info.getRemoves() + ", size " + info.getSize()
				+ ", memory size " + info.getMemorySize());

		CacheFileStore.save("example", folder, cache);
		Cache loaded = CacheFileStore.load("example", folder);
		for (String key : loaded.getKeySet()) {
			System.out.println("loaded " + key + " = " + loaded.get(key));
		}
	}
}
