package com.kakao.sdk.user.model;

/** Plain stand-in for the Kakao SDK, which no registry serves. */
public class User {
    private final Long id;

    public User(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
