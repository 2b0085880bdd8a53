/*
 * Keeps a stack of spare Views for each type index from 0 to typeCount-1, so views pushed back can
 * be handed out again.
 */
package com.lansatro.mobile.mintobacco.ordernewlc.fixtable;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {

	private Stack<View>[]  views;
	@SuppressWarnings("unchecked")
	public Recycler(int typeCount) {
		views = new Stack[typeCount];
		
		for (int i = 0; i < typeCount; i++) {
			views[i] = new Stack<View>();			
		}
	}
	
	public void addRecycledView(View v, int type){
		views[type].push(v);
	}
	
	/**
	 * Returns the most recently added view of that type, or null when that type's stack is empty.
	 */
	public View getRecycledView(int type){
		try {
			return views[type].pop();
		} catch (EmptyStackException e) {
			return null;
		}
	}
}
