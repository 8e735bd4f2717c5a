package com.zalvolor.platform.common.security;

import android.content.Context;

import com.zalvolor.lovefamily.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 请求参数的 RSA 加密。公钥（X.509 DER）随应用发布在 res/raw/security_util_public_key.der，
 * 对应的私钥（PKCS#8 DER）由服务器端保存。
 */
public class SecurityUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 用公钥加密 UTF-8 文本：按 (密钥字节数 - 11) 分段加密，密文段依次拼接
     * （2048 位密钥：每段明文最多 245 字节，密文 256 字节）
     */
    public static byte[] encryptByPublicKey(Context context, String data) throws Exception {
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(readKey(context)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int blockSize = (key.getModulus().bitLength() + 7) / 8 - 11;
        byte[] plain = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += blockSize) {
            out.write(cipher.doFinal(plain, offset, Math.min(blockSize, plain.length - offset)));
        }
        return out.toByteArray();
    }

    private static byte[] readKey(Context context) throws Exception {
        InputStream in = context.getResources().openRawResource(R.raw.security_util_public_key);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
