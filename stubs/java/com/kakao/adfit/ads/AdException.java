package com.kakao.adfit.ads;

/** Plain stand-in for the Kakao AdFit SDK, which no registry serves: it loads no ads. */
public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
