package net;

import app.net.CryptoUtil;

/** Hashes for device keys: the same MD5 hex text as the protocol's CryptoUtil. */
public class CryptoHelper {
    public static String MD5(String text) {
        return CryptoUtil.MD5(text);
    }
}
