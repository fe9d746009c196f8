package com.branovex.tv.ds;

import android.content.Context;

/**
 * Analytics events of the newer screens. This build records nothing: every builder call is accepted and dropped.
 */
public class EventTracker {

    private EventTracker() {
    }

    public static EventTracker create(Context context, String eventId) {
        return new EventTracker();
    }

    public static EventTracker create(String page, String eventId) {
        return new EventTracker();
    }

    public static EventTracker track(Context context, String eventId) {
        return new EventTracker();
    }

    public static EventTracker with(Context context, String eventId) {
        return new EventTracker();
    }

    public static EventTracker event(Context context, String eventId) {
        return new EventTracker();
    }

    public EventTracker setCategory(String category) {
        return this;
    }

    public EventTracker category(String category) {
        return this;
    }

    public EventTracker setAction(String action) {
        return this;
    }

    public EventTracker action(String action) {
        return this;
    }

    public EventTracker addSpecial(String type, String id, String name) {
        return this;
    }

    public EventTracker addAction(String action, String id) {
        return this;
    }

    public EventTracker setPageTitle(String title) {
        return this;
    }

    public EventTracker setTarget(String name, String id) {
        return this;
    }

    public EventTracker setPage(String page) {
        return this;
    }

    public EventTracker setItem(String name, String id) {
        return this;
    }

    public EventTracker setFrom(String part1, String part2, String part3) {
        return this;
    }

    public EventTracker setLabel(String label) {
        return this;
    }

    public EventTracker setPackageName(String packageName) {
        return this;
    }

    public EventTracker setGame(String packageName) {
        return this;
    }

    public EventTracker setPart3(String part) {
        return this;
    }

    public EventTracker setPart4(String part) {
        return this;
    }

    public EventTracker setExtra(String extra) {
        return this;
    }

    public EventTracker setExtras(String extra1, String extra2, String extra3) {
        return this;
    }

    public EventTracker setSource(String source, String id) {
        return this;
    }

    public void send(String event) {
    }

    public void send(String event, String value) {
    }

    public void report(String event) {
    }

    public void sendAction(String action, String id) {
    }

    public void sendMessage(String message) {
    }
}
