// Stand-in for the VK SDK (com.vk.sdk), not the real library.
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKList<T> extends ArrayList<T> {
}
