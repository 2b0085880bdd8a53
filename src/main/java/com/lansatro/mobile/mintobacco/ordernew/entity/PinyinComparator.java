/*
 * Sorts Brand items by their letter: equal letters tie, "@" comes before everything else, "#"
 * after everything else, and any other letters compare as plain strings.
 */
package com.lansatro.mobile.mintobacco.ordernew.entity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Brand> {

	@Override
	public int compare(Brand lhs, Brand rhs) {
		if(lhs.getLetter().equals(rhs.getLetter()))
			return 0;
		if(lhs.getLetter().equals("@")||rhs.getLetter().equals("#"))
			return -1;
		else if(lhs.getLetter().equals("#")||rhs.getLetter().equals("@"))
			return 1;
		else
			return lhs.getLetter().compareTo(rhs.getLetter());
	}

}
