package com.zalrenex.eddeo.event;

/**
 * Moves the boost screen on: finished shows the done state, otherwise the boosting one.
 */
public class BoostEvent {
    public boolean finished;

    public BoostEvent(boolean finished) {
        this.finished = finished;
    }

    @Override
    public String toString() {
        return "BoostEvent{finished=" + finished + "}";
    }
}
