/*
 * Lets the user pick a fixed payout amount (10, 30, 50 or 100) and submit a withdrawal. The
 * withdrawal is either type "1" or some other type, and both the type and the remaining balance
 * come from the launching Intent. initViews connects every button to onClick. onClick sends amount
 * taps to updateAmountSelection, and sends the submit tap through validateInput to
 * submitWithdrawal. The static fields processingText and loadingDialog are shared with
 * WithdrawalAddHandler, which reads the text and stores the progress dialog while the request
 * runs.
 */
package com.valvatra.withdrawal;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.api.SignedHttpClient;
import com.valvatra.api.SignedRequestParams;
import com.valvatra.common.ScreenHelper;
import com.valvatra.common.UserPrefs;
import com.valvatra.ui.DensityUtil;
import com.valvatra.ui.StringUtils;
import com.valvatra.ui.ToastUtils;

public class AlipayActivity extends BaseActivity {
	// 提交提现
	private TextView withdrawButton;
	private EditText nameEdit;
	private EditText amountEdit;

	private TextView prevButton;
	private ImageView headerImage;
	private TextView titleView;
	private TextView nextButton;
	private ProgressBar progressBar;

	// 输入框
	private EditText accountEdit;
	// 快捷方式
	private TextView rmb10Button;
	private TextView rmb30Button;
	private TextView rmb50Button;
	private TextView rmb100Button;
	// 选中的金额
	private int selectedAmount = 10;
	private String withdrawType = "";
	/**
	 * Static, so it keeps the last Intent's value across instances; initViews overwrites it, with
	 * null when the extra is absent.
	 */
	private static String amountRemain = "0";
	private LinearLayout accountLayout;
	private TextView wechatDesc;

