// Stand-in for the Easemob chat SDK: the base of the message bodies; each body writes itself
// into the message JSON that the local IM stores (bodies[0]).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageBody {
	abstract JSONObject toJson() throws JSONException;
}
