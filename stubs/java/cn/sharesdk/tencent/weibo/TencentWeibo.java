/*
 * Stand-in for ShareSDK's Tencent Weibo platform (an outside service that can't be had here). A
 * friends page is {"info": [{openid, nick, name, head}], "hasnext": 0 while more pages follow,
 * else 1}; nick is the display name and name the account.
 */
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.HashMap;

public class TencentWeibo extends Platform {
	public static final String NAME = "TencentWeibo";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> friendPage(int from, int to) {
		ArrayList<HashMap<String, Object>> infos = new ArrayList<HashMap<String, Object>>();
		for (String[] friend : friends.subList(from, to)) {
			HashMap<String, Object> info = new HashMap<String, Object>();
			info.put("openid", friend[0]);
			info.put("nick", friend[1]);
			info.put("name", friend[2]);
			info.put("head", friend[3]);
			infos.add(info);
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("info", infos);
		res.put("hasnext", to < friends.size() ? 0 : 1);
		return res;
	}
}
