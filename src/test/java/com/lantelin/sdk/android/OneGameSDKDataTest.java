/*
 * Checks BaseData's JSON handling. A numeric string reads as an int and a number reads as text. A
 * non-numeric value or a missing key gives 0 or "". Input that is not JSON leaves an empty object,
 * and a value set with SetData appears in DataToString.
 */
package com.lantelin.sdk.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneGameSDKDataTest {

    @Test
    public void readsTheGamesJsonWithDefaults() {
        OneGameSDKData.BaseData data = new OneGameSDKData.BaseData();
        data.StringToData("{\"n\":\"12\",\"m\":7,\"s\":\"x\"}");
        assertEquals(12, data.GetInt("n"));
        assertEquals("7", data.GetData("m"));
        assertEquals(0, data.GetInt("s"));
        assertEquals(0, data.GetInt("missing"));
        assertEquals("", data.GetData("missing"));

        data.StringToData("not json");
        assertEquals("{}", data.DataToString());
        data.SetData("k", "v");
        assertEquals("{\"k\":\"v\"}", data.DataToString());
    }
}
