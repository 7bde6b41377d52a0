/*
 * Applies a task share-info response to a TaskDetailActivity. The response code is stored in
 * errorCode. From data it reads the is_done and is_finish flags and, when info is present, the
 * share URL into shareContent and the whole info object into taskModel through the activity's
 * Gson. Then it sets up shareButton: a plain share label at 20sp when the code is non-zero or the
 * task is done or finished, keeping the response message in errorMessage; otherwise the formatted
 * reward with part of it enlarged.
 */
package com.valvatra.task;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.R;
import com.valvatra.model.TaskModel;
import com.valvatra.ui.LogUtil;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ShareInfoHandler extends JsonHttpResponseHandler {
    final TaskDetailActivity activity;

    ShareInfoHandler(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        LogUtil.log("task/share", response.toString());

        try {

            activity.errorCode = response.getInt("code");

            // Both flags stay empty when absent, which counts as not done in the check below.
            String done = "";
            String isFinish = "";

            if(response.has("data")) {
                JSONObject obj = response.getJSONObject("data");
                if(obj.has("is_done"))
                    done = obj.getString("is_done");
                if(obj.has("is_finish"))
                    isFinish = obj.getString("is_finish");
                if(obj.has("info")) {
                    JSONObject info = obj.getJSONObject("info");
                    activity.shareContent = info.getString("share_url");

                    Type type = new TaskModelTypeToken(this).getType();
                    activity.taskModel = activity.gson.fromJson(info.toString(), type);
                }
            }



            if (activity.errorCode == 0) {

                activity.shareFrame.setBackgroundResource(R.drawable.btn_share);
                activity.shareFrame.setEnabled(true);
                // reward is replaced by the formatted task_reward string, so the span below works
                // on the formatted text, not the raw amount.
                activity.reward = activity.getString(R.string.task_reward, activity.reward);

                // 任务已完成时按钮只显示“分享”
                if ("1".equals(done) ||  "1".equals(isFinish)) {
                    activity.shareButton.setText("分享");
                    activity.shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    activity.errorMessage = response.getString("message");
                } else {
                    activity.shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    Spannable span = new SpannableString(activity.reward);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(40);
                    // Indices 3 to length-1 enlarge the middle of the formatted text to 40px and
                    // leave the first three characters and the last one at 12sp. The text needs at
                    // least four characters or setSpan throws.
                    span.setSpan(sizeSpan, 3, activity.reward.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.shareButton.setText(span);
                }
                activity.shareFrame.setEnabled(true);

            } else {
                activity.shareButton.setText("分享");
                activity.shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // If message is missing, getString throws here and the setEnabled call below is
                // skipped; the exception is only printed.
                activity.errorMessage = response.getString("message");
                activity.shareFrame.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
