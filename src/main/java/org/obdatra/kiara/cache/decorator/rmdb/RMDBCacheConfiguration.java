/*
 * Holds the settings RMDBCache reads: the classpath MyBatis config file, which defaults to
 * dao.xml, and the statement id that each cache operation runs. The statement-id fields start
 * empty until their setters are called.
 */
package org.obdatra.kiara.cache.decorator.rmdb;

import org.obdatra.kiara.cache.CacheConfiguration;

public class RMDBCacheConfiguration extends CacheConfiguration {
	/**
	 * RMDBCache loads this name as a classpath resource.
	 */
	private String configFile = "dao.xml";
	
	/**
	 * The id of the insert statement, which receives the object being put.
	 */
	private String put = "";
	private String get = "";
	private String remove = "";
	private String removeAll = "";
	
	private String keySet = "";
	private String cacheObjectSet = "";

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public String getPut() {
		return put;
	}

	public void setPut(String put) {
		this.put = put;
	}

	public String getGet() {
		return get;
	}

	public void setGet(String get) {
		this.get = get;
	}

	public String getRemove() {
		return remove;
	}

	public void setRemove(String remove) {
		this.remove = remove;
	}

	public String getRemoveAll() {
		return removeAll;
	}

	public void setRemoveAll(String removeAll) {
		this.removeAll = removeAll;
	}

	public String getKeySet() {
		return keySet;
	}

	public void setKeySet(String keySet) {
		this.keySet = keySet;
	}

	public String getCacheObjectSet() {
		return cacheObjectSet;
	}

	public void setCacheObjectSet(String cacheObjectSet) {
		this.cacheObjectSet = cacheObjectSet;
	}
	
	/**
	 * Always false for this configuration type, whatever the other fields hold.
	 */
	public boolean isAutoClean() {
		return false;
	}
}
