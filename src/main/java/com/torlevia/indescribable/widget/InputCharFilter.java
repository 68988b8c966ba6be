package com.torlevia.indescribable.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji and other pictographs (surrogate pairs and symbol characters) from typed or pasted
 * text; letters, digits, Chinese and punctuation pass.
 */
public class InputCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL && c != '\u200d' && c != '\ufe0f') {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
