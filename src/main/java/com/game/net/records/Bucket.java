/*
 * Holds an untyped item list and public total, plus a private index and size set only through
 * setters.
 */
package com.game.net.records;

import java.util.ArrayList;

public final class Bucket {

	public Bucket(){
		this.items = new ArrayList();
	}

	
	public ArrayList items;
	private int index;
	
	private int size;
	
	public int total;
	
	public final void setIndex(int index){
		this.index = index;
	}

	public final void setSize(int size){
		this.size = size;
	}
}
