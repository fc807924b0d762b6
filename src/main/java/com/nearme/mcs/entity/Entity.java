package com.nearme.mcs.entity;

/**
 * Marks the push service's data objects (messages, display periods, holidays).
 */
public interface Entity {
}
