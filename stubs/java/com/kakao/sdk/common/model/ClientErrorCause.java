package com.kakao.sdk.common.model;

/** Plain stand-in for the Kakao SDK, which no registry serves. */
public enum ClientErrorCause {
    Cancelled, TokenNotFound, NotSupported, BadParameter, IllegalState, Unknown
}
