package com.zalrenex.eddeo.event;

/**
 * One battery reading, as BatteryInfoReceiver takes it from ACTION_BATTERY_CHANGED.
 */
public class BatteryInfoEvent {
    public int level;
    public int scale;
    public int plugged;
    public int health;
    public int status;
    public int temperature;
    public int voltage;
    public boolean present;
    public String technology;
    public long timestamp;
}
