/*
 * Builds the app's dialogs, from plain alerts and a download prompt to custom-layout dialogs for
 * withdrawal, invite sharing and invite-code entry. Every method first returns (null where a
 * Dialog is expected) when the activity is null or finishing, so no window is attached to an
 * activity that is going away. The custom dialogs follow one sequence: inflate a layout, wire
 * click handlers from this package, set the content view, widen the window to 90% of
 * ScreenHelper.screenWidth, then show. Two of them make a host view visible and rely on a dismiss
 * listener to hide it again.
 */
package com.valvatra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatra.R;
import com.valvatra.common.ScreenHelper;
import com.valvatra.common.UserPrefs;
import com.valvatra.model.UserModel;

public class DialogHelper {

    public static void showAlert(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(message)
                .setNegativeButton("确定", null).show();
    }

    public static void showAlertWithTitle(Activity activity, String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton("确定", null).show();
    }

    public static void showDownloadDialog(Activity activity, String title, String message,
            DialogInterface.OnClickListener oklistener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The given listener runs only for the positive button. The negative button has a null
        // listener, so it just closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton("取消", null).setPositiveButton("下载", oklistener).show();
    }

    public static Dialog showWithdrawalDialog(Activity activity, String message, final String origin,
            DialogInterface.OnClickListener oklistener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.alert_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View drawMoneyMsg = inflater.inflate(R.layout.withdrawal_msg_dlg, null);
        TextView tv = (TextView) drawMoneyMsg.findViewById(R.id.msg);
        TextView btnok = (TextView) drawMoneyMsg.findViewById(R.id.btnOK);
        // When origin is "1" the OK button is hidden. Because the dialog is not cancelable, back
        // and outside taps are ignored, so only the caller can close it through the returned
        // Dialog.
        if ("1".equals(origin)) {
            btnok.setVisibility(View.GONE);
        } else {
            btnok.setVisibility(View.VISIBLE);
        }
        btnok.setOnClickListener(new DismissAndFinishListener(dialog, activity));
        tv.setText(message);
        dialog.setContentView(drawMoneyMsg);
        dialog.setCancelable(false);
        // The width is set on the window after setContentView. For example, a screenWidth of 1080
        // gives 972 pixels, and the height is left as it was.
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        dialogParams.width = (int) (ScreenHelper.screenWidth * 0.9);
        dialog.getWindow().setAttributes(dialogParams);
        dialog.show();
        return dialog;
    }

    public static Dialog showInviteDialog(Activity activity, View inviteView, UserModel user,
            DialogInterface.OnClickListener oklistener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // inviteView stays visible for as long as the dialog lives, because
        // InviteDialogDismissListener hides it again on dismiss.
        inviteView.setVisibility(View.VISIBLE);
        Dialog dialog = new Dialog(activity, R.style.alert_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View invitedialog = inflater.inflate(R.layout.invite_dlg, null);

        LinearLayout wechat = (LinearLayout) invitedialog.findViewById(R.id.lin_invite_wechat);
        wechat.setClickable(true);
        int from = 0;
        int to = 0;
        TextView tv = (TextView) invitedialog.findViewById(R.id.msg);
        String announcement = "";
        // With no server announcement, the layout's own text is kept and its characters from six
        // before the end up to three before the end are coloured; a 20-character text gets 14 to
        // 17. Otherwise the first occurrence of the reward text is coloured.
        if (StringUtils.isNullOrBlank(user.getInvite_announce())) {
            announcement = tv.getText().toString();
            from = announcement.length() - 6;
            to = announcement.length() - 3;
        } else {
            announcement = user.getInvite_announce();
            // If the reward text does not occur, from and to stay 0, the span is empty and nothing
            // is coloured.
            if (announcement.contains(user.getInvite_reward())) {
                from = announcement.indexOf(user.getInvite_reward());
                to = user.getInvite_reward().length() + from;
            }
        }
        Spannable span = new SpannableString(announcement);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5d37")), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);

        // Sharing and closing both dismiss the dialog, which in turn hides inviteView through the
        // dismiss listener.
        wechat.setOnClickListener(new ShareClickListener(dialog, activity));
        ImageView close = (ImageView) invitedialog.findViewById(R.id.btn_close);
        close.setOnClickListener(new DismissClickListener(dialog));
        dialog.setContentView(invitedialog);
        dialog.setOnDismissListener(new InviteDialogDismissListener(inviteView));

        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        dialogParams.width = (int) (ScreenHelper.screenWidth * 0.9);
        dialog.getWindow().setAttributes(dialogParams);
        dialog.show();
        return dialog;
    }

    public static Dialog showAddInviteCodeDialog(Activity activity, View inviteCodeView) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        inviteCodeView.setVisibility(View.VISIBLE);
        Dialog dialog = new Dialog(activity, R.style.alert_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View inviteCodedialog = inflater.inflate(R.layout.add_invite_code_dlg, null);
        final EditText etinviteCode = (EditText) inviteCodedialog.findViewById(R.id.et_invite_code);
        TextView tv = (TextView) inviteCodedialog.findViewById(R.id.new_user_tip);
        tv.setText(UserPrefs.readEncryptedString("newUserAlert"));
        TextView btn = (TextView) inviteCodedialog.findViewById(R.id.btn_earn);
        btn.setClickable(true);
        // Submitting passes the field and the dialog to Api.addInviteCode, whose code decides when
        // the dialog closes. The second button dismisses the dialog and opens the task list.
        btn.setOnClickListener(new InviteCodeSubmitListener(activity, etinviteCode, dialog));
        TextView btnWithoutCode = (TextView) inviteCodedialog.findViewById(R.id.btn_earn_without_invite_code);
        btnWithoutCode.setClickable(true);
        btnWithoutCode.setOnClickListener(new TaskListClickListener(dialog, activity));
        dialog.setOnDismissListener(new CodeDialogDismissListener(inviteCodeView));

        dialog.setContentView(inviteCodedialog);
        // Not cancelable, so the user leaves through one of the two buttons rather than by back or
        // an outside tap.
        dialog.setCancelable(false);
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        dialogParams.width = (int) (ScreenHelper.screenWidth * 0.9);
        dialog.getWindow().setAttributes(dialogParams);
        dialog.show();
        return dialog;
    }
}
