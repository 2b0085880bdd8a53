package com.lansatro.mobile.mintobacco.base.wheel.xfz;

/**
 *         功能：
 *         The simplest adapter of string array.
 *         The elements should be convertable to string
 */
public class ArrayWheelAdapter4Xfz<T> implements WheelAdapter4Xfz {

	/**
	 * Sentinel passed back by getMaximumLength() when no max length is given; per the adapter
	 * interface, -1 means use the default wheel width.
	 */
	public static final int DEFAULT_LENGTH = -1;
	// items
	private T[] items;
	// length
	private int length;

    /**
     * Constructor
     * @param items the items
     * @param length the max items length
     */
	public ArrayWheelAdapter4Xfz(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

    /**
     * Constructor
     * @param items the items
     */
	public ArrayWheelAdapter4Xfz(T[] items) {
		this(items, DEFAULT_LENGTH);
	}
	
	public String getItem(int index) {
		// Out-of-range indexes give null instead of throwing; a null element in range still throws
		// on toString().
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	public int getItemsCount() {
		return items.length;
	}
	
	public int getMaximumLength() {
		return length;
	}
}
