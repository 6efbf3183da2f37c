// Stand-in for the VK SDK (com.vk.sdk), not the real library.
package com.vk.sdk.api.model;

public class VKApiUser {
    public String first_name;
    public String last_name;
    /** The stand-in accounts carry no picture, so this stays null. */
    public String photo_max_orig;
}
