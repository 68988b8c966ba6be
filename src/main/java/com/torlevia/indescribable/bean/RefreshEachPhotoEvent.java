/*
 * Holds two mutable strings, did and fragment, which the constructor sets together and plain
 * getters and setters read or replace one at a time.
 */
package com.torlevia.indescribable.bean;

public class RefreshEachPhotoEvent {
    private String did;
    private String fragment;

    public RefreshEachPhotoEvent(String did,String fragment) {
        this.did = did;
        this.fragment = fragment;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }
}
