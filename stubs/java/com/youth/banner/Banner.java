/*
 * Builds its pages once in start() and turns them with a delayed main-thread task that wraps from
 * the last page back to the first; the pager here is a plain finite ViewPager, unlike the
 * library's, which adds extra pages at both ends so that swiping loops.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for youth-banner's Banner: a FrameLayout holding a ViewPager with one ImageView per
 * image (made and filled by the ImageLoader), and a bar at the bottom with the current page's
 * title and a page indicator. A click on a page's ImageView calls OnBannerClick(position).
 * Banner styles: 1 dots, 3 "n/total" with title. The indicator is centred (gravity 6).
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final TextView titleView;
    private final TextView indicatorView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader imageLoader;
    private List<?> imageUrls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int bannerStyle = 1;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private OnBannerListener listener;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0x44000000);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        indicatorView = new TextView(context);
        indicatorView.setTextColor(Color.WHITE);
        bar.addView(indicatorView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageInfo(position);
            }
        });
        setIndicatorGravity(6);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls != null ? imageUrls : new ArrayList<>();
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles != null ? titles : new ArrayList<String>();
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * The type is ignored here and the indicator is always centred, while in the library 5, 6 and
     * 7 place it left, centre and right.
     */
    public Banner setIndicatorGravity(int type) {
        // With no title the indicator takes the whole bar, so its gravity places it on the banner.
        indicatorView.setGravity(Gravity.CENTER_HORIZONTAL);
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot make page transformer " + transformer, e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the images given so far, shows the first one and starts auto play. */
    public Banner start() {
        handler.removeCallbacks(autoPlayTask);
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = imageLoader.createImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageLoader.displayImage(getContext(), imageUrls.get(i), imageView);
            pages.add(imageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showPageInfo(0);
        if (autoPlay && pages.size() > 1) {
            handler.postDelayed(autoPlayTask, delayTime);
        }
        return this;
    }

    private void showPageInfo(int position) {
        int count = imageUrls.size();
        // Only style 3 shows a title and a number here; every other style falls to dots with no
        // title, while in the library 0 hides the indicator, 2 shows only a number and 4 and 5
        // show dots with a title.
        boolean withTitle = bannerStyle == 3;
        titleView.setVisibility(withTitle ? VISIBLE : GONE);
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        String indicator = "";
        if (count > 0 && bannerStyle == 3) {
            indicator = (position + 1) + "/" + count;
        } else if (count > 1) {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < count; i++) {
                dots.append(i == position ? '●' : '○');
            }
            indicator = dots.toString();
        }
        indicatorView.setText(indicator);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(autoPlayTask);
        if (autoPlay && imageUrls.size() > 1 && viewPager.getAdapter() != null) {
            handler.postDelayed(autoPlayTask, delayTime);
        }
    }
}
