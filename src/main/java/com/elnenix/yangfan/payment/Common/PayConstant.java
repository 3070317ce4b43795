/*
 * Fixed string values for payment channel, currency, gametypeid kind, body, source type and
 * subject, matching the fields that PayOrderRequest sends.
 */
package com.elnenix.yangfan.payment.Common;

public class PayConstant {
    //支付渠道
    public static final String PAYCHANNEL_ALIPAY= "alipay";
    public static final String PAYCHANNEL_WX= "wx";

    //cny 人民币
    public static final String PAYCURRENCY_CNY = "cny";

    //gametypeid values
    public static final String PAYGAMETYPEID_CHANNEL = "channel";
    public static final String PAYGAMETYPEID_VOD = "vod";
    public static final String PAYGAMETYPEID_PROGRAM = "program";


    public static final String PAYBODY = "BODY";

    public static final String PAYSOURCETYPE = "1";

    public static final String PAYSUBJECT_REWAED = "reward";

}
