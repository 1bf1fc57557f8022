package org.obdatra.kiara.cache.store;

import java.io.Serializable;

/**
 * One entry of a cache file's index: the length of its value in the file, and its key.
 */
public class IndexObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private int size;
	private String key;

	public IndexObject(int size, String key) {
		this.size = size;
		this.key = key;
	}

	public int getSize() {
		return size;
	}

	public String getKey() {
		return key;
	}
}
