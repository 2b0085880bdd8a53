/*
 * Sorts TobaccoOrder entries by their letter alone. Entries with the same letter compare as equal,
 * so a stable sort leaves them in their input order.
 */
package com.lansatro.mobile.mintobacco.order.entity;

import java.util.Comparator;

/**
 * 品牌首字母排序
 */
public class PinyinComparator implements Comparator<TobaccoOrder> {

	@Override
	public int compare(TobaccoOrder p1, TobaccoOrder p2) {
		// 按首字母排序，"@"排在最前，"#"排在最后
		if (p1.getLetter().equals(p2.getLetter())) {
			return 0;
		}
		// Example: "@" against "A" gives -1, and "A" against "#" also gives -1. "B" against "A"
		// falls through to compareTo and gives a positive value.
		if (p1.getLetter().equals("@") || p2.getLetter().equals("#")) {
			return -1;
		} else if (p1.getLetter().equals("#") || p2.getLetter().equals("@")) {
			return 1;
		} else {
			return p1.getLetter().compareTo(p2.getLetter());
		}
	}

}
