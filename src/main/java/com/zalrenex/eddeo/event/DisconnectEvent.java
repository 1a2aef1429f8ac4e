package com.zalrenex.eddeo.event;

/** The charger was unplugged or the user unlocked the phone. */
public class DisconnectEvent {
}
