package org.obdatra.kiara.cache;

import java.util.Comparator;

/**
 * The settings a cache is made with: its limits, how many entries eviction sorts, the order it
 * evicts in and how long an entry lives.
 */
public class CacheConfiguration {
	/**
	 * Oldest create time first: first in, first out.
	 */
	private static final Comparator<CacheObject> FIFO = new Comparator<CacheObject>() {
		public int compare(CacheObject o1, CacheObject o2) {
			return o1.getCreateTime().compareTo(o2.getCreateTime());
		}
	};

	private long maxSize;
	private long maxMemorySize;
	private int sortLength;
	private Comparator<CacheObject> algorithm = FIFO;
	private long timeout = Long.MAX_VALUE;

	/**
	 * @return the most entries, 0 for no limit
	 */
	public long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * @return the most memory the values take, 0 for no limit
	 */
	public long getMaxMemorySize() {
		return maxMemorySize;
	}

	public void setMaxMemorySize(long maxMemorySize) {
		this.maxMemorySize = maxMemorySize;
	}

	/**
	 * @return how many entries eviction sorts, 0 for all
	 */
	public int getSortLength() {
		return sortLength;
	}

	public void setSortLength(int sortLength) {
		this.sortLength = sortLength;
	}

	/**
	 * @return the order of eviction: the entry sorted first goes first
	 */
	public Comparator<CacheObject> getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(Comparator<CacheObject> algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * @return how long an entry lives, in milliseconds
	 */
	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
