package com.zalrenex.eddeo.event;

/** The battery is okay again after being low. */
public class BatteryOkayEvent {
}
