// Stand-in for the Umeng feedback SDK: a reply from the developers.
package com.umeng.fb.model;

public class DevReply {
}
