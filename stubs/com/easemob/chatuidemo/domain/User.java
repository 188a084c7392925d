// Stand-in for com.easemob.chatuidemo.domain.User of the Easemob IM demo UI.
package com.easemob.chatuidemo.domain;

/**
 * 联系人：IM 用户名与昵称。
 */
public class User {

    private final String username;
    private String nick;

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * 昵称，没有时为用户名。
     */
    public String getNick() {
        return nick == null || nick.length() == 0 ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
