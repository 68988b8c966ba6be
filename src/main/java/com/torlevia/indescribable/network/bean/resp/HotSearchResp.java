/*
 * Reply data holding a list of label strings, null if the reply omits it.
 */
package com.torlevia.indescribable.network.bean.resp;

import java.util.List;

public class HotSearchResp {
    private List<String> label;

    public List<String> getLabel() {
        return label;
    }
}
