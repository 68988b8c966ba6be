/*
 * Tests ByteConverter. A description's UTF-8 bytes turn into the stored string, and decode() gives
 * back the same bytes. Plain text that is not in that stored form decodes to null rather than
 * throwing.
 */
package com.torlevia.indescribable.util.codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ByteConverterTest {

    @Test
    public void descriptionGoesBothWays() {
        byte[] text = "今天天气不错 :)".getBytes(StandardCharsets.UTF_8);
        String stored = ByteConverter.convert(text);
        assertEquals("5LuK5aSp5aSp5rCU5LiN6ZSZIDop", stored);
        // The round trip must rebuild the exact bytes, including the space and the ASCII ":)".
        assertArrayEquals(text, ByteConverter.decode(stored));
    }

    @Test
    public void plainTextDoesNotDecode() {
        // Each of these inputs is expected to give null, which callers can take to mean the text
        // is shown as it is.
        assertNull(ByteConverter.decode("今天天气不错"));
        assertNull(ByteConverter.decode("abc"));
        assertNull(ByteConverter.decode("test"));
    }
}
