/*
 * Holds the detail of one post in three parts: one post record, one fx record and a list of
 * comment records, each a nested static class. Every member is a field with a getter that returns
 * it as stored and a setter that replaces it without checks, so there is no logic and no required
 * call order. A comment record can hold a further nested record for the comment it refers to. All
 * text and numeric-looking values are kept as String, so nothing here parses or validates them.
 */
package cn.com.draroro.model.tiezi;

import java.util.List;

public class TieZiDet {

    /**
     * Null until setComment_data is called. The setter keeps the caller's list reference rather
     * than a copy, so later changes to that list show through the getter.
     */
    private List<CommentDataBean> comment_data;
    private FxDataBean fx_data;
    private PostDataBean post_data;

    public PostDataBean getPost_data() {
        return post_data;
    }

    public void setPost_data(PostDataBean post_data) {
        this.post_data = post_data;
    }

    public FxDataBean getFx_data() {
        return fx_data;
    }

    public void setFx_data(FxDataBean fx_data) {
        this.fx_data = fx_data;
    }

    public List<CommentDataBean> getComment_data() {
        return comment_data;
    }

    public void setComment_data(List<CommentDataBean> comment_data) {
        this.comment_data = comment_data;
    }

    /**
     * Four String fields with plain accessors. Each starts as null, and nothing here validates
     * their contents.
     */
    public static class FxDataBean {

        private String fx_web_url;
        private String fx_title;
        private String fx_desc;
        private String fx_image_url;

        public String getFx_web_url() {
            return fx_web_url;
        }

        public void setFx_web_url(String fx_web_url) {
            this.fx_web_url = fx_web_url;
        }

        public String getFx_title() {
            return fx_title;
        }

        public void setFx_title(String fx_title) {
            this.fx_title = fx_title;
        }

        public String getFx_desc() {
            return fx_desc;
        }

        public void setFx_desc(String fx_desc) {
            this.fx_desc = fx_desc;
        }

        public String getFx_image_url() {
            return fx_image_url;
        }

        public void setFx_image_url(String fx_image_url) {
            this.fx_image_url = fx_image_url;
        }
    }

    /**
     * Post record. Counts such as view_num, comments_num and vote_num are Strings, so a caller
     * that needs arithmetic must parse them and handle null or non-numeric text itself.
     */
    public static class PostDataBean {
        private String post_title;
        private String post_content;
        private String view_num;

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getPost_content() {
            return post_content;
        }

        public void setPost_content(String post_content) {
            this.post_content = post_content;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        /**
         * The fields read by this and the following accessors are declared further down. Java lets
         * a class body use a field before its declaration, so this order has no effect on
         * behaviour.
         */
        public String getComments_num() {
            return comments_num;
        }

        public void setComments_num(String comments_num) {
            this.comments_num = comments_num;
        }

        public String getVote_num() {
            return vote_num;
        }

        public void setVote_num(String vote_num) {
            this.vote_num = vote_num;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getPost_images() {
            return post_images;
        }

        public void setPost_images(String post_images) {
            this.post_images = post_images;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        private String comments_num;
        private String vote_num;
        private String created_at;
        private String post_images;
        private String nick_name;
        private String mobile;
        private String avatar;

        public String getCheyou_client_id() {
            return cheyou_client_id;
        }

        public void setCheyou_client_id(String cheyou_client_id) {
            this.cheyou_client_id = cheyou_client_id;
        }

        /**
         * Like every object field here it starts as null, so getCheyou_client_id returns null
         * until its setter has been called.
         */
        private String cheyou_client_id;
    }

    /**
     * One comment. refer_comment_id and refer_comment_data both describe a referred comment, but
     * nothing here keeps the two consistent, so a caller can set one without the other.
     */
    public static class CommentDataBean {

        private String comment_id;
        private String refer_comment_id;
        private String comment;
        private String created_at;
        private String mobile;
        private String nick_name;
        private String avatar;


        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getRefer_comment_id() {
            return refer_comment_id;
        }

        public void setRefer_comment_id(String refer_comment_id) {
            this.refer_comment_id = refer_comment_id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Nothing here ever creates this object, so it is null unless set. Code that reads
         * refer_comment_content or the other nested fields must check it for null first.
         */
        private ReferCommentDataBean refer_comment_data;

        public ReferCommentDataBean getRefer_comment_data() {
            return refer_comment_data;
        }

        public void setRefer_comment_data(ReferCommentDataBean refer_comment_data) {
            this.refer_comment_data = refer_comment_data;
        }

        /**
         * Three String fields for the referred comment. They are separate from the outer comment's
         * own nick_name and avatar, so setting one set never changes the other.
         */
        public static class ReferCommentDataBean {

            private String refer_comment_content;
            private String refer_nick_name;
            private String refer_avatar;

            public String getRefer_comment_content() {
                return refer_comment_content;
            }

            public void setRefer_comment_content(String refer_comment_content) {
                this.refer_comment_content = refer_comment_content;
            }

            public String getRefer_nick_name() {
                return refer_nick_name;
            }

            public void setRefer_nick_name(String refer_nick_name) {
                this.refer_nick_name = refer_nick_name;
            }

            public String getRefer_avatar() {
                return refer_avatar;
            }

            public void setRefer_avatar(String refer_avatar) {
                this.refer_avatar = refer_avatar;
            }
        }
    }
}
