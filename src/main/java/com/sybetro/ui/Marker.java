package com.sybetro.ui;

/**
 * Has no members; it only marks types.
 */
public interface Marker {
}
