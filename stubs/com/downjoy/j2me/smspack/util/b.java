/*
 * Stand-in for the SMS pack's channel config, an outside library that no registry serves,
 * written from its one caller, SmsPaymentScreen. A fee message costs 2 yuan. The numbers come
 * from the system properties smspack.feeNumber and smspack.freeNumber; while the latter is unset
 * there is no free channel. The short names are the caller's.
 */
package com.downjoy.j2me.smspack.util;

/**
 * 短信通道配置
 * */
public class b {
    /**
     * 订购指令
     * */
    private String orderCode;

    private int price;

    b(String orderCode, int price) {
        this.orderCode = orderCode;
        this.price = price;
    }

    /**
     * 计费短信条数，每条 2 元
     * */
    public int a() {
        return price / 2;
    }

    /**
     * 计费短信内容
     * */
    public String b() {
        return orderCode;
    }

    /**
     * 计费短信号码
     * */
    public String c() {
        return System.getProperty("smspack.feeNumber");
    }

    /**
     * 免费首条短信内容，无免费通道时为 null
     * */
    public String d() {
        return e() == null ? null : orderCode;
    }

    /**
     * 免费首条短信号码，无免费通道时为 null
     * */
    public String e() {
        return System.getProperty("smspack.freeNumber");
    }

    /**
     * 计费通告中的指令说明
     * */
    public String f() {
        return "指令" + orderCode + "发送到" + c();
    }
}
