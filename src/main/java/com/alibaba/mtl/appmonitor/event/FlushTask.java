/*
 * Runnable submitted by EventRepo.flushEvents that passes its drained dimension-set-to-events map
 * to EventSender.sendAll when executed.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.util.EventSender;

import java.util.Map;

class FlushTask implements Runnable {

    final Map events;

    FlushTask(EventRepo repo, Map events) {
        this.events = events;
    }

    @Override
    public void run() {
        EventSender.sendAll(events);
    }
}
