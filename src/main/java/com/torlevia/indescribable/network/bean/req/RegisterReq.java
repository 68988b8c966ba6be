/*
 * Request body carrying a username and a password as plain strings, written through setters and
 * read only by serialization.
 */
package com.torlevia.indescribable.network.bean.req;

public class RegisterReq {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
