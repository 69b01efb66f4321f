package com.zenmelia.yuetaodistribution.obj;

/**
 * 接口返回: status 1 is success, error_desc the server's message, data the payload; infCode
 * is the request's interface code, set by BaseAsyncTask.
 */
public class BaseModel<T> {

	/**
	 * Gson fills these fields by JSON key. A missing status stays 0, which is not success.
	 */
	protected int status;
	protected String error_desc;
	protected T data;
	protected int infCode;

	public int getStatus() {
		return status;
	}

	public String getError_desc() {
		return error_desc;
	}

	public void setError_desc(String error_desc) {
		this.error_desc = error_desc;
	}

	public T getData() {
		return data;
	}

	public int getInfCode() {
		return infCode;
	}

	public void setInfCode(int infCode) {
		this.infCode = infCode;
	}
}
