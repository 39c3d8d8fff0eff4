/*
 * Checks that HttpCacheUtil, once initialized with the application, reads an unknown key as an
 * empty string and returns a saved answer under a very long key. A second key that only extends
 * the first must not disturb it.
 */
package com.dalrevex.gbapp.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpCacheUtilTest {

    @Test
    public void keepsAnswersUnderLongKeysAndReadsNothingAsEmpty() {
        HttpCacheUtil cache = HttpCacheUtil.getHttpCacheUtil();
        cache.initCache(RuntimeEnvironment.getApplication());
        // Twenty copies of the body make the key several hundred characters long, and key + "2"
        // differs from it only at the very end.
        String key = "/gateway/service-map-center/api/site/page/v2" + "{\"keyword\":\"驿站/北京\",\"pageNum\":1}".repeat(20);
        assertEquals("", cache.readCacheData(key));
        cache.saveCacheData(key, "{\"code\":\"0\",\"data\":[1]}");
        cache.saveCacheData(key + "2", "other");
        assertEquals("{\"code\":\"0\",\"data\":[1]}", cache.readCacheData(key));
    }
}
