/*
 * Covers choosing a withdrawal method and filling in the withdrawal form. The methods shown come
 * from the file named by the online.config system property; one test points that property at a
 * temporary file, and @After restores it. The form is started directly with type and balance
 * extras. The tests check the amount buttons against the balance, toasts for blank fields, a
 * processing dialog followed by a tip dialog on success, and a dialog showing the server's
 * refusal. A submitted withdrawal is then read back from the backend and from the details screen.
 */
package com.valvatra.withdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatra.AppTest;
import com.valvatra.R;
import com.valvatra.task.DetailsActivity;
import com.valvatra.task.DetailsTestAccess;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** J11 withdrawal methods, J12 withdrawal form. */
public class WithdrawalTest extends AppTest {

    @After
    public void restoreConfig() {
        // Restores the default config after each test, because disabledMethodIsHidden points the
        // property elsewhere.
        System.setProperty("online.config", new File("stubs/online-config.json").getAbsolutePath());
    }

    @Test
    public void methodsFollowOnlineConfigAndPassBalance() {
        signIn("DEMOUSERKEY");
        WithdrawalMainActivity main = start(WithdrawalMainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_alipay).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_weixin).getVisibility());
        assertEquals("提现申请将在1~3个工作日内到账", text(main, R.id.tv_transfer_announce));
        // The balance is passed on from the loaded user model, so the click must wait until that
        // model is loaded.
        waitFor(() -> main.userModel != null);
        main.findViewById(R.id.lin_weixin).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();
        // Type "2" selects WeChat, and the balance is passed along as text.
        assertEquals("2", form.getStringExtra("type"));
        assertEquals("48.75", form.getStringExtra("amount_remain"));
    }

    @Test
    public void disabledMethodIsHidden() throws Exception {
        File config = File.createTempFile("online", ".json");
        // Disables Alipay with 0 and enables WeChat with 1.
        Files.write(config.toPath(), "{\"transfer_alipay_enable\":\"0\",\"transfer_wechat_enable\":\"1\"}".getBytes());
        System.setProperty("online.config", config.getAbsolutePath());
        WithdrawalMainActivity main = start(WithdrawalMainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.lin_alipay).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_weixin).getVisibility());
    }

    private AlipayActivity form(String type, String balance) {
        signIn("DEMOUSERKEY");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlipayActivity.class)
                .putExtra("type", type).putExtra("amount_remain", balance);
        return start(AlipayActivity.class, intent);
    }

    /**
     * Gives an empty string rather than null when no dialog has been shown, so conditions can poll
     * it before any dialog appears.
     */
    private static String dialogText() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == null ? "" : ((TextView) latest.findViewById(R.id.msg)).getText().toString();
    }

    private static void type(AlipayActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void amountAboveBalanceDisablesButton() {
        AlipayActivity form = form("1", "48.75");
        TextView button = (TextView) form.findViewById(R.id.btnWithdrawal);
        assertTrue(button.isEnabled());
        assertEquals("可提现余额48.75元", text(form, R.id.et_amount));
        // 50 exceeds the 48.75 balance, so the button is disabled and relabelled; 30 fits and
        // restores it.
        form.findViewById(R.id.btnRMB50).performClick();
        assertFalse(button.isEnabled());
        assertEquals("余额不足", button.getText().toString());
        form.findViewById(R.id.btnRMB30).performClick();
        assertTrue(button.isEnabled());
        assertEquals("提现", button.getText().toString());
    }

    @Test
    public void blankFieldsAreToasted() {
        AlipayActivity alipay = form("1", "48.75");
        // The checks run in order: for Alipay, the account comes first, then the name.
        alipay.findViewById(R.id.btnWithdrawal).performClick();
        assertEquals("请输入支付宝账户", toast());
        type(alipay, R.id.et_account, "me@example.com");
        alipay.findViewById(R.id.btnWithdrawal).performClick();
        assertEquals("请输入收款人姓名", toast());
        AlipayActivity wechat = form("2", "48.75");
        // The WeChat form hides the account row and asks only for the name.
        assertEquals(View.GONE, wechat.findViewById(R.id.lin_account).getVisibility());
        wechat.findViewById(R.id.btnWithdrawal).performClick();
        assertEquals("请填写您当前登录的微信号的认证姓名", toast());
    }

    @Test
    public void submitDeductsBalanceAndRecordShowsInDetails() {
        AlipayActivity form = form("1", "48.75");
        type(form, R.id.et_account, "me@example.com");
        type(form, R.id.et_name, "张三");
        form.findViewById(R.id.btnRMB30).performClick();
        form.findViewById(R.id.btnWithdrawal).performClick();
        waitFor(() -> "提现申请已提交，请耐心等待到账".equals(dialogText()));
        // The first dialog shown is the processing one, which has already been dismissed by the
        // time the tip appears.
        Dialog processing = ShadowDialog.getShownDialogs().get(0);
        assertEquals("支付宝提现中...", ((TextView) processing.findViewById(R.id.msg)).getText().toString());
        assertFalse(processing.isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.btnOK).performClick();
        assertTrue(form.isFinishing());
        // The demo user already has two withdrawals, so the new 30.00 request is at index 2.
        assertEquals("30.00", backend.user("DEMOUSERKEY").getAsJsonArray("withdrawals").get(2).getAsJsonObject().get("wr_amount").getAsString());

        DetailsActivity details = start(DetailsActivity.class);
        String[] first = DetailsTestAccess.firstWithdrawal(details);
        // The new record is dated today and heads the details list.
        assertEquals("今天", first[0]);
        assertEquals("支付宝\nme@example.com", first[1]);
    }

    @Test
    public void serverRefusalIsShown() {
        // A local balance of 1000 allows the 100 request, so the refusal must come from the
        // server's answer.
        AlipayActivity form = form("2", "1000");
        type(form, R.id.et_name, "张三");
        form.findViewById(R.id.btnRMB100).performClick();
        form.findViewById(R.id.btnWithdrawal).performClick();
        waitFor(() -> "余额不足".equals(dialogText()));
    }
}
