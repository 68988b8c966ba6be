package com.torlevia.indescribable.network.bean.resp;

/**
 * One system-message entry with its id, title, creation time and read flag. The read flag is the
 * only field that can be changed after the object is filled.
 */
public class SystemMessageResp {
    private String id;
    private String title;
    private String create_time;
    private int is_read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * Changes the flag only on this held object; nothing here tells the backend.
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
