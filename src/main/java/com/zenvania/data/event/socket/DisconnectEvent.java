/*
 * Holds no data and no post method; it inherits only EventRegistry's registration helpers.
 */
package com.zenvania.data.event.socket;

import com.zenvania.data.event.EventRegistry;

public class DisconnectEvent extends EventRegistry {
}
