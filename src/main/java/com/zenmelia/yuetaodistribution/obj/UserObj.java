/*
 * Holds the logged-in user stored as JSON by BaseActivity.setUserData. userName is the only field
 * with a setter, and TestServer.login adds it to the JSON before storing. session is the value
 * login answers.
 */
package com.zenmelia.yuetaodistribution.obj;

/**
 * 登录用户; userName is the account as typed at login.
 */
public class UserObj {

	protected String session;
	protected String userName;
	protected String name;
	protected String telephone;
	protected String number;
	protected String group_no;

	public String getSession() {
		return session;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getNumber() {
		return number;
	}

	public String getGroup_no() {
		return group_no;
	}
}
