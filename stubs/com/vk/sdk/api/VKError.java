// Stand-in for the VK SDK (com.vk.sdk), not the real library.
package com.vk.sdk.api;

public class VKError {
}
