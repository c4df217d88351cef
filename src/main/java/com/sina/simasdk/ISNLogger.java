package com.sina.simasdk;

import com.sina.simasdk.event.SNBaseEvent;

/**
 * @ClassName: ISNLogger.java
 * @PackageName :com.sina.simasdk
 * @Description  A logger that SNLogManager sends events to, found by its name
 */

public interface ISNLogger {
    String getName();

    void send(SNBaseEvent event);
}
