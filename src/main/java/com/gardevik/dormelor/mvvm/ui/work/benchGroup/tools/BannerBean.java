/*
 * Plain data holders for a banner: the banner's id, an int enable flag and its items. An item is
 * shown either from a remote image (URL or file key) or from a local drawable resource id.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools;

import java.util.List;

public class BannerBean {

    public String id;

    public List<BannerItem> bannerItems;

    public int enable;

    public static class BannerItem {

        public String id;
        public String imageUrl;

        public String imageFileKey;

        public int imageRes;

        public BannerItem() {
        }

        /**
         * Builds an item backed only by a local drawable; the URL and file key stay null.
         */
        public BannerItem(int res){
            imageRes = res;
        }
    }

}
