/*
 * Loads a pipe-separated asset table of device names and benchmark scores into a map when
 * constructed. It then answers score lookups by device name and gives the score of one fixed
 * baseline entry. A lookup that finds nothing returns -1 instead of null.
 */
package com.talmezo.mobile;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class MMBenchmarkRepository {
    /**
     * Filled once by the constructor. Each key is the text before the single pipe, and each value
     * is the parsed integer after it.
     */
    public final HashMap<String, Integer> benchmarkScores = new HashMap<>();
    public int baseScore; 

    public MMBenchmarkRepository(Context context) {
        // read a file with all the devices in it, and find the score that corresponds to this device
        AssetManager assetManager = context.getAssets();
        try (InputStream stream = assetManager.open("android_passmark_data.pipe");
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {

            while(reader.ready()) {
                String line = reader.readLine();
                String[] parts = line.split("\\|");
                // "Name|1234" splits into two parts and is kept. A line with no pipe, a trailing
                // pipe or two pipes yields one or three parts and is skipped.
                if(parts.length != 2) {
                    continue;   // bogus line
                }

                String deviceName = parts[0];
                String deviceScore = parts[1];
                benchmarkScores.put(deviceName, Integer.parseInt(deviceScore));
            }

            // This is the baseline device we use to compare benchmarks:
            baseScore = benchmarkScores.get("Huawei Nexus 6P");
        } catch(IOException e) {
            e.printStackTrace();
            MMMobile.logMessage("Unable to read Benchmark data. Reason: " + e.getLocalizedMessage());
            // -1 marks that the table could not be read, which is the same value findScore uses
            // for an unknown device.
            baseScore = -1;
        }
    }

    public int findScore(String deviceName) {
        Integer score = benchmarkScores.get(deviceName);
        if(score == null) {
            return -1;
        }

        return score;
    }

    public int getBaseScore() {
        // A stored 0 is also reported as -1, so callers only need to check for one sentinel.
        return baseScore == 0 ? -1 : baseScore;
    }
}
