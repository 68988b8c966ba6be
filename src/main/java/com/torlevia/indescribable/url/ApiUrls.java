/*
 * Interface fields are static final, so each URL is built once, on first use, from the base URL
 * HttpClient holds at that moment.
 */
package com.torlevia.indescribable.url;

import com.torlevia.indescribable.network.HttpClient;

public interface ApiUrls {

    /**
     * 服务协议与隐私政策
     */
    String privacyUrl = HttpClient.getInstance().getBaseUrl() + "api/index/privacy";
    /**
     * 关于我们
     */
    String aboutUrl = HttpClient.getInstance().getBaseUrl() + "api/index/about";
}
