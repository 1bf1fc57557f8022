/*
 * Keeps a java.util.Properties table that the constructor loads from the configured file and that
 * reads are served from. Each change rewrites the whole file through store(). A put, remove or
 * removeAll is counted only when that write succeeds. When the write fails, the in-memory table
 * keeps the change while the file does not.
 */
package org.obdatra.kiara.cache.decorator.properties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.obdatra.kiara.cache.Cache;
import org.obdatra.kiara.cache.CacheConfiguration;
import org.obdatra.kiara.cache.CacheException;
import org.obdatra.kiara.cache.CacheInformation;
import org.obdatra.kiara.cache.CacheObject;

/**
 * Properties Adapter
 * 
 * 
 */
public class PropertiesCache implements Cache {
	private PropertiesCacheConfiguration config;
	private PropertiesCacheInformation info;
	private Properties properties;

	public PropertiesCache(String name, CacheConfiguration config) throws CacheException {
		this.config = (PropertiesCacheConfiguration) config;
		this.info = new PropertiesCacheInformation(name);
		this.properties = new Properties();

		try {
			// A missing or unreadable file surfaces as an IOException and becomes a
			// CacheException.
			FileInputStream inputFile = new FileInputStream(this.config.getPropertiesFile());
			try {
				properties.load(inputFile);
			} finally {
				// The stream is closed in finally even when load throws.
				inputFile.close();
			}

			this.info.setSize(properties.size());
		} catch (IOException e) {
			throw new CacheException(e);
		}
	}

	@Override
	public void clear() {

	}

	@Override
	public Object get(String key) {
		Object value = properties.get(key);
		if (value != null) {
			info.incHits();
		} else {
			info.incMisses();
		}

		return value;
	}

	@Override
	public CacheConfiguration getCacheConfig() {
		return this.config;
	}

	@Override
	public CacheInformation getCacheInfo() {
		return this.info;
	}

	@Override
	public void put(String key, Object object) {
		// A null key or value is ignored silently and is not counted.
		if (key == null || object == null) {
			return;
		}
		// Values are stored as text, so later reads return Strings.
		properties.setProperty(key, object.toString());

		// If the write fails, the entry stays in memory but the put is not counted.
		if (store()) {
			info.incPuts();
		}
	}

	@Override
	public boolean remove(String key) {
		// False means either the key was absent or the write failed. In the second case the entry
		// is already gone from memory.
		Object value = properties.remove(key);
		if (value != null) {
			if (store()) {
				info.incRemoves();
				return true;
			}
		}
		return false;
	}

	@Override
	public void removeAll() {
		properties.clear();
		if (store()) {
			info.setSizeToZero();
		}
	}

	@Override
	public Collection<CacheObject> getCacheObjectSet() {
		Set<Map.Entry<Object, Object>> values = properties.entrySet();

		Set<CacheObject> cacheObjectSet = new HashSet<CacheObject>();

		for (Map.Entry<Object, Object> value : values) {
			CacheObject cacheObject = new CacheObject(value.getKey().toString(), value.getValue().toString());
			cacheObjectSet.add(cacheObject);
		}

		return cacheObjectSet;
	}

	@Override
	public Set<String> getKeySet() {
		Set<Object> keys = properties.keySet();

		Set<String> keySet = new HashSet<String>();
		for (Object key : keys) {
			keySet.add(key.toString());
		}

		return keySet;
	}

	/**
	 * 将 Properties存储到文件中
	 * 
	 * @return 存储是否成功
	 */
	private boolean store() {
		try {
			// Opening the stream truncates the file before the full table is written again.
			FileOutputStream outputFile = new FileOutputStream(config.getPropertiesFile());
			try {
				// The configured comment is written as a header line, and a null comment writes
				// none.
				properties.store(outputFile, config.getComment());
			} finally {
				outputFile.close();
			}
		} catch (IOException e) {
			// The IOException is not passed on, so callers learn of the failure only from the
			// false result.
			return false;
		}
		return true;
	}

	@Override
	public void close() {

	}

}
