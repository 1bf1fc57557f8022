package org.obdatra.kiara.cache;

/**
 * The figures of a cache. The counters are protected: each decorator's subclass re-declares them
 * so that only the cache in its package moves them.
 */
public class CacheInformation {
	private String name;
	private long size;
	private long memorySize;
	private long hits;
	private long misses;
	private long puts;
	private long removes;

	public CacheInformation(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getMemorySize() {
		return memorySize;
	}

	public long getHits() {
		return hits;
	}

	public long getMisses() {
		return misses;
	}

	public long getPuts() {
		return puts;
	}

	public long getRemoves() {
		return removes;
	}

	protected void incHits() {
		hits++;
	}

	protected void incMisses() {
		misses++;
	}

	/**
	 * Counts a put, and one more entry.
	 */
	protected void incPuts() {
		puts++;
		size++;
	}

	/**
	 * Counts a remove, and one entry less.
	 */
	protected void incRemoves() {
		removes++;
		size--;
	}

	protected void addMemorySize(long memorySize) {
		this.memorySize += memorySize;
	}

	protected void minusMemorySize(long memorySize) {
		this.memorySize -= memorySize;
	}

	/**
	 * Size and memory size back to 0.
	 */
	protected void setSizeToZero() {
		size = 0;
		memorySize = 0;
	}
}
