package com.car.shop.master.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One block of a post being written: type "text" or "img" (content is the image url). The blocks
 * are sent as a JSON array of {type, content}.
 */
public class PostBean implements MultiItemEntity {

    private String type;
    private String content;

    /**
     * 1 text, 2 image, 3 video.
     */
    @Override
    public int getItemType() {
        return "img".equals(type) ? 2 : "video".equals(type) ? 3 : 1;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
