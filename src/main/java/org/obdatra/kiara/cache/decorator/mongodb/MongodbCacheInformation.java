package org.obdatra.kiara.cache.decorator.mongodb;

import org.obdatra.kiara.cache.CacheInformation;

/**
 * MongoDB 缓存信息
 * 
 * 
 */
final public class MongodbCacheInformation extends CacheInformation {

	/**
	 * Each override only calls the base method. Redeclaring it here lets classes in this package
	 * update the counters.
	 */
	protected MongodbCacheInformation(String name) {
		super(name);
	}

	protected void incHits() {
		super.incHits();
	}

	protected void incMisses() {
		super.incMisses();
	}

	protected void incPuts() {
		super.incPuts();
	}

	protected void incRemoves() {
		super.incRemoves();
	}

	protected void addMemorySize(long size) {
		super.addMemorySize(size);
	}

	protected void minusMemorySize(long size) {
		super.minusMemorySize(size);
	}

	protected void setSizeToZero() {
		super.setSizeToZero();
	}
}
