package com.alvovel.mobile.util;

/**
 * A singly linked list kept in growable arrays, walked by node index:
 * for (int i = list.head; i != -1; i = list.next(i)) list.get(i). Order is insertion order.
 */
public final class IndexedList {
	public int head = -1;
	private int tail = -1;
	private Object[] items;
	private int[] links;
	/**
	 * Freed nodes form a stack chained through links, and -1 means it is empty.
	 */
	private int free = -1;
	private int used;

	public IndexedList(int initialCapacity) {
		items = new Object[Math.max(1, initialCapacity)];
		links = new int[items.length];
	}

	public int next(int node) {
		return links[node];
	}

	public Object get(int node) {
		return items[node];
	}

	/** Appends the item. */
	public void add(Object item) {
		int node;
		if (free != -1) {
			node = free;
			// A freed slot is reused before the arrays grow, so every node stays below used.
			free = links[node];
		} else {
			if (used == items.length) {
				// Both arrays double together and keep the same length: 1, 2, 4, 8.
				items = java.util.Arrays.copyOf(items, items.length * 2);
				links = java.util.Arrays.copyOf(links, links.length * 2);
			}
			node = used++;
		}
		items[node] = item;
		links[node] = -1;
		if (tail == -1) {
			head = node;
		} else {
			links[tail] = node;
		}
		tail = node;
	}

	/** Unlinks node, whose predecessor is prev (-1 when node is the head); returns the node after it. */
	public int remove(int prev, int node) {
		int after = links[node];
		if (prev == -1) {
			head = after;
		} else {
			links[prev] = after;
		}
		if (tail == node) {
			// Removing the tail makes prev the tail, and a prev of -1 empties the list.
			tail = prev;
		}
		// The reference is dropped so the item can be collected.
		items[node] = null;
		links[node] = free;
		free = node;
		return after;
	}

	public void clear() {
		// Only slots below used ever held items.
		java.util.Arrays.fill(items, 0, used, null);
		head = tail = free = -1;
		used = 0;
	}
}
