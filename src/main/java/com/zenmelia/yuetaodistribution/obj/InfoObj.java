package com.zenmelia.yuetaodistribution.obj;

import java.io.Serializable;

/**
 * Serializable so it can be passed in Intent extras; page can be null if the response has no page
 * object.
 */
public class InfoObj implements Serializable{


	protected PageObj page;


	/**
	 * @return the page
	 */
	public PageObj getPage() {
		return page;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(PageObj page) {
		this.page = page;
	}
}
