package cn.com.draroro.model;

import cn.com.draroro.model.tiezi.FansAttentionModel;
import cn.com.draroro.model.tiezi.TieZiListModel;

import java.util.List;

/**
 * Another user's page (post/cheyou_homepage): the user, as the fan and follow lists show one, and
 * one page of their posts.
 */
public class OtherPersonalModel extends FansAttentionModel {

    private List<TieZiListModel> post_data;

    public List<TieZiListModel> getPost_data() {
        return post_data;
    }
}
