/*
 * Pager adapter over a fixed list of pre-inflated page views that GuideManagerActivity builds and
 * shares. instantiateItem attaches the list's view at a position, sizes its guide image from the
 * screen width, and on the third page wires the start button. destroyItem detaches that same view,
 * so pages are reused rather than re-inflated. The view itself is the key returned for each page,
 * which is why isViewFromObject can compare by identity.
 */
package com.valvatra.guide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatra.R;
import com.valvatra.common.ScreenHelper;
import com.valvatra.ui.DensityUtil;

import java.util.List;

public class GuideAdapter extends PagerAdapter {
    /**
     * The same list the activity filled; positions index straight into it, so getCount and every
     * position come from its size.
     */
    List<View> pages;
    GuideManagerActivity activity;
    LayoutInflater inflater;
    TextView titleView;

    public GuideAdapter(final GuideManagerActivity activity, final List<View> list) {
        this.activity = activity;
        this.pages = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView(this.pages.get(position));
    }

    @Override
    public void finishUpdate(final View container) {

    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(final View container, final int position) {
        final View page = this.pages.get(position);
        // The LayoutParams object is changed in place before the page is added to the pager, so
        // the new height is used when the page is laid out. The cast requires img_guide's parent
        // to be a FrameLayout.
        final FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) ((ImageView) page
                .findViewById(R.id.img_guide))
                        .getLayoutParams();
        switch (position) {
        case 0:
            // Width left after the side margin is scaled by a fixed ratio with integer math. If
            // screenWidth is 1080 and dp2px returns 270, the height is (1080 - 270) * 1058 / 707 =
            // 1212 after truncation.
            imageParams.height = (ScreenHelper.screenWidth - DensityUtil.dp2px(this.activity, 90.0F)) * 1058 / 707;
            break;
        case 1:
            imageParams.height = (ScreenHelper.screenWidth - DensityUtil.dp2px(this.activity, 70.0F)) * 1189 / 832;
            break;
        case 2:
            imageParams.height = (ScreenHelper.screenWidth - DensityUtil.dp2px(this.activity, 50.0F)) * 1226 / 927;
            final Button btnStart = (Button) page.findViewById(R.id.btn_start);
            // Runs each time page 2 is instantiated, so a re-created page gets a fresh listener
            // that replaces the old one.
            btnStart.setOnClickListener(new StartButtonListener(this));
            break;
        }
        ((ViewPager) container).addView(this.pages.get(position));
        return this.pages.get(position);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {

    }

    /**
     * Returning null keeps no adapter state across recreation, matching restoreState, which reads
     * nothing.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(final View container) {

    }
}
