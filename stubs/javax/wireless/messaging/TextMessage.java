/*
 * Stand-in for the TextMessage interface of the Wireless Messaging API (JSR 120), which no
 * registry serves: only the member that SmsPaymentScreen calls.
 */
package javax.wireless.messaging;

/**
 * 文本短信
 * */
public interface TextMessage extends Message {
    void setPayloadText(String data);
}
