/*
 * Feeds a ViewPager four image pages, one for each drawable in mResources. instantiateItem
 * inflates pager_item, sets that position's drawable and adds the view to the container. It
 * returns the view itself as the page's key object, so isViewFromObject and destroyItem both treat
 * that key as the page view.
 */
package com.melvevia.roundpay.Activities.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvevia.roundpay.R;

public class SplashSliderPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;

    /**
     * Array order is page order, and getCount follows its length, so adding a drawable adds a
     * page.
     */
    int[] mResources = {R.drawable.a,R.drawable.b,R.drawable.c,R.drawable.d};

    public SplashSliderPagerAdapter(Context context){
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The root of pager_item must be a LinearLayout or this cast throws. Identity comparison
        // works because instantiateItem returned the view itself.
        return view == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        imageView.setImageResource(mResources[position]);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
