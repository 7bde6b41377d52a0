/*
 * Routes taps on the home grid by position to the matching screen or dialog, in the tile order
 * built in HomeActivity.initViews. It reads the activity's user at tap time, so the share link and
 * the invite dialog use the most recently loaded profile.
 */
package com.valvatra;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvatra.ui.DialogHelper;
import com.valvatra.more.MoreActivity;
import com.valvatra.show.ShowingActivity;
import com.valvatra.task.DetailsActivity;
import com.valvatra.task.TaskListActivity;
import com.valvatra.withdrawal.WithdrawalMainActivity;

class HomeGridItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    HomeGridItemClickListener(final HomeActivity homeActivity) {

        super();

        activity = homeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: // 收益任务
                activity.openActivity(new Intent(activity, TaskListActivity.class));
                break;
            case 1: // 收益明细
                activity.openActivity(new Intent(activity, DetailsActivity.class));
                break;
            case 2: // 提现
                activity.openActivity(new Intent(activity, WithdrawalMainActivity.class));
                break;

            case 3: // 炫耀
                // Passes the user's share URL as the shareUrl extra.
                Intent intent = new Intent(activity, ShowingActivity.class);
                intent.putExtra("shareUrl", activity.user.getU_share_url());
                activity.openActivity(intent);
                break;

            case 4: // 邀请
                // Shows the invite dialog over maskView for the current user instead of opening a
                // screen.
                DialogHelper.showInviteDialog(activity, activity.maskView, activity.user, null);
                break;

            case 5: // 更多
                activity.openActivity(new Intent(activity, MoreActivity.class));
                break;
            // Any other position does nothing.
            default:
                break;
        }
    }

}
