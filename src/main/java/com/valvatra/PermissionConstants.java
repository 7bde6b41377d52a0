/*
 * Holds the custom permission name used for JPush messages in a nested constants class.
 */
package com.valvatra;

/**
 * Permission constants. 自定义权限的常量。
 */
public final class PermissionConstants {

    public static final class JPushPermissions {
        // JPush 权限
        public static final String messagePermission = "com.valvatra.permission.JPUSH_MESSAGE";
    }

}
