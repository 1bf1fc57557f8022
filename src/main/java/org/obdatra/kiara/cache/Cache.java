package org.obdatra.kiara.cache;

import java.util.Collection;
import java.util.Set;

/**
 * A named cache of objects by key. Each decorator keeps its entries in its own store.
 */
public interface Cache {

	/**
	 * @return the cache's figures
	 */
	public CacheInformation getCacheInfo();

	/**
	 * @return the configuration the cache was made with
	 */
	public CacheConfiguration getCacheConfig();

	/**
	 * Stores an object under a key, replacing what the key held.
	 */
	public void put(String key, Object object);

	/**
	 * @return the object under the key, or null when there is none
	 */
	public Object get(String key);

	/**
	 * Drops entries while a limit of the configuration is reached.
	 */
	public void clear();

	/**
	 * @return true when the key was held and is now removed
	 */
	public boolean remove(String key);

	/**
	 * Removes every entry.
	 */
	public void removeAll();

	/**
	 * @return the keys held
	 */
	public Set<String> getKeySet();

	/**
	 * @return the entries held
	 */
	public Collection<CacheObject> getCacheObjectSet();

	/**
	 * Releases the store.
	 */
	public void close();
}
