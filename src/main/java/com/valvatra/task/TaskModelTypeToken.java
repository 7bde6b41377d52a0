/*
 * Captures the TaskModel type that ShareInfoHandler passes to Gson to read a single task.
 */
package com.valvatra.task;

import com.google.gson.reflect.TypeToken;
import com.valvatra.model.TaskModel;

class TaskModelTypeToken extends TypeToken<TaskModel> {
    final ShareInfoHandler handler;

    TaskModelTypeToken(ShareInfoHandler handler) {
        this.handler = handler;
    }
}
