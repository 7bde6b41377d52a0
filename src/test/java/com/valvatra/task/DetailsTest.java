/*
 * Exercises the earnings-details screen: a two-tab pager holding an earnings list and a withdrawal
 * list. Each list is filled from the backend for the signed-in key, paged by onLoadMore and
 * grouped under day headers. The helpers sign in, start the activity, find a shown fragment by
 * type, and render one adapter row to read a text view. Signing in with NOUSERKEY before a load
 * makes that request fail, which proves the page counter does not move on failure.
 */
package com.valvatra.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valvatra.AppTest;
import com.valvatra.R;
import com.valvatra.model.UserTasKModel;
import com.valvatra.ui.DateUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Date;

/** J10 earnings details. */
public class DetailsTest extends AppTest {

    /**
     * Signs in before starting, so the fragments' first requests carry that key.
     */
    private DetailsActivity details(String key) {
        signIn(key);
        return start(DetailsActivity.class);
    }

    /**
     * Returns the first attached fragment of the given type, and fails the test if none is shown.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(DetailsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Renders a fresh row with no recycled view and no parent, then reads one of its text views.
     */
    private static String row(android.widget.ArrayAdapter<?> adapter, int position, int id) {
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void earnListPagesAndGroupsByDay() {
        DetailsActivity activity = details("DEMOUSERKEY");
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("任务", tabs.getPageTitle(0));
        assertEquals("提现", tabs.getPageTitle(1));
        EarnListFragment earn = fragment(activity, EarnListFragment.class);
        waitFor(() -> earn.items.size() == 10);
        assertEquals(2, earn.pageCount);
        // getIsShow marks rows that open a new day, so rows 0, 2, 5, 7 and 8 of the first ten each
        // start a day group.
        boolean[] headers = {true, false, true, false, false, true, false, true, true, false};
        for (int i = 0; i < headers.length; i++) {
            assertEquals("row " + i, headers[i], earn.items.get(i).getIsShow());
        }
        // Headers put the day above the month.
        assertEquals("02\n03月", row(earn.adapter, 0, R.id.section_date));
        assertEquals("已赚6.25元", row(earn.adapter, 0, R.id.item_reward));
        assertEquals("将赚6.25元", row(earn.adapter, 5, R.id.item_reward));
        assertEquals("【分享】春季踏青攻略", row(earn.adapter, 0, R.id.item_des));
        // Lays row 2 out at a fixed 720-pixel width with unbounded height, then checks that its
        // content block ends within the row.
        View dayRow = earn.adapter.getView(2, null, null);
        dayRow.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        dayRow.layout(0, 0, 720, dayRow.getMeasuredHeight());
        assertTrue(dayRow.findViewById(R.id.lin_content).getBottom() <= dayRow.getHeight());

        // The NOUSERKEY request fails, so page stays at 1 and a later load still asks for page 2.
        signIn("NOUSERKEY");
        earn.onLoadMore();
        waitFor(() -> earn.page == 1);
        signIn("DEMOUSERKEY");
        earn.onLoadMore();
        waitFor(() -> earn.items.size() == 12);
        // Row 10 is the first row of the second page, and it starts a new day group.
        assertTrue(earn.items.get(10).getIsShow());
        // With pageCount 2 both pages are already loaded, so a third load must add nothing.
        earn.onLoadMore();
        pass(500);
        assertEquals(12, earn.items.size());
    }

    @Test
    public void todaysRowIsHeadedToday() {
        DetailsActivity activity = details("DEMOUSERKEY");
        EarnListFragment earn = fragment(activity, EarnListFragment.class);
        waitFor(() -> earn.items.size() == 10);
        UserTasKModel today = earn.items.get(0);
        // The date is changed after loading but before the row is rendered, so the header is
        // worked out from the item's date at render time; today's date shows as 今天.
        today.setUe_created(DateUtil.formatDate(new Date(), DateUtil.SERVER_PATTERN));
        assertEquals("今天", row(earn.adapter, 0, R.id.section_date));
    }

    @Test
    public void withdrawalListShowsStatusAndPages() {
        DetailsActivity activity = details("DEMOUSERKEY");
        WithdrawalListFragment withdrawals = fragment(activity, WithdrawalListFragment.class);
        waitFor(() -> withdrawals.withdrawals.size() == 2);
        assertEquals("支付宝\ndemo@example.com", row(withdrawals.adapter, 0, R.id.item_des));
        assertEquals("微信\n演示用户", row(withdrawals.adapter, 1, R.id.item_des));
        assertEquals("提现10.00元", row(withdrawals.adapter, 0, R.id.item_reward));
        TextView status = (TextView) withdrawals.adapter.getView(0, null, null).findViewById(R.id.item_status);
        assertEquals("已到账", status.getText().toString());
        assertEquals(Color.parseColor("#3fc042"), status.getCurrentTextColor());

        // PAGEUSERKEY has enough withdrawals for a second page: 10 rows first, then 12 after the
        // retried load.
        DetailsActivity paged = details("PAGEUSERKEY");
        WithdrawalListFragment many = fragment(paged, WithdrawalListFragment.class);
        waitFor(() -> many.withdrawals.size() == 10);
        signIn("NOUSERKEY");
        many.onLoadMore();
        waitFor(() -> many.page == 1);
        signIn("PAGEUSERKEY");
        many.onLoadMore();
        waitFor(() -> many.withdrawals.size() == 12);
        assertEquals("2026-02-01 12:00:00", many.withdrawals.get(11).getWr_created());
    }

    /**
     * Runs at xhdpi, where pixel text sizes differ from their dp values. Both lists' month labels
     * must equal the dimension resolved at that density, within half a pixel.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void monthLabelKeepsItsSizeOnDenseScreens() {
        DetailsActivity activity = details("DEMOUSERKEY");
        EarnListFragment earn = fragment(activity, EarnListFragment.class);
        WithdrawalListFragment withdrawals = fragment(activity, WithdrawalListFragment.class);
        waitFor(() -> earn.items.size() == 10 && withdrawals.withdrawals.size() == 2);
        float month = activity.getResources().getDimension(R.dimen.detail_month_size);
        assertEquals(month, ((TextView) earn.adapter.getView(0, null, null).findViewById(R.id.section_date)).getTextSize(), 0.5f);
        assertEquals(month, ((TextView) withdrawals.adapter.getView(0, null, null).findViewById(R.id.section_date)).getTextSize(), 0.5f);
    }

    @Test
    public void emptyEarnListOffersTaskList() {
        // FROZENUSERKEY has no earnings, so the empty layout appears and its button opens the task
        // list.
        DetailsActivity activity = details("FROZENUSERKEY");
        EarnListFragment earn = fragment(activity, EarnListFragment.class);
        waitFor(() -> earn.emptyLayout.getVisibility() == View.VISIBLE);
        earn.getView().findViewById(R.id.btn_get_task).performClick();
        assertEquals(TaskListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
