package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for youth-banner's Transformer: the page animations a banner can be given through
 * setBannerAnimation. Only the one the app uses is here.
 */
public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> ZoomOutSlide = ZoomOutSlideTransformer.class;

    /** Pages leaving the centre shrink a little and fade. */
    public static class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float offset = Math.min(1f, Math.abs(position));
            float scale = 1f - 0.15f * offset;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f - 0.5f * offset);
        }
    }
}
