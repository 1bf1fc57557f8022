/*
 * Re-declares the CacheInformation update methods as protected members of this package so
 * RedisCache can call them; each one only delegates to the superclass.
 */
package org.obdatra.kiara.cache.decorator.redis;

import org.obdatra.kiara.cache.CacheInformation;

/**
 * Final, with a protected constructor, so only this package creates it.
 */
public final class RedisCacheInformation extends CacheInformation {
    protected RedisCacheInformation(String cacheName) {
        super(cacheName);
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

    protected void addMemorySize(long memorySize) {
        super.addMemorySize(memorySize);
    }

    protected void minusMemorySize(long memorySize) {
        super.minusMemorySize(memorySize);
    }

    protected void setSizeToZero() {
        super.setSizeToZero();
    }
}
