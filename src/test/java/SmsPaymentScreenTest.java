/*
 * Tests SmsPaymentScreen on MicroEmulator's headless runtime. The SMS Connection stub throws on
 * send unless a test calls setDelivering(true). Before each test, the "other" record store is
 * deleted, the fee number is set, the free number is cleared, delivery is turned off and the
 * delivered log is emptied. Helpers open a screen at an index, confirm twice and wait for the
 * background send, and read stored counts back through a new screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.cldc.sms.Connection;

/**
 * The screen's jobs on MicroEmulator's own runtime, set up as its Headless launcher does.
 */
public class SmsPaymentScreenTest {
    static final String FEE = "10660000";
    static final String FREE = "10661111";

    @BeforeClass
    public static void startEmulator() {
        // Started once per class so lcdui, Image and RecordStore calls have a runtime.
        Headless.main(new String[0]);
    }

    @Before
    public void emptyStore() throws Exception {
        // The first test finds no store, so the not-found exception is expected and ignored.
        try {
            RecordStore.deleteRecordStore("other");
        } catch (RecordStoreNotFoundException none) {
        }
        System.setProperty("smspack.feeNumber", FEE);
        // With the property unset, the b stub's e() and d() return null, meaning no free first
        // message.
        System.clearProperty("smspack.freeNumber");
        Connection.setDelivering(false);
        // Resetting the log makes elementAt(n) in assertDelivered count from this test's first
        // delivery.
        Connection.delivered.removeAllElements();
    }

    static SmsPaymentScreen open(int idx) {
        SmsPaymentScreen screen = new SmsPaymentScreen(176, 220, idx);
        screen.selectItem(idx);
        return screen;
    }

    /**
     * Confirms twice and waits for the send thread to finish: status leaves 4, and after a paid
     * send the thread's last step, stage 100 or the next prompt, is done.
     */
    static void send(SmsPaymentScreen screen) throws InterruptedException {
        TextPanel hintBox = screen.hintBox;
        // The first press opens the permission prompt and the second confirms. Both return false
        // because the screen stays open.
        assertFalse(screen.handleFireKey());
        assertFalse(screen.handleFireKey());
        long deadline = System.currentTimeMillis() + 5000;
        // Waits while sending (status 4). After a successful send it also waits until stage
        // reaches 100 or hintBox is replaced by the next prompt. It gives up after 5 s, and the
        // assertion then fails if still sending.
        while ((screen.status == 4 || screen.status == 1 && screen.stage != 100 && screen.hintBox == hintBox)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(1);
        }
        assertTrue(screen.status != 4);
    }

    /** The counts as a new screen reads them back from the record store. */
    static int stored(int idx) {
        // The constructor loads counts from the record store, so this reflects the last save.
        return new SmsPaymentScreen(176, 220, 0).sentCounts[idx];
    }

    static void assertDelivered(int n, String number) {
        String[] message = (String[]) Connection.delivered.elementAt(n);
        assertEquals(number, message[0]);
        assertEquals("11500100000", message[1]);
    }

    @Test
    public void noticeNamesFeeCountAndTotal() {
        SmsPaymentScreen screen = open(4);
        assertEquals(0, screen.stage);
        // Option 4 is three 2-yuan messages for 6 yuan. With a free number, four messages go out
        // and the total is still 6.
        assertTrue(screen.messageBox.text.indexOf("信息费2元/条,共3条，合计6元") > 0);

        System.setProperty("smspack.freeNumber", FREE);
        screen = open(4);
        assertEquals(0, screen.stage);
        assertTrue(screen.messageBox.text.indexOf("信息费2元/条,共4条，合计6元(第一条免费短信") > 0);
        assertTrue(screen.messageBox.text.endsWith("第一条免费短信是用来接受免费游戏信息。"));
    }

    @Test
    public void firstConfirmShowsPromptAndBackClosesIt() {
        System.setProperty("smspack.freeNumber", FREE);
        SmsPaymentScreen screen = open(0);
        assertFalse(screen.handleFireKey());
        assertEquals("允许应用程序《光明传》向" + FREE + "发送信息?", screen.hintBox.text);
        // The first back press only closes the prompt and stays at stage 0. The second leaves the
        // screen.
        assertFalse(screen.handleBack());
        assertEquals(0, screen.stage);
        assertTrue(screen.handleBack());
    }

    @Test
    public void buyingSendsEachMessageAndSavesTheCount() throws Exception {
        System.setProperty("smspack.freeNumber", FREE);
        Connection.setDelivering(true);
        SmsPaymentScreen screen = open(0);
        for (int sent = 1; sent <= 3; sent++) {
            send(screen);
            assertEquals(1, screen.status);
            // With a free number, the first message goes to FREE and later ones go to FEE. Each
            // delivery is saved at once, and the stage moves to 10 until the last, then to 100.
            assertDelivered(sent - 1, sent == 1 ? FREE : FEE);
            assertEquals(sent, stored(0));
            assertEquals(sent < 3 ? 10 : 100, screen.stage);
        }
        // Fire on the success page closes the screen and leaves option 0's stored count at 3.
        assertTrue(screen.handleFireKey());
        assertEquals(3, stored(0));

        screen = open(1);
        send(screen);
        assertEquals(1, screen.sentCounts[1]);
        // After its send, option 1's store entry stays 0 even though the screen's own count is 1.
        assertEquals(0, stored(1));

        // A send thread that ends before handleFireKey returns must not leave the screen sending.
        for (int round = 0; round < 300; round++) {
            screen = open(4);
            for (int sent = 0; sent < 4; sent++) {
                send(screen);
            }
            assertTrue(screen.handleFireKey());
        }
    }

