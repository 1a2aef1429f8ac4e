package com.zalrenex.eddeo.event;

/** The battery went low. */
public class BatteryLowEvent {
}
