/*
 * Shows a two-tab details screen: a ViewPager filled by TabPagerAdapter, with a
 * PagerSlidingTabStrip bound to it for the tab headers. The adapter serves the earn list fragment
 * and the withdrawal list fragment by position, and the back button returns through
 * BaseActivity.goBack().
 */
package com.valvatra.task;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valvatra.BaseActivity;
import com.valvatra.R;

public class DetailsActivity extends BaseActivity {
    private DetailsActivity.TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ImageView headerImage;
    private TextView backButton;
    private final Handler handler = new Handler();
    private Drawable background = null;
    private int defaultTextColor = 0xFF666666;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail);
        initBackButton();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Converts 4 dp to whole pixels for the gap between pages; on a display with density 2.0
        // this gives 8 pixels, and the int cast drops any fraction.
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Bound after setAdapter(), because the strip reads the page count and titles from the
        // pager's adapter.
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Non-static inner adapter; FragmentPagerAdapter calls getItem() only when the fragment
     * manager holds no fragment for a position yet, so each fragment is built once and then
     * reused.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Title order must match getItem(): index 0 is the earn list and index 1 is the withdrawal list.
         */
        private final String[] titles = {"任务", "提现"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 gives the withdrawal list and every other position the earn list; each
            // fragment receives its position as an argument.
            if (position == 1) {
                return WithdrawalListFragment.newInstance(position);
            } else {
                return EarnListFragment.newInstance(position);
            }
        }

    }

    private void initBackButton() {
        backButton = (TextView) findViewById(R.id.btn_pre);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_pre:
                goBack();
                break;
        }
    }
}
