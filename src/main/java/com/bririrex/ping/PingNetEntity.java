/*
 * Holds the inputs and the results of one PingNet.ping call.
 */
package com.bririrex.ping;

/**
 * One ping: what to ping and how (count, deadline in seconds), and what came back. The ping's
 * output is appended to resultBuffer.
 */
public class PingNetEntity {
    /**
     * Package-private so PingNet can write pingTime and result directly; the inputs are final and
     * set once in the constructor.
     */
    final String ip;
    final int pingCount;
    final int pingDeadline;
    /**
     * The caller supplies this buffer and keeps its own reference to read ping's output
     * afterwards.
     */
    final StringBuffer resultBuffer;
    String pingTime;
    boolean result;

    public PingNetEntity(String ip, int pingCount, int pingDeadline, StringBuffer resultBuffer) {
        this.ip = ip;
        this.pingCount = pingCount;
        this.pingDeadline = pingDeadline;
        this.resultBuffer = resultBuffer;
    }

    public String getIp() {
        return ip;
    }

    /** The average round trip in ms as ping printed it, e.g. "0.043"; null when nothing answered. */
    public String getPingTime() {
        return pingTime;
    }

    /** Whether ping exited 0. */
    public boolean isResult() {
        return result;
    }
}
