package com.garnevan.simtooxt200.command;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.garnevan.simtooxt200.DroneManager;

/**
 * Repeats MagneticSender.sendHeartbeat for one DroneManager on its own single background
 * thread while running.
 */
public class PeriodicSender{
    private ScheduledExecutorService executor;

    private final DroneManager drone;
    private final int periodSeconds;

    public PeriodicSender(DroneManager drone,int periodSeconds){
        this.drone=drone;
        this.periodSeconds=periodSeconds;
    }

    public void setRunning(boolean running){
        if(running)
        {
            // A second start replaces the running executor, so the first one is stopped.
            if(executor!=null)
                executor.shutdownNow();
            executor= Executors.newSingleThreadScheduledExecutor();
            // The zero initial delay sends once right away. Each later send starts periodSeconds
            // after the previous one finishes, so a slow send stretches the interval.
            // periodSeconds must be above 0, or scheduling throws IllegalArgumentException. If one
            // run throws, all later runs are suppressed.
            executor.scheduleWithFixedDelay(task,0,periodSeconds,TimeUnit.SECONDS);
        }else if(executor!=null)
        {
            // shutdownNow also interrupts a send in progress. Stopping when no executor exists
            // does nothing.
            executor.shutdownNow();
            executor=null;
        }
    }

    private final Runnable task=new Runnable() {
        @Override
        public void run() {
            MagneticSender.sendHeartbeat(drone);
        }
    };
}
