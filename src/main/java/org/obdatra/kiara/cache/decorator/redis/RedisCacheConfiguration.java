package org.obdatra.kiara.cache.decorator.redis;

import org.obdatra.kiara.cache.CacheConfiguration;

/**
 * Where the Redis server is, the password it takes and the database the cache uses.
 */
public class RedisCacheConfiguration extends CacheConfiguration {
	private String server = "localhost";
	private int port = 6379;
	private String auth;
	private int database = 0;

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

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public int getDatabase() {
		return database;
	}

	public void setDatabase(int database) {
		this.database = database;
	}
}
