/*
 * Checks the settings list and the pages it opens. A signed-in user with a stored invite code
 * opens MoreActivity, whose seven rows show values and start UserInfoActivity, InvitePageActivity
 * or WebActivity. The version row shows a dialog instead, and an update described in a system
 * property turns that dialog into a download offer. Logout must be confirmed through a dialog and
 * must clear the user but keep the first-use flag. The account, invite and web pages are each
 * checked on their own.
 */
package com.valvatra.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.valvatra.AppTest;
import com.valvatra.R;
import com.valvatra.common.UserPrefs;
import com.valvatra.login.LoginActivity;
import com.valvatra.ui.ShareUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J14 more, J15 logout, J16 account page, J17 invite page, J18 web page. */
public class MoreTest extends AppTest {

    /**
     * An update description with version 2.0 and an APK address. It is placed in a system property
     * only by the update test and cleared after every test, so the other tests see no update.
     */
    private static final String UPDATE = "{\"versionName\":\"2.0\",\"downloadURL\":\"https://www.app.example/app.apk\"}";

    @After
    public void noUpdate() {
        System.clearProperty("pgyer.update");
    }

    /**
     * Signs in and stores the invite code DEMO88 before the activity starts, so that row 1 can
     * show it.
     */
    private MoreActivity more() {
        signIn("DEMOUSERKEY");
        UserPrefs.writeEncryptedString("u_invitecode", "DEMO88");
        return start(MoreActivity.class);
    }

