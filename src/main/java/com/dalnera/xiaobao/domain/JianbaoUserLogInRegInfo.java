package com.dalnera.xiaobao.domain;

public class JianbaoUserLogInRegInfo {
	
	private String mUserId;
	private String mNickName;
	private String mJianBaoToken;
	private String mHeadImgUrl;
	/**
	 * @return the mUserId
	 */
	public String getUserId() {
		return mUserId;
	}
	/**
	 * @param mUserId the mUserId to set
	 */
	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}
	/**
	 * @return the mNickName
	 */
	public String getNickName() {
		return mNickName;
	}
	/**
	 * @param mNickName the mNickName to set
	 */
	public void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}
	/**
	 * @return the mJianBaoToken
	 */
	public String getJianBaoToken() {
		return mJianBaoToken;
	}
	/**
	 * @param mJianBaoToken the mJianBaoToken to set
	 */
	public void setJianBaoToken(String mJianBaoToken) {
		this.mJianBaoToken = mJianBaoToken;
	}
	/**
	 * @return the mHeadImgUrl
	 */
	public String getHeadImgUrl() {
		return mHeadImgUrl;
	}
	/**
	 * @param mHeadImgUrl the mHeadImgUrl to set
	 */
	public void setHeadImgUrl(String mHeadImgUrl) {
		this.mHeadImgUrl = mHeadImgUrl;
	}
	
	
}
