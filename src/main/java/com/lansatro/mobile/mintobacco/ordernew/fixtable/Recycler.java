/*
 * Keeps one stack of spare Views per type index, from 0 to typeCount minus one; getRecycledView
 * hands back the most recently added View of that type, or null once none are left.
 */
package com.lansatro.mobile.mintobacco.ordernew.fixtable;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {

	private Stack<View>[] views;

	@SuppressWarnings("unchecked")
	public Recycler(int typeCount) {
		views = new Stack[typeCount];
		for (int i = 0; i < typeCount; i++) {
			views[i] = new Stack<View>();
		}
	}

	public void addRecycledView(View v, int type) {
		views[type].push(v);
	}

	public View getRecycledView(int type) {
		try {
			return views[type].pop();

		} catch (EmptyStackException ex) {
			return null;
		}
	}
}
