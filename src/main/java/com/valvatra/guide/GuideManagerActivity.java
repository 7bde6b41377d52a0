/*
 * Builds a three-page onboarding pager with a row of dot indicators. onCreate inflates the page
 * layouts into pageViews, creates one ImageView dot per page inside the indicator group, shows the
 * container layout, and then hands pageViews to GuideAdapter. The adapter adds and removes those
 * same views as the user swipes. PageChangeListener keeps only the dot matching the selected page
 * in the focused drawable, while the start button on the last page is wired by the adapter.
 */
package com.valvatra.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import com.valvatra.BaseActivity;
import com.valvatra.R;

import java.util.ArrayList;

public class GuideManagerActivity extends BaseActivity implements OnClickListener {
    private ViewPager viewPager;
    /**
     * Shared by reference with GuideAdapter; its size fixes both the page count and the length of
     * indicators.
     */
    private ArrayList<View> pageViews;
    private ImageView indicator;
    private ImageView[] indicators;
    private ViewGroup pageRoot;
    private ViewGroup indicatorGroup;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because Android rejects window features requested
        // after content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater inflater = this.getLayoutInflater();
        this.pageViews = new ArrayList<View>();
        // Inflated without a parent so each page stays detached until the ViewPager adds it in
        // instantiateItem.
        this.pageViews.add(inflater.inflate(R.layout.guide1, null));
        this.pageViews.add(inflater.inflate(R.layout.guide2, null));
        this.pageViews.add(inflater.inflate(R.layout.guide3, null));
        this.indicators = new ImageView[this.pageViews.size()];
        this.pageRoot = (ViewGroup) inflater.inflate(R.layout.guide_page, null);
        this.indicatorGroup = (ViewGroup) this.pageRoot.findViewById(R.id.viewGroup);
        this.viewPager = (ViewPager) this.pageRoot.findViewById(R.id.guidePages);
        // A single LayoutParams instance is reused by every dot, so any change to it affects all
        // of them.
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < this.pageViews.size(); i++) {
            this.indicator = new ImageView(this);
            this.indicator.setLayoutParams(layoutParams);
            // Padding values are raw pixels, not dp, so dot spacing varies with screen density.
            this.indicator.setPadding(10, 10, 10, 10);
            this.indicators[i] = this.indicator;

            // The pager opens on page 0 and onPageSelected fires only on later changes, so the
            // first dot must start focused here.
            if (i == 0) {
                this.indicators[i].setImageResource(R.drawable.page_indicator_focused);
            } else {
                this.indicators[i].setImageResource(R.drawable.page_indicator);
            }

            this.indicatorGroup.addView(this.indicators[i]);
        }

        this.setContentView(this.pageRoot);
        // The adapter is attached only after the indicator loop has filled indicators, which
        // PageChangeListener later indexes by position.
        this.viewPager.setAdapter(new GuideAdapter(this, this.pageViews));
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    class PageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(final int state) {

        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        /**
         * position is the newly selected page. It is always a valid index into indicators because
         * both sizes come from pageViews. The selected dot is focused and every other dot is reset.
         */
        @Override
        public void onPageSelected(final int position) {
            for (int i = 0; i < GuideManagerActivity.this.indicators.length; i++) {
                GuideManagerActivity.this.indicators[position].setImageResource(R.drawable.page_indicator_focused);
                if (position != i) {
                    GuideManagerActivity.this.indicators[i].setImageResource(R.drawable.page_indicator);
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {
    }
}
