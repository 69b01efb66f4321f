/*
 * Compares letter only. Since '#' comes before 'A' as a char, the two "#" checks move it after
 * every letter before compareTo orders the rest.
 */
package com.zenmelia.yuetaodistribution.util;

import com.zenmelia.yuetaodistribution.obj.FriendObj;

import java.util.Comparator;

/**
 * 按拼音首字母排序, "#" last
 */
public class PinyinComparator implements Comparator<FriendObj> {

	@Override
	public int compare(FriendObj o1, FriendObj o2) {
		if (o1.getLetter().equals(o2.getLetter())) {
			return 0;
		} else if ("#".equals(o1.getLetter())) {
			return 1;
		} else if ("#".equals(o2.getLetter())) {
			return -1;
		}
		return o1.getLetter().compareTo(o2.getLetter());
	}
}
