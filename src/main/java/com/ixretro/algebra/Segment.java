/*
 * Line segment from a Vector2 start to a Point end; both are allocated with the object, so the
 * four-argument constructor can write their coordinates directly.
 */
package com.ixretro.algebra;

public class Segment {
    public Vector2 start = new Vector2();
    public Point end = new Point();

    public Segment() {
    }

    public Segment(double x1, double y1, double x2, double y2) {
        start.x = x1;
        start.y = y1;
        end.x = x2;
        end.y = y2;
    }
}
