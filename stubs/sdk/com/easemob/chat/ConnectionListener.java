// Stand-in for the Easemob chat SDK: the connection listener (the local IM is always connected).
package com.easemob.chat;

public interface ConnectionListener {
	void onConnected();

	void onDisConnected(String error);

	void onReConnected();

	void onReConnecting();

	void onConnecting(String progress);
}
