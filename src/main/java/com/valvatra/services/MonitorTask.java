/*
 * Scheduled by AppMonitorService: each tick first credits running time, then lets AppUsageUtil
 * inspect the remaining apps and send warnings through the service's handler.
 */
package com.valvatra.services;

import com.valvatra.ui.AppUsageUtil;

class MonitorTask implements Runnable{
	
	final AppMonitorService service;

	MonitorTask(AppMonitorService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		service.checkRunningApps();
		AppUsageUtil.notifyAlmostFinished(service.getApplicationContext(), AppMonitorService.runningApps, service.handler);
	}

}
