/*
 * Repeatedly calls the wrapped thread's run method on this thread while runOrStop is true;
 * startThread, stopThread and setRunOrStop only change that flag, and the loop has no exit.
 */
package com.selledex.yclass;

/**
 * 暂停 或 开启线程
 * 
 * 开启-暂停的线程
 * 
 */
public class StopOrRunThread extends Thread
{
	private boolean runOrStop = true;

	private Thread thread;

	public StopOrRunThread(Thread thread)
	{
		this.thread = thread;
	}

	public StopOrRunThread(Thread thread, boolean start)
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
		}
	}

	public void setRunOrStop(boolean run_or_stop)
	{
		runOrStop = run_or_stop;
	}

	public void stopThread()
	{
		runOrStop = false;
	}

	public void startThread()
	{
		runOrStop = true;
	}

}
