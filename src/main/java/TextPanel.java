/*
 * Breaks text into lines that fit a font and width, and draws them in one of two ways: as a window
 * of lines starting at a y position, moved up by offset, or as a white, black-framed block centred
 * vertically. Both draw methods call lines() on every paint using the Graphics' current font.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 文本框
 * '^' 结束一行，下一个字超出宽度时折行
 * */
public final class TextPanel {
    /**
     * 文本框宽
     * */
    int width;

    /**
     * 文本框高，只有计费通告框给出
     * */
    int height;

    String text;

    /**
     * 向上滚动的像素
     * */
    int offset;

    public TextPanel(int w, int h, String text) {
        width = w;
        height = h;
        this.text = text;
    }

    /**
     * Height is 0 here. With any positive line height, drawAt then draws nothing, because no line
     * can fit inside y + 0.
     */
    public TextPanel(int w, String text) {
        this(w, 0, text);
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 按字体把文本拆成行
     * */
    final Vector lines(Font font) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int charWidth = font.charWidth(c);
            // A break happens only when the line already holds a character, so a character wider
            // than width still gets a line to itself. With width = 3 characters, "一二^三四五六七" gives
            // "一二", "三四五", "六七".
            if (c == '^' || (line.length() > 0 && lineWidth + charWidth > width)) {
                lines.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
                // The caret is dropped, not drawn. Two carets in a row give an empty line: "a^^b"
                // becomes "a", "", "b".
                if (c == '^') {
                    continue;
                }
            }
            line.append(c);
            lineWidth += charWidth;
        }
        // A trailing caret adds no empty last line: "ab^" gives just "ab".
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        return lines;
    }

    /**
     * 从 y 向下绘制计费通告，只画在文本框高度以内的行
     * */
    public final void drawAt(Graphics g, int y) {
        Vector lines = lines(g.getFont());
        int lineHeight = g.getFont().getHeight();
        for (int i = 0; i < lines.size(); i++) {
            int top = y - offset + i * lineHeight;
            if (top >= y && top + lineHeight <= y + height) {
                g.drawString((String) lines.elementAt(i), 15, top, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * 在屏幕竖直居中的白底黑框中绘制权限提示
     * */
    public final void draw(Graphics g) {
        Vector lines = lines(g.getFont());
        int lineHeight = g.getFont().getHeight();
        int boxHeight = lines.size() * lineHeight;
        // Centres within the clip height, not the canvas. A clip of 220 and 3 lines of 16 px give
        // top = (220 - 48) / 2 = 86.
        int top = (g.getClipHeight() - boxHeight) / 2;
        g.setColor(16777215);
        g.fillRect(15, top, width, boxHeight);
        g.setColor(0);
        // MIDP's drawRect frame covers one pixel more than fillRect in each direction.
        g.drawRect(15, top, width, boxHeight);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), 15, top + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