    @Test
    public void successPageResetsOptionsOneThreeFourAndSix() throws Exception {
        RecordStore store = RecordStore.openRecordStore("other", true);
        byte[] data = new byte[28];
        for (int i = 0; i < 7; i++) {
            // Writes seven 4-byte counts whose last byte is 9, so each reads back as 9. That is
            // enough for every option to open on the success page.
            data[i * 4 + 3] = 9;
        }
        store.addRecord(data, 0, data.length);
        store.closeRecordStore();
        for (int idx = 0; idx < 7; idx++) {
            SmsPaymentScreen screen = open(idx);
            assertEquals(100, screen.stage);
            assertTrue(screen.handleFireKey());
            // Closing the success page zeroes the stored count for options 1, 3, 4 and 6 only. The
            // rest keep 9.
            assertEquals(idx == 1 || idx == 3 || idx == 4 || idx == 6 ? 0 : 9, stored(idx));
        }
    }

    @Test
    public void failedSendChargesNothingAndConfirmGoesBack() throws Exception {
        SmsPaymentScreen screen = open(0);
        send(screen);
        // The stub's IOException gives status -1. Nothing is counted, saved or logged.
        assertEquals(-1, screen.status);
        assertEquals(0, screen.sentCounts[0]);
        assertEquals(0, stored(0));
        assertEquals(0, Connection.delivered.size());
        // From a failure, back goes to stage 10, then fire goes to stage 0.
        assertFalse(screen.handleBack());
        assertEquals(10, screen.stage);
        assertFalse(screen.handleFireKey());
        assertEquals(0, screen.stage);
    }

    @Test
    public void newScreenResumesFromStoredCounts() throws Exception {
        Connection.setDelivering(true);
        send(open(0));
        send(open(2));

        SmsPaymentScreen screen = open(0);
        // Option 0 resumes mid-purchase with one of two messages sent, and its prompt names the
        // fee number.
        assertEquals(10, screen.stage);
        assertTrue(screen.messageBox.text.indexOf("已经发送1条短信，还需发送1条短信。请点击确认发送第2条。") > 0);
        assertTrue(screen.hintBox.text.indexOf(FEE) > 0);
        send(screen);
        // This is the third delivery in the test, after the two at 362–363.
        assertDelivered(2, FEE);
        assertEquals(100, screen.stage);

        screen = open(2);
        assertEquals(100, screen.stage);
        // Option 2 needs no more sends, while the untouched option 3 still does.
        assertFalse(screen.hasRemaining(2));
        assertTrue(screen.hasRemaining(3));
    }

    @Test
    public void optionPastTheLastIsIgnored() {
        SmsPaymentScreen screen = open(3);
        TextPanel messageBox = screen.messageBox;
        TextPanel hintBox = screen.hintBox;
        // Options run 0–6, so index 7 changes neither the selection, the stage nor the panel
        // objects.
        screen.selectItem(7);
        assertEquals(3, screen.selectedIndex);
        assertEquals(0, screen.stage);
        assertSame(messageBox, screen.messageBox);
        assertSame(hintBox, screen.hintBox);
    }

    /**
     * Paints the screen into an image and checks for black text (dark pixels, as text is
     * antialiased) on the white page, above the soft-key labels.
     */
    static int[] paint(SmsPaymentScreen screen) {
        Image image = Image.createImage(176, 220);
        screen.paint(image.getGraphics());
        int[] pixels = new int[176 * 220];
        image.getRGB(pixels, 0, 176, 0, 0, 176, 220);
        assertEquals(0xFFFFFF, pixels[0] & 0xFFFFFF);
        int dark = 0;
        for (int i = 0; i < 176 * 180; i++) {
            // A pixel counts as dark when every channel is below 0x80.
            if ((pixels[i] & 0x808080) == 0) {
                dark++;
            }
        }
        assertTrue(dark > 50);
        return pixels;
    }

    @Test
    public void everyPageAKeyReachesPaints() throws Exception {
        SmsPaymentScreen screen = open(2);
        int[] notice = paint(screen);
        screen.handleFireKey();
        // The prompt must change the picture, so a plain repaint of the notice would fail this.
        assertFalse(Arrays.equals(notice, paint(screen)));
        send(screen);
        // This paints the failure page, since delivery is still off.
        paint(screen);

        Connection.setDelivering(true);
        screen = open(2);
        send(screen);
        assertEquals(100, screen.stage);
        paint(screen);
    }

    @Test
    public void recordStoreKeepsLatestCountsAfterManySaves() throws Exception {
        Connection.setDelivering(true);
        SmsPaymentScreen screen = open(4);
        for (int i = 0; i < 3; i++) {
            send(screen);
        }
        send(open(0));
        send(open(5));
        int[] counts = new SmsPaymentScreen(176, 220, 0).sentCounts;
        // Option 4 saved three sends, and options 0 and 5 one each. All earlier values survive
        // later saves.
        assertEquals("[1, 0, 0, 0, 3, 1, 0]", Arrays.toString(counts));
        RecordStore store = RecordStore.openRecordStore("other", false);
        int records = store.getNumRecords();
        store.closeRecordStore();
        // Five saves leave exactly 2 records, so saving does not add a record each time.
        assertEquals(2, records);
    }

    @Test
    public void textPanelBreaksLinesAtCaretAndWidth() {
        Font font = Font.getDefaultFont();
        // The width fits three characters, so the caret and the width rule each force one break.
        Vector lines = new TextPanel(font.charWidth('一') * 3, "一二^三四五六七").lines(font);
        assertEquals("[一二, 三四五, 六七]", lines.toString());
    }
}
