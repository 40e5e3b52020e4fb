/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixretro.common;

public class ResourceIcons {
	
}
