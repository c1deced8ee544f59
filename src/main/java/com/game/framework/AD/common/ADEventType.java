package com.game.framework.AD.common;

/**
 * 广告事件枚举，客户端数据回调事件
 */
public enum ADEventType {

    /**
     * 广告展示回调
     */
    Show("Show"),

    /**
     * 广告关闭
     */
    Close("Close"),

    /**
     * 广告加载成功
     */
    Loaded("Loaded"),

    /**
     * 广告被点击
     */
    Clicked("Clicked"),

    /**
     * 广告展示失败
     */
    ShowFailed("ShowFailed"),
    /**
     * 加载失败
     */
    LoadFailed("LoadFailed"),

    /**
     * 播放结束
     */
    PlayVideoEnd("PlayVideoEnd"),

    /**
     * 播放开始
     */
    PlayVideoStart("PlayVideoStart"),

    /**
     * 视频播放失败
     */
    PlayVideoFailed("PlayVideoFailed"),

    /**
     * 发放奖励
     */
    Reward("Reward"),
    ;

    private final String text;
    ADEventType(String text) {
        this.text = text;
    }

    /**
     * 重写 {@link #toString()} 方法，方便获取对应广告事件枚举的值
     * @return 返回当前广告事件枚举值
     */
    @Override
    public String toString() {
        return text;
    }
}
