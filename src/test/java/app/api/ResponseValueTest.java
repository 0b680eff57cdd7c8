/*
 * ResponseValue.parseField takes the value under a key of any JSON type (number, string, boolean,
 * array, object) and keeps it as text with typed readers; a missing key gives null.
 * ResponseValue.of wraps raw text, and the readers fall back to 0 for a number and to null for
 * JSON when that text does not parse.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseValueTest {

    @Test
    public void parseFieldReadsEachJsonTypeAsText() throws Exception {
        JSONObject data = new JSONObject("{\"Code\":0,\"Name\":\"abc\",\"Rate\":1.5,\"Vip\":true,"
                + "\"List\":[1,2],\"User\":{\"uid\":7}}");

        assertEquals(0, ResponseValue.parseField(data, "Code").asInt());
        assertEquals("abc", ResponseValue.parseField(data, "Name").getValue());
        // A delta of 0 works because 1.5 is exact in binary.
        assertEquals(1.5f, ResponseValue.parseField(data, "Rate").asFloat(), 0f);
        assertEquals(true, ResponseValue.parseField(data, "Vip").asBoolean());
        assertEquals(2, ResponseValue.parseField(data, "List").asJsonArray().length());
        assertEquals(7, ResponseValue.parseField(data, "User").asJsonObject().getInt("uid"));
        // A missing key yields null, not an empty value.
        assertNull(ResponseValue.parseField(data, "Missing"));
    }

    @Test
    public void badNumbersAndJsonGiveDefaults() {
        ResponseValue value = ResponseValue.of("not a number");
        assertEquals(0, value.asInt());
        assertEquals(0f, value.asFloat(), 0f);
        assertNull(value.asJsonObject());
        assertNull(value.asJsonArray());
    }
}
