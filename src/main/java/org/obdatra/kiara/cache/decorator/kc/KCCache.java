/*
 * Adapts a Kyoto Cabinet database file to the Cache interface. The constructor opens or creates
 * the file named by the configuration and seeds the size counter from the record count. Each
 * operation then calls the DB directly, turns a failed call into a CacheException carrying
 * db.error(), and updates the counters in KCCacheInformation. Values are stored as strings, and
 * the two listing methods walk every record with a cursor.
 */
package org.obdatra.kiara.cache.decorator.kc;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import kyotocabinet.Cursor;
import kyotocabinet.DB;

import org.apache.ibatis.cache.CacheException;
import org.obdatra.kiara.cache.Cache;
import org.obdatra.kiara.cache.CacheConfiguration;
import org.obdatra.kiara.cache.CacheInformation;
import org.obdatra.kiara.cache.CacheObject;

/**
 * KyotoCabinet Adapter
 * 
 *
 */
public class KCCache implements Cache {
	private KCCacheConfiguration config;
	private KCCacheInformation info;
	private DB db;
	
	public KCCache(String name, CacheConfiguration config) {
		// Any other configuration type fails here with a ClassCastException.
		this.config = (KCCacheConfiguration) config;
		info = new KCCacheInformation(name);
		db = new DB();
		// OWRITER with OCREATE opens the file read-write and creates it when it is absent.
		if (!db.open(this.config.getFilename(), DB.OWRITER | DB.OCREATE)) {
			throw new CacheException(db.error());
		}
		info.setSize(db.count());
	}

	@Override
	public CacheInformation getCacheInfo() {
		return this.info;
	}

	@Override
	public CacheConfiguration getCacheConfig() {
		return this.config;
	}

	@Override
	public void put(String key, Object object) {
		// The value is stored as its toString() text, so get returns a String rather than the
		// original object.
		if (!db.set(key, object.toString())) {
			throw new CacheException(db.error());
		}
		info.incPuts();
	}

	@Override
	public Object get(String key) {
		Object value = db.get(key);
		if (value != null) {
			info.incHits();
		} else {
			info.incMisses();
		}
		return value;
	}

	@Override
	public void clear() {

	}

	@Override
	public boolean remove(String key) {
		// An absent key gives false and leaves the remove counter unchanged.
		if (!db.remove(key)) {
			return false;
		}
		info.incRemoves();
		return true;
	}

	@Override
	public void removeAll() {
		if (!db.clear()) {
			throw new CacheException(db.error());
		}
		info.setSizeToZero();
	}

	@Override
	public Set<String> getKeySet() {
		Set<String> keySet = new HashSet<String>();
		
		Cursor cur = db.cursor();
		cur.jump();
		String key = null;
		// get_key_str(true) returns the current key and steps forward, and null at the end stops
		// the loop.
		while ((key = cur.get_key_str(true)) != null) {
			keySet.add(key);			
		}
		cur.disable();
		
		return keySet;
	}

	@Override
	public Collection<CacheObject> getCacheObjectSet() {
		Set<CacheObject> cacheObjectSet = new HashSet<CacheObject>();
		
		Cursor cur = db.cursor();
		cur.jump();
		String[] record;
		// Each record is a pair: index 0 is the key and index 1 is the value.
		while ((record = cur.get_str(true)) != null) {
			cacheObjectSet.add(new CacheObject(record[0], record[1]));			
		}
		cur.disable();
		
		return cacheObjectSet;
	}

	@Override
	public void close() {
		if (!db.close()) {
			throw new CacheException(db.error());
		}
	}

}
