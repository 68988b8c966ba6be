/*
 * Request body carrying a uid, nickname and sex, all strings. The setters are the only access, so
 * the fields are read just by serialization.
 */
package com.torlevia.indescribable.network.bean.req;

public class RegisterMaterialReq {
    private String uid;
    private String nickname;
    private String sex;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
