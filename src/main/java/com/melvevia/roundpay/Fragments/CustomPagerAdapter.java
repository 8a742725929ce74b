/*
 * Feeds the banner ViewPager. instantiateItem inflates a page, starts the image load, adds the
 * page to the container and returns the page view itself as the page key. isViewFromObject and
 * destroyItem depend on that key being the view.
 */
package com.melvevia.roundpay.Fragments;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvevia.roundpay.Api.Object.GalleryObject;
import com.melvevia.roundpay.R;

import java.util.ArrayList;

/** Home's banner pages: one image of the gallery (ImageUrl, else ImgURL) a page. */
public class CustomPagerAdapter extends PagerAdapter {

    private final ArrayList<GalleryObject> images;
    private final Context context;

    public CustomPagerAdapter(ArrayList<GalleryObject> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key from instantiateItem is the page view, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);
        GalleryObject image = images.get(position);
        // ImgURL is used only when ImageUrl is null; an empty ImageUrl is still loaded as it is.
        Glide.with(context).load(image.getImageUrl() != null ? image.getImageUrl() : image.getImgURL())
                .into((ImageView) page.findViewById(R.id.imageView));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
