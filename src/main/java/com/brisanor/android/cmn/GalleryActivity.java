/*
 * Pages full screen through the image files carried by the launching intent's GalleryParcelable
 * extra. onCreate reads the extra once, titles the screen with it and builds a black ViewPager in
 * code. The anonymous adapter keeps reading that same gallery object, creating one ImageView per
 * page when the pager asks and removing it when the pager lets it go.
 */
package com.brisanor.android.cmn;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisanor.android.cmn.models.interactivity.GalleryVO;

/**
 * The images of the "GalleryParcelable" extra, paged full screen.
 */
public class GalleryActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter below captures this final reference, so the page count and every page's
        // image come from this single extra.
        final GalleryVO.GalleryParcelable gallery = getIntent().getParcelableExtra("GalleryParcelable");
        setTitle(gallery.title);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return gallery.images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is the whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GalleryActivity.this);
                // Each page decodes its file only when the pager instantiates it; position indexes
                // gallery.images directly, so page 0 shows the first path.
                imageView.setImageBitmap(BitmapFactory.decodeFile(gallery.images.get(position)));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }
}
