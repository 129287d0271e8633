/*
 * A flow-task comment as parsed from a response, with its mention and attachment lists. As a
 * multi-type item it gives adapters type 0 for top-level comments and type 1 for replies. The
 * reply list lives only on the client. ImageInfoBean decides whether an attachment is shown as a
 * picture or as the generic file icon.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.dormelor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A postscript (comment) on a flow task: top-level (type 0) or a reply to another comment
 * (type 1), with its @-mentioned users and attached files.
 */
public class CommentBean implements MultiItemEntity {
    private String id;
    private String parentId;
    private String domainId;
    private String creatorId;
    private String creatorName;
    private String comment;
    private String createTime;
    private List<AtUserBean> atUserDtoList;
    private List<ImageInfoBean> filesDtoList;
    /**
     * Transient, so Java serialisation and common JSON mappers skip it; replies are attached on
     * the client, never parsed.
     */
    private transient List<CommentBean> childComments;

    @Override
    public int getItemType() {
        // A null or empty parentId means top level (0); any other value, a reply (1).
        return TextUtils.isEmpty(parentId) ? 0 : 1;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<AtUserBean> getAtUserDtoList() {
        return atUserDtoList;
    }

    public List<ImageInfoBean> getFilesDtoList() {
        return filesDtoList;
    }

    public List<CommentBean> getChildComments() {
        // Created on first access and then kept, so repeated calls return the same list and
        // additions stay on this comment; access is not synchronised.
        if (childComments == null) {
            childComments = new ArrayList<>();
        }
        return childComments;
    }

    /**
     * One @-mention: which postscript it belongs to and which user it names.
     */
    public static class AtUserBean {
        private String postscriptId;
        private String atUserId;
        private String atUserName;

        public String getPostscriptId() {
            return postscriptId;
        }

        public void setPostscriptId(String postscriptId) {
            this.postscriptId = postscriptId;
        }

        public String getAtUserId() {
            return atUserId;
        }

        public void setAtUserId(String atUserId) {
            this.atUserId = atUserId;
        }

        public String getAtUserName() {
            return atUserName;
        }

        public void setAtUserName(String atUserName) {
            this.atUserName = atUserName;
        }
    }

    /**
     * One file attached to a comment, with its storage key, declared type and download url.
     */
    public static class ImageInfoBean {
        private String postscriptId;
        private String name;
        private String key;
        private String type;
        private String url;

        public String getPostscriptId() {
            return postscriptId;
        }

        public void setPostscriptId(String postscriptId) {
            this.postscriptId = postscriptId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * An attachment is an image when uploaded as one, or when its name ends like a picture.
         */
        public boolean isImage() {
            // The declared type wins; otherwise the extension decides. Locale.ROOT keeps a name
            // such as "LOGO.GIF" matching even under a locale like Turkish, where "I" would
            // lowercase to a dotless i.
            if ("image".equals(type)) {
                return true;
            }
            // A null name counts as empty, so such a file is an image only if its type says so.
            String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
            return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
                    || n.endsWith(".bmp") || n.endsWith(".webp");
        }

        /**
         * Icon shown for a file that is no image.
         */
        public int getFileDrawable() {
            // The same drawable for every non-image file, whatever its extension.
            return R.drawable.comment_file_icon;
        }
    }
}
