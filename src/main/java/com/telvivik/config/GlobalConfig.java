/*
 * Fixed device facts are read from system properties and files under /system/etc/mt and exposed as
 * static getters. The product id and model are read once when the class loads, and the feature
 * checks test prefixes of that id. The MAC address, firmware version and HTTP user agent are each
 * computed on first request and cached in static fields. When the http.agent property is empty,
 * the user agent is built from the model, version and MAC.
 */
package com.telvivik.config;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 用来保存一些固定配置，类似于BuildConfig
 */
public class GlobalConfig {
    public static String getProduct() {
        return sProductId;
    }

    public static String getModel() {
        return sModelName;
    }

    public static boolean supportVideo() {
        // With the default id 7900, supportVideo and supportVideoInvitCancel are true,
        // supportDHBalance is false, displayVolumeUI is false and hiddenSettingsShortcuts is true.
        return !sProductId.startsWith("74");
    }

    public static boolean supportVideoInvitCancel() {
        return !sProductId.startsWith("791");
    }

    public static boolean supportDHBalance() {
        return sProductId.startsWith("792");
    }

    public static boolean displayVolumeUI() {
        return !sProductId.startsWith("79");
    }

    public static boolean hiddenSettingsShortcuts() {
        return sProductId.startsWith("7");
    }

    public static boolean supportTelvivikCSV() {
        // An exact match on two ids, not a prefix test.
        return "7601".equals(sProductId) || "7401".equals(sProductId);
    }

    public static boolean isHotelProduct() {
        return SystemProperties.getBoolean("ro.product.telvivik.hotel.enable", false);
    }

    public static String getMacAddress() {
        // A cached empty string counts as computed, so when eth0 is missing it is not looked up
        // again.
        if (sMacAddress == null) {
            sMacAddress = getMacAddrInternal();
        }

        return sMacAddress;
    }

    public static String getVersion() {
        if (sVersion == null) {
            sVersion = getVersionInternal();
        }

        return sVersion;
    }

    public static String getHttpUserAgent() {
        if (sHttpAgent == null) {
            sHttpAgent = SystemProperties.get("http.agent", "");
            if (TextUtils.isEmpty(sHttpAgent)) {
                // Colons are stripped from the MAC, so a MAC of 0a:1b adds a tail of 0a1b after
                // the model, a slash, the version and a space.
                sHttpAgent = getModel() + "/" + getVersion() + " " + getMacAddress().replace(":", "");
            }
        }

        return sHttpAgent;
    }

    private static String getVersionInternal() {
        final String prefix = ":";
        String version;
        String originVersion = readVersion("/system/etc/mt/version.txt");

        if (originVersion != null) {
            // Keeps the text after the first colon. With no colon, indexOf gives -1, begin becomes
            // 0 and the whole text is kept.
            int begin = originVersion.indexOf(prefix) + prefix.length();
            int end = originVersion.length();
            version = originVersion.substring(begin, end);
        } else {
            version = originVersion;
        }

        return version;
    }

    private static String getMajorVersion() {
        return readVersion("/system/etc/mt/major.version");
    }

    private static String getAndroidVersion() {
        return readVersion("/system/etc/mt/android.version");
    }

    private static String getPlatformVersion() {
        return readVersion("/system/etc/mt/platform.version");
    }

    private static String getDsVersion() {
        return readVersion("/system/etc/mt/ds.version");
    }

    private static String getExtensionVersion() {
        return readVersion("/system/etc/mt/extension.version");
    }

    /**
     * Joins all lines with no separator, so a two-line file reads back as one string. A missing
     * file gives "", and a read error keeps whatever was read before it.
     */
    private static String readVersion(String path) {
        String version = "";

        StringBuffer buf = new StringBuffer();
        File file = new File(path);
        if (file.exists()) {
            try (FileReader fr = new FileReader(file);
                    BufferedReader bf = new BufferedReader(fr)) {

                String line = null;
                while ((line = bf.readLine()) != null) {
                    buf.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            version = buf.toString();
        }

        return version;
    }

    private static String getMacAddrInternal() {
        StringBuffer buf = new StringBuffer();
        String macHex;
        try {
            NetworkInterface nic = NetworkInterface.getByName("eth0");
            // Without eth0 or its hardware address, nothing is appended and the MAC is "".
            byte[] mac = nic != null ? nic.getHardwareAddress() : null;
            for (int i = 0; mac != null && i < mac.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so byte -1 becomes "ff".
                // A single hex digit gets a leading 0, so byte 10 becomes "0a".
                macHex = Integer.toHexString(mac[i] & 0xFF);
                buf.append(macHex.length() == 1 ? 0 + macHex : macHex).append(":");
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        String macaddr = buf.toString();
        // Drops the trailing colon, so six bytes give 17 characters.
        if (macaddr.length() > 0)
            macaddr = macaddr.substring(0, macaddr.length() - 1);
        return macaddr;
    }

    /**
     * Static initializers run before any getter can be called, so these are set even though they
     * sit below the methods.
     */
    private static String sProductId = SystemProperties.get("ro.product.telvivik.id", "7900");

    private static String sModelName = SystemProperties.get("ro.product.telvivik.model", "D900");

    private static String sHttpAgent;

    private static String sMacAddress;

    private static String sVersion;

    private GlobalConfig() {
    }
}
