/*
 * Chooses how a section lays out its items: in a single horizontal row or in a grid.
 */
package com.VallaNia.util;

public enum RecyclerViewType {
    LINEAR_HORIZONTAL,
    GRID
}
