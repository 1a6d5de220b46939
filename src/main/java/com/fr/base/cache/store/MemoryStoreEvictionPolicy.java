package com.fr.base.cache.store;

/**
 * Which element a full memory cache lets go first: the first put in (FIFO), the least recently
 * used (LRU) or the least often used (LFU).
 */
public final class MemoryStoreEvictionPolicy {
	/**
	 * These three are the only instances, so policies may be compared with ==.
	 */
	public static final MemoryStoreEvictionPolicy FIFO = new MemoryStoreEvictionPolicy("FIFO");
	public static final MemoryStoreEvictionPolicy LRU = new MemoryStoreEvictionPolicy("LRU");
	public static final MemoryStoreEvictionPolicy LFU = new MemoryStoreEvictionPolicy("LFU");

	private final String name;

	private MemoryStoreEvictionPolicy(String name) {
		this.name = name;
	}

	/**
	 * The policy of that name; LRU for any other name.
	 */
	public static MemoryStoreEvictionPolicy fromString(String name) {
		// Case is ignored. A null name matches neither, because equalsIgnoreCase(null) is false,
		// and so gives LRU.
		if (FIFO.name.equalsIgnoreCase(name)) {
			return FIFO;
		}
		return LFU.name.equalsIgnoreCase(name) ? LFU : LRU;
	}

	public String toString() {
		return name;
	}
}
