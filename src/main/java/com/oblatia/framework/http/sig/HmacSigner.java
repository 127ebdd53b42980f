/*
 * Computes an HMAC over a string value, using the Sha1 class as the hash. The key is fitted into a
 * 64-byte block and XORed into an inner pad and an outer pad. The value is hashed with the inner
 * pad, and that result is hashed with the outer pad, giving a 20-byte digest.
 */
package com.oblatia.framework.http.sig;

public class HmacSigner {
    // HMAC-SHA1 签名函数
    public static byte[] hmacSha1(String value, String key) {
        byte[] keyb;
        byte[] oKeyPad = new byte[64]; //外部密钥填充数据
        byte[] iKeyPad = new byte[64]; //内部密钥填充数据
        int keysLength = key.length();
        keyb = new byte[64];
        Sha1 sha = new Sha1();

        //生成keyb 密钥，如果密钥长度超过64，则对密钥进行sha1 生成 keyb
        if (key.length() > 64) {
            byte[] kp_tmp;
            // Keys longer than the 64-byte block are hashed down to 20 bytes first; the rest of
            // keyb stays zero from allocation.
            kp_tmp = sha.digest(key.getBytes());
            int keypad_tmp_length = kp_tmp.length;
            for (int i = 0; i < keypad_tmp_length; i++) {
                keyb[i] = kp_tmp[i];
            }
        } else {
            byte[] kp_tmp = key.getBytes();
            for (int i = 0; i < kp_tmp.length; i++) {
                keyb[i] = kp_tmp[i];
            }
        }
        // 如果密钥长度不满64，则padding 0x00直到长度为64
        for (int i = keysLength; i < 64; i++) {
            keyb[i] = 0;
        }
        //用0x36 填充iKeyPad，用0x5c 填充oKeyPad
        for (int i = 0; i < 64; i++) {
            iKeyPad[i] = (byte) (keyb[i] ^ 0x36);
            oKeyPad[i] = (byte) (keyb[i] ^ 0x5c);

        }
        // One Sha1 instance serves both nested calls because each digest resets its hash state
        // before starting.
        return sha.digest(concat(oKeyPad, sha.digest(concat(iKeyPad, value.getBytes()))));

    }

    private static byte[] concat(byte[] a, byte[] b) {
        int j = 0;
        byte[] c = new byte[a.length + b.length];
        for (int i = 0; i < a.length; i++) {
            c[i] = a[i];
        }
        for (; j < b.length; j++) {
            c[a.length + j] = b[j];
        }
        return c;
    }
}
