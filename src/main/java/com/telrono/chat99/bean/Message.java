/*
 * Carries one chat message: id, time, direction and status flags as nullable wrappers, plus
 * participant, body and group name. Values are filled through the full constructor or plain
 * setters, with no conversion. The fields msgdir, isacked, isdelivered and status are declared
 * after the constructor but behave like the rest. toString lists all nine fields.
 */
package com.telrono.chat99.bean;

/**
 * 消息Bean
 * 
 */
public class Message {
	/**
	 * Fields are package-private, so other classes in the bean package can read and write them
	 * directly, bypassing the setters.
	 */
	String msgid;
	/**
	 * Boxed Long, so it stays null after the no-argument constructor; unboxing a null into a long
	 * throws NullPointerException.
	 */
	Long msgtime;
	// msgid ""消息的id(每条消息是唯一的)
	// long msgtime 消息时间
	// int msgdir 发送或者接收消息（1为发送：-1为接收）
	// int isacked 1：消息已送达0：为送达
	// int isdelivered已读为1：未读为0:
	String participant;// 消息接收的人 在发送时为消息的发送人
	String msgbody;// 消息内容
	String groupname;// 群聊天才有值，默认为participant

	@Override
	public String toString() {
		return "Message [msgid=" + msgid + ", msgtime=" + msgtime + ", msgdir="
				+ msgdir + ", isacked=" + isacked + ", isdelivered="
				+ isdelivered + ", status=" + status + ", participant="
				+ participant + ", msgbody=" + msgbody + ", groupname="
				+ groupname + "]";
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public Long getMsgtime() {
		return msgtime;
	}

	public void setMsgtime(Long msgtime) {
		this.msgtime = msgtime;
	}

	/**
	 * Returns the boxed value, which is null until set; comparing it to an int such as 1 or -1
	 * unboxes it and throws if it is null.
	 */
	public Integer getMsgdir() {
		return msgdir;
	}

	public void setMsgdir(Integer msgdir) {
		this.msgdir = msgdir;
	}

	public Integer getIsacked() {
		return isacked;
	}

	public void setIsacked(Integer isacked) {
		this.isacked = isacked;
	}

	public Integer getIsdelivered() {
		return isdelivered;
	}

	public void setIsdelivered(Integer isdelivered) {
		this.isdelivered = isdelivered;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getParticipant() {
		return participant;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public String getMsgbody() {
		return msgbody;
	}

	public void setMsgbody(String msgbody) {
		this.msgbody = msgbody;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public Message(String msgid, Long msgtime, Integer msgdir,
			Integer isacked, Integer isdelivered, Integer status,
			String participant, String msgbody, String groupname) {
		super();
		this.msgid = msgid;
		this.msgtime = msgtime;
		this.msgdir = msgdir;
		this.isacked = isacked;
		this.isdelivered = isdelivered;
		this.status = status;
		this.participant = participant;
		this.msgbody = msgbody;
		this.groupname = groupname;
	}

	/**
	 * Wrapper types let these flags stay null when the source does not supply them.
	 */
	Integer msgdir;
	Integer isacked;
	Integer isdelivered;
	Integer status;

	public Message() {
		super();
	}

}
