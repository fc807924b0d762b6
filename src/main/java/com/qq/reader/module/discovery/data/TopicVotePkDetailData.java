/*
 * Groups the details of a vote PK topic: the topic data, every comment together with a total
 * count, and a list of hot comments. Both comment lists hold the same TopicVotePkCommentData type.
 */
package com.qq.reader.module.discovery.data;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发现区域Card的数据实现
 */
public class TopicVotePkDetailData extends BaseEntity implements Serializable {
    private TopicVotePKData data;
    private TopicVotePkAllCommentData all;
    /**
     * Null until setHot is called; the list passed in is stored as given.
     */
    private ArrayList<TopicVotePkCommentData> hot;

    public TopicVotePKData getData() {
        return data;
    }

    public void setData(TopicVotePKData data) {
        this.data = data;
    }

    public TopicVotePkAllCommentData getAll() {
        return all;
    }

    public void setAll(TopicVotePkAllCommentData all) {
        this.all = all;
    }

    public ArrayList<TopicVotePkCommentData> getHot() {
        return hot;
    }

    public void setHot(ArrayList<TopicVotePkCommentData> hot) {
        this.hot = hot;
    }

    /**
     * A static nested class, so it can be created without an outer instance. Nothing ties count to
     * the size of the comment list; each is set on its own.
     */
    public static class TopicVotePkAllCommentData implements Serializable{
        private int count;
        private ArrayList<TopicVotePkCommentData> comment;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<TopicVotePkCommentData> getComment() {
            return comment;
        }

        public void setComment(ArrayList<TopicVotePkCommentData> comment) {
            this.comment = comment;
        }
    }
}
