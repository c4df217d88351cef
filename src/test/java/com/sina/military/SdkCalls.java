package com.sina.military;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What reached the SDK in this test: the lines that CpltUtil logs, one a call. */
public final class SdkCalls {
    public static List<String> all() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CpltUtil")) {
            lines.add(item.msg);
        }
        return lines;
    }

    public static List<String> startingWith(String prefix) {
        List<String> lines = new ArrayList<>();
        for (String line : all()) {
            if (line.startsWith(prefix)) {
                lines.add(line);
            }
        }
        return lines;
    }
}
