/*
 * Stand-in for the SMS pack's channel lookup, an outside library that no registry serves,
 * written from its one caller, SmsPaymentScreen's constructor. The short names are the caller's.
 */
package com.downjoy.j2me.smspack.util;

/**
 * 短信通道查询
 * */
public class a {
    /**
     * @param price 计费项价格（元）
     * @return 该价格的短信通道配置
     * */
    public static b a(String cpId, String gameId, String opId, String deviceId, String price) {
        return new b(cpId + gameId + opId + deviceId, Integer.parseInt(price));
    }
}
