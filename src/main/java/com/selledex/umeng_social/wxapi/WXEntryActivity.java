/*
 * Empty subclass; all WeChat callback handling comes from WXCallbackActivity.
 */
package com.selledex.umeng_social.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity 
{
}
