/*
 * Stand-in for the SMS network, a billing service: MicroEmulator's Connector opens "sms://号码"
 * with this class. Premium SMS is how the game takes payment, so it answers unpaid: send() throws
 * an IOException, nothing is sent and nothing is charged, unless a test's own call to
 * setDelivering(true) has switched delivery on. While on, it keeps each delivered message's
 * number and text, in order, in delivered.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * 短信网络替身
 * */
public class Connection implements ClosedConnection, MessageConnection {
    /**
     * 已送达的短信，每条为 {号码, 内容}
     * */
    public static final Vector delivered = new Vector();

    private static boolean delivering = false;

    /**
     * 短信目标号码
     * */
    private String number;

    public static void setDelivering(boolean on) {
        delivering = on;
    }

    public javax.microedition.io.Connection open(String name) {
        Connection connection = new Connection();
        connection.number = name.substring("sms://".length());
        return connection;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        if (!delivering) {
            throw new IOException("短信未送达，未扣费");
        }
        delivered.addElement(new String[]{number, ((Text) msg).payload});
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        String payload;

        public void setPayloadText(String data) {
            payload = data;
        }
    }
}
