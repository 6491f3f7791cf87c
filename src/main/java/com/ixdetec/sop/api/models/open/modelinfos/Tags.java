/*
 * Plain holder with two public fields and no accessors; both stay null until assigned.
 */
package com.ixdetec.sop.api.models.open.modelinfos;

/**
 * A tag of a sticker: its guid and label.
 */
public class Tags {
    public String guid;
    public String label;
}
