/*
 * Strips emoji-like code points from an EditText after every edit. It rewrites the text only when
 * something was dropped and shows a short toast when it does.
 */
package com.gardevik.picturedit.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入时去掉表情符号（代理对和符号类字符）
 */
public class NotEmojiWatcher implements TextWatcher {
    private final EditText mEditText;
    private final Context mContext;

    public NotEmojiWatcher(EditText editText, Context context) {
        mEditText = editText;
        mContext = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder kept = new StringBuilder(s.length());
        // Walks the text by code point, so a surrogate pair is tested and skipped as one
        // character.
        for (int i = 0; i < s.length(); ) {
            int cp = Character.codePointAt(s, i);
            if (!isEmoji(cp)) {
                kept.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        // The lengths differ only if a code point was dropped. For example, a, an emoji surrogate
        // pair and b make 4 chars, kept becomes "ab", and a cursor at 4 moves to 2.
        if (kept.length() != s.length()) {
            // The watcher is detached while rewriting, because otherwise setText would call back
            // into this method.
            mEditText.removeTextChangedListener(this);
            int cursor = Math.min(mEditText.getSelectionStart(), kept.length());
            mEditText.setText(kept);
            // getSelectionStart can be -1, so the cursor is kept at 0 or above.
            mEditText.setSelection(Math.max(0, cursor));
            mEditText.addTextChangedListener(this);
            Toast.makeText(mContext, "Emoji are not supported", Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isEmoji(int cp) {
        // Every code point above U+FFFF counts, whatever its kind, as do the 0x2600 to 0x27BF
        // range, variation selectors and any OTHER_SYMBOL character.
        return Character.isSupplementaryCodePoint(cp)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || Character.getType(cp) == Character.OTHER_SYMBOL;
    }
}
