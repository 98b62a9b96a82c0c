/*
 * Runs a multi-message SMS purchase flow for seven priced items. The constructor takes channel
 * settings from smsConfig, builds one billing notice per item, and loads per-item sent counts from
 * the record store "other". selectItem picks an item and sets stage from its count, while
 * handleFireKey and handleBack react to keys. A confirmed send starts a thread on run, which sends
 * one text message and updates status, stage and the counts; paint draws whichever state is
 * current. status and stage are shared by the key handlers, paint and the sending thread, and
 * status 4 makes both key handlers return early until run has finished.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * 短信点播页面
 * */
public final class SmsPaymentScreen implements Runnable {
    /**
     * 状态 1 成功 4 正在发送 -1 连接失败
     * */
    int status;

    /**
     * 阶段
     * 0 首次确认计费信息
     * 10 继续发送后续短信
     * 100 发送结束
     * */
    int stage;

    /**
     * 选中的第几个选项
     * */
    int selectedIndex;

    /**
     * 短信通道配置
     * */
    com.downjoy.j2me.smspack.util.b smsConfig;

    /**
     * 计费通告框
     * */
    TextPanel messageBox;

    /**
     * 权限提示框
     * */
    TextPanel hintBox;

    /**
     * Messages already sent for each item, indexed like prices. Loaded from the record store in
     * the constructor and incremented by run after each successful send.
     */
    public int[] sentCounts;

    /**
     * Total price of each item in yuan, as decimal strings. The index is the item number shared
     * with messages and sentCounts, and the array length (7) also fixes how many ints CountStore
     * reads and writes.
     */
    public String[] prices = {
            "4", "2", "2", "2", "6", "2", "2"
    };

    /**
     * Number of messages one purchase needs, shared by all items. It comes from smsConfig.a() and
     * is raised by one when a primary channel exists.
     */
    private int total = 0;

    public final void setCursor(int c) {
        cursor = c;
    }

    public final int getCursor() {
        return cursor;
    }

    private int cursor = 0;

    /**
     * 配置中给出主通道时，首条短信走主通道
     * */
    private boolean usePrimary = false;


    /**
     * 是否显示提示框
     * */
    private boolean showHint = false;
    /**
     * Fragments joined into the notices in the constructor and into the permission prompt, which
     * is always permissionPrefix, then a number, then sendQuestion.
     */
    String titlePrefix = "短信点播^";
    String noticeText = "不含通信费。点击“确定”开始享受服务，返回则不扣费。客服电话：0571-00000000^";
    /**
     * Stays empty without a primary channel; otherwise it holds a note appended to every progress
     * text built in run and selectItem.
     */
    String extraNote = "";
    String permissionPrefix = "允许应用程序《光明传》向";
    String sendQuestion = "发送信息?";

