package com.torlevia.indescribable.util.codec;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

/**
 * The encoding in which the backend stores descriptions: Base64 of the text's UTF-8 bytes.
 */
public class ByteConverter {
    private static final String BASE64 = "([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?";

    public static String convert(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * @return the stored bytes, or null when the text is not in this encoding (not Base64, or
     * not UTF-8 once decoded)
     */
    public static byte[] decode(String text) {
        if (text == null || !text.matches(BASE64)) return null;
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        try {
            Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes));
            return bytes;
        } catch (CharacterCodingException e) {
            return null;
        }
    }
}
