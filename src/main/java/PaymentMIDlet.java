/*
 * Shows a list of price options, then a full-screen canvas with an SmsPaymentScreen built for the
 * chosen index. The canvas passes keys on to that screen. Key code -6 or FIRE goes to
 * handleFireKey, -7 goes to handleBack, and UP/DOWN scroll the notice. When a handler returns
 * true, the list comes back. Setup runs once, guarded by list == null, so later calls to startApp
 * reuse the same list, canvas and timer.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * 启动入口：计费项列表，选中后进入短信点播页面
 * */
public final class PaymentMIDlet extends MIDlet implements CommandListener {
    List list;

    PaymentCanvas canvas;

    protected void startApp() {
        if (list == null) {
            canvas = new PaymentCanvas();
            // The canvas is created first so its size can be passed in. This screen, built at
            // index 0, is used only to read the price labels.
            String[] prices = new SmsPaymentScreen(canvas.getWidth(), canvas.getHeight(), 0).prices;
            list = new List("短信点播", List.IMPLICIT);
            for (int i = 0; i < prices.length; i++) {
                // The label shows i + 1, but list index i is the same index handed to
                // SmsPaymentScreen in commandAction.
                list.append((i + 1) + ". " + prices[i] + "元", null);
            }
            list.setCommandListener(this);
            // 显示点播页面时约每 100 ms 重绘，发送结果无需按键即可出现
            new Timer().schedule(new TimerTask() {
                public void run() {
                    // Timer ticks while the list is current do nothing, so the screen is only
                    // repainted while it can be seen.
                    if (canvas.isShown()) {
                        canvas.repaint();
                    }
                }
            }, 100, 100);
        }
        // Runs on every start, not only the first, so resuming always lands on the list.
        Display.getDisplay(this).setCurrent(list);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * An IMPLICIT list fires a command on selection. Each selection replaces the canvas's screen
     * with a new one for that index.
     */
    public void commandAction(Command c, Displayable d) {
        int i = list.getSelectedIndex();
        canvas.screen = new SmsPaymentScreen(canvas.getWidth(), canvas.getHeight(), i);
        canvas.screen.selectItem(i);
        // Scrolling starts again from the top of the notice. The new screen gets no
        // setMessageOffset call until the next UP or DOWN.
        canvas.offset = 0;
        Display.getDisplay(this).setCurrent(canvas);
    }

    /**
     * 绘制短信点播页面并把按键交给它
     * */
    final class PaymentCanvas extends Canvas {
        SmsPaymentScreen screen;

        /**
         * 计费通告滚动的像素
         * */
        int offset;

        PaymentCanvas() {
            setFullScreenMode(true);
        }

        protected void paint(Graphics g) {
            screen.paint(g);
        }

        protected void keyPressed(int keyCode) {
            boolean done = false;
            int action = getGameAction(keyCode);
            if (keyCode == -6 || action == FIRE) {
                done = screen.handleFireKey();
            } else if (keyCode == -7) {
                done = screen.handleBack();
            } else if (action == UP || action == DOWN) {
                int lineHeight = Font.getDefaultFont().getHeight();
                // Each press moves one default-font line height. Math.max stops scrolling above
                // the top: with a 16 px line and offset 0, UP gives max(0, -16) = 0.
                offset = Math.max(0, offset + (action == UP ? -lineHeight : lineHeight));
                screen.setMessageOffset(offset);
            }
            // A true result means the screen has finished, so the list is shown instead of
            // repainting.
            if (done) {
                Display.getDisplay(PaymentMIDlet.this).setCurrent(list);
            } else {
                repaint();
            }
        }
    }
}
