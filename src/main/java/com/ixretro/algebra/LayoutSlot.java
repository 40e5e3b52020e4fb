package com.ixretro.algebra;

/**
 * A slot manages a single slot in a layout.
 */

public class LayoutSlot {

	public LayoutSlot() {
		
	}
	
	/**
	 * A plain holder for one layout node and its index.
	 */
	public LayoutNode layout;
	
	public int index;
}
