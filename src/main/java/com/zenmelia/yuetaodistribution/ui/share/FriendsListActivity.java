/*
 * Loads the friend list of one ShareSDK platform, named by the intent's "data" extra, sorts it by
 * pinyin initial, filters it locally and returns the tapped friend as an "@name" mention.
 * refreshView resets the paging state and requests page 0. Each onComplete merges that page into
 * friends, skipping uids already seen through map, and requests the next page until hasNext is
 * false. Then handler tags every friend with a letter, sorts the list and copies it into friTmp.
 * The adapter displays friTmp, so both the final load and each search rewrite that list and then
 * notify the view. Only Sina Weibo and Tencent Weibo answers are parsed, so other platforms yield
 * no friends.
 */
package com.zenmelia.yuetaodistribution.ui.share;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zenmelia.yuetaodistribution.BaseActivity;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.adapter.FriendsListAdapter;
import com.zenmelia.yuetaodistribution.obj.FriendObj;
import com.zenmelia.yuetaodistribution.util.Pinyin4jUtil;
import com.zenmelia.yuetaodistribution.util.PinyinComparator;
import com.zenmelia.yuetaodistribution.widget.AlphaListView;
import com.zenmelia.yuetaodistribution.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FriendsListActivity extends BaseActivity implements
		PlatformActionListener, View.OnClickListener {
	private AlphaListView lv_friends;
	/**
	 * friends holds every loaded friend, and friTmp holds the visible subset. friTmp must stay the
	 * same instance because the adapter was given it in findView.
	 */
	private ArrayList<FriendObj> friends, friTmp;
	private FriendsListAdapter friAdapter;
	private Platform platform;
	/**
	 * Maps uid to friend and is used only to skip friends already added from earlier pages.
	 */
	private HashMap<String, FriendObj> map;
	private ProgressDialog proDialog;
	private boolean hasNext = true;
	/**
	 * Starts at -1 because nextPageFriends increments it before the request, so the first page
	 * asked for is 0.
	 */
	private int page = -1;
	private ClearEditText et_search;
	private Handler handler;

	public FriendsListActivity() {
		super(R.layout.act_friend_list);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void getData() {
		ShareSDK.initSDK(this);
		friends = new ArrayList<FriendObj>();
		map = new HashMap<String, FriendObj>();
		String plat = getIntent().getStringExtra("data");
		platform = ShareSDK.getPlatform(this, plat);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void findView() {
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		et_search = (ClearEditText) findViewById(R.id.et_search);
		lv_friends = (AlphaListView) findViewById(R.id.lv_friends);
		friTmp = new ArrayList<FriendObj>();
		friAdapter = new FriendsListAdapter(this, friTmp);
		lv_friends.setAdapter(friAdapter);
		lv_friends.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// Tencent mentions use the nick field, which parseList fills from the
						// answer's "name" key, while other platforms use the name. The position
						// indexes friTmp, so after a search it still returns the visible friend
						// that was tapped.
						if (platform.getName().equals(TencentWeibo.NAME)) {
							intent.putExtra("result", "@"
									+ friTmp.get(position).getNick());
						}else {
							intent.putExtra("result","@"+friTmp.get(position).getName());
						}
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// This runs once, after the last page arrives or a page fails (what 1), and shows
				// the friends gathered so far. Names that are empty, or whose pinyin initial is
				// not A–Z, get "#".
				if (msg.what == 1) {
					showToast(R.string.err_net);
				}
				for (FriendObj o : friends) {
					if (TextUtils.isEmpty(o.getName())) {
						o.setLetter("#");
						continue;
					}
					// Only the first character of the pinyin form is kept and upper-cased. If it
					// comes out as "3", for example, the A–Z test fails and the friend gets "#".
					String pin = Pinyin4jUtil.getPinyinFirstToUpperCase(
							o.getName()).substring(0, 1).toUpperCase();

					if (pin.charAt(0) >= 'A' && pin.charAt(0) <= 'Z') {
						o.setLetter(pin);
					} else {
						o.setLetter("#");
					}
				}
				Collections.sort(friends, new PinyinComparator());
				// This appends rather than replaces. refreshView clears friTmp before each load,
				// so one load adds each friend once.
				friTmp.addAll(friends);
				lv_friends.notifyDataSetChanged();
				// Setting the dialog to null after dismissing it means a later message finds no
				// dialog to dismiss.
				if (proDialog != null) {
					proDialog.dismiss();
					proDialog = null;
				}
			};
		};
		platform.setPlatformActionListener(this);
	}

	@Override
	protected void refreshView() {
		tv_title.setText(getResources().getString(R.string.friend_list));
		// All paging state is reset together, so a refresh restarts at page 0 with empty lists and
		// an empty seen-uid map.
		friends.clear();
		friTmp.clear();
		hasNext = true;
		page = -1;
		map.clear();
		showDialog();
		nextPageFriends();
	}

	/**
	 * Cancellation is ignored: no further page is requested and handler gets no message.
	 */
	@Override
	public void onCancel(Platform plat, int action) {
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Each completed page is parsed, then the next one is requested. Paging loops this way
		// until hasNext turns false, and then the handler finalizes the list. A page that brings
		// no new friend, empty answers included, ends paging whatever the platform reports.
		int before = friends.size();
		parseList(res);
		if (friends.size() == before) {
			hasNext = false;
		}
		nextPageFriends();
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		handler.sendEmptyMessage(1);
	}

	private void nextPageFriends() {
		if (hasNext) {
			// Asks for 30 friends per page, with pages numbered 0, 1, 2 and so on. The answer
			// arrives in onComplete or onError.
			platform.listFriend(30, ++page, null);
		} else {
			// what 0 is the normal finish. The handler treats it the same as 1 except that it
			// shows no network-error toast.
			handler.sendEmptyMessage(0);
		}
	}

	private void showDialog() {
		proDialog = new ProgressDialog(this);
		proDialog.setMessage(getResources().getString(R.string.LoadingData));
		proDialog.setCanceledOnTouchOutside(false);
		proDialog.show();
	}

	@SuppressWarnings("unchecked")
	private void parseList(HashMap<String, Object> res) {
		// A null or empty answer adds nothing, so onComplete sees no growth and stops paging.
		if (res == null || res.isEmpty()) {
			return;
		}
		if (SinaWeibo.NAME.equals(platform.getName())) {
			ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) res
					.get("users");
			for (HashMap<String, Object> user : users) {
				FriendObj fri = new FriendObj();
				fri.setUid(String.valueOf(user.get("id")));
				fri.setName(String.valueOf(user.get("name")));
				fri.setHead(String.valueOf(user.get("profile_image_url")));
				if (!map.containsKey(fri.getUid())) {
					map.put(fri.getUid(), fri);
					friends.add(fri);
				}
			}
			// Paging continues while the reported total exceeds the distinct friends collected so
			// far. For example, with total_number 75 and 30 per page, this is true after 30 and 60
			// friends and false after 75.
			hasNext = (Integer) res.get("total_number") > friends.size();
		} else if (TencentWeibo.NAME.equals(platform.getName())) {
			// For Tencent, hasnext 0 means more pages follow, and any other value ends paging. The
			// flag is read before the list, so it is set even when info is empty.
			hasNext = (Integer) res.get("hasnext") == 0;
			ArrayList<HashMap<String, Object>> infos = (ArrayList<HashMap<String, Object>>) res
					.get("info");
			if (infos != null && !infos.isEmpty()) {
				for (HashMap<String, Object> info : infos) {
					FriendObj fri = new FriendObj();
					fri.setUid(String.valueOf(info.get("openid")));
					fri.setName(String.valueOf(info.get("nick")));
					// The keys are crossed: the display name comes from "nick" and the mention
					// text from "name".
					fri.setNick(String.valueOf(info.get("name")));
					fri.setHead(info.get("head") + "/100");
					if (!map.containsKey(fri.getUid())) {
						map.put(fri.getUid(), fri);
						friends.add(fri);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A page that arrives after the screen is gone touches none of its views.
		platform.setPlatformActionListener(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			localSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * Matches by case-sensitive substring on name across all loaded friends, and an empty box
	 * restores the full list. For example, "li" matches "Alice" but not "ALI".
	 */
	private void localSearch() {
		friTmp.clear();
		String search = et_search.getText().toString();
		if (TextUtils.isEmpty(search)) {
			friTmp.addAll(friends);
		} else {
			for (FriendObj obj : friends) {
				if (obj.getName().contains(search)) {
					friTmp.add(obj);
				}
			}
		}
		lv_friends.notifyDataSetChanged();
	}
}
