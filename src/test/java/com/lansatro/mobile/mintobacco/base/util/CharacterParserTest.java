/*
 * Checks that CharacterParser.getSelling turns Chinese names into lowercase pinyin while leaving
 * digits, brackets and other characters in place; the A to Z index takes the first letter,
 * uppercased.
 */
package com.lansatro.mobile.mintobacco.base.util;

import static org.junit.Assert.assertEquals;

import com.lansatro.mobile.mintobacco.base.util.hanzi2pingyin.CharacterParser;

import org.junit.Test;

public class CharacterParserTest {

	@Test
	public void brandNamesGiveTheirPinyinForTheAtoZIndexAndSearch() {
		CharacterParser p = CharacterParser.getInstance();
		assertEquals("zhonghua(ruan)", p.getSelling("中华(软)"));
		assertEquals("H", p.getSelling("黄鹤楼1916").toUpperCase().substring(0, 1));
		assertEquals("7pilang", p.getSelling("7匹狼"));
	}
}
