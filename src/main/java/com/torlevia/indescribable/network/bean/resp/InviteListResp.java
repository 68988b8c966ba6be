/*
 * Reply data with a QR string and a list of invite entries. Each entry gives a nickname, portrait,
 * username, create_time and inviter_money as strings.
 */
package com.torlevia.indescribable.network.bean.resp;

import java.util.List;

public class InviteListResp {
    /**
     * The field name QR has to match the reply key exactly, including case, for reflective parsing
     * to fill it.
     */
    private String QR;
    private List<Invite> invite;

    public String getQR() {
        return QR;
    }

    public List<Invite> getInvite() {
        return invite;
    }

    /**
     * Read-only. The time and the money stay unparsed strings.
     */
    public static class Invite {
        private String nickname;
        private String portrait;
        private String username;
        private String create_time;
        private String inviter_money;

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getUsername() {
            return username;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getInviter_money() {
            return inviter_money;
        }
    }
}
