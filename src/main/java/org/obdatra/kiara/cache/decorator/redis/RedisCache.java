/*
 * Implements the cache on one Jedis connection to a Redis server, which the constructor opens,
 * authenticates and points at a database. put stores lists, sets and maps as Redis lists, sets and
 * hashes, and anything else as its toString text. get reads a key back according to the Redis type
 * the key holds. Counts of puts, hits, misses and removes go to a RedisCacheInformation whose size
 * is first read from dbSize when the connection opens.
 */
package org.obdatra.kiara.cache.decorator.redis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obdatra.kiara.cache.Cache;
import org.obdatra.kiara.cache.CacheConfiguration;
import org.obdatra.kiara.cache.CacheInformation;
import org.obdatra.kiara.cache.CacheObject;

import redis.clients.jedis.Jedis;

public class RedisCache implements Cache {
	private RedisCacheConfiguration config;
	private RedisCacheInformation info;
	
	private Jedis redisAdapter;
	
	public RedisCache(String name, CacheConfiguration config) {
		// The cast throws ClassCastException for any other configuration type, before a connection
		// is made.
		this.config = (RedisCacheConfiguration) config;
		
		this.info = new RedisCacheInformation(name);
		
		int port = this.config.getPort();
		String host = this.config.getServer();
		
		this.redisAdapter = new Jedis(host, port);
		
		try {
			String auth = this.config.getAuth();
			// A null or empty password skips AUTH.
			if (auth != null && !auth.equals("")) {
				this.redisAdapter.auth(auth);
			}
			this.redisAdapter.connect();
			
			int database = this.config.getDatabase();
			// Database 0 is the one Redis selects by default, so SELECT is sent only for other
			// indexes.
			if (database != 0) {
				this.redisAdapter.select(database);
			}
			
			this.info.setSize(this.redisAdapter.dbSize());
		} catch (RuntimeException e) {
			// A refused password or database index closes the connection before the error goes on.
			this.redisAdapter.close();
			throw e;
		}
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
		// Deleting first stops rpush and sadd from appending to old elements, and stops a write
		// from meeting a key that holds another Redis type.
		if (this.redisAdapter.exists(key)) {
			this.redisAdapter.del(key);
		}
		
		if (object instanceof List) {
			List list = (List)object;
			for(Object item : list) {
				// Elements are stored as toString text, so get returns strings rather than the
				// objects put in.
				this.redisAdapter.rpush(key, item.toString());
			}
			
		} else if (object instanceof Set) {
			Set set = (Set)object;
			for(Object item : set) {
				this.redisAdapter.sadd(key, item.toString());
			}
			
		} else if (object instanceof Map) {
			Map map = (Map)object;
			// The raw Map goes to hmset, whose parameter is Map<String, String>, so its keys and
			// values need to be Strings.
			this.redisAdapter.hmset(key, map);
			
		} else {
			// A null object throws NullPointerException here, after any old value under the key
			// was already deleted.
			this.redisAdapter.set(key, object.toString());
		}
		
		this.info.incPuts();
	}

	@Override
	public Object get(String key) {
		// A missing key has type "none", falls to the plain get below, yields null and counts as a
		// miss.
		String type = this.redisAdapter.type(key);
		
		Object value = null;
		
		if (type.equals("list")) {
			// The end index of LRANGE is inclusive and Redis clamps it, so with 3 elements
			// lrange(key, 0, 3) returns indexes 0 to 2.
			value = this.redisAdapter.lrange(key, 0, this.redisAdapter.llen(key));
		} else if (type.equals("set")) {
			value = this.redisAdapter.smembers(key);
		} else if (type.equals("hash")) {
			value = this.redisAdapter.hgetAll(key);
		} else {
			value = this.redisAdapter.get(key);
		}
		
		if (value != null) {
			this.info.incHits();
		} else {
			this.info.incMisses();
		}
		
		return value;
	}

	@Override
	public void clear() {
		
	}

	@Override
	public boolean remove(String key) {
		// Returns false, and counts nothing, when no key was deleted.
		if (this.redisAdapter.del(key) == 0) {
			return false;
		}
		this.info.incRemoves();
		return true;
	}

	@Override
	public void removeAll() {
		// flushDB empties only the selected database.
		this.redisAdapter.flushDB();
		
		// The size is zeroed to match the emptied database.
		this.info.setSizeToZero();
	}

	@Override
	public Set<String> getKeySet() {
		// KEYS "*" lists every key of the selected database in one command.
		return this.redisAdapter.keys("*");
	}

	@Override
	public Collection<CacheObject> getCacheObjectSet() {
		Set<String> keySet = this.getKeySet();
		
		List<CacheObject> cacheObjectSet = new ArrayList<CacheObject>();
		
		for(String key : keySet) {
			// Each key goes through get, so building this collection adds one hit or miss per key
			// to the statistics.
			Object value = this.get(key);
			CacheObject cacheObject = new CacheObject(key, value);
			
			cacheObjectSet.add(cacheObject);
		}
		
		return cacheObjectSet;
	}

	@Override
	public void close() {
		this.redisAdapter.disconnect();
	}
}
