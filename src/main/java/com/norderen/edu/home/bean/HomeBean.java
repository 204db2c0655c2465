/*
 * Wraps the data for one row of a multi-type home list. getItemType returns the type fixed in the
 * constructor, which MultiItemEntity adapters use to pick a layout, and the caller fills only the
 * public lists or banner data that match that type.
 */
package com.norderen.edu.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeBean implements MultiItemEntity{
    /**
     * Final, so a row keeps its type. TypeBanner to TypeTwoClass are 1 to 4.
     */
    private final int itemType;
    public static  final  int TypeBanner=1;
    public static final int TypeOneClass=2;
    public static  final  int TypeNewest=3;
    public static final int TypeTwoClass=4;
    public HomeBean( int itemType){
        this.itemType=itemType;
    }

    public List<NewesCourseRsp.DataBean> mNewests;
    public List<NewesCourseRsp.DataBean> modularCourse;
    public List<ModularOneClassItem.DataBean>  modularItems;
    public List<ModularTwoClassItem.DataBean> modularTwoItem;

    public HeadData mBanner;
    public static class HeadData{
       public List<BannerRsp.DataBean> mBanners;
        public List<String>urls;
        public List<String>titltes;

        public HeadData(List<BannerRsp.DataBean> mBanners,List<String>urls,List<String>titltes) {
            this.mBanners = mBanners;
            this.urls=urls;
            this.titltes=titltes;
        }
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
