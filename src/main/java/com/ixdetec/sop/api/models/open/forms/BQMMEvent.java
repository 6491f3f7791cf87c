/*
 * Plain bean for one event with private fields and getters and setters. id is an int that is 0
 * until set; every other field is a String, timestamp included, and all stay null until set.
 */
package com.ixdetec.sop.api.models.open.forms;

/**
 * One event the SDK stores (EmojiRepository) until EventUploader sends it.
 */
public class BQMMEvent {
    private int id;
    private String event_title;
    private String event_type;
    private String timestamp;
    /**
     * The event's parameters held as one String, not as separate fields.
     */
    private String event_param;
    /**
     * Stays null unless setOpen_id is called.
     */
    private String open_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getEvent_param() {
        return event_param;
    }

    public void setEvent_param(String event_param) {
        this.event_param = event_param;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }
}
