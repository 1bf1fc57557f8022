/*
 * Tests the Redis cache on database 1 of a local server. Each test first empties that database so
 * that keys left by an earlier run don't count, and closes the cache afterwards. Strings, lists,
 * sets and maps must each come back as the matching Java type. removeAll must leave other
 * databases alone.
 */
package org.obdatra.kiara.cache.decorator.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * Runs against the Redis server on localhost:6379, on database 1, that .ci/run starts.
 */
public class RedisCacheTest {
	private RedisCache cache;

	@Before
	public void open() {
		RedisCacheConfiguration config = new RedisCacheConfiguration();
		config.setServer("localhost");
		config.setPort(6379);
		config.setDatabase(1);
		cache = new RedisCache("redis", config);
		cache.removeAll();
	}

	@After
	public void close() {
		cache.close();
	}

	@Test
	public void keepsEachTypeAsRedisHoldsIt() {
		List<String> list = Arrays.asList("x", "y", "x");
		Map<String, String> map = Collections.singletonMap("field", "value");
		// The integer 7 is stored as text and reads back as "7".
		cache.put("string", 7);
		cache.put("list", list);
		cache.put("set", new HashSet<String>(list));
		cache.put("map", map);

		assertEquals("7", cache.get("string"));
		// The list keeps its order and the repeated "x"; the set built from it holds only "x" and
		// "y".
		assertEquals(list, cache.get("list"));
		assertEquals(new HashSet<String>(list), cache.get("set"));
		assertEquals(map, cache.get("map"));
		assertNull(cache.get("absent"));
		// Only the read of "absent" misses.
		assertEquals(1, cache.getCacheInfo().getMisses());
		assertEquals(new HashSet<String>(Arrays.asList("string", "list", "set", "map")), cache.getKeySet());
		assertEquals(4, cache.getCacheObjectSet().size());

		assertTrue(cache.remove("string"));
		assertFalse(cache.remove("string"));
		assertEquals(1, cache.getCacheInfo().getRemoves());
	}

	@Test
	public void removeAllEmptiesOnlyItsDatabase() {
		// A second client on database 0 plants a key that removeAll on database 1 must not touch,
		// then deletes it so it is not left behind.
		Jedis other = new Jedis("localhost", 6379);
		other.set("kept", "in database 0");
		cache.put("gone", "in database 1");

		cache.removeAll();
		assertTrue(cache.getKeySet().isEmpty());
		assertEquals("in database 0", other.get("kept"));
		other.del("kept");
		other.close();
	}
}
