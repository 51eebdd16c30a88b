// Stand-in for the Easemob chat SDK: chat options (voice plays through the speaker).
package com.easemob.chat;

public class EMChatOptions {
	public boolean getUseSpeaker() {
		return true;
	}
}
