/*
 * Converts bytes to standard Base64 text using '+', '/' and '=' padding, and converts such text
 * back. The static block fills ENCODE_TABLE (index to character) and DECODE_TABLE (character code
 * to index, -1 for anything else) when the class loads, and encode and decode read only those
 * tables. decode first compacts its input by dropping spaces, tabs and line breaks. Decoded bytes
 * come back as a String built with the platform default charset, not as a byte array.
 */
package com.callevo.utils;

public final class Base64 {
    private static final char[] ENCODE_TABLE;
    /**
     * Indexed by character code, so it covers only codes below 128; isValidBase64Char checks that
     * bound before indexing.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        int i;
        for (i = 0; i < 128; ++i) {
            DECODE_TABLE[i] = -1;
        }
        // Gives A-Z the values 0-25; the later loops give a-z 26-51 and 0-9 52-61, with '+' 62 and
        // '/' 63.
        for (i = 90; i >= 65; --i) {
            DECODE_TABLE[i] = (byte)(i - 65);
        }
        for (i = 122; i >= 97; --i) {
            DECODE_TABLE[i] = (byte)(i - 97 + 26);
        }
        for (i = 57; i >= 48; --i) {
            DECODE_TABLE[i] = (byte)(i - 48 + 52);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        ENCODE_TABLE = new char[64];
        for (i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char)(65 + i);
        }
        int n2 = 26;
        int i3 = 0;
        while (n2 <= 51) {
            ENCODE_TABLE[n2] = (char)(97 + i3);
            ++n2;
            ++i3;
        }
        int n3 = 52;
        i3 = 0;
        while (n3 <= 61) {
            ENCODE_TABLE[n3] = (char)(48 + i3);
            ++n3;
            ++i3;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isPadding(final char c) {
        return c == '=';
    }

    private static boolean isValidBase64Char(final char c) {
        return c < '\u0080' && DECODE_TABLE[c] != -1;
    }

    /**
     * Null input gives null and an empty array gives an empty string. Each full 3-byte group
     * becomes 4 characters, and a trailing 1 or 2 bytes become 4 characters ending in two or one
     * '='. Example: bytes 77, 97, 110 give "TWFu".
     */
    public static String encode(final byte[] array) {
        if (array == null) {
            return null;
        }
        final int n = array.length * 8;
        if (n == 0) {
            return "";
        }
        final int n2 = n % 24;
        final int n3 = n / 24;
        // Allots 4 characters per started 24-bit group: 4 bytes are 32 bits, one full group plus 8
        // leftover bits, so 8 characters.
        final char[] array2 = new char[(n2 != 0) ? ((n3 + 1) * 4) : (n3 * 4)];
        int n4 = 0;
        int n5 = 0;
        for (int i = 0; i < n3; ++i) {
            final byte b = array[n4++];
            final byte b2 = array[n4++];
            final byte b3 = array[n4++];
            final byte b4 = (byte)(b2 & 0xF);
            final byte b5 = (byte)(b & 0x3);
            // >> keeps the sign of a negative byte. The XOR clears the sign bits that would
            // survive the byte cast, so 0xFF gives 63 here, and likewise 15 for b2 >> 4 and 3 for
            // b3 >> 6.
            int n6 = b >> 2;
            if ((b & 0xFFFFFF80) != 0x0) {
                n6 ^= 0xC0;
            }
            final byte b6 = (byte)n6;
            int n7 = b2 >> 4;
            if ((b2 & 0xFFFFFF80) != 0x0) {
                n7 ^= 0xF0;
            }
            final byte b7 = (byte)n7;
            final byte b8 = (byte)(((b3 & 0xFFFFFF80) == 0x0) ? (b3 >> 6) : ((b3 >> 6) ^ 0xFC));
            int n8 = n5 + 1;
            array2[n5] = ENCODE_TABLE[b6];
            array2[n8++] = ENCODE_TABLE[b7 | b5 << 4];
            array2[n8++] = ENCODE_TABLE[b4 << 2 | b8];
            array2[n8++] = ENCODE_TABLE[b3 & 0x3F];
            n5 = n8;
        }
        // 8 leftover bits mean one byte: its low 2 bits move into the second character, then two
        // '=' (code 61) follow. 16 leftover bits mean two bytes spread over three characters plus
        // one '='.
        if (n2 == 8) {
            final byte b9 = array[n4++];
            final byte b10 = (byte)(b9 & 0x3);
            int n9 = b9 >> 2;
            if ((b9 & 0xFFFFFF80) != 0x0) {
                n9 ^= 0xC0;
            }
            final byte b11 = (byte)n9;
            int n10 = n5 + 1;
            array2[n5] = ENCODE_TABLE[b11];
            array2[n10++] = ENCODE_TABLE[b10 << 4];
            array2[n10++] = 61;
            array2[n10++] = 61;
            n5 = n10;
        }
        else if (n2 == 16) {
            final byte b12 = array[n4++];
            final byte b13 = array[n4++];
            final byte b14 = (byte)(b13 & 0xF);
            final byte b15 = (byte)(b12 & 0x3);
            int n11 = b12 >> 2;
            if ((b12 & 0xFFFFFF80) != 0x0) {
                n11 ^= 0xC0;
            }
            final byte b16 = (byte)n11;
            int n12 = b13 >> 4;
            if ((b13 & 0xFFFFFF80) != 0x0) {
                n12 ^= 0xF0;
            }
            final byte b17 = (byte)n12;
            int n13 = n5 + 1;
            array2[n5] = ENCODE_TABLE[b16];
            array2[n13++] = ENCODE_TABLE[b17 | b15 << 4];
            array2[n13++] = ENCODE_TABLE[b14 << 2];
            array2[n13++] = 61;
            n5 = n13;
        }
        return new String(array2);
    }

