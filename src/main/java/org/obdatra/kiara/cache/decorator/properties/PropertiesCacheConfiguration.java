/*
 * Holds the path of the properties file that PropertiesCache reads and rewrites, and the comment
 * written at its top. Both start null, so the path has to be set before the cache is built.
 */
package org.obdatra.kiara.cache.decorator.properties;

import org.obdatra.kiara.cache.CacheConfiguration;

/**
 * Properties 缓存配置
 * 
 * 
 */
final public class PropertiesCacheConfiguration extends CacheConfiguration {
	private String propertiesFile;
	private String comment;

	public String getPropertiesFile() {
		return propertiesFile;
	}

	public void setPropertiesFile(String propertiesFile) {
		this.propertiesFile = propertiesFile;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	/**
	 * Always false, and no setter can change it.
	 */
	public boolean isAutoClean() {
		return false;
	}
}
