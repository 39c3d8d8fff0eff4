/*
 * Plain JUnit checks of StringUtils helpers, run without the Robolectric runner. They cover
 * empty-text tests, URL and file-type tests, a five-part code format, and short display formats.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void emptyTextChecks() {
        assertTrue(StringUtils.isStringToNUll(null));
        // Blank text and the literal word null both count as empty, while "0" does not.
        assertTrue(StringUtils.isStringToNUll(" "));
        assertTrue(StringUtils.isStringToNUll("null"));
        assertFalse(StringUtils.isStringToNUll("0"));
        assertEquals("暂无", StringUtils.backDefaultStr("null", "暂无"));
        assertEquals("a", StringUtils.backDefaultStr("a", "暂无"));
    }

    @Test
    public void urlChecks() {
        assertTrue(StringUtils.checkIsH5Url("https://x.example/a"));
        assertFalse(StringUtils.checkIsH5Url("/storage/a.png"));
        // The extension match ignores case and a trailing query string, and an apk segment in the
        // middle of the path does not count.
        assertTrue(StringUtils.checkIsHasFileTypeUrl("https://x.example/app.APK?v=2", "apk"));
        assertFalse(StringUtils.checkIsHasFileTypeUrl("https://x.example/apk/index.html", "apk"));
    }

    @Test
    public void kbAuthQrCodeHasFiveParts() {
        // In Java source each \\\\ is two backslashes, so the text holds five fields split by
        // double backslashes; the URL has none.
        assertTrue(StringUtils.isKBDidAuth("a\\\\b\\\\c\\\\qrId\\\\e"));
        assertFalse(StringUtils.isKBDidAuth("https://x.example/a"));
    }

    @Test
    public void openDaysAndShortTexts() {
        // Five consecutive weekdays, Monday to Friday, collapse into a range; a pair that is not
        // consecutive stays as a list.
        assertEquals("周一至周五", StringUtils.filterOpenDay("周一,周二,周三,周四,周五"));
        assertEquals("周一,周三", StringUtils.filterOpenDay("周一,周三"));
        assertEquals("138****5678", StringUtils.cutPhoneToShow("13812345678"));
        assertEquals("05", StringUtils.fill10(5));
        // Separators at the start and the end are cut, while inner ones stay.
        assertEquals("a,b", StringUtils.subStringData(",a,b,", ","));
        // The full autonomous-region name shrinks to its two-character short form.
        assertEquals("广西", StringUtils.backSuoXie("广西壮族自治区"));
    }
}
