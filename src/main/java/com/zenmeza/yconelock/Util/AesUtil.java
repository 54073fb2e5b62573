/*
 * Encrypts and decrypts strings with the JCE "DESede" cipher under a built-in key, passing the
 * ciphertext around as Base64 text, and builds MD5-based signatures. The public string methods
 * convert to and from UTF-8 bytes and call encryptMode or decryptMode. They turn empty input and
 * any exception into an empty string. Both cipher paths derive the same 24-byte key from AesKey
 * through build3DesKey, so text encrypted here decrypts here.
 */
package com.zenmeza.yconelock.Util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private final static String AesKey = "YOUR_3DES_KEY";

    //  DES(Data Encryption Standard)：数据加密标准，速度较快，适用于加密大量数据的场合。
    // 3DES(Triple DES)：是基于DES，对一块数据用三个不同的密钥进行三次加密，强度更高。
    private final static String Algorithm = "DESede"; //定义 加密算法,可用 DES,DESede,Blowfish

    /**
     * 加密
     * @param source 加密内容
     */
    public static String set3DesString(String source){
        try {
            if (!TextUtils.isEmpty(source)){
                // Base64.DEFAULT wraps the output with line breaks, and get3DesString decodes with
                // the same flag, so the two match.
                String code = Base64.encodeToString(encryptMode(AesKey,source.getBytes("UTF-8")), Base64.DEFAULT);
                return code;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解密
     * @param source 解密内容
     */
    public static String get3DesString(String source){
        try {
            if (!TextUtils.isEmpty(source)){
                // Input that is not valid Base64, or was not made by set3DesString, makes
                // decryptMode return null or throw. The exception that follows is caught below,
                // and the result is an empty string.
                String code = new String(decryptMode(AesKey, Base64.decode(source,Base64.DEFAULT)),"UTF-8");
                return code;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 加密模式
     * @param key 密钥
     * @param src 加密源
     */
    private static byte[] encryptMode(String key,byte[] src) {
        try {
            SecretKeySpec deskey = new SecretKeySpec(build3DesKey(key),Algorithm);
            //实例化Cipher
            Cipher cipher = Cipher.getInstance(Algorithm);
            //初始化加密操作
            cipher.init(Cipher.ENCRYPT_MODE,deskey);
            //执行加密操作
            byte[] result = cipher.doFinal(src);
            return result;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密模式
     * @param key 密钥
     * @param src 解密源
     */
    private static byte[] decryptMode(String key,byte[] src) {
        try {
            //生成密钥
            SecretKeySpec deskey = new SecretKeySpec(build3DesKey(key), Algorithm);
            //解密
            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.DECRYPT_MODE,deskey);
            byte[] result = cipher.doFinal(src);
            return result;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] build3DesKey(String keyStr) throws UnsupportedEncodingException {
        // Pads or truncates the key bytes to exactly 24. For example, a 10-byte key fills
        // positions 0–9 and leaves 10–23 at zero, while a 30-byte key keeps only its first 24
        // bytes. A key of exactly 24 bytes takes the else branch and is copied whole.
        byte[] key = new byte[24];   // 声明一个24位的字节数组，默认里面都是0
        byte[] temp = keyStr.getBytes("UTF-8");  // 将字符串转成字节数组
        if(key.length > temp.length){
            //如果temp不够24位，则拷贝temp数组整个长度的内容到key数组中
            System.arraycopy(temp, 0, key, 0, temp.length);
        } else{
            //如果temp大于24位，则拷贝temp数组24个长度的内容到key数组中
            System.arraycopy(temp, 0, key, 0, key.length);
        }
        return key;
    }

    private static final String signKey = "YOUR_SIGN_KEY";

    /**
     * Hashes twice: first the text of type, time and imei joined together (type 1, time "100",
     * imei "x" gives "1100x"), then that hex digest with signKey appended.
     */
    public static String getSign(int type,String time,String imei){
        String m =AesUtil.strToMD5(type+time+imei);
        String ss = AesUtil.strToMD5(m+signKey);
        return ss;
    }

    /**
     * Produces lowercase hex, two characters per digest byte, so a 16-byte MD5 gives 32
     * characters. Negative bytes are shifted into 0–255, so -1 becomes 255 and "ff". Values below
     * 16 get a leading zero, so 10 becomes "0a". getBytes uses the platform default charset, and
     * any exception, including null input, yields an empty string.
     */
    public static String strToMD5(String str){
        String strMD5 = new String();
        byte digest[] = new byte[0];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            digest = md.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int digestInt = digest[i];
                if (digestInt < 0) {
                    digestInt += 256;
                }
                if (digestInt < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(digestInt));
            }
            strMD5 = hexString.toString();
        } catch (Exception e){
            e.printStackTrace();
        }
        return strMD5;
    }

}
