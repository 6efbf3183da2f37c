// Stand-in for Google Analytics (com.google.android.gms.analytics), not the real library.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Offers only a screen-view builder, unlike the library, which also builds event and other hits.
 */
public class HitBuilders {
    private HitBuilders() {
    }

    public static class ScreenViewBuilder {
        public ScreenViewBuilder() {
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
