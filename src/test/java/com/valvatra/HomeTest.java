/*
 * Drives HomeActivity against the backend's data. It covers the profile and balance lines, a
 * frozen account, a start with the server down followed by pull-to-refresh, exiting with back
 * presses and the one-shot pending flag, the grid's six cells, the invite dialog's WeChat share,
 * and the invite-code dialog that a first WeChat sign-in opens. Each test signs a user in by key,
 * starts the screen, then waits on the main looper until the server's answer has been applied.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;

import com.umeng.socialize.controller.UMSocialService;
import com.valvatra.common.UserPrefs;
import com.valvatra.login.LoginActivity;
import com.valvatra.more.MoreActivity;
import com.valvatra.show.ShowingActivity;
import com.valvatra.task.DetailsActivity;
import com.valvatra.task.TaskListActivity;
import com.valvatra.ui.ShareUtils;
import com.valvatra.withdrawal.WithdrawalMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J4 home, J5 home grid, J6 invite dialog, J7 new-user invite code. */
public class HomeTest extends AppTest {

    /**
     * The name leaving the saved placeholder shows that the server profile has arrived and been
     * applied.
     */
    private HomeActivity home(String key) {
        signIn(key);
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> !text(home, R.id.tv_name).equals("旧名字"));
        return home;
    }

    private static String next(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Consumes the next started intent; null means nothing was opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsSavedUserThenServerFigures() {
        HomeActivity home = home("DEMOUSERKEY");
        assertEquals("演示用户", text(home, R.id.tv_name));
        assertEquals("余额48.75元", text(home, R.id.tv_amount));
        assertEquals("今日收益0.00元", text(home, R.id.tv_today_income));
        assertEquals("已提现20.00元", text(home, R.id.tv_withdrawal));
        // The balance from the server is also saved back into the stored user.
        assertEquals("48.75", UserPrefs.loadUser().getU_account());
        // The invite code and text arrive separately, so this waits rather than asserting once.
        waitFor(() -> "DEMO88".equals(UserPrefs.readEncryptedString("u_invitecode")));
        assertEquals("新用户注册即送现金，快来一起赚钱！", UserPrefs.readEncryptedString("u_invitetext"));
        // Waits until the flipper has started flipping before reading both description lines.
        waitFor(() -> home.flipper.isFlipping());
        assertEquals("演示用户 2026-03-02 20:10:00 分享《春季踏青攻略》赚了6.25元", home.bottomDesc1.getText().toString());
        assertTrue(home.bottomDesc2.getText().toString().contains("《十大理财误区》"));
        long flipStart = System.currentTimeMillis();
        home.flipper.showNext();
        // showNext runs the flip listener on this thread, and the two together must return within
        // a second.
        assertTrue(System.currentTimeMillis() - flipStart < 1000);
    }

    @Test
    public void frozenUserIsMarkedAndNoWithdrawalsLine() {
        HomeActivity home = home("FROZENUSERKEY");
        assertEquals("冻结用户（已冻结）", text(home, R.id.tv_name));
        // For a frozen user the withdrawn line is hidden, not left empty.
        assertEquals(View.GONE, home.findViewById(R.id.tv_withdrawal).getVisibility());
    }

    @Test
    public void savedUserShowsAtOnceAndPullToRefreshReloads() throws Exception {
        signIn("DEMOUSERKEY");
        // With the server down only the saved user can appear, which shows it is displayed without
        // a response.
        backend.stop();
        HomeActivity home = start(HomeActivity.class);
        assertEquals("旧名字", text(home, R.id.tv_name));
        // Assigned to the static field so stopBackend stops this server after the test.
        backend = BackendServer.start();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        home.onRefresh();
        // onRefresh must show the spinner straight away; the wait below needs it to clear once the
        // server's answer arrives.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing() && text(home, R.id.tv_name).equals("演示用户"));
    }

    @Test
    public void backTwiceExitsAndPendingFlagOpensOnce() {
        QCApplication.pendingDetails = true;
        HomeActivity home = home("DEMOUSERKEY");
        // Home opens the details screen for the pending flag and clears the flag, so it opens only
        // once.
        assertEquals(DetailsActivity.class.getName(), next(home));
        assertFalse(QCApplication.pendingDetails);
        home.onBackPressed();
        // The first back press only arms the exit; the second finishes the screen and sets
        // QCApplication.exiting.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(QCApplication.exiting);
    }

    @Test
    public void gridCellsOpenTheirScreens() {
        HomeActivity home = home("DEMOUSERKEY");
        GridView grid = (GridView) home.findViewById(R.id.gridView);
        // The header fills positions 0 to columns - 1, so the first cell sits at position columns.
        int first = grid.getNumColumns();
        View header = grid.getChildAt(0);
        View firstCell = grid.getChildAt(first);
        assertTrue(firstCell.getTop() >= header.getBottom());
        // The header spans all three columns plus two gaps, as FullWidthLayout measures it.
        assertEquals(grid.getColumnWidth() * 3 + grid.getHorizontalSpacing() * 2, header.getWidth());
        String[] screens = {TaskListActivity.class.getName(), DetailsActivity.class.getName(),
                WithdrawalMainActivity.class.getName(), ShowingActivity.class.getName(), null, MoreActivity.class.getName()};
        for (int cell = 0; cell < 6; cell++) {
            grid.performItemClick(null, first + cell, 0);
            if (screens[cell] != null) {
                Intent next = shadowOf(home).getNextStartedActivity();
                assertEquals(screens[cell], next.getComponent().getClassName());
                if (cell == 3) {
                    // The show screen gets a share link that carries the saved invite code.
                    assertEquals("https://www.app.example/show?code=DEMO88", next.getStringExtra("shareUrl"));
                }
            } else {
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        grid.performItemClick(null, 0, 0);
        // A click in the header row maps to a negative cell and opens nothing.
        assertNull(next(home));
    }

    @Test
    public void inviteDialogColoursRewardAndSharesToWeChat() {
        HomeActivity home = home("DEMOUSERKEY");
        // The invite link must be saved before the dialog can build its share.
        waitFor(() -> !UserPrefs.readEncryptedString("u_invitecodeurl").isEmpty());
        GridView grid = (GridView) home.findViewById(R.id.gridView);
        // Cell 4 after the header row is the invite cell.
        grid.performItemClick(null, grid.getNumColumns() + 4, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, home.maskView.getVisibility());
        Spanned msg = (Spanned) ((TextView) dialog.findViewById(R.id.msg)).getText();
        ForegroundColorSpan span = msg.getSpans(0, msg.length(), ForegroundColorSpan.class)[0];
        // Only the reward amount is coloured in the dialog text.
        assertEquals("3.00", msg.subSequence(msg.getSpanStart(span), msg.getSpanEnd(span)).toString());
        dialog.findViewById(R.id.lin_invite_wechat).performClick();
        assertFalse(dialog.isShowing());
        // The mask is hidden by a delayed post, so the clock must move on before checking it.
        pass(10);
        assertEquals(View.GONE, home.maskView.getVisibility());
        UMSocialService.Share share = ShareUtils.socialService.lastShare;
        assertEquals(UMSocialService.WEIXIN, share.platform);
        assertEquals("新用户注册即送现金，快来一起赚钱！", share.content);
        assertEquals("https://www.app.example/download", share.url);
    }

    /**
     * The Home screen opened by the login in inviteCodeDialog, kept so tests can check what it
     * starts next.
     */
    private HomeActivity newUserHome;

    /** A first WeChat sign-in through the login screen, which opens Home as a new user. */
    private Dialog inviteCodeDialog() {
        // Holds the new user's WeChat profile while the login runs, and is cleared in finally so
        // other tests do not see it.
        System.setProperty("wechat.profile", "{\"openid\":\"o-new\",\"nickname\":\"新人\",\"avatar\":\"https://www.app.example/a/2\",\"unionid\":\"u-new\"}");
        try {
            LoginActivity login = start(LoginActivity.class);
            login.findViewById(R.id.lin_login_wechat).performClick();
            // Login finishes once sign-in succeeds, then follow starts the Home it launched.
            waitFor(login::isFinishing);
            newUserHome = (HomeActivity) follow(login);
        } finally {
            System.clearProperty("wechat.profile");
        }
        // The newest dialog is the invite-code prompt that Home shows a new user.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void wrongThenValidInviteCode() {
        Dialog dialog = inviteCodeDialog();
        assertEquals("填写好友的邀请码，立得1元奖励", ((TextView) dialog.findViewById(R.id.new_user_tip)).getText().toString());
        EditText code = (EditText) dialog.findViewById(R.id.et_invite_code);
        dialog.findViewById(R.id.btn_earn).performClick();
        // An empty code is rejected with a toast.
        waitFor(() -> "请输入邀请码".equals(toast()));
        code.setText("NOSUCH");
        dialog.findViewById(R.id.btn_earn).performClick();
        waitFor(() -> "邀请码无效".equals(toast()));
        // An unknown code keeps the dialog open for another try.
        assertTrue(dialog.isShowing());
        code.setText("DEMO88");
        dialog.findViewById(R.id.btn_earn).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(TaskListActivity.class.getName(), next(newUserHome));
        // The backend records the inviter's key against the new user's key.
        assertEquals("DEMOUSERKEY", backend.user(UserPrefs.loadUser().getU_key()).get("invited_by").getAsString());
    }

    @Test
    public void withoutCodeOpensTaskList() {
        Dialog dialog = inviteCodeDialog();
        dialog.findViewById(R.id.btn_earn_without_invite_code).performClick();
        // Skipping closes the dialog at once, without waiting for the server.
        assertFalse(dialog.isShowing());
        assertEquals(TaskListActivity.class.getName(), next(newUserHome));
    }
}
