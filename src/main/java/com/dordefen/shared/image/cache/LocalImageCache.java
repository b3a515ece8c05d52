/*
 * Caches decoded images by absolute file path on top of GenericCache, loading misses through
 * Imaging and remembering files that failed to load so they are not tried again. loadImage and
 * hasImage both go through getCached, which drops a cached image when a larger one is asked for
 * and the file can supply it. Hit and miss counts are logged with the cache name when
 * shutdownEvent runs.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.Shutdown;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

public class LocalImageCache extends GenericCache implements Shutdown.Listener
{
    /**
     * Keys of files whose load threw; loadImage returns null for them without trying again until
     * clear() is called.
     */
    private final Vector never_include_list = new Vector();
    private final String name;

    public LocalImageCache( String name )
    {
        super();
        this.name = name;
        Shutdown.add( this );
    }

    public LocalImageCache( String name, int max_cache_size )
    {
        super( max_cache_size );
        this.name = name;
        Shutdown.add( this );
    }

    public void shutdownEvent()
    {
        Debug.debug();
        Debug.debug( getClass().getName()+": "+name);
        Debug.debug("hits", hits);
        Debug.debug("misses", misses);
        Debug.debug();
    }

    /**
     * Absolute paths make the same file reached through different relative paths share one entry.
     */
    private final HashKey toKey( File file )
    {
        return new HashKey( file.getAbsolutePath() );
    }

    private static final int max_image_size_to_cache = 1000000;

    private BufferedImage getCached( File file, Dimension d )
    {
        // check our cache first
        //
        HashKey key = toKey( file );

        // This lookup also marks the entry as recently used, so hasImage calls affect eviction
        // order too.
        BufferedImage cached = (BufferedImage)getFromCacheByKey( key );

        // did get it from our cache?
        //
        if( cached != null )
        {
            Dimension image_d = new Dimension( cached.getWidth(), cached.getHeight() );

            // is a bigger size wanted than the cached one?
            //
            if( null != d && image_d.width < d.width && image_d.height < d.height )
            {
                try
                {
                    Dimension cached_d = Imaging.getImageSize( file );

                    // The cached copy is discarded only if the file itself is larger in both
                    // dimensions; for example, cached 100x80, requested 200x200 and file 640x480
                    // gives null, while a 100x80 file keeps the cached copy. If the size lookup
                    // throws, the cached copy is kept.
                    if( cached_d != null && cached_d.width > image_d.width && cached_d.height > image_d.height )
                    {
                        cached = null;
                    }
                }

                catch( Exception e )
                {
                    Debug.debug( getClass().getName()+" getImageSize", e );
                }
            }
        }

        return cached;
    }

    public boolean hasImage( File file, Dimension d )
    {
        // True only when loadImage would return a cached image without loading.
        return getCached( file, d ) != null;
    }

    private long hits = 0;
    private long misses = 0;

    public BufferedImage loadImage( File file, Dimension d )
    {
        BufferedImage cached = getCached( file, d );

        // did get it from our cache?
        //
        if( cached != null )
        {
            // return our cached version
            //
            hits++;
            return cached;
        }

        misses++;

        // check whether it is valid
        //
        HashKey key = toKey( file );

        // A miss is still counted for a file that previously failed, even though nothing is
        // loaded.
        if( never_include_list.contains(key) )
            return null;

        try
        {
            BufferedImage result = Imaging.getBufferedImage( file, d );

            // Replaces any smaller image stored under the same path; a null result makes
            // Hashtable.put throw, which lands in the catch and blacklists the file.
            addToCacheByKey( key, result );

            return result;
        }

        catch( Exception e )
        {
            Debug.debug( getClass().getName()+": "+(file==null?"null":file.getAbsolutePath()), e );
            never_include_list.add(key);
        }

        return null;
    }

    @Override
    public void clear()
    {
        // Also forgets failed files so they are retried after a clear.
        super.clear();
        never_include_list.clear();
    }
}
