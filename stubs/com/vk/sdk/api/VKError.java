// Stand-in for the VK SDK (com.vk.sdk), not the real library.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_CANCELED = -102;
    public static final int VK_API_ERROR = -101;

    public int errorCode;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }
}
