package org.obdatra.kiara.cache.decorator.mongodb;

import org.obdatra.kiara.cache.CacheConfiguration;

/**
 * Where the MongoDB server is, the database and collection the cache uses, the user it signs in
 * as and the field of a document that holds its key.
 */
public class MongodbCacheConfiguration extends CacheConfiguration {
	private String server = "localhost";
	private int port = 27017;
	private String database;
	private String user;
	private String password;
	private String collection;
	private String keyField = "key";

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getKeyField() {
		return keyField;
	}

	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}
}
