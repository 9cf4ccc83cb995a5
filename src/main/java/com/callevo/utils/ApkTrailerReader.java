/*
 * Reads a text value stored as a trailer at the end of the app's own package file, which is
 * located by reflection on the passed object. Parsing runs backwards from the last byte.
 * readTrailer checks a four-byte marker and reads the version string before it.
 * readEncryptedTrailer then reads a flag byte, a length and the payload before that, and
 * DES-decrypts the payload when the flag asks for it. Any parsing or decryption failure becomes
 * null, which getStringFromApk turns into the caller's default.
 */
package com.callevo.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class ApkTrailerReader {
    /**
     * CBC mode needs an IV of exactly eight bytes, which is one DES block.
     */
    private static final byte[] IV = {0x1, 0x3, 0x1, 0x4, 0x5, 0x2, 0x0, 0x1};

    private static byte[] readEncryptedTrailer(File apk, String key) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            Object[] readTrailer = readTrailer(file);
            long trailerPosition = (long) readTrailer[0];
            String version = (String) readTrailer[1];
            byte[] data = null;
            // Only version "1.1" has a known layout; for any other version, or when there is no
            // marker, data stays null, readApkString's String constructor throws, and the caller
            // gets null.
            if ("1.1".equals(version)) {
                boolean needDecrypt = false;
                byte[] flag = new byte[1];
                // Reading continues backwards from the start of the version; if that start is at
                // 991, the flag byte is at 990, the length at 988, and a 20-byte payload starts at
                // 968.
                trailerPosition -= 1;
                readAt(file, trailerPosition, flag);
                needDecrypt = flag[0] == 0x1;
                byte[] dataLength = new byte[2];
                trailerPosition -= 2;
                readAt(file, trailerPosition, dataLength);
                short length = readShortLe(dataLength, 0);
                data = new byte[length];
                trailerPosition -= length;
                readAt(file, trailerPosition, data);
                // Decryption runs only when the flag byte is 1 and a non-empty key is given;
                // otherwise the raw bytes are returned.
                if (needDecrypt && key != null && key.length() > 0) {
                    data = decryptDes(key, data);
                }
            }
            return data;
        }
    }

    private static String readApkString(File apk, String key) {
        try {
            return new String(readEncryptedTrailer(apk, key), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For a 1000-byte file the marker is read at 996, its length at 994 and a 3-byte version at
     * 991, so {991, version} is returned; without the marker the result is {996, null}.
     */
    private static Object[] readTrailer(RandomAccessFile file) throws IOException {
        byte[] mark = "MCPT".getBytes("UTF-8");
        byte[] read = new byte[mark.length];
        String version = null;
        long trailerPosition = file.length() - mark.length;
        readAt(file, trailerPosition, read);
        if (Arrays.equals(read, mark)) {
            byte[] back = new byte[2];
            trailerPosition -= 2;
            readAt(file, trailerPosition, back);
            // A length with its top bit set reads as a negative short, so the array allocation
            // below throws.
            short length = readShortLe(back, 0);
            trailerPosition -= length;
            byte[] version_data = new byte[length];
            readAt(file, trailerPosition, version_data);
            version = new String(version_data, "UTF-8");
        }
        return new Object[]{Long.valueOf(trailerPosition), version};
    }

    private static void readAt(RandomAccessFile file, long position, byte[] buf) throws IOException {
        file.seek(position);
        file.readFully(buf);
    }

    /**
     * If the lookup fails, the path is null; File's constructor then throws NullPointerException,
     * and nothing here catches it.
     */
    static String getStringFromApk(Object act, String key, String def) {
        File apk = new File(getApkPath(act));
        String s = readApkString(apk, key);
        return (s == null || s.length() == 0) ? def : s;
    }

    private static String getApkPath(Object act) {
        String apkPath = null;
        try {
            Class<?> contextClass = act.getClass();
            // This works on any object that has a public no-argument getPackageCodePath method,
            // such as an Android Context.
            Method getPackageCodePath = contextClass.getMethod("getPackageCodePath");
            apkPath = (String) getPackageCodePath.invoke(act);
        } catch (Exception e) {
        }

        return apkPath;
    }

    private static byte[] decryptDes(String key, byte[] encrypted) throws Exception {
        return desCipher(Cipher.DECRYPT_MODE, key, encrypted);
    }

    /**
     * DESKeySpec takes the first eight bytes of the UTF-8 key and throws InvalidKeyException if
     * there are fewer.
     */
    private static byte[] desCipher(int opmode, String key, byte[] data) throws Exception {
        // Create a DESKeySpec object from the key bytes
        DESKeySpec desSpec = new DESKeySpec(key.getBytes("UTF-8"));
        // Create an SecretKey object
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desSpec);
        // Create a Cipher by specifying the following parameters
        // a. Algorithm name - here it is DES
        // b. Mode - here it is CBC Cipher Block Chaining
        // c. Padding - here it is PKCS5Padding
        // (block size is 8byte).
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // Create the initialization vector.
        IvParameterSpec paramSpec = new IvParameterSpec(IV);
        // Initialize the cipher with the given mode, SecretKey and IvParameterSpec
        cipher.init(opmode, secretKey, paramSpec);
        // Perform the cipher operation
        byte[] des = cipher.doFinal(data);
        return des;
    }

    /**
     * The low byte comes first: {0x05, 0x00} gives 5, and {0x00, 0x01} gives 256.
     */
    private static short readShortLe(byte[] b, int idx) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(b[idx]);
        buffer.put(b[idx + 1]);
        return buffer.getShort(0);
    }
}
