package com.selledex.yclass;

/**
 * 可自定义 主锁的线程
 * 
 * 
 */
public class LockableThread extends Thread
{
	/**
	 * 锁
	 */
	protected Object lock;
	/**
	 * 构造方法
	 * 
	 * @param lock
	 */
	public LockableThread(Object lock)
	{
		this.lock = lock;
	}
}
