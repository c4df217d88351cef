package com.sina.simasdk.event;

/**
 * @ClassName: SNBaseEvent.java
 * @PackageName :com.sina.simasdk.event
 * @Description  The base of every event that the loggers send
 */

public abstract class SNBaseEvent {
}
