package com.wifi;

/**
 * Stand-in for the camera SDK's soft-AP record, which can't be had here. It reads the camera's
 * bytes as two fixed fields, each ASCII and padded with NUL bytes: the SSID in bytes 0 to 31,
 * the password in bytes 32 to 63. Shorter input leaves the missing part empty.
 */
public class WifiInfo {

    private static final int FIELD = 32;

    private final String ssid;
    private final String password;

    public WifiInfo(byte[] data) {
        ssid = field(data, 0);
        password = field(data, FIELD);
    }

    private static String field(byte[] data, int start) {
        int end = start;
        while (end < data.length && end < start + FIELD && data[end] != 0) {
            end++;
        }
        return end > start ? new String(data, start, end - start) : "";
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
