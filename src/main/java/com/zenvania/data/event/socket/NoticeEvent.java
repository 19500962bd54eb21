/*
 * Holds one public string field, payload, and has no posting method of its own.
 */
package com.zenvania.data.event.socket;

import com.zenvania.data.event.EventRegistry;

public class NoticeEvent extends EventRegistry {
    public String payload;
}
