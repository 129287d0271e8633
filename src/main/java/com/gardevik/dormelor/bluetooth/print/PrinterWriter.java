package com.gardevik.dormelor.bluetooth.print;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Builds the ESC/POS bytes of a receipt for a 58 mm printer (32 columns; Chinese characters take two):
 * alignment, bold, size, text, two-column lines, rules and the cut. Text goes out in GBK, as the
 * printers read it.
 */
public class PrinterWriter {
    private static final Charset GBK = Charset.forName("GBK");
    private static final int COLUMNS = 32;

    /** The most bytes one chunk of the receipt may hold; longer text is sent in further chunks. */
    private final int parting;
    private ByteArrayOutputStream bos = new ByteArrayOutputStream();
    private int fontSize;

    public PrinterWriter(int parting) {
        this.parting = parting;
        init();
    }

    private void init() {
        write(new byte[] {0x1B, 0x40});
    }

    public void write(byte[] data) {
        try {
            bos.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAlignLeft() {
        write(new byte[] {0x1B, 0x61, 0});
    }

    public void setAlignCenter() {
        write(new byte[] {0x1B, 0x61, 1});
    }

    public void setAlignRight() {
        write(new byte[] {0x1B, 0x61, 2});
    }

    public void setEmphasizedOn() {
        write(new byte[] {0x1B, 0x45, 1});
    }

    public void setEmphasizedOff() {
        write(new byte[] {0x1B, 0x45, 0});
    }

    /** 0 normal, 1 double width and height (GS ! n). */
    public void setFontSize(int size) {
        fontSize = Math.max(0, Math.min(size, 7));
        write(new byte[] {0x1D, 0x21, (byte) ((fontSize << 4) | fontSize)});
    }

    public void print(String text) {
        byte[] bytes = text.getBytes(GBK);
        for (int i = 0; i < bytes.length; i += parting) {
            bos.write(bytes, i, Math.min(parting, bytes.length - i));
        }
    }

    public void printLineFeed() {
        write(new byte[] {0x0A});
    }

    /** A dashed rule across the paper. */
    public void printLine() {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < COLUMNS / (fontSize + 1); i++) {
            line.append('-');
        }
        print(line.toString());
    }

    /** left at the start and right at the end of one line (a new line first when both don't fit). */
    public void printInOneLine(String left, String right, int textSize) {
        int columns = COLUMNS / (textSize + fontSize + 1);
        int used = left.getBytes(GBK).length + right.getBytes(GBK).length;
        StringBuilder line = new StringBuilder(left);
        if (used >= columns) {
            line.append('\n');
            used = right.getBytes(GBK).length;
        }
        for (int i = used; i < columns; i++) {
            line.append(' ');
        }
        print(line.append(right).toString());
    }

    /** GS V 66 0: feeds to the cutter and cuts, leaving a point joined. */
    public void feedPaperCutPartial() {
        write(new byte[] {0x1D, 0x56, 0x42, 0x00});
    }

    /** The bytes so far; the writer starts again with an initialised printer. */
    public byte[] getDataAndReset() {
        byte[] data = bos.toByteArray();
        bos = new ByteArrayOutputStream();
        init();
        return data;
    }

    public byte[] getDataAndClose() {
        byte[] data = bos.toByteArray();
        bos = null;
        return data;
    }
}
