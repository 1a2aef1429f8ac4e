package com.zalrenex.eddeo.event;

/** The selection of junk to clean changed. */
public class UpdateSelectedSizeEvent {
}