    /**
     * Clicks a list row by position and returns the activity it started, or null. Each call takes
     * the intent off the shadow's queue, so rows are checked one at a time.
     */
    private static Intent click(MoreActivity more, int row) {
        ListView list = (ListView) more.findViewById(R.id.listView);
        list.performItemClick(null, row, 0);
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void rowsShowValuesAndOpenTheirPages() {
        MoreActivity more = more();
        assertEquals(7, more.adapter.getCount());
        // Row 0 shows the signed-in user's name, row 1 the invite code, and row 5 the current
        // version 1.0.
        assertEquals("旧名字", more.menuItems.get(0).get("value"));
        assertEquals("DEMO88", more.menuItems.get(1).get("value"));
        assertEquals("已经是最新版本1.0", more.menuItems.get(5).get("value"));
        assertEquals(UserInfoActivity.class.getName(), click(more, 0).getComponent().getClassName());
        Intent invite = click(more, 1);
        assertEquals(InvitePageActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("我的邀请码", invite.getStringExtra("title"));
        // Web pages for rows 2 to 6, indexed by row minus 2. The null at index 3 skips row 5, the
        // version row, which opens a dialog rather than an activity.
        String[] pages = {"faq", "service", "business", null, "aboutUs"};
        for (int row = 2; row < 7; row++) {
            if (pages[row - 2] != null) {
                Intent web = click(more, row);
                assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
                assertEquals(more.menuTitles[row], web.getStringExtra("title"));
                assertEquals("https://www.portal.example/more/" + pages[row - 2], web.getStringExtra("jumpUrl"));
            }
        }
        // Row 5 starts nothing and shows an alert with the up-to-date message.
        assertNull(click(more, 5));
        assertEquals("已经是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void newerVersionMarksRowAndOffersDownload() {
        System.setProperty("pgyer.update", UPDATE);
        MoreActivity more = more();
        assertEquals("有新版本2.0", more.menuItems.get(5).get("value"));
        // The adapter builds a fresh row view here, with no view to reuse and no parent, so the
        // colour of the value can be read.
        TextView value = (TextView) more.adapter.getView(5, null, null).findViewById(R.id.item_value);
        assertEquals(Color.parseColor("#ff5d37"), value.getCurrentTextColor());
        click(more, 5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本2.0，是否去下载？", shadowOf(dialog).getMessage().toString());
        // The positive button leads to an ACTION_VIEW intent for the download address, which is
        // read after a short pass.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
        Intent download = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.app.example/app.apk", download.getDataString());
    }

    @Test
    public void logoutKeepsFirstUseAndOpensLogin() {
        UserPrefs.writeEncryptedString("first_use", "1");
        MoreActivity more = more();
        // The social service is marked signed in so that the test can see logout sign it out.
        ShareUtils.socialService.signedIn = true;
        more.findViewById(R.id.btn_logout).performClick();
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling must close the dialog and leave the stored key untouched.
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(10);
        assertFalse(cancelled.isShowing());
        assertEquals("DEMOUSERKEY", UserPrefs.loadUser().getU_key());

        more.findViewById(R.id.btn_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
        Intent login = shadowOf(more).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TASK so that the signed-in screens are
        // dropped from the task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(UserPrefs.loadUser().getU_key());
        assertEquals("", UserPrefs.readEncryptedString("u_invitecode"));
        // Logout clears the key and the invite code but keeps the first-use flag, so the next
        // splash goes to login and not to the guide.
        assertEquals("1", UserPrefs.readEncryptedString("first_use"));
        assertFalse(ShareUtils.socialService.signedIn);
    }

    @Test
    public void accountPageShowsStoredUser() {
        signIn("DEMOUSERKEY");
        UserInfoActivity info = start(UserInfoActivity.class);
        assertEquals("旧名字", text(info, R.id.tv_name));
        ImageView avatar = (ImageView) info.findViewById(R.id.img_avatar);
        // With no avatar loaded, the default portrait drawable is shown.
        assertEquals(R.drawable.portrait, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void invitePageSharesStoredOrFallbackText() {
        // With no stored invite values and no title extra, sharing to WEIXIN uses the fallback
        // text and a fixed portal link.
        InvitePageActivity fallback = start(InvitePageActivity.class);
        fallback.findViewById(R.id.btn_weixin).performClick();
        UMSocialService.Share share = ShareUtils.socialService.lastShare;
        assertEquals(UMSocialService.WEIXIN, share.platform);
        assertEquals("新用户即获0~3元！", share.content);
        assertEquals("https://www.portal.example/index/user", share.url);

        UserPrefs.writeEncryptedString("u_invitecode", "DEMO88");
        UserPrefs.writeEncryptedString("u_invitetext", "快来一起赚钱");
        UserPrefs.writeEncryptedString("u_invitecodeurl", "https://www.app.example/download");
        // With a stored code, text and link and a title extra, the page shows them. Sharing to the
        // circle then uses a title made of a fixed prefix and the stored text, along with the
        // stored link.
        InvitePageActivity stored = start(InvitePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitePageActivity.class).putExtra("title", "我的邀请码"));
        assertEquals("DEMO88", text(stored, R.id.tvInviteCode));
        assertEquals("我的邀请码", text(stored, R.id.title));
        stored.findViewById(R.id.btn_circle).performClick();
        share = ShareUtils.socialService.lastShare;
        assertEquals(UMSocialService.WEIXIN_CIRCLE, share.platform);
        assertEquals("Valvatra--快来赚钱 快来一起赚钱", share.title);
        assertEquals("https://www.app.example/download", share.url);
    }

    @Test
    public void webPageLoadsUnderTitleAndKeepsLinksInPlace() {
        WebActivity web = start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "常见问题").putExtra("jumpUrl", "https://www.portal.example/more/faq"));
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals("常见问题", text(web, R.id.title));
        assertEquals("https://www.portal.example/more/faq", shadowOf(view).getLastLoadedUrl());
        // The progress bar stays visible while the page loads and is hidden by the client's
        // onPageFinished.
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://www.portal.example/more/faq");
        assertEquals(View.GONE, web.progressBar.getVisibility());
        // Returning true means the activity handles the link itself, and the next check shows that
        // it loads the link in the same WebView.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.portal.example/more/a"));
        assertEquals("https://www.portal.example/more/a", shadowOf(view).getLastLoadedUrl());
        boolean[] answered = {false};
        // The chrome client must consume JavaScript alerts by returning true and must answer the
        // JsResult. An unanswered alert keeps the page waiting.
        assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "https://www.portal.example/more/a", "提示",
                new JsResult(result -> answered[0] = true)));
        assertTrue(answered[0]);
    }
}
