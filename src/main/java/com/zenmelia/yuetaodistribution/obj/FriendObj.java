/*
 * Plain holder for one friend, with a setter for every field. PinyinComparator orders friends by
 * letter alone and calls equals on it, so letter must be non-null on every friend before a list is
 * sorted.
 */
package com.zenmelia.yuetaodistribution.obj;

/**
 * 社交平台好友; letter is the pinyin initial of the name, or "#".
 */
public class FriendObj {

	protected String uid;
	protected String name;
	protected String nick;
	protected String head;
	protected String letter;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
