/*
 * Carries one user record as seventeen String fields with matching getters and setters, plus a
 * toString that prints them under snake_case labels. Every value, including the video durations
 * and the chat settings, is kept as raw text with no parsing. Any arithmetic or comparison on
 * these values is left to callers.
 */
package com.fx678.finace.mxxxx.account;

public class MxxxxUser{
	/**
	 * id and userId are separate fields, and nothing here links them. Setting one leaves the other
	 * unchanged.
	 */
	private String id;
	private String sex;
	private String mail;
	private String mobile;
	private String pwd;
	private String userName;
	private String nickName;   //用户名
	/**
	 * Stored as text, like usedVideoTime. A caller working out time left must parse both values,
	 * because nothing here checks that either is numeric or non-null.
	 */
	private String videoTime;  //分配的视频时长
	private String usedVideoTime;  //已用视频时长
	/**
	 * Kept as a String rather than a boolean, so whatever text was set comes back unchanged from
	 * getIsChat.
	 */
	private String isChat;
	private String chatTime;
	private String userId;
	private String faceImg;
	private String typeId;
	private String status;
	private String videoUrl;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public String getUsedVideoTime() {
		return usedVideoTime;
	}

	public void setUsedVideoTime(String usedVideoTime) {
		this.usedVideoTime = usedVideoTime;
	}

	public String getIsChat() {
		return isChat;
	}

	public void setIsChat(String isChat) {
		this.isChat = isChat;
	}

	public String getChatTime() {
		return chatTime;
	}

	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFaceImg() {
		return faceImg;
	}

	public void setFaceImg(String faceImg) {
		this.faceImg = faceImg;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Each field is printed under a label that can differ from its Java name. For example,
     * userName appears as user_name and usedVideoTime as used_videotime.
     */
    @Override
	public String toString() {
		// Plain concatenation prints any unset field as the word null. remark has accessors but is
		// not part of this string.
		return "MXXXXUser{" + "id='" + id + '\'' + ", sex='" + sex + '\''
				+ ", mail='" + mail + '\'' + ", mobile='" + mobile + '\''
				+ ", pwd='" + pwd + '\'' + ", user_name='" + userName + '\''
				+ ", nick_name='" + nickName + '\'' + ", video_time='"
                + videoTime + '\'' + ", used_videotime='" + usedVideoTime
				+ '\'' + ", is_chat='" + isChat + '\'' + ", chat_time='"
				+ chatTime + '\'' + ", user_id='" + userId + '\''
				+ ", face_img='" + faceImg + '\'' + ", type_id='" + typeId
				+ '\'' + ", status='" + status + '\'' +", video_url='" + videoUrl + '\''+ '}';
	}
}
