/*
 * Holds push fields and mirrors each one in an Android Bundle under fixed keys, so getBundle can
 * go straight into Intent extras. The Bundle constructor reads the fields from a source bundle and
 * writes them into a fresh one. Each setter updates both the field and its bundle entry, keeping
 * the two in step. Copying another PushBundle goes through that instance's bundle. pushId is kept
 * under the key "context".
 */
package com.lorsaren.service;

import android.os.Bundle;

/**
 * 推送Bundle拆分
 */
public final class PushBundle {
	
	/**
	 * These defaults last only when the Bundle constructor receives null; any non-null bundle
	 * overwrites every field.
	 */
	private int type = 1;
	private String pushId = "1";
	private String startFlag = null;
	private String infoId = null;
	private String infoType = null;
	private String createTime = null;
	private String titles = null;
	private String content = null;
	private String market = null;
	private String code = null;
	private String sender = null;
	private boolean showAppName = false;
	
	// 每次修改内容都要重组bundle
	private Bundle bundle = null;
	
	public PushBundle() {
		this(new Bundle());
	}
	
	public PushBundle(Bundle bundle) {
		// A null bundle keeps the defaults: type 1, pushId "1", showAppName false, all other
		// strings null.
		if (bundle != null) {
			this.type = bundle.getInt("iType", 1);
			this.startFlag = bundle.getString("start_flag");
			this.infoId = bundle.getString("info_id");
			this.infoType = bundle.getString("info_type");
			this.createTime = bundle.getString("create_time");
			this.titles = bundle.getString("titles");
			this.content = bundle.getString("content");
			this.market = bundle.getString("market");
			this.code = bundle.getString("code");
			this.sender = bundle.getString("sender");
			this.showAppName = bundle.getBoolean("showAppName");
			// Missing keys come back as null. The no-arg constructor passes an empty Bundle, so
			// its pushId ends up null, not "1".
			this.pushId = bundle.getString("context");
		}
		
		// A new bundle is built here, so later setters never touch the bundle the caller passed
		// in.
		this.bundle = new Bundle();
		this.bundle.putInt("iType", type);
		this.bundle.putString("start_flag", startFlag);
		this.bundle.putString("info_id", infoId);
		this.bundle.putString("info_type", infoType);
		this.bundle.putString("create_time", createTime);
		this.bundle.putString("titles", titles);
		this.bundle.putString("content", content);
		this.bundle.putString("market", market);
		this.bundle.putString("code", code);
		this.bundle.putString("sender", sender);
		// Every write of this key in this class stores false, whatever the field holds.
		this.bundle.putBoolean("showAppName", false);
		this.bundle.putString("context", pushId);
	}
	
	/**
	 * Only values present in the other instance's bundle carry over, so showAppName comes from
	 * that bundle's entry and not from the other field.
	 */
	public PushBundle(PushBundle pushBundle) {
		this(pushBundle.getBundle());
	}
	
	public Bundle getBundle() {
		return bundle;
	}
	
	/**
	 * Intent.putExtras copies the bundle, so a setter called after an intent is filled does not
	 * change that intent's extras.
	 */
	public void setType(int type) {
		this.type = type;
		bundle.putInt("iType", type);
	}
	
	public void setStartFlag(String startFlag) {
		this.startFlag = startFlag;
		bundle.putString("start_flag", startFlag);
	}
	
	// TODO 值写死
	public void setShowAppName(boolean showAppName) {
		this.showAppName = showAppName;
		bundle.putBoolean("showAppName", false);
	}
	
	public int getType() {
		return type;
	}
	
	public void setInfoId(String infoId) {
		this.infoId = infoId;
		bundle.putString("info_id", infoId);
	}
	
	public String getStartFlag() {
		return startFlag;
	}
	
	public void setInfoType(String infoType) {
		this.infoType = infoType;
		bundle.putString("info_type", infoType);
	}
	
	public String getInfoId() {
		return infoId;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
		bundle.putString("create_time", createTime);
	}
	
	public String getInfoType() {
		return infoType;
	}
	
	public void setTitles(String titles) {
		this.titles = titles;
		bundle.putString("titles", titles);
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public void setContent(String content) {
		this.content = content;
		bundle.putString("content", content);
	}
	
	public String getTitles() {
		return titles;
	}
	
	public void setMarket(String market) {
		this.market = market;
		bundle.putString("market", market);
	}
	
	public String getContent() {
		return content;
	}
	
	public void setCode(String code) {
		this.code = code;
		bundle.putString("code", code);
	}
	
	public String getMarket() {
		return market;
	}
	
	public void setSender(String sender) {
		this.sender = sender;
		bundle.putString("sender", sender);
	}
	
	public String getCode() {
		return code;
	}
	
	public void setPushId(String pushId) {
		this.pushId = pushId;
		bundle.putString("context", pushId);
	}
	
	public boolean isShowAppName() {
		return showAppName;
	}
	
	/**
	 * Intended for logging. It uses CRLF line breaks and leaves out startFlag and sender.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("【PushBundle】\r\n");
		builder.append("type:").append(type).append("\r\n");
		builder.append("info_id:").append(infoId).append("\r\n");
		builder.append("info_type:").append(infoType).append("\r\n");
		builder.append("title:").append(titles).append("\r\n");
		builder.append("content:").append(content).append("\r\n");
		builder.append("create_time:").append(createTime).append("\r\n");
		builder.append("market:").append(market).append("\r\n");
		builder.append("code:").append(code).append("\r\n");
		builder.append("showapp:").append(showAppName).append("\r\n");
		builder.append("push_id:").append(pushId).append("\r\n");
		builder.append("【/PushBundle】\r\n");
		return builder.toString();
	}
}
