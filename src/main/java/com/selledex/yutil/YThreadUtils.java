/*
 * A single shared flag gates threads: monitor waits on a lock object while isLock equals LOCK, and
 * awaken sets UNLOCK and wakes one waiter. The flag is static, so it applies to every lock object
 * at once. isLock starts at UNLOCK, so monitor returns at once unless setLock(LOCK) ran first.
 */
package com.selledex.yutil;

/**
 * 线程相关的工具类
 */
public class YThreadUtils {
	public static volatile int isLock = 1;
	public static final int LOCK = 0;
	public static final int UNLOCK = 1;
	
	public static void monitor(Object lock){
		if(lock == null){
			try {
				throw new Exception("锁不能为空~！");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		synchronized (lock) {
			// The loop rechecks the flag after each wake-up; an interrupt only prints a trace and
			// the thread waits again.
			while(isLock == LOCK){
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 把isLock设为UNLOCK,唤醒一个正在等待锁对象lock的线程
	 * @param lock
	 */
	public static void awaken(Object lock){
		if(lock == null){
			try {
				throw new Exception("锁不能为空~！");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		synchronized (lock) {
			YThreadUtils.isLock = UNLOCK;
			lock.notify();
		}
	}
	
	/**
	 * 设置isLock
	 * @param isLock
	 */
	public static void setLock(int isLock){
		// Changing the flag here notifies no one; waiters see UNLOCK only after a notify from
		// awaken.
		YThreadUtils.isLock = isLock;
	}
}
