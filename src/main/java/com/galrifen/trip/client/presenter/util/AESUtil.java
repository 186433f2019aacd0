/*
 * Encrypts bytes with AES under a key that comes from the native "wego" library as a hex string,
 * and converts between byte arrays and lowercase hex text.
 */
package com.galrifen.trip.client.presenter.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    static {
        // Runs when the class is first used, so the native getSign is bound before encrypt calls
        // it; a missing library makes class loading fail.
        System.loadLibrary("wego");
    }

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] data) throws Exception {
        byte[] sign = hexToBytes(getSign());
        SecretKeySpec key = new SecretKeySpec(sign, "AES");
        Cipher cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * 转十六进制字符串
     */
    public static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        for (byte b : buf) {
            // Bytes are signed, so a value such as -1 becomes 255 before formatting.
            i = b;
            if (i < 0)
                i += 256;
            // Pads single hex digits, so 10 is written as "0a" and every byte takes two
            // characters.
            if (Integer.toHexString(i).length() == 1) {
                result.append(0).append(Integer.toHexString(i));
            } else {
                result.append(Integer.toHexString(i));
            }
        }
        return result.toString();
    }

    /**
     * 将字符串转化为二进制数据
     */
    public static byte[] hexToBytes(String param) {

        // An empty string yields null, an odd trailing character is ignored, and a non-hex
        // character throws NumberFormatException.
        if (param.length() < 1)
            return null;

        byte[] result = new byte[param.length() / 2];
        for (int i = 0; i < param.length() / 2; i++) {
            int high = Integer.parseInt(
                    param.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(
                    param.substring(i * 2 + 1, i * 2 + 2), 16);
            // For example, "1f" gives high 1 and low 15, which is byte 31.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public static native String getSign();
}
