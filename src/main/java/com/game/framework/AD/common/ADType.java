/*
 * Names each ad format in the event messages that ADBase builds. toString returns the constant's
 * text, so BANNER reads as "BANNER".
 */
package com.game.framework.AD.common;

/**
 * 广告类型事件枚举，客户端数据回调事件
 */
public enum ADType {
    /**
     * 横幅广告
     */
    BANNER("BANNER"),

    /**
     * 激励视频广告
     */
    REWARD("REWARD"),

    /**
     * 原生广告
     */
    NATIVE("NATIVE"),

    /**
     * 开屏广告
     */
    SPLASH("SPLASH"),

    /**
     * 插屏广告
     */
    INTERSTITIAL("INTERSTITIAL");

    private final String text;

    ADType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
