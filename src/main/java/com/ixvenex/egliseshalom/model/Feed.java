/*
 * Plain data holder for one feed post, with nested holders for its comments and its share count.
 * Both count helpers return 0 when the nested object is absent. getCommentCount also needs
 * comments.data to be set whenever comments is.
 */
package com.ixvenex.egliseshalom.model;

import java.util.List;

public class Feed {

    public String full_picture;
    public String message;
    public int likes;
    public String status_type;
    public String id;
    public String created_time;
    public String link;

    public Comments comments;
    public Shares share;

    public class Comments {
        public List<Data> data;
    }

    public class Data {
        public String created_time;
        public String id;
    }

    public class Shares {
        public int count;
    }

    public int getCommentCount() {
        return comments != null ? comments.data.size() : 0;
    }

    public int getCountShared() {
        return share != null ? share.count : 0;
    }
}
