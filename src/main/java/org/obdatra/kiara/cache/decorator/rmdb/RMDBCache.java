/*
 * Implements the cache over one MyBatis SqlSession, built in the constructor from a classpath
 * config file named by RMDBCacheConfiguration. Each operation runs the mapped statement whose id
 * that configuration gives for it, and statistics go to an RMDBCacheInformation. put hands only
 * the object to its insert statement; the key argument is not passed on.
 */
package org.obdatra.kiara.cache.decorator.rmdb;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.obdatra.kiara.cache.Cache;
import org.obdatra.kiara.cache.CacheConfiguration;
import org.obdatra.kiara.cache.CacheException;
import org.obdatra.kiara.cache.CacheInformation;
import org.obdatra.kiara.cache.CacheObject;

public class RMDBCache implements Cache {
	private RMDBCacheConfiguration config;
	private RMDBCacheInformation info;
	
	private SqlSession session;
	
	public RMDBCache(String name, CacheConfiguration config) throws CacheException {
		// The cast throws ClassCastException for any other configuration type.
		this.config = (RMDBCacheConfiguration)config;
		this.info = new RMDBCacheInformation(name);
		
		String resource = this.config.getConfigFile();
		
		try {
			// The file is read as a classpath resource; an IOException while loading it is
			// rethrown wrapped in a CacheException.
			Reader reader = Resources.getResourceAsReader(resource);
			SqlSessionFactory sessionFactory = new SqlSessionFactoryBuilder().build(reader);
			
			// openSession() with no arguments does not auto-commit, so put, remove and removeAll
			// commit themselves.
			this.session = sessionFactory.openSession();
		} catch (IOException e) {
			throw new CacheException(e);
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
		int result = this.session.insert(this.config.getPut(), object);
		// A count of exactly one row commits; any other count rolls back, yet incPuts below still
		// counts the call.
		if (result == 1) this.session.commit();
		else this.session.rollback();
		
		this.info.incPuts();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Object get(String key) {
		// selectList returns every matching row, so a hit hands back the whole list rather than
		// one row.
		Object value = this.session.selectList(this.config.getGet(), key);
		// An empty list is turned into null, so a miss always returns null.
		if (value != null && ((List) value).size() > 0) this.info.incHits();
		else {
			this.info.incMisses();
			value = null;
		}
		return value;
	}

	@Override
	public void clear() {
		
	}

	@Override
	public boolean remove(String key) {
		int result = this.session.delete(this.config.getRemove(), key);
		// The commit runs even when no row was deleted.
		this.session.commit();
		if (result > 0) {
			this.info.incRemoves();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void removeAll() {
		// The statement takes no parameter and its row count is not used.
		this.session.delete(this.config.getRemoveAll());
		this.session.commit();
		this.info.setSizeToZero();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public java.util.Set<String> getKeySet() {
		List keyList = this.session.selectList(this.config.getKeySet());
		
		Set keySet = new HashSet();
		for(Object key : keyList) {
			// Each key is converted with toString; the HashSet keeps one copy of any key that
			// appears twice.
			keySet.add(key.toString());
		}
		
		return keySet;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Collection<CacheObject> getCacheObjectSet() {
		List cacheObjectList = this.session.selectList(this.config.getCacheObjectSet());
		
		Set cacheObjectSet = new HashSet();
		for(Object cacheObjectItem : cacheObjectList) {
			// Each row becomes a CacheObject whose key is the row's toString text and whose value
			// is the row itself.
			CacheObject cacheObject = new CacheObject(cacheObjectItem.toString(), cacheObjectItem);
			cacheObjectSet.add(cacheObject);
		}
		
		return cacheObjectSet;
	}

	@Override
	public void close() {
		this.session.close();
	}
}
