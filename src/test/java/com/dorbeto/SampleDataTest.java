package com.dorbeto;

import static org.junit.Assert.assertEquals;

import com.dorbeto.data.Data;
import com.dorbeto.data.SampleData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleDataTest {

    private static final String ROW = "{\"_id\":\"a1\",\"author\":\"A\",\"title\":\"T\",\"article_image_thumbnail\":\"/i.png\","
            + "\"favorites\":3,\"bookmarked\":true,\"favorite\":false}";

    @Test
    public void badAnswersGiveEmptyOrPartialLists() {
        assertEquals(0, SampleData.generateSampleData(null).size());
        assertEquals(0, SampleData.generateSampleData("not json").size());

        // the second item lacks its fields: the first is kept, with numbers and flags as strings
        List<Data> datas = SampleData.generateSampleData("{\"status\":\"true\",\"data\":[" + ROW + ",{\"_id\":\"a2\"}]}");
        assertEquals(1, datas.size());
        assertEquals("3", datas.get(0).favCount);
        assertEquals("true", datas.get(0).bookmarked);
        assertEquals("false", datas.get(0).favourite);
    }
}
