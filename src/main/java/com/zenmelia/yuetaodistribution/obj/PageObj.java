package com.zenmelia.yuetaodistribution.obj;

import java.io.Serializable;

/**
 * checked_at is kept as the raw string from the response, with no date parsing.
 */
public class PageObj implements Serializable{


	protected String checked_at;

	/**
	 * @return the checked_at
	 */
	public String getChecked_at() {
		return checked_at;
	}

	/**
	 * @param checked_at
	 *            the checked_at to set
	 */
	public void setChecked_at(String checked_at) {
		this.checked_at = checked_at;
	}	

}
