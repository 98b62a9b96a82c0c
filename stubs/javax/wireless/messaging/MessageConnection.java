/*
 * Stand-in for the MessageConnection interface of the Wireless Messaging API (JSR 120), which no
 * registry serves: only the members that SmsPaymentScreen calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * 短信连接
 * */
public interface MessageConnection extends Connection {
    /**
     * @param type 短信类型，如 "text"
     * */
    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
