package cn.com.lanrator.vo;

/**
 * The scrolling notice ("marquee") the host sets in a meeting: text, font size and colours.
 */
public class PaomadengData {
    public String text = "";
    public int FontSize = 20;
    public int color = 0xFFFFFFFF;
    public int backcolor = 0x80000000;
}
