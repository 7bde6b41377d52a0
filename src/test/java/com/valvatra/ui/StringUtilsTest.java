/*
 * Checks StringUtils' null, blank and digit tests, its byte-length counting and truncation, HTML
 * stripping, joining and random strings. It also checks that ToastUtils shows nothing for empty
 * text or while its enabled switch is off.
 */
package com.valvatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J25 string helpers and toasts. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void blankAndWhitespaceRules() {
        assertTrue(StringUtils.isNullOrBlank(" \t"));
        // The literal text null counts as whitespace but not as blank.
        assertFalse(StringUtils.isNullOrBlank("null"));
        assertTrue(StringUtils.isNullOrWhitespace("null"));
        assertTrue(StringUtils.isNotNullOrWhitespace(" a"));
        assertTrue(StringUtils.equalsSafe(null, null));
        assertFalse(StringUtils.equalsSafe(null, "a"));
        assertTrue(StringUtils.isDigits("0123"));
        assertFalse(StringUtils.isDigits("12a"));
    }

    @Test
    public void byteLengthCountsChineseAsTwo() {
        // Latin letters count 1 byte and Chinese characters count 2, so a, b, 中, 文 give 1 + 1 + 2
        // + 2 = 6.
        assertEquals(6, StringUtils.getByteLength("ab中文"));
        // From index 0, a limit of 4 fits a, b and 中. From index 1, b and 中 make 3, and adding 文
        // would make 5.
        assertEquals("ab中", StringUtils.truncateByBytes("ab中文", 0, 4));
        assertEquals("b中", StringUtils.truncateByBytes("ab中文", 1, 4));
        assertEquals("", StringUtils.truncateByBytes(null, 0, 4));
    }

    @Test
    public void htmlJoinAndRandom() {
        // Tags are stripped along with the trailing full stop, whether Chinese or ASCII.
        assertEquals("粗体", StringUtils.htmlToPlainText("<b>粗体</b>。"));
        assertEquals("bold", StringUtils.htmlToPlainText("<b>bold</b>."));
        // A null element joins as empty text. An empty range gives an empty string, and a null
        // array gives null.
        assertEquals("a,,c", StringUtils.join(new Object[] {"a", null, "c"}, ","));
        assertEquals("", StringUtils.join(new Object[] {"a"}, ",", 1, 1));
        assertNull(StringUtils.join(null, ","));
        assertTrue(StringUtils.randomString(12).matches("[A-Za-z0-9]{12}"));
    }

    @Test
    public void toastShowsTextUnlessDisabledOrBlank() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtils.showToast(context, "");
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.showToast(context, R.string.tv_withdrawal_tip);
        assertEquals("提现申请已提交，请耐心等待到账", ShadowToast.getTextOfLatestToast());
        // The toast below is suppressed, so the count stays at the single resource toast. enabled
        // is set back before the asserts so that later toasts show.
        ToastUtils.enabled = false;
        ToastUtils.showToast(context, "隐藏");
        ToastUtils.enabled = true;
        assertEquals(1, ShadowToast.shownToastCount());
        ToastUtils.showToast(context, "你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }
}
