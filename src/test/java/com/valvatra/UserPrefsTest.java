/*
 * Checks UserPrefs's encrypted string store directly against the "spQC" shared preferences file. A
 * written value must not appear there in plain text and must read back unchanged.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.valvatra.common.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored values that every job reads. */
@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void encryptedStringsAreNotStoredAsWrittenAndReadBack() {
        UserPrefs.writeEncryptedString("u_invitetext", "新用户即获0~3元！");
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("spQC", Context.MODE_PRIVATE)
                .getString("u_invitetext", "");
        assertFalse(stored.contains("新用户"));
        assertEquals("新用户即获0~3元！", UserPrefs.readEncryptedString("u_invitetext"));
        // A key that was never written reads as an empty string, not null. A fresh store gives a
        // user whose key is null.
        assertEquals("", UserPrefs.readEncryptedString("never_written"));
        assertEquals(null, UserPrefs.loadUser().getU_key());
    }
}
