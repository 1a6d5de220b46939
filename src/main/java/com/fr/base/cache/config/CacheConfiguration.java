/*
 * Holds one cache's size limit, eviction policy and idle and live times in seconds, with defaults
 * of 1000 elements, LRU and 0 for both times. readXML and writeXML move the four values through
 * attributes of the same names, so a written configuration reads back to the same values. writeXML
 * starts no element of its own; it adds attributes to the one the caller has open.
 */
package com.fr.base.cache.config;

import com.fr.base.XMLable;
import com.fr.base.cache.store.MemoryStoreEvictionPolicy;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * The settings of one cache of the report server: how many elements it keeps in memory, which it
 * lets go first when full, and how many seconds an element may stay unused and stay at all (0 for
 * no limit).
 */
public class CacheConfiguration implements XMLable {
	private int maxElementsInMemory = 1000;
	private MemoryStoreEvictionPolicy memoryStoreEvictionPolicy = MemoryStoreEvictionPolicy.LRU;
	private long timeToIdleSeconds;
	private long timeToLiveSeconds;

	public int getMaxElementsInMemory() {
		return maxElementsInMemory;
	}

	public void setMaxElementsInMemory(int maxElementsInMemory) {
		this.maxElementsInMemory = maxElementsInMemory;
	}

	public MemoryStoreEvictionPolicy getMemoryStoreEvictionPolicy() {
		return memoryStoreEvictionPolicy;
	}

	public void setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy policy) {
		this.memoryStoreEvictionPolicy = policy;
	}

	public long getTimeToIdleSeconds() {
		return timeToIdleSeconds;
	}

	public void setTimeToIdleSeconds(long timeToIdleSeconds) {
		this.timeToIdleSeconds = timeToIdleSeconds;
	}

	public long getTimeToLiveSeconds() {
		return timeToLiveSeconds;
	}

	public void setTimeToLiveSeconds(long timeToLiveSeconds) {
		this.timeToLiveSeconds = timeToLiveSeconds;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// Integer.parseInt and Long.parseLong throw NumberFormatException for an absent or
			// non-numeric attribute, while an unknown policy name falls back to LRU through
			// fromString.
			maxElementsInMemory = Integer.parseInt(reader.getAttr("maxElementsInMemory"));
			memoryStoreEvictionPolicy = MemoryStoreEvictionPolicy.fromString(reader.getAttr("memoryStoreEvictionPolicy"));
			timeToIdleSeconds = Long.parseLong(reader.getAttr("timeToIdleSeconds"));
			timeToLiveSeconds = Long.parseLong(reader.getAttr("timeToLiveSeconds"));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// The policy goes out as its name, FIFO, LRU or LFU, which fromString reads back ignoring
		// case.
		writer.attr("maxElementsInMemory", maxElementsInMemory)
				.attr("memoryStoreEvictionPolicy", memoryStoreEvictionPolicy.toString())
				.attr("timeToIdleSeconds", timeToIdleSeconds).attr("timeToLiveSeconds", timeToLiveSeconds);
	}

	/**
	 * The copy shares the policy object, one of the three fixed instances.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
