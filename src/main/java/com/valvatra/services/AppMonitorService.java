/*
 * Background service that adds up how long each monitored app runs and announces when its task
 * time is reached. onCreate restores unfinished tasks from UserPrefs and schedules MonitorTask
 * every CHECK_INTERVAL_SECONDS on an executor thread. Each tick, checkRunningApps credits every
 * currently running app, and a finished app is posted to the main-thread handler, removed and
 * persisted. addMonitoredApp is static, so callers can register apps without a service instance.
 * onBind returns null, so the service is only started, never bound.
 */
package com.valvatra.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.valvatra.common.UserPrefs;
import com.valvatra.model.AppModel;
import com.valvatra.ui.AppUsageUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AppMonitorService extends Service {

	/**
	 * Message codes switched on by ServiceMessageHandler.
	 */
	public static final int MSG_TASK_FINISHED = 10000;
	public static final int MSG_TASK_ALMOST_FINISHED = 10001;
	/**
	 * Also the amount credited per tick, so a finish time of 60 needs 30 ticks in which the app is
	 * seen running.
	 */
	private static int CHECK_INTERVAL_SECONDS = 2;
	ScheduledExecutorService executor;
	private ScheduledFuture scheduledTask;
	/**
	 * Keyed by package name and shared statically with MonitorTask and addMonitoredApp. Add and
	 * remove persist it through UserPrefs. Concurrent, because the main thread adds while the
	 * executor thread iterates and removes.
	 */
	static Map<String, AppModel> runningApps = new ConcurrentHashMap<String, AppModel>();
	/**
	 * Created during construction, so it uses the main looper and its toasts run there, not on the
	 * executor thread.
	 */
	Handler handler = new ServiceMessageHandler(AppMonitorService.this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// Replaces the static map with the persisted tasks, so progress survives a service
		// restart.
		runningApps = new ConcurrentHashMap<String, AppModel>(UserPrefs.loadUnfinishedTasks());

		executor = Executors.newScheduledThreadPool(2);

		MonitorTask mTask = new MonitorTask(AppMonitorService.this);

		// The first check runs immediately; fixed-rate runs of the same task never overlap.
		scheduledTask = executor.scheduleAtFixedRate(mTask, 0, CHECK_INTERVAL_SECONDS, TimeUnit.SECONDS);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public static void addMonitoredApp(AppModel newApp) {
		// A package already present is ignored, so its accumulated time is not reset.
		if (!runningApps.containsKey(newApp.getAppPackageName())) {
			runningApps.put(newApp.getAppPackageName(), newApp);
			UserPrefs.saveUnfinishedTasks(runningApps);
		}
	}

	private void removeMonitoredApp(AppModel existsApp) {
		if (runningApps.containsKey(existsApp.getAppPackageName())) {
			runningApps.remove(existsApp.getAppPackageName());
			UserPrefs.saveUnfinishedTasks(runningApps);
		}
	}

	/**
	 * 累加正在运行的受监控应用的运行时间，达到任务时长后发出完成消息并停止监控
	 */
	final void checkRunningApps() {
		// ConcurrentHashMap's iterator tolerates concurrent adds and supports remove without
		// ConcurrentModificationException.
		for (Iterator<String> iterator = runningApps.keySet().iterator(); iterator.hasNext();) {
			String pkg = iterator.next();
			boolean running = AppUsageUtil.isAppRunning(getApplicationContext(), pkg);
			if (running) {
				AppModel app = runningApps.get(pkg);
				// Credits the nominal interval, not measured elapsed time.
				app.setRunningTime(app.getRunningTime() + CHECK_INTERVAL_SECONDS);
				if (app.getRunningTime() >= app.getFinishTaskTime()) {
					Message message = new Message();
					message.obj = app;
					message.what = MSG_TASK_FINISHED;
					handler.sendMessage(message);
					// Removed before saving, so the persisted map no longer contains the finished
					// app.
					iterator.remove();
					UserPrefs.saveUnfinishedTasks(runningApps);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts a tick that is in progress before the executor is shut down.
		scheduledTask.cancel(true);
		executor.shutdown();
	}
}
