/*
 * Content of a topic block as the feed block creators read it: title, time, description, full-text
 * flag, image and video URLs and titled attachment links.
 */
package com.prirero.android.modules.feed.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicContent implements Serializable {

    private String title;
    private String time;
    private String description;
    private boolean showFullText;
    private String imageUrl;
    private String videoUrl;
    /**
     * Starts as an empty list, so a topic without attachments gives an empty loop in
     * addAttachments.
     */
    private List<Attachment> attachments = new ArrayList<>();

    public static class Attachment implements Serializable {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    public String getTitleText() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public boolean isShowFullText() {
        return showFullText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoContent() {
        // True only when videoUrl is neither null nor empty; setupVideoView uses it to keep or
        // drop the URL.
        return !TextUtils.isEmpty(videoUrl);
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
