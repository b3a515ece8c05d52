/*
 * Least-recently-used store for caches: a Hashtable maps each HashKey to its item while a Vector
 * holds the same keys ordered from least to most recently used. Subclasses add items through
 * addToCacheByKey, which moves the key to the end and then evicts from the front until the size
 * limit holds, and read through getFromCacheByKey, which also moves a hit to the end. Each
 * instance registers itself with Shutdown when constructed.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.Shutdown;

import java.util.Hashtable;
import java.util.Vector;

public abstract class GenericCache implements Shutdown.Listener
{
	// use a hash key to support Strings or Files
	//
	public static class HashKey
	{
		private final String value;
		private final int hash;

		public HashKey( String value )
		{
			this.value = value;
			hash = value.hashCode();
		}

		public String toString()
		{
			return value;
		}

		@Override
		public boolean equals( Object obj )
		{
			if( obj == null )
				return false;

			// check the types line up
			//
			if( !(obj instanceof HashKey) )
				return false;

			// check the names line up
			//
			HashKey other = (HashKey)obj;

			boolean result = value.equals( other.value );

			return result;
		}

		@Override
		public int hashCode()
		{
			return hash;
		}
	}

	/**
	 * Keys from least recently used at index 0 to most recently used at the end; it should hold
	 * exactly the keys in cache.
	 */
	private Vector cache_order;
	private Hashtable cache;

    public static final int DEFAULT_CACHE_SIZE = 40;

	public GenericCache()
	{
		this.cache_order = new Vector();
		this.cache = new Hashtable();

		Shutdown.add( this );
	}

	public GenericCache( int max_cache_size )
	{
		this.cache_order = new Vector();
		this.cache = new Hashtable();

        // Field initializers run before this body, so the default of 40 at max_cache_size is
        // already set and this call overrides it.
        setCacheSize( max_cache_size );

		Shutdown.add( this );
	}

	/**
	 * Return the object from the cache if it exists
	 */
	protected Object getFromCacheByKey( HashKey key )
	{
		Object item = cache.get( key );

		if( item != null )
		{
			// Moving a hit to the end keeps it away from eviction, which always takes index 0.
			cache_order.removeElement( key );
			cache_order.addElement( key );
		}

		return item;
	}

	private int max_cache_size = DEFAULT_CACHE_SIZE;

    /**
     * Negative sizes clamp to 0, and with 0 every item is evicted by cleanCache as soon as it is
     * added.
     */
    public void setCacheSize( int size ) { this.max_cache_size = Math.max( 0, size ); }

    protected void removeFromCacheByKey( HashKey key )
    {
        cache.remove( key );
        cache_order.removeElement( key );
    }

	protected final void cleanCache()
	{
		// With a limit of 2 and keys [a, b, c], a is evicted first, leaving [b, c].
		while( cache_order.size() > max_cache_size )
		{
			Object remove = cache_order.elementAt( 0 );
			cache_order.removeElementAt( 0 );
			cache.remove( remove );
		}

		try
		{
			// Every call, including each add, also runs finalization and garbage collection with a
			// 10 ms pause after each, so an add costs at least about 20 ms.
			System.runFinalization();
			Thread.sleep( 10 );
		}

		catch( Exception e )
		{
			Debug.debug( getClass().getName(), e );
		}

		try
		{
			System.gc();
			Thread.sleep( 10 );
		}

		catch( Exception e )
		{
			Debug.debug( getClass().getName(), e );
		}
	}

	// for testing..
	public void debugCacheSize( String msg )
	{
		System.out.println(msg+" cache_order.size(): "+cache_order.size()+" cache.values.size(): "+cache.values().size()+" cache.keySet().size(): "+cache.keySet().size()+" max_cache_size: "+max_cache_size );
	}

	protected void addToCacheByKey( HashKey key, Object item )
	{
		cache.put( key, item );
		// Removing first stops a re-added key from appearing twice in the order list.
		cache_order.removeElement( key );
		cache_order.addElement( key );
		cleanCache();
	}

	public void clear()
	{
		cache_order.clear();
		cache.clear();
	}
}
