/*
 * Checks how AssembleRequestBody turns MessageInfo pairs into a query map, a single looked-up
 * value and a JSON body. All checks share one four-entry array: a requestType pair, an int, a null
 * value and a non-ASCII string.
 */
package com.dalrevex.gbapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AssembleRequestBodyTest {

    /**
     * Of the four pairs, requestType steers the call and name is null, so only pageNum and key may
     * reach the map or the body.
     */
    private final MessageInfo[] infos = {
            new MessageInfo("requestType", "get"),
            new MessageInfo("pageNum", 1),
            new MessageInfo("name", null),
            new MessageInfo("key", "站")};

    @Test
    public void queryMapSkipsRequestTypeAndNulls() {
        // The map keeps pageNum as the Integer 1. backValue still finds requestType even though
        // the map leaves it out, and it returns null for a name that is absent.
        Map<String, Object> map = AssembleRequestBody.backMap(infos);
        assertEquals(2, map.size());
        assertEquals(1, map.get("pageNum"));
        assertFalse(map.containsKey("requestType"));
        assertEquals("get", AssembleRequestBody.backValue("requestType", infos));
        assertNull(AssembleRequestBody.backValue("none", infos));
    }

    @Test
    public void jsonBodyHoldsTheParameters() throws Exception {
        JSONObject body = new JSONObject(AssembleRequestBody.jsonPostData(infos));
        assertEquals(1, body.getInt("pageNum"));
        assertEquals("站", body.getString("key"));
        assertFalse(body.has("requestType"));
        // backJSONStringer wraps a list as a JSON array under the given key; String.valueOf turns
        // whatever object it returns into text.
        assertEquals("{\"appIdList\":[\"a\",\"b\"]}", String.valueOf(AssembleRequestBody.backJSONStringer("appIdList", List.of("a", "b"))));
    }
}
