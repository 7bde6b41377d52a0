/*
 * Captures the generic List<TaskModel> type so Gson can deserialize a JSON array into task models.
 */
package com.valvatra.task;

import com.google.gson.reflect.TypeToken;
import com.valvatra.model.TaskModel;

import java.util.List;

class TaskListTypeToken extends TypeToken<List<TaskModel>> {
    final TaskListActivity activity;

    TaskListTypeToken(TaskListActivity activity) {
        this.activity = activity;
    }
}