    /**
     * Builds the channel settings for the item at idx from prices[idx] plus fixed arguments, so
     * idx must be 0 to 6.
     */
    public SmsPaymentScreen(int w, int h, int idx) {
        width = w;
        height = h;
        String[] args = {"115", "001", "00", "000"};
        smsConfig = com.downjoy.j2me.smspack.util.a.a(args[0], args[1], args[2], args[3], prices[idx]);
        primaryNumber = smsConfig.e();
        primaryText = smsConfig.d();
        // A primary channel is used only when both its number and its text are non-null; otherwise
        // every message goes to the fallback number.
        if (primaryText != null && primaryNumber != null) {
            usePrimary = true;
        }
        total = smsConfig.a();
        fallbackText = smsConfig.b();
        fallbackNumber = smsConfig.c();

        // The first message, on the primary channel, is counted in total but not charged, so the
        // per-message fee is the price split over total - 1. Example: price "4" with smsConfig.a()
        // giving 2 makes total 3 and a fee of 4 / 2 = 2 per message.
        if (usePrimary) {
            total += 1;
            messages = new String[]{
                    (new StringBuffer()).append(titlePrefix).append("想继续精彩爽快的冒险吗？付费验证永久开启关卡,信息费")
                            .append(
                                    Integer.parseInt(prices[0]) / (total - 1)).append("元/条,共").append(total)
                            .append("条，合计").append(prices[0]).append("元(第一条免费短信是用来接收免费游戏信息内容)")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix).append("购买本功能，可以连升三级，强烈建议后期使用,信息费")
                            .append(
                                    Integer.parseInt(prices[1]) / (total - 1)).append("元/条,共").append(total)
                            .append("条，合计").append(prices[1]).append("元(第一条免费短信是用来接收免费游戏信息内容)")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix)
                            .append("购买双倍经验，战斗获得的经验永久翻倍！,信息费")
                            .append(
                                    Integer.parseInt(prices[2]) / (total - 1)).append("元/条,共").append(total)
                            .append("条，合计").append(prices[2]).append("元(第一条免费短信是用来接收免费游戏信息内容)")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix).append("购买金币，即可获得三千金币任你花费,信息费")
                            .append(
                                    Integer.parseInt(prices[3]) / (total - 1)).append("元/条,共").append(total)
                            .append("条，合计").append(prices[3]).append("元(第一条免费短信是用来接收免费游戏信息内容)")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix).append("购买金币，即可获得一万金币任你花费,信息费")
                            .append(
                                    Integer.parseInt(prices[4]) / (total - 1)).append("元/条,共").append(total)
                            .append("条，合计").append(prices[4]).append("元(第一条免费短信是用来接收免费游戏信息内容)")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix).append("能拜托烦人小怪的纠缠，跑地图更省时省力，按#键使用,信息费")
                            .append(
                                    Integer.parseInt(prices[5]) / (total - 1)).append("元/条,共").append(total)
                            .append("条，合计").append(prices[5]).append("元(第一条免费短信是用来接收免费游戏信息内容)")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix).append("开启又失败啦？看我破解法，麻里麻里轰！信息费")
                            .append(
                                    Integer.parseInt(prices[6]) / (total - 1)).append("元/条,共").append(total)
                            .append("条，合计").append(prices[6]).append("元(第一条免费短信是用来接收免费游戏信息内容)")
                            .append(noticeText).toString()
            };
            extraNote = "第一条免费短信是用来接受免费游戏信息。";
        } else {
            // Without a primary channel the fee is price / total with integer division, so any
            // remainder is dropped: price "6" over a total of 4 shows 1 per message.
            messages = new String[]{
                    (new StringBuffer()).append(titlePrefix).append("想继续精彩爽快的冒险吗？付费验证永久开启关卡,信息费")
                            .append(
                                    Integer.parseInt(prices[0]) / total).append("元/条,共").append(total)
                            .append("条，合计").append(prices[0])
                            .append("元")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix).append("购买本功能，可以连升三级，强烈建议后期使用,信息费")
                            .append(
                                    Integer.parseInt(prices[1]) / total).append("元/条,共").append(total)
                            .append("条，合计").append(prices[1])
                            .append("元")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix)
                            .append("购买双倍经验，战斗获得的经验永久翻倍！,信息费")
                            .append(
                                    Integer.parseInt(prices[2]) / total).append("元/条,共").append(total)
                            .append("条，合计").append(prices[2])
                            .append("元")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix).append("购买金币，即可获得三千金币任你花费,信息费")
                            .append(
                                    Integer.parseInt(prices[3]) / total).append("元/条,共").append(total)
                            .append("条，合计").append(prices[3])
                            .append("元")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix).append("购买金币，即可获得一万金币任你花费,信息费")
                            .append(
                                    Integer.parseInt(prices[4]) / total).append("元/条,共").append(total)
                            .append("条，合计").append(prices[4])
                            .append("元")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix).append("能拜托烦人小怪的纠缠，跑地图更省时省力，按#键使用,信息费")
                            .append(
                                    Integer.parseInt(prices[5]) / total).append("元/条,共").append(total)
                            .append("条，合计").append(prices[5])
                            .append("元")
                            .append(noticeText).toString(),
                    (new StringBuffer()).append(titlePrefix).append("开启又失败啦？看我破解法，麻里麻里轰！信息费")
                            .append(
                                    Integer.parseInt(prices[6]) / total).append("元/条,共").append(total)
                            .append("条，合计").append(prices[6])
                            .append("元")
                            .append(noticeText).toString()
            };
        }
        // Counts come from the newest record of the store, or are all zero when the store has no
        // records.
        sentCounts = new CountStore().loadCounts();
    }

    /**
     * 渲染用玩家屏幕宽
     * */
    int width;

    /**
     * 渲染用玩家屏幕高
     * */
    int height;
    /**
     * Defaults that the constructor replaces with values from smsConfig; the primary pair is read
     * only while usePrimary is true.
     */
    String fallbackText = "null";
    String fallbackNumber = "13900000000";
    String primaryText = "null";
    String primaryNumber = "13900000000";

    /**
     * 各个选项的计费文本
     * */
    String messages[];

    /**
     * True while the item at idx still needs messages; a count at or above total means the
     * purchase is complete. idx must lie within prices.
     */
    public final boolean hasRemaining(int idx) {
        return sentCounts[idx] < total;
    }


    /**
     * 触发计费线程逻辑
     * 有主通道且该选项尚未发送过时使用主通道，否则使用备用通道
     *
     * @see CountStore
     */
    public final void run() {
        MessageConnection connection = null;
        try {
            String number = null;
            String text = null;
            // The primary channel is used only for an item's first message, and only while
            // usePrimary is still set. Every later message, and every message after the first
            // successful send, goes to the fallback number.
            if (!usePrimary || sentCounts[selectedIndex] != 0) {
                number = fallbackNumber;
                text = fallbackText;
            } else {
                number = primaryNumber;
                text = primaryText;
            }

            // Opens an SMS connection to the chosen number and sends one text message. Any
            // exception on the way ends in status -1 and leaves the counts unchanged.
            connection = (MessageConnection) Connector.open((new StringBuffer()).append("sms://").append(number)
                    .toString());
            TextMessage textMessage = (TextMessage) connection.newMessage("text");
            textMessage.setPayloadText(text);
            connection.send(textMessage);
            status = 1;
        } catch (Exception e) {
            status = -1;
        } finally {
            // Once opened, the connection is closed whether the send succeeded or failed.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only a successful send changes stage or counts. After a failure, stage stays 10 with
        // status -1, which paint shows as the connection-failed notice.
        if (status == 1) {
            // Clearing usePrimary after the first success means the primary channel serves at most
            // one send per screen instance, whichever item it was for.
            if (usePrimary) {
                usePrimary = false;
            }
            sentCounts[selectedIndex]++;
            // The new count is written to the record store for every item except index 1, whose
            // count is kept only in sentCounts.
            if (selectedIndex != 1) {
                (new CountStore()).saveCount(selectedIndex, sentCounts[selectedIndex]);
            }

            // While messages remain, stage 10 with status 1 shows the progress text again.
            // Example: with total 3, after the first send the text reads sent 1, 3 - 1 = 2 left,
            // confirm message 2.
            if (total - sentCounts[selectedIndex] > 0) {
                stage = 10;
                String text = (new StringBuffer()).append(messages[selectedIndex]).append(smsConfig.f()).append("^已经发送")
                        .append(sentCounts[selectedIndex]).append("条短信，还需发送").append(total - sentCounts[
                        selectedIndex])
                        .append("条短信。请点击确认发送第").append(sentCounts[selectedIndex] + 1).append("条。").append(extraNote)
                        .toString();
                messageBox = new TextPanel(width - 30, height - 30, text);
                // usePrimary was cleared just above, so this prompt names the fallback number.
                if (usePrimary && sentCounts[selectedIndex] == 0) {
                    hintBox = new TextPanel(width - 30, (new StringBuffer()).append(permissionPrefix).append(primaryNumber)
                            .append(sendQuestion).toString());
                } else {
                    hintBox = new TextPanel(width - 30, (new StringBuffer()).append(permissionPrefix).append(fallbackNumber)
                            .append(sendQuestion).toString());
                }
            } else {
                // All messages are sent, so stage 100 makes paint show the item's success text and
                // handleFireKey finish the flow.
                stage = 100;
            }
        }
    }

    /**
     * 选中计费项函数
     * 判断是否为主要发送通道
     * 渲染发送短信界面文本
     *
     * @param idx 哪一个序号的计费项
     * */
    public final void selectItem(int idx) {
        // Only idx below prices.length is handled; for larger values every field keeps its value.
        if (idx < prices.length) {
            selectedIndex = idx;
            // The stage follows from the stored count. Nothing sent gives stage 0 (first
            // confirmation), some sent gives stage 10 with status 1 (continue), and total or more
            // gives stage 100 (done).
            if (sentCounts[selectedIndex] == 0) {
                if (usePrimary && sentCounts[selectedIndex] == 0) {
                    hintBox = new TextPanel(width - 30, (new StringBuffer()).append(permissionPrefix).append(primaryNumber)
                            .append(sendQuestion).toString());
                } else {
                    hintBox = new TextPanel(width - 30, (new StringBuffer()).append(permissionPrefix).append(fallbackNumber)
                            .append(sendQuestion).toString());
                }
                // Stage 0 leaves status as it was; the confirm handler at stage 0 does not read
                // it.
                stage = 0;
                messageBox = new TextPanel(width - 30, height - 30, (new StringBuffer()).append(messages[selectedIndex])
                        .append(smsConfig.f()).append("^已经发送").append(sentCounts[selectedIndex]).append("条短信，还需发送")
                        .append(total - sentCounts[selectedIndex]).append("条短信。请点击确认发送第").append(
                                sentCounts[selectedIndex] + 1)
                        .append("条。").append(extraNote).toString());
            } else if (sentCounts[idx] < total) {
                stage = 10;
                if (usePrimary && sentCounts[selectedIndex] == 0) {
                    hintBox = new TextPanel(width - 30, (new StringBuffer()).append(permissionPrefix).append(primaryNumber)
                            .append(sendQuestion).toString());
                } else {

                    hintBox = new TextPanel(width - 30, (new StringBuffer()).append(permissionPrefix).append(fallbackNumber)
                            .append(sendQuestion).toString());
                }
                String text = (new StringBuffer()).append(messages[selectedIndex]).append(smsConfig.f())
                        .append("^已经发送").append(sentCounts[selectedIndex]).append("条短信，还需发送").append(total - sentCounts[
                        selectedIndex])
                        .append("条短信。请点击确认发送第").append(sentCounts[selectedIndex] + 1).append("条。").append(extraNote)
                        .toString();
                messageBox = new TextPanel(width - 30, height - 30, text);
                // status 1 lets handleFireKey and paint treat the screen as ready for the next
                // message, the same state run leaves after a successful send.
                status = 1;
            } else if (sentCounts[idx] >= total) {
                stage = 100;
            }
        }
    }

    /**
     * 返回上级按键逻辑
     * */
    public final boolean handleBack() {
        // A visible permission prompt is closed first, and that press does nothing else.
        if (showHint) {
            showHint = false;
            return false;
        }
        // While a send thread is running, the back key is ignored.
        if (status == 4) {
            return false;
        }

        // True is returned at stage 0 and at stage 10 unless the last send failed. A failed send
        // and stage 100 return false; the confirm key handles both of those.
        if (stage == 0) {
            return true;
        } else if (stage == 10) {
            if (status == -1) {
                return false;
            } else {
                return true;
            }
        } else if (stage == 100) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * 点击确认按键逻辑
     * 可二次调用发送短信线程
     * */
    public final boolean handleFireKey() {
        // Confirm presses are ignored while a send is in progress, so only one sending thread runs
        // at a time.
        if (status == 4) {
            return false;
        }
        // Each send takes two presses. The first shows the permission prompt; the second hides it,
        // sets status 4 and starts run on a new thread.
        if (stage == 0) {
            if (!showHint) {
                showHint = true;
            } else {
                showHint = false;
                // stage is set to 10 before the thread starts, so once run ends paint shows either
                // the failure notice or the next progress text.
                stage = 10;
                status = 4;
                (new Thread(this)).start();
            }
        } else if (stage == 10) {
            if (status == 1) {
                if (!showHint) {
                    showHint = true;
                    return false;
                } else {
                    showHint = false;
                    status = 4;
                    (new Thread(this)).start();
                    return false;
                }
            } else {
                // After a failed send, confirm returns to stage 0, where the notice box is shown
                // again and the next two presses retry the send.
                stage = 0;
                status = -1;
                return false;
            }
        } else if (stage == 100) {
            // Items 1, 3, 4 and 6 get their stored count reset to 0, so the next time counts are
            // loaded they can be bought again. The other items keep their completed count, and
            // sentCounts in this instance is not changed.
            if (selectedIndex == 1 || selectedIndex == 4 || selectedIndex == 3 || selectedIndex == 6) {
                (new CountStore()).saveCount(selectedIndex, 0);
            }

            // This is the only place where true is returned.
            return true;
        }
        return false;
    }

    public final void paint(Graphics g) {
        // Clears to white (0xFFFFFF) over a strip reaching 10 px past the top and bottom edges,
        // then switches to black for all drawing.
        g.setColor(16777215);
        g.fillRect(0, -10, width, height + 20);
        g.setColor(0);

        String text = null;
        // At stage 0, and at stage 10 with status 1, the notice box is drawn with both soft-key
        // labels. After the first confirm press, the permission prompt is drawn over them.
        if (stage == 0) {
            messageBox.drawAt(g, 15);
            // Both soft-key labels are centred 15 px in from their side, on the bottom edge.
            g.drawString("点播", 15, height, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("返回", width - 15, height, Graphics.BOTTOM | Graphics.HCENTER);
            if (showHint) {
                hintBox.draw(g);
            }
        } else if (stage == 10) {
            if (status == 1) {
                messageBox.drawAt(g, 15);
                g.drawString("点播", 15, height, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString("返回", width - 15, height, Graphics.BOTTOM | Graphics.HCENTER);

                if (showHint) {
                    hintBox.draw(g);
                }
            } else if (status == -1) {
                text = "连接失败！此次操作未扣费！请返回上层界面重新开启。";
                g.drawString("确定", 15, height, Graphics.BOTTOM | Graphics.HCENTER);
            } else if (status == 4) {
                text = "正在发送信息，请稍等片刻...";
            }
        } else if (stage == 100) {
            g.setColor(0);
            // The success text depends on the item index, and each index from 0 to 6 has one.
            if (this.selectedIndex == 0) {
                text = "恭喜您，付费成功，后续关卡已激活。";
            } else if (this.selectedIndex == 1 || this.selectedIndex == 3 || this.selectedIndex == 4) {
                text = "恭喜你，付费成功,请及时保存游戏,以免丢失数据";
            } else if (this.selectedIndex == 2) {
                text = "恭喜您，付费成功。";
            } else if (this.selectedIndex == 5) {
                text = "恭喜您，付费成功";
            } else if (this.selectedIndex == 6) {
                text = "恭喜您，付费成功,本机关已经成功开启";
            }
            g.drawString("确定", 15, height, Graphics.BOTTOM | Graphics.HCENTER);
        }

        // Splits text into chunks of 9 characters. Example: 20 characters give 20 / 9 + 1 = 3
        // lines covering 0-9, 9-18 and 18-20. At 18 characters the third pass draws an empty
        // string.
        if (text != null) {
            // 每行 9 个字，居中绘制
            int lineWidth = g.getFont().charWidth('大') * 9;
            int times = text.length() / 9 + 1;
            for (int i = 0; i < times; i++) {
                int endIndex = (i + 1) * 9;
                // Clamps the last chunk to the end of the text so substring stays in range.
                if (endIndex > text.length()) {
                    endIndex = text.length();
                }
                String subStr = text.substring(i * 9, endIndex);
                // The x position centres a block nine wide characters across the screen. Lines
                // start at y 20 and are spaced 20 px apart.
                g.drawString(subStr, (width / 2) - (lineWidth / 2), 20 * (1 + i), 0);
            }
        }
    }

    /**
     * Passes a scroll offset to the notice box. The call does nothing until selectItem or run has
     * created the box.
     */
    public final void setMessageOffset(int offset) {
        if (messageBox != null) {
            messageBox.setOffset(offset);
        }
    }

    /**
     * 在记录仓库 "other" 中保存各选项已发送的短信条数
     * */
    private class CountStore {
        /**
         * Each method opens this handle and closes it before returning, so it is not kept open
         * between calls.
         */
        RecordStore record = null;

        public CountStore() {
        }

        /**
         * Opens the store, creating it if absent, and reports whether it holds no records. An
         * exception during opening or counting makes it return false.
         */
        public final boolean hasNoRecords() {
            try {
                this.record = RecordStore.openRecordStore("other", true);
                if (this.record.getNumRecords() == 0) {
                    this.record.closeRecordStore();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.record.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Reads the current counts, replaces the one at idx and writes all of them back as a new
         * record.
         */
        public final void saveCount(int idx, int count) {
            int[] counts = loadCounts();
            counts[idx] = count;
            try {
                record = RecordStore.openRecordStore("other", true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Record IDs start at 1 and are never reused. The first save adds record 1 and the
            // second adds record 2. From the third save on, nextRecordID is above 2, so the newest
            // record is deleted before a new one is added. The store keeps record 1 plus at most
            // one newer record.
            try {
                if (record.getNextRecordID() > 2) {
                    record.deleteRecord(record.getNextRecordID() - 1);
                }
            } catch (Exception e) {
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream daos = new DataOutputStream(baos);
            try {
                // Each count is written as a 4-byte big-endian int in index order, so a record for
                // seven items is 28 bytes.
                for (int i = 0; i < counts.length; i++) {
                    daos.writeInt(counts[i]);
                }
            } catch (IOException e) {
            }

            byte[] data = baos.toByteArray();
            try {
                baos.close();
                daos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // The record is added and the store closed in one try block, so a failed add also
                // skips the close.
                record.addRecord(data, 0, data.length);
                record.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Starts from zeros sized to prices, so an empty store yields all-zero counts, and a short
         * record leaves the missing entries at 0.
         */
        public final int[] loadCounts() {
            int[] counts = new int[prices.length];
            if (hasNoRecords()) {
                return counts;
            }
            try {
                record = RecordStore.openRecordStore("other", true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A nextRecordID of 2 or more means at least one record was added. The one with ID
                // nextRecordID - 1 is the newest and is read in the same int order saveCount
                // writes.
                if (record.getNextRecordID() >= 2) {
                    byte[] buf = record.getRecord(record.getNextRecordID() - 1);
                    ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                    DataInputStream dais = new DataInputStream(bais);
                    try {
                        for (int i = 0; i < counts.length; i++) {
                            counts[i] = dais.readInt();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        dais.close();
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }

            try {
                record.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return counts;
        }
    }
}
