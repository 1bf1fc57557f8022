/*
 * Keeps entries in memory as CacheObject wrappers in a ConcurrentHashMap, with get and every
 * mutator synchronized on the instance. Before each put, clear evicts entries while the size or
 * memory limit is reached, taking the first entry after sorting with the configured comparator.
 * get returns the value of an entry older than the timeout and then removes it. Memory use rises
 * by each new CacheObject's size and falls through remove.
 */
package org.obdatra.kiara.cache.decorator.syn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.obdatra.kiara.cache.Cache;
import org.obdatra.kiara.cache.CacheConfiguration;
import org.obdatra.kiara.cache.CacheInformation;
import org.obdatra.kiara.cache.CacheObject;

public class SynchronizedCache implements Cache {
	private SynchronizedCacheConfiguration config;
	private SynchronizedCacheInformation info;

	/**
	 * Each map key equals the key stored inside its CacheObject.
	 */
	private Map<String, CacheObject> cache;

	public SynchronizedCache(String name, CacheConfiguration config) {
		this.config = (SynchronizedCacheConfiguration) config;

		info = new SynchronizedCacheInformation(name);
		cache = new ConcurrentHashMap<String, CacheObject>();
	}

	/**
	 * 根据缓存对象的替换算法更新缓存对象排序
	 * 
	 * @return 排序后的缓存对象列表
	 */
	private List<CacheObject> updateCacheObjectSort() {
		// The copy comes in the map's unspecified order, so with a sort length set, the sublist
		// takes arbitrary entries before sorting: with sortLength 10 and 25 entries, 10 of them
		// are sorted; with 4 entries, all 4 are.
		List<CacheObject> cacheObjectList = new ArrayList<CacheObject>(cache.values());

		if (config.getSortLength() != 0) {
			int end = config.getSortLength(); // 默认排序前end个缓存对象

			if (cacheObjectList.size() < config.getSortLength()) {
				end = cacheObjectList.size();
			}

			cacheObjectList = cacheObjectList.subList(0, end);
		}

		// The first element after sorting is the eviction candidate.
		Collections.sort(cacheObjectList, config.getAlgorithm());
		return cacheObjectList;
	}

	/**
	 * 判断缓存是否已经溢出
	 * 
	 * @return 是溢出则返回true
	 */
	private boolean checkOverFlow() {
		// A limit of 0 or less is turned off. Each limit fires at or above its maximum.
		if (config.getMaxSize() > 0) {
			if (info.getSize() >= config.getMaxSize()) {
				return true;
			}
		}

		if (config.getMaxMemorySize() > 0) {
			if (info.getMemorySize() >= config.getMaxMemorySize()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public synchronized void clear() {
		// Each pass evicts one entry and checks the limits again.
		while (this.checkOverFlow()) {
			List<CacheObject> cacheObjectList = this.updateCacheObjectSort();
			if (cacheObjectList != null && cacheObjectList.size() > 0) {
				CacheObject cacheObject = cacheObjectList.get(0);
				// remove is synchronized too; Java monitors are reentrant, so the thread already
				// holding the lock enters it.
				this.remove(cacheObject.getKey());
			}
		}
	}

	@Override
	public synchronized Object get(String key) {
		CacheObject cacheObject = cache.get(key);
		Object value = null;

		if (cacheObject != null) {
			// An expired entry still counts as a hit and returns its value; the removal below
			// makes the next get miss.
			info.incHits();

			if (cacheObject.getValue() != null) {
				value = cacheObject.getValue();
			}

			// The age in milliseconds must exceed the timeout: with a timeout of 1000, an entry
			// 1500 ms old is removed after this read, one 1000 ms old is kept.
			if (System.currentTimeMillis()
					- cacheObject.getCreateTime().getTime() > this.config.getTimeout()) {
				this.remove(key);
			}
		} else {
			info.incMisses();
		}

		return value;
	}

	@Override
	public CacheConfiguration getCacheConfig() {
		return config;
	}

	@Override
	public CacheInformation getCacheInfo() {
		return info;
	}

	@Override
	public synchronized void put(String key, Object object) {
		if ((key != null) && (object != null)) {
			// Eviction runs before the insert, so the new entry is never an eviction candidate.
			this.clear();

			CacheObject cacheObject = cache.get(key);
			if (cacheObject != null) {
				// Replacing goes through remove, so it counts as a remove and takes the old
				// entry's size off the memory total.
				this.remove(key);
			}

			CacheObject newCacheObject = new CacheObject(key, object);
			cache.put(key, newCacheObject);

			info.incPuts();
			// The old entry's size left the memory total through remove; the new one's is added.
			info.addMemorySize(newCacheObject.getSize());
		} else {
			// A null key or value puts nothing and throws.
			throw new NullPointerException("key or value couldn't be null");
		}
	}

	@Override
	public synchronized boolean remove(String key) {
		CacheObject cacheObj = cache.remove(key);

		if (cacheObj != null) {
			info.incRemoves();
			info.minusMemorySize(cacheObj.getSize());
			return true;
		} 

		return false;
	}

	@Override
	public synchronized void removeAll() {
		cache.clear();

		info.setSizeToZero();
	}

	@Override
	public Collection<CacheObject> getCacheObjectSet() {
		// Not synchronized; the copy relies on ConcurrentHashMap's weakly consistent iteration,
		// which does not throw ConcurrentModificationException.
		return new ArrayList<CacheObject>(cache.values());
	}

	@Override
	public Set<String> getKeySet() {
		return new HashSet<String>(cache.keySet());
	}

	@Override
	public void close() {
		// With the map set to null, every later call that reaches the map throws
		// NullPointerException.
		cache.clear();
		cache = null;
	}
}
