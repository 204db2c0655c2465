package com.youth.banner.listener;

/**
 * Stand-in for youth-banner's OnBannerListener: told which page of the banner was clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
