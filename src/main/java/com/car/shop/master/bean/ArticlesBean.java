package com.car.shop.master.bean;

import com.car.shop.master.sp.MasterConfig;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One article (post). type tells the list layout: "single" (one image), "three" (three images),
 * "video" or "zero" (no image). createtime is in milliseconds.
 */
public class ArticlesBean implements MultiItemEntity {

    /**
     * Set by the home list (1000), not part of the JSON.
     */
    private transient int pageType;
    private String id;
    private String title;
    private String type;
    private String pv;
    private String section_id;
    private String section_title;
    private String user_id;
    private List<String> images;
    private FromUserBean from_user;
    private long createtime;
    private String thumbs;
    private String comments;
    private int thumbed;
    private int markered;
    private List<ContentListBean> content_list;
    private AdBean ad;

    /**
     * Home list (pageType 1000): 1 single image, 2 three images, 3 video. Forum lists: 2 images,
     * 3 video, 4 no image.
     */
    @Override
    public int getItemType() {
        if (pageType == MasterConfig.HOME_CODE) {
            return "three".equals(type) ? 2 : "video".equals(type) ? 3 : 1;
        }
        return "video".equals(type) ? 3 : "zero".equals(type) ? 4 : 2;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getPv() {
        return pv == null ? "" : pv;
    }

    public String getSection_id() {
        return section_id == null ? "" : section_id;
    }

    public String getSection_title() {
        return section_title == null ? "" : section_title;
    }

    public String getUser_id() {
        return user_id == null ? "" : user_id;
    }

    public List<String> getImages() {
        return images == null ? new ArrayList<String>() : images;
    }

    public FromUserBean getFrom_user() {
        return from_user;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getThumbs() {
        return thumbs == null ? "" : thumbs;
    }

    public String getComments() {
        return comments == null ? "" : comments;
    }

    public int getThumbed() {
        return thumbed;
    }

    public void setThumbed(int thumbed) {
        this.thumbed = thumbed;
    }

    public int getMarkered() {
        return markered;
    }

    public List<ContentListBean> getContent_list() {
        return content_list == null ? new ArrayList<ContentListBean>() : content_list;
    }

    public AdBean getAd() {
        return ad;
    }

    public static class FromUserBean {

        private String shop_name;
        private String avatar;

        public String getShop_name() {
            return shop_name == null ? "" : shop_name;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }
    }

    /**
     * One block of the article body. type: "text", "img" (content is the image url), "url"
     * (content.substring(start, end) is shown as title and links to href) or "video" (content is
     * the video url).
     */
    public static class ContentListBean implements MultiItemEntity {

        private String type;
        private String content;
        private String href;
        private String title;
        private int start;
        private int end;

        @Override
        public int getItemType() {
            return "img".equals(type) ? 2 : "url".equals(type) ? 3 : "video".equals(type) ? 4 : 1;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getHref() {
            return href == null ? "" : href;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    public static class AdBean {

        private String image;

        public String getImage() {
            return image == null ? "" : image;
        }
    }
}
