/*
 * Covers the task list and task detail screens against the backend. The list helper signs in,
 * starts the list, and waits until the first page is shown and the second page-1 answer has
 * landed; badge renders one row and reports which drawable its type icon came from. The detail
 * helper starts the detail screen with task key, jump URL and reward extras, and returns once the
 * task has loaded or an error has been recorded. Shares are read back from
 * ShareUtils.socialService, and earnings from the backend's user record.
 */
package com.valvatra.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.umeng.socialize.controller.UMSocialService;
import com.valvatra.AppTest;
import com.valvatra.R;
import com.valvatra.ui.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J8 task list, J9 task detail and share. */
public class TaskTest extends AppTest {

    private TaskListActivity list(String key) {
        signIn(key);
        TaskListActivity activity = start(TaskListActivity.class);
        // Both conditions are needed, because tasks can arrive before the loading view is hidden.
        waitFor(() -> activity.tasks.size() > 0 && activity.loadingView.getVisibility() == View.GONE);
        // onResume asks for page 1 a second time; let that answer arrive too
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Lets queued main-looper work run after the sleep.
        pass(10);
        return activity;
    }

    /**
     * Returns the resource id the visible badge drawable was created from, or 0 when the badge is
     * hidden.
     */
    private static int badge(TaskListActivity activity, int position) {
        View row = activity.taskAdapter.getView(position, null, activity.listView);
        ImageView type = (ImageView) row.findViewById(R.id.item_type);
        return type.getVisibility() == View.VISIBLE ? shadowOf(type.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void firstPageAndNoticeThenLoadMoreStopsAtLast() {
        TaskListActivity activity = list("FROZENUSERKEY");
        waitFor(() -> activity.noticeView.getVisibility() == View.VISIBLE);
        assertEquals("系统公告：每天上午十点更新任务", activity.noticeView.getText().toString());
        assertEquals(10, activity.tasks.size());
        // FROZENUSERKEY's list has two pages.
        assertEquals(2, activity.lastPage);
        // A NOUSERKEY request fails, which leaves page at 1.
        signIn("NOUSERKEY");
        activity.onLoadMore();
        waitFor(() -> activity.page == 1);
        signIn("FROZENUSERKEY");
        // Selecting row 9, the last row of page one, makes the list load page 2 without onLoadMore
        // being called.
        activity.listView.setSelection(9);
        waitFor(() -> activity.tasks.size() == 12);
        assertEquals("阅读习惯养成", activity.tasks.get(11).getT_title());
        pass(100);
        // Scrolling to the end of the last page must not ask for a third page.
        activity.listView.setSelection(11);
        pass(500);
        assertEquals(2, activity.page);
        assertEquals(12, activity.tasks.size());
    }

    @Test
    public void badgesFollowPriorityAndRewardIsEnlarged() {
        TaskListActivity fresh = list("FROZENUSERKEY");
        assertEquals(R.drawable.icon_task_new, badge(fresh, 0));
        assertEquals(R.drawable.icon_qiang, badge(fresh, 2));
        assertEquals(R.drawable.icon_qiangwanle, badge(fresh, 3));
        assertEquals(0, badge(fresh, 4));
        View row = fresh.taskAdapter.getView(0, null, fresh.listView);
        Spanned reward = (Spanned) ((TextView) row.findViewById(R.id.item_reward)).getText();
        assertEquals("奖励：1.00元", reward.toString());
        // In 奖励：1.00元 the span runs from index 3 to index 7, so it enlarges just 1.00.
        AbsoluteSizeSpan size = reward.getSpans(0, reward.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(3, reward.getSpanStart(size));
        assertEquals(7, reward.getSpanEnd(size));
        assertEquals("已完成20份，剩余80份", ((TextView) row.findViewById(R.id.item_description1)).getText().toString());

        // For the demo user, the rows at positions 0 and 2 show icon_done instead.
        TaskListActivity demo = list("DEMOUSERKEY");
        assertEquals(R.drawable.icon_done, badge(demo, 0));
        assertEquals(R.drawable.icon_done, badge(demo, 2));
    }

    @Test
    public void cardOpensTaskDetail() {
        TaskListActivity activity = list("DEMOUSERKEY");
        // Clicking the card of row 4 passes that task's key and page address to the detail screen.
        activity.taskAdapter.getView(4, null, activity.listView).findViewById(R.id.lin_card).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T005", next.getStringExtra("tKey"));
        assertEquals("https://www.tasks.example/task/T005.html", next.getStringExtra("jumpUrl"));
    }

    @Test
    public void refusedListShowsEmptyImageAndOfflineShowsNoNetwork() {
        // Started without calling signIn first, so the list's request is refused.
        TaskListActivity refused = start(TaskListActivity.class);
        // onFinish can come before the parsed answer, so wait for the answer's empty image
        waitFor(() -> refused.loadingView.getVisibility() == View.GONE && refused.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.task_list_empty, shadowOf(refused.emptyView.getDrawable()).getCreatedFromResId());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the list show the no-network image straight after start,
        // with no wait.
        shadowOf(manager).setActiveNetworkInfo(null);
        TaskListActivity offline = start(TaskListActivity.class);
        assertEquals(View.VISIBLE, offline.emptyView.getVisibility());
        assertEquals(R.drawable.network_shutdown, shadowOf(offline.emptyView.getDrawable()).getCreatedFromResId());
    }

    /**
     * Waiting on either condition lets the helper return both for tasks that load and for tasks
     * the backend refuses.
     */
    private TaskDetailActivity detail(String key, String task) {
        signIn(key);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("tKey", task).putExtra("jumpUrl", "https://www.tasks.example/task/" + task + ".html")
                .putExtra("reward", "2.00");
        TaskDetailActivity activity = start(TaskDetailActivity.class, intent);
        waitFor(() -> activity.taskModel.getT_key() != null || activity.errorMessage != null);
        return activity;
    }

    @Test
    public void shareToMomentsRecordsEarningAndCloses() {
        TaskDetailActivity activity = detail("DEMOUSERKEY", "T007");
        WebView web = (WebView) activity.findViewById(R.id.webView);
        // The page loaded is the jump URL with the signed-in key appended as uKey.
        assertEquals("https://www.tasks.example/task/T007.html?uKey=DEMOUSERKEY", shadowOf(web).getLastLoadedUrl());
        // The button label is built from the reward extra, 2.00.
        assertEquals("奖励：2.00元", activity.shareButton.getText().toString());

        // Opening the share panel hides the share button until the panel is closed.
        activity.findViewById(R.id.fr_shared).performClick();
        assertEquals(View.GONE, activity.shareButton.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share_close).getVisibility());
        activity.findViewById(R.id.btn_share_close).performClick();
        assertEquals(View.VISIBLE, activity.shareButton.getVisibility());

        activity.findViewById(R.id.btn_share_circle).performClick();
        UMSocialService.Share share = ShareUtils.socialService.lastShare;
        assertEquals(UMSocialService.WEIXIN_CIRCLE, share.platform);
        assertEquals("https://www.tasks.example/share/T007.html", share.url);
        waitFor(() -> toast() != null);
        assertEquals("分享《周末亲子游戏》成功，奖励已到账", toast());
        assertTrue(activity.isFinishing());
        boolean recorded = false;
        // Scans every earnings entry, because this test does not fix where the new entry sits in
        // the array.
        for (JsonElement e : backend.user("DEMOUSERKEY").getAsJsonArray("earnings")) {
            recorded |= "T007".equals(e.getAsJsonObject().get("t_key").getAsString());
        }
        assertTrue(recorded);
    }

    @Test
    public void doneTaskShowsPlainShareButton() {
        TaskDetailActivity activity = detail("DEMOUSERKEY", "T001");
        assertEquals("分享", activity.shareButton.getText().toString());
    }

    @Test
    public void taskWithNoneLeftRefusesSharing() {
        // Cleared first, so a null value afterwards proves the click made no share.
        ShareUtils.socialService.lastShare = null;
        TaskDetailActivity activity = detail("FROZENUSERKEY", "T004");
        // With error code 99 from the backend, the share click shows a toast instead of sharing,
        // and the screen stays open.
        assertEquals(99, activity.errorCode);
        activity.findViewById(R.id.btn_share_circle).performClick();
        assertEquals("任务已经被抢完了，下次早点来哦", toast());
        assertNull(ShareUtils.socialService.lastShare);
        assertFalse(activity.isFinishing());
    }
}
