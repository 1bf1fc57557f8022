/*
 * Holds the Properties cache counters, and every method only delegates to CacheInformation.
 * Redeclaring these protected methods in this package lets PropertiesCache, which is not a
 * subclass, call them.
 */
package org.obdatra.kiara.cache.decorator.properties;

import org.obdatra.kiara.cache.CacheInformation;

/**
 * Properties 缓存信息
 * 
 * 
 */
final public class PropertiesCacheInformation extends CacheInformation {

	/**
	 * The class is final and the constructor protected, so only this package creates instances.
	 */
	protected PropertiesCacheInformation(String name) {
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
