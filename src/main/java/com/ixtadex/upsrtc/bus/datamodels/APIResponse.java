/*
 * Carries the outcome of one network call back to its caller: a NetworkException when the call
 * failed, otherwise a parsed JSONObject, the raw text body and an int status. Nothing here checks
 * which of these are filled, so callers must test for null before reading any of them.
 */
package com.ixtadex.upsrtc.bus.datamodels;

import com.ixtadex.upsrtc.bus.exceptions.NetworkException;

import org.json.JSONObject;

public class APIResponse {

	/**
	 * Only setCookieStr fills this field; neither constructor sets it, so it stays null unless a
	 * caller stores a value.
	 */
	private String cookieStr;
	private NetworkException networkException;
	private JSONObject jsonObject;
	private String strObject;
	private int statusLine;

	public APIResponse() {
		
	}

	public APIResponse(NetworkException networkException, JSONObject jsonObject, String strObject, int statusLine) {
		super();
		this.networkException = networkException;
		this.jsonObject = jsonObject;
		this.strObject = strObject;
		this.statusLine = statusLine;
	}

	public NetworkException getNetworkException() {
		return networkException;
	}

	public void setNetworkException(NetworkException networkException) {
		this.networkException = networkException;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
	

	public int getStatusLine() {
		return statusLine;
	}

	public void setStatusLine(int statusLine) {
		this.statusLine = statusLine;
	}

	public String getStrObject() {
		return strObject;
	}

	public void setStrObject(String strObject) {
		this.strObject = strObject;
	}

	public String getCookieStr() {
		return cookieStr;
	}

	public void setCookieStr(String cookieStr) {
		this.cookieStr = cookieStr;
	}
}
