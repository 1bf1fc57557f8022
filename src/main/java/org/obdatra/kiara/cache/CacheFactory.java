package org.obdatra.kiara.cache;

import org.obdatra.kiara.cache.decorator.syn.SynchronizedCache;
import org.obdatra.kiara.cache.decorator.syn.SynchronizedCacheConfiguration;

/**
 * Makes caches.
 */
public class CacheFactory {
	private static final CacheFactory INSTANCE = new CacheFactory();

	public static CacheFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @return a new in-memory cache of that name
	 */
	public Cache createCache(String name) {
		return new SynchronizedCache(name, new SynchronizedCacheConfiguration());
	}
}
