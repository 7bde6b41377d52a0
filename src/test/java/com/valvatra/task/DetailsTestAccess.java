/*
 * Gives tests in other packages access to the withdrawal list of a started details screen. It
 * waits until the list has rows, then reads the first row's date header and description.
 */
package com.valvatra.task;

import static com.valvatra.AppTest.waitForCondition;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.valvatra.R;

/** Reads the details screen's withdrawal list for tests in other packages. */
public class DetailsTestAccess {

    /** The section date and description of the first withdrawal row, once the list has loaded. */
    public static String[] firstWithdrawal(DetailsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WithdrawalListFragment) {
                WithdrawalListFragment list = (WithdrawalListFragment) f;
                // Holds until the backend answer has filled the list, so that row 0 exists.
                waitForCondition(() -> !list.withdrawals.isEmpty());
                View row = list.adapter.getView(0, null, null);
                return new String[] {((TextView) row.findViewById(R.id.section_date)).getText().toString(),
                        ((TextView) row.findViewById(R.id.item_des)).getText().toString()};
            }
        }
        // Reached only when no withdrawal fragment is attached.
        throw new AssertionError("no withdrawal list");
    }
}
