package app.overlay;

import java.util.Timer;
import java.util.TimerTask;

// runs a task on a background thread every interval ms until cancelled
public class IntervalTimer
{
	private final Runnable task;
	private final int interval;
	private Timer timer;

	public IntervalTimer(Runnable task, int interval)
	{
		this.task = task;
		this.interval = interval;
	}

	public void start()
	{
		if (interval > 0)
		{
			timer = new Timer(true);
			timer.schedule(new TimerTask()
			{
				public void run()
				{
					task.run();
				}
			}, interval, interval);
		}
	}

	public void cancel()
	{
		if (timer != null)
		{
			timer.cancel();
		}
	}
}