    /**
     * Returns null when the length without whitespace is not a multiple of 4, when a character is
     * outside the alphabet, or when padding is malformed. An empty or all-whitespace string gives
     * an empty string.
     */
    public static String decode(final String s) {
        if (s == null) {
            return null;
        }
        final char[] charArray = s.toCharArray();
        final int removeWhitespace = removeWhitespace(charArray);
        if (removeWhitespace % 4 != 0) {
            return null;
        }
        final int n = removeWhitespace / 4;
        if (n == 0) {
            return "";
        }
        final byte[] array = new byte[n * 3];
        int n2 = 0;
        int n3 = 0;
        // Every group but the last must be four alphabet characters; padding is accepted only in
        // the last group.
        for (int i = 0; i < n - 1; ++i) {
            final int n4 = n2 + 1;
            final char c = charArray[n2];
            if (!isValidBase64Char(c)) {
                return null;
            }
            final int n5 = n4 + 1;
            final char c2 = charArray[n4];
            if (!isValidBase64Char(c2)) {
                return null;
            }
            final int n6 = n5 + 1;
            final char c3 = charArray[n5];
            if (!isValidBase64Char(c3)) {
                return null;
            }
            n2 = n6 + 1;
            final char c4 = charArray[n6];
            if (!isValidBase64Char(c4)) {
                return null;
            }
            final byte b = DECODE_TABLE[c];
            final byte b2 = DECODE_TABLE[c2];
            final byte b3 = DECODE_TABLE[c3];
            final byte b4 = DECODE_TABLE[c4];
            // Recombines four 6-bit values into three bytes, split 6+2, 4+4 and 2+6 bits.
            array[n3++] = (byte)(b << 2 | b2 >> 4);
            array[n3++] = (byte)((b2 & 0xF) << 4 | ((b3 >> 2) & 0xF));
            array[n3++] = (byte)(b3 << 6 | b4);
        }
        final int n7 = n2 + 1;
        final char c5 = charArray[n2];
        if (!isValidBase64Char(c5)) {
            return null;
        }
        final int n8 = n7 + 1;
        final char c6 = charArray[n7];
        if (!isValidBase64Char(c6)) {
            return null;
        }
        final byte b5 = DECODE_TABLE[c5];
        final byte b6 = DECODE_TABLE[c6];
        n2 = n8 + 1;
        final char c7 = charArray[n8];
        final char c8 = charArray[n2++];
        // The last group may be four alphabet characters, "xx==" or "xxx=", and each form is
        // checked in turn.
        if (isValidBase64Char(c7) && isValidBase64Char(c8)) {
            final byte b7 = DECODE_TABLE[c7];
            final byte b8 = DECODE_TABLE[c8];
            array[n3++] = (byte)(b5 << 2 | b6 >> 4);
            array[n3++] = (byte)((b6 & 0xF) << 4 | ((b7 >> 2) & 0xF));
            array[n3++] = (byte)(b7 << 6 | b8);
        }
        else if (isPadding(c7) && isPadding(c8)) {
            // With "==" only the top 2 bits of the second value carry data, so its low 4 bits must
            // be zero. Example: "TQ==" gives the single byte 77.
            if ((b6 & 0xF) != 0x0) {
                return null;
            }
            // Copies the full groups into a shorter array so the result has no unused trailing
            // zero bytes.
            final byte[] array2 = new byte[(n - 1) * 3 + 1];
            System.arraycopy(array, 0, array2, 0, (n - 1) * 3);
            array2[n3] = (byte)(b5 << 2 | b6 >> 4);
            return new String(array2);
        }
        else {
            // Only a non-pad third character followed by a pad fourth character gets past this
            // check.
            if (isPadding(c7) || !isPadding(c8)) {
                return null;
            }
            final byte b9 = DECODE_TABLE[c7];
            // With one '=' the third value's low 2 bits must be zero. Example: "TWE=" gives bytes
            // 77 and 97.
            if ((b9 & 0x3) != 0x0) {
                return null;
            }
            final byte[] array3 = new byte[(n - 1) * 3 + 2];
            System.arraycopy(array, 0, array3, 0, (n - 1) * 3);
            array3[n3++] = (byte)(b5 << 2 | b6 >> 4);
            array3[n3] = (byte)((b6 & 0xF) << 4 | ((b9 >> 2) & 0xF));
            return new String(array3);
        }
        return new String(array);
    }

    /**
     * Moves the non-whitespace characters to the front of the array in place and returns how many
     * there are; slots past that count keep their old contents.
     */
    private static int removeWhitespace(final char[] array) {
        if (array == null) {
            return 0;
        }
        int n = 0;
        for (int length = array.length, i = 0; i < length; ++i) {
            if (!isWhitespace(array[i])) {
                array[n++] = array[i];
            }
        }
        return n;
    }
}
