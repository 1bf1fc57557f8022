package org.obdatra.kiara.cache;

import java.io.IOException;
import java.util.Date;

import org.obdatra.priderock.util.ObjectUtils;

/**
 * An entry of a cache: a key, its value and the time it was made.
 */
public class CacheObject {
	private String key;
	private Object value;
	private Date createTime = new Date();
	private long size = -1;

	public CacheObject(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @return the length of the serialized value, worked out when first asked
	 * @throws CacheException when the value cannot be serialized
	 */
	public long getSize() {
		if (size < 0) {
			try {
				size = ObjectUtils.getBytes(value).length;
			} catch (IOException e) {
				throw new CacheException(e);
			}
		}
		return size;
	}
}
