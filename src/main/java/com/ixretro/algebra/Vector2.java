/*
 * Mutable 2D vector with public x and y, used as a Segment's start.
 */
package com.ixretro.algebra;

public class Vector2 {
    public double x;
    public double y;
}
