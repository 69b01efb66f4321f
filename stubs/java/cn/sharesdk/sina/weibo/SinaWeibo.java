/*
 * Stand-in for ShareSDK's Sina Weibo platform (an outside service that can't be had here). A
 * friends page is {"users": [{id, name, profile_image_url}], "total_number": all friends}.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.HashMap;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> friendPage(int from, int to) {
		ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
		for (String[] friend : friends.subList(from, to)) {
			// Only id, name and picture are given; Sina's user objects carry many more fields.
			HashMap<String, Object> user = new HashMap<String, Object>();
			user.put("id", friend[0]);
			user.put("name", friend[1]);
			user.put("profile_image_url", friend[3]);
			users.add(user);
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("users", users);
		res.put("total_number", friends.size());
		return res;
	}
}
