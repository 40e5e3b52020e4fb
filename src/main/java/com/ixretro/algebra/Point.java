/*
 * Mutable 2D coordinate with public x and y fields.
 */
package com.ixretro.algebra;

public class Point {
    public double x;
    public double y;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
