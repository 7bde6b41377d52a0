/*
 * Turns monitor messages into toasts on the handler's thread, one encouraging the user back when a
 * task is almost done and one congratulating them with the bonus; other codes are ignored.
 */
package com.valvatra.services;

import android.os.Handler;
import android.os.Message;

import com.valvatra.model.AppModel;
import com.valvatra.ui.ToastUtils;

class ServiceMessageHandler extends Handler {

	final AppMonitorService service;

	ServiceMessageHandler(AppMonitorService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		// The cast runs before the switch, so every message sent here must carry an AppModel.
		AppModel app = (AppModel) message.obj;
		switch (message.what) {
		case AppMonitorService.MSG_TASK_ALMOST_FINISHED:
			ToastUtils.showToast(service.getApplicationContext(),
					app.getAppName() + "还差一点点就可以领到奖励了，亲还是回去使用一小会吧~");
			break;
		case AppMonitorService.MSG_TASK_FINISHED:
			ToastUtils.showToast(service.getApplicationContext(),
					app.getAppName() + "任务已经完成，恭喜您获得了" + app.getBonus() + "奖励");
			break;
		}
	}

}
