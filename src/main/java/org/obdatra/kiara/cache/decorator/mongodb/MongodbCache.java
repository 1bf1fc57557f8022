/*
 * Maps the Cache interface onto one MongoDB collection, where each entry is a document found by
 * the configured key field. The constructor connects, selects the database, optionally
 * authenticates and selects the collection, and closes the connection before throwing when any of
 * these steps fails. get returns every document whose key field matches. The listing methods scan
 * the whole collection and skip documents without that field. close ends the connection.
 */
package org.obdatra.kiara.cache.decorator.mongodb;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.Mongo;
import com.mongodb.MongoException;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obdatra.kiara.cache.Cache;
import org.obdatra.kiara.cache.CacheConfiguration;
import org.obdatra.kiara.cache.CacheException;
import org.obdatra.kiara.cache.CacheInformation;
import org.obdatra.kiara.cache.CacheObject;

/**
 * MongoDB 缓存
 * 
 * 
 */
public class MongodbCache implements Cache {
	private MongodbCacheConfiguration config;
	private MongodbCacheInformation info;

	private Mongo mongodbAdapter;

	private DB db;
	private DBCollection collection;

	public MongodbCache(String name, CacheConfiguration config) throws CacheException {
		// Any other configuration type fails here with a ClassCastException.
		this.config = (MongodbCacheConfiguration) config;
		info = new MongodbCacheInformation(name);

		int port = this.config.getPort();
		String host = this.config.getServer();
		try {
			// Both a host that cannot be resolved and a driver error are rethrown as
			// CacheException.
			mongodbAdapter = new Mongo(host, port);
		} catch (UnknownHostException e) {
			throw new CacheException(e);
		} catch (MongoException e) {
			throw new CacheException(e);
		}

		String database = this.config.getDatabase();
		// The connection opened above is closed before each later failure, so a failed constructor
		// leaves no open connection.
		if (database == null || database.equals("")) {
			mongodbAdapter.close();
			throw new CacheException("No select database");
		}
		db = mongodbAdapter.getDB(database);

		String user = this.config.getUser();
		String password = this.config.getPassword();
		// Authentication is tried only when both user and password are set; if either is null, the
		// database is used without logging in.
		if (user != null && password != null) {
			boolean auth = db.authenticate(user, password.toCharArray());
			if (!auth) {
				mongodbAdapter.close();
				throw new CacheException("Authentication Fail");
			}
		}

		String collectionName = this.config.getCollection();
		if (collectionName == null || collectionName.equals("")) {
			mongodbAdapter.close();
			throw new CacheException("No select collection");
		}

		collection = db.getCollection(collectionName);
		info.setSize(collection.getCount());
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
		BasicDBObject dbObject = null;
		// A Map becomes the document's fields directly; any other value is stored under a field
		// named by the key, beside the key under the key field.
		if (object instanceof Map) {
			@SuppressWarnings("rawtypes")
			Map map = (Map) object;
			// In this branch the key argument is not used, so the map must carry the key field for
			// get, remove and the listings to find the document.
			dbObject = new BasicDBObject(map);
		} else {
			dbObject = new BasicDBObject(config.getKeyField(), key);
			dbObject.append(key, object);
		}

		// Without an _id in the document, save inserts a new one, so putting the same key twice
		// leaves two matching documents that get returns together.
		collection.save(dbObject);
		info.incPuts();
	}

	@Override
	public Object get(String key) {

		@SuppressWarnings("rawtypes")
		List value = new ArrayList();

		// All documents with the key field equal to key are collected. For example, two matches
		// give a List of size 2 and count as one hit.
		DBCursor cursor = collection.find(new BasicDBObject(config.getKeyField(), key));
		while (cursor.hasNext()) {
			value.add(cursor.next());
		}

		if (value.size() == 0) {
			info.incMisses();
			return null;
		} else {
			info.incHits();
			return value;
		}
	}

	@Override
	public void clear() {

	}

	@Override
	public boolean remove(String key) {
		// Returns false, and counts nothing, when no document matched.
		if (collection.remove(new BasicDBObject(config.getKeyField(), key)).getN() == 0) {
			return false;
		}
		info.incRemoves();
		return true;
	}

	@Override
	public void removeAll() {
		// Dropping removes the whole collection, and the next save creates it again.
		collection.drop();
		info.setSizeToZero();
	}

	@Override
	public Set<String> getKeySet() {
		Set<String> keySet = new HashSet<String>();

		DBCursor cursor = collection.find();

		while (cursor.hasNext()) {

			DBObject dbObject = cursor.next();
			// Only BasicDBObject results are read, and a key field holding a non-string value is
			// turned into text with toString().
			if (dbObject instanceof BasicDBObject) {
				BasicDBObject basicDBObject = (BasicDBObject) dbObject;
				Object keyValue = basicDBObject.get(config.getKeyField());
				String key = keyValue != null ? keyValue.toString() : null;
				if (key != null) {
					keySet.add(key);
				}
			}
		}

		return keySet;
	}

	@Override
	public Collection<CacheObject> getCacheObjectSet() {
		Set<CacheObject> cacheObjectSet = new HashSet<CacheObject>();

		DBCursor cursor = collection.find();

		while (cursor.hasNext()) {

			DBObject dbObject = cursor.next();
			if (dbObject instanceof BasicDBObject) {
				BasicDBObject basicDBObject = (BasicDBObject) dbObject;
				Object keyValue = basicDBObject.get(config.getKeyField());
				String key = keyValue != null ? keyValue.toString() : null;
				if (key != null) {
					// The value is the whole document as a Map, including the key field and the
					// _id.
					Object value = basicDBObject.toMap();

					CacheObject cacheObject = new CacheObject(key, value);
					cacheObjectSet.add(cacheObject);
				}
			}
		}

		return cacheObjectSet;
	}

	@Override
	public void close() {
		mongodbAdapter.close();
	}

}
