/*
 * Stores values in SharedPreferences as Base64 of AES-encrypted UTF-8 text; users and unfinished
 * tasks are first turned into JSON by Gson. The static preferences field must be set before any
 * method runs, or every call fails with a NullPointerException. Reads return blank or a fresh
 * default instead of throwing, so a missing or unreadable entry looks the same as an empty one.
 */
package com.valvatra.common;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvatra.model.AppModel;
import com.valvatra.model.UserModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地存储：用户信息和配置项加密后存入 SharedPreferences。QCApplication 设置 preferences。
 */
public class UserPrefs {

    public static SharedPreferences preferences;

    private static final String KEY_USER = "user";
    private static final String KEY_UNFINISHED_TASKS = "unfinished_tasks";
    private static final String KEY_FIRST_USE = "first_use";
    private static final Gson gson = new Gson();

    public static UserModel loadUser() {
        String json = readEncryptedString(KEY_USER);
        // Gson returns null for the text "null", which is what saveUser(null) writes, so that case
        // also yields a new empty UserModel.
        UserModel user = json.length() == 0 ? null : gson.fromJson(json, UserModel.class);
        return user == null ? new UserModel() : user;
    }

    public static void saveUser(UserModel user) {
        writeEncryptedString(KEY_USER, gson.toJson(user));
    }

    public static void writeEncryptedString(String key, String value) {
        // Null is stored as blank and reads back as "". An empty string encrypts to a full padded
        // block but also decrypts to "", so both round-trip the same way.
        String stored = value == null ? "" : crypt(Cipher.ENCRYPT_MODE, value);
        // commit writes synchronously, so a read right after sees the value; its success flag is
        // ignored.
        preferences.edit().putString(key, stored).commit();
    }

    /** Blank for an unknown key, or for a value that does not decrypt. */
    public static String readEncryptedString(String key) {
        String stored = preferences.getString(key, "");
        if (stored.length() == 0) {
            return "";
        }
        try {
            // crypt wraps every failure in IllegalStateException, including bad Base64 or bad
            // padding from data written some other way, and this catch turns that into "".
            return crypt(Cipher.DECRYPT_MODE, stored);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Clears every stored value but first_use, so a signed-out user is not shown the guide again. */
    public static void clearPreservingFirstUse() {
        // first_use is read raw, not through readEncryptedString, so its stored form is copied
        // back unchanged.
        String firstUse = preferences.getString(KEY_FIRST_USE, null);
        // On commit, SharedPreferences applies clear before any puts, so the put below survives
        // even though it is made after clear.
        SharedPreferences.Editor editor = preferences.edit().clear();
        if (firstUse != null) {
            editor.putString(KEY_FIRST_USE, firstUse);
        }
        editor.commit();
    }

    public static Map<String, AppModel> loadUnfinishedTasks() {
        String json = readEncryptedString(KEY_UNFINISHED_TASKS);
        Map<String, AppModel> tasks = json.length() == 0 ? null
                : gson.<Map<String, AppModel>>fromJson(json, new TypeToken<HashMap<String, AppModel>>() {}.getType());
        // The result is always a mutable HashMap, so callers can add tasks and pass it back to
        // saveUnfinishedTasks, which replaces the whole stored map.
        return tasks == null ? new HashMap<String, AppModel>() : tasks;
    }

    public static void saveUnfinishedTasks(Map<String, AppModel> tasks) {
        writeEncryptedString(KEY_UNFINISHED_TASKS, gson.toJson(tasks));
    }

    // AES 加密，密钥由包名派生；结果以 Base64 保存
    private static String crypt(int mode, String text) {
        try {
            // The key is a 16-byte MD5 digest, so the cipher is AES-128. It is recomputed from the
            // fixed string on every call.
            byte[] key = MessageDigest.getInstance("MD5").digest("com.valvatra".getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                // NO_WRAP keeps the Base64 on one line, and decoding uses the same flag.
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
