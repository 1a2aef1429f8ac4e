/*
 * Unit tests of SizeFormatter's scaling of byte counts into KB, MB or GB.
 */
package com.zalrenex.eddeo.util;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SizeFormatterTest {

    @Test
    public void unitsStepEvery1024AndStopAtGb() {
        // 40 bytes shows as 0 KB. 12900000 / 1048576 = 12.30, which shows as 12.3 MB. GB is the
        // top unit, so 2 TB stays 2048 GB.
        assertArrayEquals(new String[]{"0", "KB"}, SizeFormatter.formatParts(40));
        assertArrayEquals(new String[]{"1023", "KB"}, SizeFormatter.formatParts(1023 * 1024L));
        assertArrayEquals(new String[]{"12.3", "MB"}, SizeFormatter.formatParts(12900000L));
        assertEquals("1.5 GB", SizeFormatter.format(1536L * 1024 * 1024));
        assertEquals("2048 GB", SizeFormatter.format(2048L * 1024 * 1024 * 1024));
    }
}
