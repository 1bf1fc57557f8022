/*
 * Adds no members; SynchronizedCache casts its configuration to this type.
 */
package org.obdatra.kiara.cache.decorator.syn;

import org.obdatra.kiara.cache.CacheConfiguration;

public final class SynchronizedCacheConfiguration extends CacheConfiguration {

}