	private View lineNameTop;
	/**
	 * Assigned by WithdrawalAddHandler.onStart and dismissed by that handler's success and failure
	 * callbacks.
	 */
	static Dialog loadingDialog;
	/**
	 * Set by initViews for each type and read by WithdrawalAddHandler as the progress dialog text.
	 */
	static String processingText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_alipay);

		initViews();
	}

	private void initViews() {
		prevButton = (TextView) findViewById(R.id.btn_pre);
		prevButton.setOnClickListener(this);

		titleView = (TextView) findView(R.id.title);
		// Only "1" gets the account field and the stricter validation; any other value, including
		// null, takes the else branch below.
		withdrawType = getIntent().getStringExtra("type");

		nextButton = (TextView) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		nextButton.setVisibility(View.VISIBLE);

		amountRemain = getIntent().getStringExtra("amount_remain");
		accountLayout = (LinearLayout) findViewById(R.id.lin_account);
		lineNameTop = findView(R.id.line_name_top);

		accountEdit = (EditText) findViewById(R.id.et_account);
		nameEdit = (EditText) findViewById(R.id.et_name);

		amountEdit = (EditText) findViewById(R.id.et_amount);
		// 用户可用余额
		amountEdit.setEnabled(false);
		amountEdit.setText(String.format(
				getString(R.string.tv_crash_count_hint), StringUtils
						.isNullOrBlank(amountRemain) ? "0" : amountRemain));

		wechatDesc = (TextView) findViewById(R.id.wechat_crash_des);

		// 区别显示是支付宝提现还是微信提现
		if ("1".equals(withdrawType)) {
			titleView.setText("支付宝提现");
			nameEdit.setHint(getString(R.string.et_alipay_name_hint));
			accountLayout.setVisibility(View.VISIBLE);
			wechatDesc.setVisibility(View.GONE);
			lineNameTop.setVisibility(View.VISIBLE);
			processingText = "支付宝提现中...";
		} else {

			nameEdit.setHint(getString(R.string.et_wechat_name_hint));
			titleView.setText("微信提现");
			accountLayout.setVisibility(View.GONE);
			wechatDesc.setVisibility(View.VISIBLE);
			lineNameTop.setVisibility(View.GONE);

			processingText = "微信提现中...";
		}

		rmb10Button = (TextView) findViewById(R.id.btnRMB10);
		rmb30Button = (TextView) findViewById(R.id.btnRMB30);
		rmb50Button = (TextView) findViewById(R.id.btnRMB50);
		rmb100Button = (TextView) findViewById(R.id.btnRMB100);

		rmb10Button.setOnClickListener(this);
		rmb30Button.setOnClickListener(this);
		rmb50Button.setOnClickListener(this);
		rmb100Button.setOnClickListener(this);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rmb10Button.getLayoutParams();
		// A 1080-pixel-wide screen gets fixed 228x180 pixel buttons. Otherwise the width is a
		// quarter of the screen minus 50dp of padding, e.g. if dip2px gives 100 on a 720-pixel
		// screen, (720 - 100) / 4 = 155, and the height stays as laid out.
		if (ScreenHelper.screenWidth == 1080) {
			// 按钮的宽度和高度
			params.width = 228;
			params.height = 180;
		} else {
			// 可用宽度，减去两边的padding
			int width = (ScreenHelper.screenWidth - DensityUtil.dip2px(this, 50.0F)) / 4;

			params.width = width;
		}
		// One params object is shared by all four buttons, so they always end up the same size.
		rmb10Button.setLayoutParams(params);
		rmb30Button.setLayoutParams(params);
		rmb50Button.setLayoutParams(params);
		rmb100Button.setLayoutParams(params);

		// Enlarges the first two characters of each label to the alipay_tab_money size; the 100
		// button's span covers three characters instead.
		SpannableString sp = new SpannableString(rmb10Button.getText());
		sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
				R.dimen.alipay_tab_money)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		rmb10Button.setText(sp);

		SpannableString sp30 = new SpannableString(rmb30Button.getText());
		sp30.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
				R.dimen.alipay_tab_money)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		rmb30Button.setText(sp30);

		SpannableString sp50 = new SpannableString(rmb50Button.getText());
		sp50.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
				R.dimen.alipay_tab_money)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		rmb50Button.setText(sp50);

		SpannableString sp100 = new SpannableString(rmb100Button.getText());
		sp100.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
				R.dimen.alipay_tab_money)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		rmb100Button.setText(sp100);

		withdrawButton = (TextView) findView(R.id.btnWithdrawal);
		withdrawButton.setClickable(true);
		withdrawButton.setOnClickListener(this);

		// Must come after the withdrawButton lookup, because the click runs updateAmountSelection.
		// That call highlights 10, sets selectedAmount and enables or disables withdrawButton.
		rmb10Button.performClick();

	}

	/**
	 * Trims each field before the blank check and shows a toast for the first missing one. Type
	 * "1" checks account, then name; other types check only name.
	 */
	private Boolean validateInput() {
		// 支付宝提现下，account 和 name 两个都必选
		if ("1".equals(withdrawType)) {
			// 支付宝账户不为空
			if (StringUtils.isNullOrBlank(accountEdit.getText().toString()
					.trim())) {
				ToastUtils.showToast(this, "请输入支付宝账户");
				return false;
			}

			if (StringUtils.isNullOrBlank(nameEdit.getText().toString().trim())) {
				ToastUtils.showToast(this, "请输入收款人姓名");
				return false;
			}

		} else {

			// 微信提现下，name 必选
			if (StringUtils.isNullOrBlank(nameEdit.getText().toString().trim())) {
				ToastUtils.showToast(this, "请填写您当前登录的微信号的认证姓名");
				return false;
			} else {
				return true;
			}
		}

		return true;
	}

	/**
	 * Resets all four buttons to the normal look, then highlights the tapped one and stores its
	 * amount. An id outside the four cases leaves every button unhighlighted and selectedAmount
	 * unchanged.
	 */
	private void updateAmountSelection(View v) {

		// 全部按钮恢复成未选中状态
		rmb10Button.setBackgroundResource(R.drawable.btn_crash_bg_normal);
		rmb10Button.setTextColor(Color.parseColor("#222222"));
		rmb30Button.setBackgroundResource(R.drawable.btn_crash_bg_normal);
		rmb30Button.setTextColor(Color.parseColor("#222222"));
		rmb50Button.setBackgroundResource(R.drawable.btn_crash_bg_normal);
		rmb50Button.setTextColor(Color.parseColor("#222222"));
		rmb100Button.setBackgroundResource(R.drawable.btn_crash_bg_normal);
		rmb100Button.setTextColor(Color.parseColor("#222222"));

		// 用户当前点中的按钮显示成选中状态, 并赋予selectedAmount
		switch (v.getId()) {
		case R.id.btnRMB10:
			rmb10Button.setBackgroundResource(R.drawable.btn_crash_bg_highlight);
			rmb10Button.setTextColor(Color.WHITE);
			selectedAmount = 10;
			break;
		case R.id.btnRMB30:
			rmb30Button.setBackgroundResource(R.drawable.btn_crash_bg_highlight);
			rmb30Button.setTextColor(Color.WHITE);
			selectedAmount = 30;
			break;
		case R.id.btnRMB50:
			rmb50Button.setBackgroundResource(R.drawable.btn_crash_bg_highlight);
			rmb50Button.setTextColor(Color.WHITE);
			selectedAmount = 50;
			break;
		case R.id.btnRMB100:
			rmb100Button
					.setBackgroundResource(R.drawable.btn_crash_bg_highlight);
			rmb100Button.setTextColor(Color.WHITE);
			selectedAmount = 100;
			break;
		}

		// 检测选择的提现金额是否大于用户可用余额
		if (!StringUtils.isNullOrBlank(amountRemain)
				&& Double.valueOf(amountRemain) < selectedAmount) {
			// A balance below the selected amount disables submit with an insufficient-balance
			// label, e.g. "25.5" with 30 selected. A null or blank balance skips the comparison
			// and leaves submit enabled.
			withdrawButton.setEnabled(false);
			withdrawButton.setText("余额不足");
		} else {
			withdrawButton.setEnabled(true);
			withdrawButton.setText("提现");
		}
	}

	/**
	 * Posts the five fields as signed parameters with a 30-second timeout, and
	 * WithdrawalAddHandler shows the progress and result dialogs. Static, so a caller needs only
	 * an Activity, but the handler casts it to BaseActivity.
	 */
	public static void submitWithdrawal(Activity activity, String uKey,
			String account, String name, String amount, String type) {
		SignedRequestParams params = new SignedRequestParams();
		params.put("uKey", uKey);
		params.put("account", account);
		params.put("name", name);
		params.put("amount", amount);
		params.put("type", type);

		AsyncHttpClient client = new SignedHttpClient();
		client.setTimeout(30 * 1000);
		String url = params.buildUrl("https://www.sample-app.example/apiv1/withdrawal/add");
		client.post(url, params, new WithdrawalAddHandler(activity));
	}

	@Override
	public void onClick(View v) {
		// Runs BaseActivity's own click handling first, then dispatches on the view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnRMB10:
		case R.id.btnRMB30:
		case R.id.btnRMB50:
		case R.id.btnRMB100:
			updateAmountSelection(v);
			break;
		case R.id.btnWithdrawal:
			if (validateInput()) {
				// The amount is sent as its integer string, e.g. "30". The account text is sent
				// even when its field is hidden for non-"1" types.
				submitWithdrawal(this, UserPrefs.loadUser().getU_key(),
						accountEdit.getText().toString(), nameEdit.getText()
								.toString(), String.valueOf(selectedAmount),
						withdrawType);
			}
			break;

		case R.id.btn_pre:
			goBack();
			break;
		}

	}
}
