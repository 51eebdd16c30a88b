/*
 * A Thread holding a run flag, initially true, that stopRun and startRun change and getRunFlag
 * reports for polling code.
 */
package com.selledex.yclass;

import java.io.Serializable;

/**
 * 可在程序中 关闭 或 打开的线程
 * 
 */
public class StopableThread extends Thread implements Serializable
{
	private boolean runFlag = true;

	/**
	 * 停止运行(线程)
	 */
	public void stopRun()
	{
		runFlag = false;
	}

	/**
	 * 开始运行(线程)
	 */
	public void startRun()
	{
		runFlag = true;
	}

	public boolean getRunFlag()
	{
		return runFlag;
	}
}
