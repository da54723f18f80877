/*
 * Runs ping for one PingNetEntity and fills in that same entity's output, average time and success
 * flag.
 */
package com.bririrex.ping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs the system's ping. Blocks until ping ends, so it must not run on the main thread.
 */
public class PingNet {

    public static PingNetEntity ping(PingNetEntity entity) {
        try {
            // -c sets how many echo requests to send and -w how many seconds ping may run in all;
            // stderr is merged in so error text also lands in resultBuffer.
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(entity.pingCount),
                    "-w", String.valueOf(entity.pingDeadline), entity.ip).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                entity.resultBuffer.append(line).append('\n');
                // e.g. "rtt min/avg/max/mdev = 0.027/0.043/0.059/0.013 ms"
                if (line.contains("min/avg/max")) {
                    // After '=' and trim the text is "0.027/0.043/0.059/0.013 ms"; splitting on
                    // '/' and taking index 1 gives "0.043", the average.
                    entity.pingTime = line.substring(line.indexOf('=') + 1).trim().split("/")[1];
                }
            }
            // Ping exits non-zero when no reply arrived; after an IOException result stays false
            // and pingTime stays null.
            entity.result = process.waitFor() == 0;
        } catch (IOException e) {
            entity.resultBuffer.append(e).append('\n');
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return entity;
    }
}
