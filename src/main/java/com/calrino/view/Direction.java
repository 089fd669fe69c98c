/*
 * Nine directions, each with an index 0 to 8 and a string code; getName maps an index to its code
 * by scanning all values. The four diagonals share the code "-1".
 */
package com.calrino.view;

public enum Direction {
    DIRECTION_UP(0, "1"),
    DIRECTION_DOWN(1, "2"),
    DIRECTION_LEFT(2, "3"),
    DIRECTION_RIGHT(3, "4"),
    DIRECTION_CENTER(4, "5"),
    DIRECTION_UP_LEFT(5, "-1"),
    DIRECTION_UP_RIGHT(6, "-1"),
    DIRECTION_DOWN_LEFT(7, "-1"),
    DIRECTION_DOWN_RIGHT(8, "-1");

    private int index;
    private String name;

    Direction(int index, String name) {
        this.name = name;
        this.index = index;
    }

    /**
     * Linear search: getName(2) returns "3", getName(5) returns "-1", and an index with no match,
     * such as 9, returns null.
     */
    public static String getName(int index) {
        for (Direction c : Direction.values()) {
            if (c.getIndex() == index) {
                return c.name;
            }
        }
        return null;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Changes the shared enum constant itself, so every user of that direction sees the new index
     * or name.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
