package com.telrono.chat99;

import com.easemob.chat.EMChatManager;
import com.selledex.android.utils.YApp;
import com.selledex.android.utils.YXmlUtils;
import com.telrono.chat99.bean.Options;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.Prompt;
import com.telrono.chat99.utils.ShaPre;

/**
 * 程序：登录的用户、设置、新消息提醒
 */
public class ChatApp extends YApp {
	private static ChatApp app;
	private static User user;
	private static Options opt;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		Prompt.setUp(this);
		user = ShaPre.readUser();
		opt = null;
	}

	/**
	 * @return 当前用户，可能为 null
	 */
	public static User getUser_2() {
		return user;
	}

	/**
	 * 设置并保存当前用户，null 时清除保存的用户
	 */
	public static void setUser(User user) {
		ChatApp.user = user;
		if (user == null) {
			YXmlUtils.clear(app, User.class.getName());
		} else {
			ShaPre.saveUser(user);
		}
	}

	public static boolean isLogined() {
		return user != null && user.getPwd() != null && !user.getPwd().equals("");
	}

	/**
	 * 注销：清除用户，退出聊天
	 */
	public static void logout() {
		setUser(null);
		ShaPre.loginOut();
		EMChatManager.getInstance().logout();
	}

	/**
	 * @return 设置，各页面共用一个对象
	 */
	public static Options getOpt() {
		if (opt == null) {
			opt = YXmlUtils.readBeanBySP(app, Options.class);
			if (opt == null) opt = new Options();
		}
		return opt;
	}

	/**
	 * 新消息提醒：按设置响铃、震动
	 */
	public static void prompt() {
		if (getOpt().getRemindBySound()) Prompt.playSound();
		if (getOpt().getRemindByVibrate()) Prompt.playVibrator();
	}
}
