// Stand-in for the native RTC socket client (com.rtc), not served: RTCClient. It opens no socket:
// messages are not sent (-1), and the key-value store lives in memory and in the cache it hands out.
package com.rtc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class RTCClient {
    private final AtomicLong sn = new AtomicLong();
    private HashMap<String, byte[]> kvs = new HashMap<>();

    public void initJniEnv(RTCListener listener) {
    }

    /**
     * Restores the key-value store from a cache made by getCache.
     */
    @SuppressWarnings("unchecked")
    public int init(byte[] cache, int[] options) {
        if (cache == null) {
            return 0;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cache))) {
            kvs = (HashMap<String, byte[]>) in.readObject();
            return 0;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return -1;
        }
    }

    public byte[] getCache() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(kvs);
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    public int kvs_setValue(String key, byte[] value, long ttlSeconds) {
        kvs.put(key, value);
        return 0;
    }

    public void kvs_forceSync() {
    }

    public void setVersion(String version) {
    }

    public void setClientVersion(String clientVersion) {
    }

    public void setKeepAliveInterval(int millis) {
    }

    public void setDeviceType(int deviceType) {
    }

    public void setCid(String cid, String token) {
    }

    /**
     * Not connected, so nothing is sent.
     */
    public int sendMessage(String message) {
        return -1;
    }

    public int clientDisconnect() {
        return 0;
    }

    public long getSN() {
        return sn.incrementAndGet();
    }

    /**
     * The device time in milliseconds.
     */
    public String getDT() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * No message arrives encrypted here, so text comes back as it is.
     */
    public String decrypt(String text) {
        return text;
    }

    public String virtualUserToken(String userId, String groupSn, long ownerUid) {
        return userId + "_" + groupSn + "_" + ownerUid;
    }
}
