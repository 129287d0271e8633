package cn.com.lanrator.vo;

import android.icu.text.Transliterator;

/**
 * Spells a name in pinyin (Latin letters), so the participant list can sort and index it by letter.
 */
public class HanziToPinyin {

    private static HanziToPinyin sInstance;
    private final Transliterator mTransliterator;

    private HanziToPinyin() {
        Transliterator t = null;
        try {
            t = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mTransliterator = t;
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public String getPinYin(String input) {
        if (input == null) {
            return "";
        }
        String out = mTransliterator == null ? input : mTransliterator.transliterate(input);
        return out.replace(" ", "");
    }
}
