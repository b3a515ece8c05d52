/*
 * Accumulates wall-clock milliseconds per named segment. Each set(key) charges the time since the
 * previous set call to key, so a caller names a segment when it ends. set(null) moves the mark
 * without charging anything. reset clears the totals and restarts both marks.
 */
package com.dordefen.shared.util;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class SegmentedTiming {

	private final Map map = new Hashtable();
	private long last;
	private long first;
	
	public SegmentedTiming() {
		this.reset();
	}

	public void reset() {
		this.map.clear();
		this.last = -1;
		this.first = -1;
		this.set( null );
	}
	
	public void set( String key ) {
		final long next = System.currentTimeMillis();
		if( first == -1 ) {
			first = next;
		}
		final long interval = next -this.last;

		// Only the set(null) that reset makes sees -1 here; later calls always find a mark.
		if( this.last == -1 ) {
			//  this is the first one so no point in adding the interval
		} else if( null != key ) {
			Long value = (Long) this.map.get(key);
			if( null == value ) {
				value = new Long(0);
			}
			value = new Long(value.longValue() +interval);
			this.map.put(key, value);
		}
		
		this.last = next;
	}
	
	public void printResult() {
		// Closes the open segment uncharged. The printed interval is the total time since reset.
		this.set( null );
		final Vector v = new Vector(this.map.keySet());
		Collections.sort(v);
		
		final long next = System.currentTimeMillis();
		final long interval = next -this.first;
		
		System.out.println("");
		System.out.println("interval: " +interval);
		for( int i=0;i<v.size();i++ ) {
			String key = (String) v.get(i);
			Long value = (Long) this.map.get(key);
			System.out.println("\t" +key +": " +value.longValue());
		}
		System.out.println("");
	}
	
	public long getResult(String key) {
		Long value = (Long) this.map.get(key);
		if( null == value ) {
			// -1 means the key was never charged.
			return -1;
		}
		
		return value.longValue();
	}
	public long getResult() {
		final long next = System.currentTimeMillis();
		final long interval = next -this.first;
		
		return interval;
	}
}
