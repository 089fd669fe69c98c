/*
 * Mutable record of one chat message (id, text, nickname and avatar URL), filled through setters.
 */
package com.calrino.bean;

/**
 * 一条聊天记录
 */
public class ChatBean {
    private String info_id;
    private String talk;//内容
    private String name;//昵称
    /**
     * Has a setter but no getter, so nothing in this class reads the avatar back.
     */
    private String headerUrl;//头像

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }
}
