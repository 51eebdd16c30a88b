/*
 * Repeatedly runs the wrapped thread's run method on this thread while runOrStop is true, and
 * otherwise waits on that thread object's monitor until startThread sets the flag and notifies.
 */
package com.selledex.yclass;

/**
 * 开启 或 暂停线程
 * 
 * 开启-暂停的线程
 * 
 */
public class WaitNotifyThread extends Thread
{
	private volatile boolean runOrStop = true;
	private boolean kill = false;

	private Thread thread;

	public WaitNotifyThread(Thread thread)
	{
		this.thread = thread;
	}

	public WaitNotifyThread(Thread thread, boolean start)
	{
		this.thread = thread;
		runOrStop = start;
	}

	@Override
	public void run()
	{
		while (true)
		{
			if (runOrStop)
			{
				thread.run();
			}
			else
			{
				synchronized (thread)
				{
					try
					{
						// Rechecking under the lock skips the wait if startThread already ran.
						if (!runOrStop) thread.wait();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

	}

	public void stopThread()
	{
		runOrStop = false;
	}

	public void startThread()
	{
		runOrStop = true;
		synchronized (thread)
		{
			thread.notify();
		}
	}

}
