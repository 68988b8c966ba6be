/*
 * One selectable tag: type and text stay as constructed, while check begins at the given value and
 * only setCheck changes it. Nothing here limits which type values are allowed.
 */
package com.torlevia.indescribable.bean;

public class ReadpacketTagBean {
    private int type;
    private boolean check;
    private String text;

    public ReadpacketTagBean(int type, boolean check, String text) {
        this.type = type;
        this.check = check;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getText() {
        return text;
    }
}
