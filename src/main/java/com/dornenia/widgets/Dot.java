/*
 * Holds one pattern dot's screen position, grid index and drawing state; row and column derive
 * from the index on a three-wide grid.
 */
package com.dornenia.widgets;

class Dot {
	public int state;
	public int index;
	public float x;
	public float y;
	final PatternLockView owner;
	
	public Dot(PatternLockView owner, float x, float y, int index) {
		   this.owner = owner;
		   this.state = 0;
		   this.x = x;
		   this.y = y;
		   this.index = index;
	}

	public int getColumn() {
		// For example, index 5 gives column 2 and row 1.
		return this.index % 3;
	}

	public int getRow() {
		return this.index / 3;
	}
}
