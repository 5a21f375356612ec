/*
 * Builds signed, encrypted request parameters and provides AES/OFB encryption of strings. getParam
 * adds device and version fields to the caller's map and signs the sorted values with HMAC-MD5 in
 * buildSignedParams. It then encrypts the resulting JSON with encrypt and URL-encodes it. encrypt,
 * decrypt and hmacMd5 choose their key from the type argument: a type equal to
 * Applications.getSkey() uses keys from Applications, and any other string is hashed with MD5.
 */
package app.net;

import android.content.Context;
import android.util.Base64;

import co.draviria.kr.util.Applications;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CryptoUtil {

    private final static String logTag = CryptoUtil.class.toString();

    /**
     * Returns 32 lowercase hex characters, or null if MD5 is unavailable. Adding 0x100 before
     * formatting and dropping the first digit keeps leading zeros, e.g. byte 0x0a gives "10a" and
     * then "0a". The key is converted with the platform default charset.
     */
    public static String MD5(String key) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(key.getBytes());
            byte[] bytes = md.digest();
            StringBuilder  sb = new StringBuilder();
            for (byte aByte : bytes) {
                sb.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5;
    }


    private static void appendHexByte(StringBuffer buf, byte b) {
        // Writes the upper nibble first, so byte 0xA3 gives 'A' then '3'. For that negative byte,
        // b >> 4 is -6, and masking with 0x0f turns it into 10, which is a valid index.
        buf.append("0123456789ABCDEF".charAt(b >> 4 & 0x0f));
        buf.append("0123456789ABCDEF".charAt(b & 0x0f));
    }

    private static byte[] aesEncrypt(byte[] key, byte[] clear, String iv_string) {
        try {
            SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
            // OFB with NoPadding yields output of the same length as the input. Cipher.init
            // requires the IV string's bytes to be exactly 16 long and the key to be 16, 24 or 32
            // bytes.
            Cipher cipher = Cipher.getInstance("AES/OFB/NoPadding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv_string.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, skeyspec, ivSpec);
            return cipher.doFinal(clear);
        } catch (Throwable e) {
            // rethrow lets checked crypto exceptions leave the method without being declared.
            throw rethrow(e);
        }

    }

    private static byte[] aesDecrypt(byte[] key, byte[] encrypted, String iv_string) {
        try {
            SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/OFB/NoPadding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv_string.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, skeyspec, ivSpec);
            return cipher.doFinal(encrypted);
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    public static String encrypt(String type, String source) throws Exception {
        String ret = null;

        String key = "";
        String iv = "";
        if(!type.equals(Applications.getSkey())){
            key = CryptoUtil.MD5(type);
            // The MD5 hex string has 32 characters and serves as a 32-byte key; its last 16
            // characters become the 16-byte IV.
            iv = key.substring(16, key.length());
        }else{
            key = Applications.getSkey();
            iv = Applications.getHkey();
        }
        // A null or empty source returns null. The key is derived before this check, so a null
        // type throws NullPointerException even then.
        if(source == null || source.equals("")){
            return null;
        }else{
            byte[] s = CryptoUtil.aesEncrypt(key.getBytes(), source.getBytes(), iv);
            // Base64.DEFAULT wraps lines and ends the text with a newline; Base64.decode in
            // decrypt accepts that form.
            byte[] b = Base64.encode(s, Base64.DEFAULT);
            ret = new String(b);
        }

        return ret;
    }

    public static String decrypt(String type, String source) throws Exception {
        String ret = null;

        String key = "";
        String iv = "";
        if(!type.equals(Applications.getSkey())){
            key = CryptoUtil.MD5(type);
            iv = key.substring(16, key.length());
        }else{
            key = Applications.getSkey();
            iv = Applications.getHkey();
        }
        if(source == null || source.equals("")){
            return null;
        }else{
            byte[] b1 = Base64.decode(source,Base64.DEFAULT);
            byte[] s1 = CryptoUtil.aesDecrypt(key.getBytes(), b1, iv);

            // Plaintext bytes are decoded with the platform default charset, matching how encrypt
            // encoded them.
            ret = new String(s1);
        }

        return ret;
    }

    /**
     * Chooses its key the same way encrypt does, and returns the MAC as 32 lowercase hex
     * characters.
     */
    private static String hmacMd5(String msg, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        try {
            // 키를 생성한다.
            if(!key.equals(Applications.getSkey())){
                key = CryptoUtil.MD5(key);
            }else{
                key = Applications.getSkey();
            }
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacMD5");

            // MAC 생성 알고리즘을 처리한다.
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(signingKey);

            // msg의 MAC을 계산한다.
            byte[] rawHmac = mac.doFinal(msg.getBytes());

            return toHex(rawHmac).toLowerCase();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (byte aBuf : buf) {
            appendHexByte(result, aBuf);
        }
        return result.toString();
    }

    private static JSONObject buildSignedParams(Context context, HashMap<String, Object> map, String type){
        String hmacKey = "";
        try{
            int ver = 0;
            // A stored "rb_ver" overrides the installed version code, and a non-numeric value
            // falls back to it. At 5163 or above, two alarm flags are set to true. Any failure is
            // printed and signing carries on.
            String rbViewVerNumber = Applications.preference.getValue("rb_ver", "");
            if (rbViewVerNumber.equals("") == true) {
                ver = AppUtil.getVersionCode(context);
            } else {
                try {
                    ver = Integer.parseInt(rbViewVerNumber);

                } catch (Exception e) {
                    e.printStackTrace();
                    ver = AppUtil.getVersionCode(context);
                }
            }
            if (ver >= 5163) {
                Applications.preference.put("youtube_alarm", true);
                Applications.preference.put("step_alarm", true);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        hmacKey = type;

        // These fields go into the caller's map, so the map is changed in place and also holds "s"
        // afterwards.
        map.put("t", type);
        map.put("v", "" + AppUtil.getVersion(context));
        map.put("n", Applications.getCountry(context));
        map.put("iemul", Applications.preference.getValue("iemul", "N"));
        map.put("inemul", Applications.preference.getValue("inemul", "N"));
        map.put("ierm", Applications.preference.getValue("ierm", ""));
        map.put("pn", context.getPackageName());

        StringBuilder sb = new StringBuilder();
        // The signed text joins only values, in the TreeMap's key order, e.g. {a=1, b=x} gives
        // "1x". Keys exra, exra2 and rpnh add fixed words instead of their values, so their values
        // can change without changing the signature.
        TreeMap<String, Object> compareMap = new TreeMap<>(map);
        Set<String> keySet = compareMap.keySet();
        for (String key : keySet) {
            if(key.equals("exra") || key.equals("exra2")){
                sb.append("extravalue");
            }else if(key.equals("rpnh")){
                sb.append("rpnhvalue");
            }else{
                sb.append(compareMap.get(key));
            }
        }


        String s = "";
        try {
            s = CryptoUtil.hmacMd5(sb.toString(), hmacKey);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }

        // If the HMAC throws one of the caught exceptions, s stays "".
        map.put("s", s);

        return new JSONObject(map);
    }

    /**
     * Returns "x=<URL-encoded ciphertext>&t=<type>", or "" if encryption or encoding throws.
     */
    public static String getParam(Context context, HashMap<String, Object> params, String type){
        String retParams = "";
        String x = "";

        JSONObject json = buildSignedParams(context, params, type);
        try{
            x = encrypt(type, json.toString());
            x = URLEncoder.encode(x, "UTF-8");
            retParams = "x=" + x + "&t=" + type;

            Logger.log("e", logTag, json.toString());
            Logger.log("e", logTag, retParams);

        }catch(Exception e){
            e.printStackTrace();
        }

        return retParams;
    }

    /**
     * The unchecked generic cast makes the compiler treat any Throwable as unchecked. The return
     * is never reached; it exists only so callers can write "throw rethrow(e)".
     */
    private static RuntimeException rethrow(Throwable e) {
        CryptoUtil.<RuntimeException>rethrow1(e);
        return null;
    }

    private static <T extends Throwable> void rethrow1(Throwable e) throws T {
        throw (T)e;
    }
}
