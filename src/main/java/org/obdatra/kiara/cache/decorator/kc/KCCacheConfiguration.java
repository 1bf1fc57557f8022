package org.obdatra.kiara.cache.decorator.kc;

import org.obdatra.kiara.cache.CacheConfiguration;

/**
 * KyotoCabinet 配置
 *
 * 
 */
public class KCCacheConfiguration extends CacheConfiguration {
	/**
	 * Used when no filename is set; the path is resolved against the working directory.
	 */
	private String filename = "default.kch";

	/**
	 * 获取文件名
	 * 
	 * @return 文件名
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * 设置文件名
	 * 
	 * @param filename 文件名
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

}
