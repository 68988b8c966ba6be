/*
 * Adds no fields to PayReq and only names one kind of payment.
 */
package com.torlevia.indescribable.network.bean.req;

public class RewardReq extends PayReq {
}
