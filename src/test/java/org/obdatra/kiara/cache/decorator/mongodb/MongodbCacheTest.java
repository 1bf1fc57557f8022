/*
 * Tests the MongoDB cache against an in-memory server that binds a free port before each test and
 * is shut down after it. A map is stored as its own document, and a plain value is stored in a
 * field named after its key. Reads return a list of documents. Building the cache must fail with a
 * set message for a missing database, an empty collection name or a failed sign-in.
 */
package org.obdatra.kiara.cache.decorator.mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.obdatra.kiara.cache.CacheException;
import org.obdatra.kiara.cache.CacheObject;

import com.mongodb.DBObject;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Runs on mongo-java-server's memory backend, a MongoDB stand-in on a free port of localhost.
 */
public class MongodbCacheTest {
	private MongoServer server;
	private MongodbCacheConfiguration config;

	@Before
	public void start() {
		server = new MongoServer(new MemoryBackend());
		config = new MongodbCacheConfiguration();
		config.setServer("localhost");
		// bind() chooses the port, so the configuration can learn it only once the server is up.
		config.setPort(server.bind().getPort());
		config.setDatabase("test");
		config.setCollection("cache");
	}

	@After
	public void stop() {
		server.shutdownNow();
	}

	@Test
	public void keepsMapsAndPlainValues() {
		MongodbCache cache = new MongodbCache("mongodb", config);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key", "k1");
		map.put("name", "first");
		cache.put("k1", map);
		cache.put("k2", "plain");

		// The map's own fields are kept, so "name" is read from the first document found for "k1".
		assertEquals("first", ((DBObject) ((List<?>) cache.get("k1")).get(0)).get("name"));
		// A plain value lies under a field named after its key, so field "k2" holds "plain".
		assertEquals("plain", ((DBObject) ((List<?>) cache.get("k2")).get(0)).get("k2"));
		assertNull(cache.get("k3"));
		// Only the read of "k3" misses; the two reads that found documents add none.
		assertEquals(1, cache.getCacheInfo().getMisses());
		assertEquals(new HashSet<String>(Arrays.asList("k1", "k2")), cache.getKeySet());
		HashSet<String> objectKeys = new HashSet<String>();
		for (CacheObject object : cache.getCacheObjectSet()) {
			objectKeys.add(object.getKey());
		}
		// The entries must cover exactly the keys that getKeySet reports.
		assertEquals(cache.getKeySet(), objectKeys);

		assertTrue(cache.remove("k2"));
		assertFalse(cache.remove("k2"));
		assertEquals(1, cache.getCacheInfo().getRemoves());
		cache.removeAll();
		assertTrue(cache.getKeySet().isEmpty());
		cache.close();
	}

	@Test
	public void refusesAnIncompleteOrUnknownSetting() {
		config.setDatabase(null);
		// Each check builds a new cache from the one shared configuration, so each setting changed
		// here carries into the checks after it.
		assertRefused("No select database");
		config.setDatabase("test");
		config.setCollection("");
		assertRefused("No select collection");
		config.setUser("nobody");
		config.setPassword("wrong");
		assertRefused("Authentication Fail");
	}

	/**
	 * Passes only when building the cache throws CacheException with exactly this message; if the
	 * cache builds, the test fails with that message.
	 */
	private void assertRefused(String message) {
		try {
			new MongodbCache("mongodb", config);
			fail(message);
		} catch (CacheException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
