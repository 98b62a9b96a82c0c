/*
 * Stand-in for the Message interface of the Wireless Messaging API (JSR 120), which no registry
 * serves: the screen only hands a message on to MessageConnection.send.
 */
package javax.wireless.messaging;

/**
 * 短信
 * */
public interface Message {
}
