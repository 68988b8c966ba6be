/*
 * Adds no members to PayReq; only its type name differs.
 */
package com.torlevia.indescribable.bean;

import com.torlevia.indescribable.network.bean.req.PayReq;

public class AliPayBean extends PayReq {
}
