/*
 * Click listener for the earn list's empty-state button: starts TaskListActivity from the
 * fragment's host activity, then sets the slide transition, which must follow startActivity() to
 * apply to that launch.
 */
package com.valvatra.task;

import android.content.Intent;
import android.view.View;

import com.valvatra.R;

class TaskListOpenListener implements View.OnClickListener{
    final EarnListFragment fragment;

    TaskListOpenListener(EarnListFragment earnListFragment){
        fragment = earnListFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), TaskListActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
    }
}
