/*
 * Stand-in for ShareSDK (an outside sign-in and sharing service that can't be had here): a social
 * platform account. authorize() binds at once and reports onComplete, removeAccount() unbinds,
 * isValid() tells; listFriend() answers one page of the friends added with addFriend(), in the
 * platform's own shape. The friends list starts empty.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;

	private boolean valid;
	private PlatformActionListener listener;
	/**
	 * each friend: id, display name, account name, head picture address
	 */
	protected final List<String[]> friends = new ArrayList<String[]>();

	public abstract String getName();

	/**
	 * the platform's answer for friends [from, to) of all its friends
	 */
	protected abstract HashMap<String, Object> friendPage(int from, int to);

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public boolean isValid() {
		return valid;
	}

	public void authorize() {
		valid = true;
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	public void removeAccount() {
		valid = false;
	}

	public void addFriend(String id, String name, String account, String head) {
		friends.add(new String[] { id, name, account, head });
	}

	/**
	 * page counts from 0; account is not used
	 */
	public void listFriend(int count, int page, String account) {
		// Answers at once on the caller's thread, whereas ShareSDK answers later from its own
		// thread.
		if (listener == null) {
			return;
		}
		int from = Math.min(page * count, friends.size());
		listener.onComplete(this, ACTION_GETTING_FRIEND_LIST,
				friendPage(from, Math.min(from + count, friends.size())));
	}
}
