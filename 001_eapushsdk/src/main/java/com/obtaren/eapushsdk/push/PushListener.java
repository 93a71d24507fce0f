/*
 * Callback that receives a push's title and alert text.
 */
package com.obtaren.eapushsdk.push;

/**
 * 自定义推送跳转接口
 */
public interface PushListener {
    public void execute(String title, String alert);
}
