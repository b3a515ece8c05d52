package com.bridevik.imaging;

import com.dordefen.shared.util.Debug;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.sanselan.image.ImageParsing;

/**
 * <p>Description: This class can be used as a black box which will use any number of installed adapters to perform imaging operations
 * in an ordered "if this fails, try this other thing".  It is effectively a "group chain" adapter.
 * There are specific methods to perform specific operations, where each operation may have multiple behaviors depending on the type of object(s) passed to the call.
 * For example, creating an image thumbnail may have a method which takes a single file and another method which takes an array of files.
 * Each adapter is only called for file extensions it accepts, and the next adapter is called if the previous one throws any kind of an exception.
 * The ordered list of adapters is supplied by a single static Controller.</p>
 **/
public abstract class Imaging
{
    public static boolean kQuickTimeAvailable = false;
    public static void initQuickTimeIfAvailable()
    {
        // This method only ever clears the flag.
        kQuickTimeAvailable = false;
    }
    
    
    private static boolean debug = false;
    public static void setDebug() { setDebug( true ); }
    public static void setDebug( boolean on_or_off ) { debug = on_or_off; }
    

    /**
     * This floor applies to every caller-supplied JPEG quality. Calls without a quality use 75.
     */
    private final static int kMinimumJPEGQuality = 50;
    private final static int defaultJPEGEncodingQuality = 75;

    public Imaging()
    {
        Debug.debug( "initializing Imaging." );
    }
    
    public abstract static interface Controller
    {
        public abstract JPEGWriter getJPEGWriter();
        public abstract TIFFWriter getTIFFWriter();
        public abstract PNGWriter getPNGWriter();
        public abstract Vector getAdapters();
        
        public abstract void setSkipImageIO( boolean on_or_off );
        public abstract void setSkipJimi( boolean on_or_off );
        public abstract void setSkipImageLoader(boolean b);
        public abstract void setSkipQT(boolean b);
        public abstract void setSkipVic(boolean b);
        public abstract void setSanselan(boolean b);

        public abstract void dump();

    }
    
    private static Controller controller = new DefaultController();
    public static Controller getController() { return controller; } 

    private static JPEGWriter getJPEGWriter()
    {
        // Thrown as an Error, so the catch(Exception) wrappers in callers neither log nor wrap it.
        if( controller == null ) throw new Error( "No Imaging Controller" );
        return controller.getJPEGWriter();
    }
    private static TIFFWriter getTIFFWriter()
    {
        if( controller == null ) throw new Error( "No Imaging Controller" );
        return controller.getTIFFWriter();
    }
    private static PNGWriter getPNGWriter()
    {
        if( controller == null ) throw new Error( "No Imaging Controller" );
        return controller.getPNGWriter();
    }

    private static Vector getAdapters()
    {
        if( controller == null ) throw new Error( "No Imaging Controller" );
        return controller.getAdapters();
    }

    /**
     * <code>isSupportedImageType</code> checks if any of the current adapters accept the given file type, based on the file extension
     * @param f the file to check
     * @return boolean success
     */
    public static boolean isSupportedImageType( File f )
    {
        Vector adapters = getAdapters();
        for( int i = 0; i < adapters.size(); i++ )
        {
            ImagingAdapter2 adapter = (ImagingAdapter2)adapters.get( i );
            // Unlike the other operations, this passes the File itself rather than the extension
            // string. It returns true on the first adapter that accepts.
            if( adapter.acceptFileType( f ) ) return true;
        }
        return false;
    }

    private static class ImageSizeInfo
    {
        public final int width;
        public final int height;
        public final long mod_time;
        public ImageSizeInfo( File f, int w, int h )
        {
            width = w;
            height = h;
            // The modification time is read when the entry is built, after the size was loaded. A
            // file changed between that load and this read is treated as current.
            mod_time = f.lastModified();
        }
    }
    private static Hashtable size_cache3 = new Hashtable();

    /**
     * <code>getImageSize</code> gets the image size of an image
     * @param f a file object pointing to an image
     * @return Dimension
     */
    public static final Dimension getImageSize( File f ) throws Exception
    {
        try {
            // A missing file returns null without touching the cache or any adapter.
            if( !f.exists() ) return null;
            // The key is the lowercased canonical path, so paths that differ only by case, by ".."
            // segments or by links share one entry. Entries are replaced but never removed here.
            String canonical = f.getCanonicalPath().toLowerCase();
            ImageSizeInfo isi = (ImageSizeInfo)size_cache3.get( canonical );
            if( isi != null )
            {
                // An unchanged file is still reloaded. The cached size is only compared and a
                // mismatch printed. The freshly loaded size is returned either way, and the entry
                // is left as it was.
                if( f.lastModified() <= isi.mod_time )
                {
                    Dimension d = loadImageSize( f );
                    Dimension d_old = new Dimension( isi.width, isi.height );
                    if( !d.equals( d_old ) )
                    {
                        System.out.println( "Imaging.getImageSize corrupt!" );
                        Debug.debug( "f", f );
                        System.out.println( "canonical: " + canonical );
                        Debug.debug( "d_loaded", d );
                        Debug.debug( "d_cached", d_old );
                    }
                    return d;
                }
                isi = null;
            }
            Dimension d = loadImageSize( f );
            // A null size is not cached, so an unreadable file is probed again on every call.
            if( d != null ) size_cache3.put( canonical, new ImageSizeInfo( f, d.width, d.height ) );
            return d;
        } catch (Exception e) {
            Debug.debug( "Imaging.getImageSize", f.getAbsolutePath() );
            Debug.debug( "", e );
            throw e;
        }
    }


    /** constant step for the pixel sampling sequence
     * (11! + 1 = 39916801, a prime)
     */
    private final static long kBigPrime = 39916801;
    public final static int[] GetColorAvrages( BufferedImage image )
    {
        int w = image.getWidth();
        int h = image.getHeight();
        // The population is (w-1)*(h-1), raised to at least one sample so an image one pixel wide
        // or tall is still averaged. Example: 640x480 gives 639*479 =
        // 306081, which is capped to 50000 samples.
        int population = Math.max( 1, ( w - 1 ) * ( h - 1 ) );
        // Caps the work on large images. Smaller images sample (w-1)*(h-1) positions.
        final int kMaxSampleSize = 50000;
        int total_samples = Math.min( population, kMaxSampleSize );
        int[][] pixels = getRandomPixels( image, total_samples );

        
        
        long r = 0;
        long g = 0;
        long b = 0;
        for( int i=0; i < pixels.length; i++ )
        {
            int[] pixel = pixels[ i ];
            r += pixel[ 0 ];
            g += pixel[ 1 ];
            b += pixel[ 2 ];
        }
        // Integer division truncates toward zero. Example: a red sum of 5000049 over 50000 samples
        // gives 100.
        int re = (int)(r/pixels.length);
        int ge = (int)(g/pixels.length);
        int be = (int)(b/pixels.length);
        int[] ret = new int[] { re, ge, be };
        Debug.debug( "RGB Avrages = " + ret[ 0 ] + ", " + ret[ 1 ] + ", " + ret[ 2 ] + "  -  Sample: "+pixels.length );
        return ret;
        
        
    }
    public static final Dimension getImageSize( String filepath ) throws Exception
    {
        return getImageSize( new File( filepath ) );
    }

    private static final Dimension getImageSizeImageInfo( File f ) throws Exception
    {
        Dimension d = null;
        ImageInfo ImageInfo1 = null;
        InputStream is = null;
        try
        {
            ImageInfo1 = new ImageInfo();
            is = new FileInputStream( f );
            ImageInfo1.setInput( is );
            if( ImageInfo1.check() )
            {
                int w = ImageInfo1.getWidth();
                int h = ImageInfo1.getHeight();
                d = new Dimension( w, h );
            }
            is.close();
            return d;
        }
        catch( Exception io )
        {
            try { if( is != null ) is.close(); } catch( Exception badClose ) {}
        }
        return d;
    }

    private static Class imagingClass;
    /**
     * Three sources are tried in order: the ImageInfo header reader, Sanselan, then each adapter
     * that accepts the extension. Failures in the first two are only logged and never thrown. Only
     * the first adapter failure is rethrown, and only after every adapter has been tried. Returns
     * null when nothing yields a size and no adapter threw.
     */
    private final static Dimension loadImageSize( File f ) throws Exception
    {
        Vector adapters = getAdapters();

        Throwable t_imagingAdapterMediaIO = null;
        
        // 1.  try imageinfo 
        
        try {
            // getImageSizeImageInfo swallows its own exceptions and returns null, so only Errors
            // reach the catch below.
            Dimension d = getImageSizeImageInfo( f );
            if( d != null ) return d;
        } 
        catch( Throwable t ) 
        {
            // The Class object serves only as a tag for Debug. It is looked up once and kept in
            // imagingClass.
            Debug.debug( imagingClass == null ? imagingClass = classForName( "com.bridevik.imaging.Imaging" ) : imagingClass, t );    
        }        

        
        // 2.  try sanselan 
        
        try {
            ImageParsing ip = new ImageParsing();
            Dimension d = ip.getImageSize( f );
            if( d != null ) return d;
        } 
        catch( Throwable t ) 
        {
            Debug.debug( imagingClass == null ? imagingClass = classForName( "com.bridevik.imaging.Imaging" ) : imagingClass, t );    
        }
        
        
        // 3.  try each adapter that accepts the file extension
        
        String ext = getExtension( f );
        Exception trouble = null;
        ImagingAdapter2 adapter;
        outer: for( int i = 0; i < adapters.size(); i++ )
        {
            adapter = (ImagingAdapter2)adapters.get( i );
            
            // This is printed for every adapter after a failure, before the extension check, so
            // adapters that are then skipped are reported too.
            if( trouble != null )
            {
                System.out.println( "loadImageSize failure.  '"+f.getPath()+"'.  trying: "+adapter.getName() );
            }
            // ext is null when the path has no dot, and acceptFileType receives that null.
            if( !adapter.acceptFileType( ext ) ) continue outer;
            try
            {
                Dimension d = adapter.getImageSize( f );
                if( d != null )
                {
                    return d;
                }
            }
            catch( Exception ae )
            {
                System.out.println( "loadImageSize 2: "+adapter.getName()+": "+ae.getMessage() );
                if( trouble == null ) trouble = ae;
            }
            catch( Throwable ae )
            {
                System.out.println( "loadImageSize 2: "+adapter.getName()+": "+ae.getMessage() );
                if( trouble == null ) trouble = new Exception( "loadImageSize", ae );
            }            
            
        }
        if( trouble != null ) throw trouble;
        return null;
    }
    

    public final static BufferedImage getBufferedImage( File f ) throws Exception { return getBufferedImage( f, null ); }
    /**
     * Adapters are tried in order, and the first non-null image wins. A null result moves on
     * silently. The first failure is kept and thrown once every adapter has been tried.
     */
    public final static BufferedImage getBufferedImage( File f, Dimension size_limit ) throws Exception
    {
        Vector adapters = getAdapters();
        try {
            String ext = null;
            ext = getExtension( f );
            Exception trouble = null;
            ImagingAdapter2 adapter;

            for( int i = 0; i < adapters.size(); i++ )
            {
                adapter = (ImagingAdapter2)adapters.get( i );
                // With debug on, every adapter is logged. Otherwise logging starts only after the
                // first failure.
                if( debug )
                {
                    Debug.debug( "getBufferedImage.1 "+adapter.getName()+": "+f.getPath() );
                }
                else if( trouble != null )
                {
                    Debug.debug( "getBufferedImage failure.  '"+f.getPath()+"'.  trying: "+adapter.getName() );
                }
                if( !adapter.acceptFileType( ext ) ) continue;
                try
                {
                    BufferedImage bi = adapter.getBufferedImage( f, size_limit );
                    if( bi != null )
                    {
                        return bi;
                    }
                }
                catch( Exception ae )
                {
                    System.out.println( "getBufferedImage: "+adapter.getName()+": "+ae.getMessage() );
                    Debug.debug( "", ae );
                    if( trouble == null ) trouble = ae;
                }
                catch( OutOfMemoryError oome )
                {
                    Debug.debug(  imagingClass == null ? imagingClass = classForName( "com.bridevik.imaging.Imaging" ) : imagingClass, oome );
                    // After an OutOfMemoryError, the same adapter is retried exactly once
                    // following a collection request. A second failure is recorded like any other,
                    // and the loop moves on.
                    System.gc();
                    try
                    {
                        BufferedImage bi = adapter.getBufferedImage( f, size_limit );
                        if( bi != null )
                        {
                            return bi;
                        }
                    }
                    catch( Exception ae )
                    {
                        System.out.println( "getBufferedImage: "+adapter.getName()+": "+ae.getMessage() );
                        Debug.debug( "", ae );
                        if( trouble == null ) trouble = ae;
                    }
                    catch( Throwable ae )
                    {
                        System.out.println( "getBufferedImage: "+adapter.getName()+": "+ae.getMessage() );
                        Debug.debug( "", ae );
                        if( trouble == null ) trouble = new Exception( "getBufferedImage", ae );
                    }            
                }
                catch( Throwable ae )
                {
                    System.out.println( "getBufferedImage: "+adapter.getName()+": "+ae.getMessage() );
                    Debug.debug( "", ae );
                    if( trouble == null ) trouble = new Exception( "getBufferedImage", ae );
                }            
            }
            if( trouble != null ) throw trouble;
            // Reached when no adapter accepted the extension or every accepting adapter returned
            // null.
            throw new Exception( "getBufferedImage: unknown error ("+(f == null ? "null" : f.getAbsolutePath())+")" );
            
        } catch (Exception e) {
            // Logged and rethrown unchanged, including the "unknown error" exception above.
            Debug.debug( "Imaging.getBufferedImage", f.getAbsolutePath() );
            Debug.debug( "", e );
            throw e;
        }
    }
    
    
    /**
     * max_size bounds both sides. Example: 200 becomes a 200x200 limit.
     */
    public final static BufferedImage getBufferedImage( File f, int max_size ) throws Exception
    {
        return getBufferedImage( f, new Dimension( max_size, max_size ) );
    }

    /**
     * The second argument is used as a file name. Only the text after its last dot is matched, so
     * a bare "jpg" gives a null extension.
     */
    public final static BufferedImage getBufferedImage( InputStream is, String ext ) throws Exception { return getBufferedImage( is, ext, null ); }
    /**
     * The stream is read into memory once, and every adapter and the out-of-memory retry get a
     * fresh stream over those bytes from the start.
     */
    public final static BufferedImage getBufferedImage( InputStream is, String file_name, Dimension size_limit ) throws Exception
    {
        Vector adapters = getAdapters();
        try {
            String ext = null;
            ext = getExtension( file_name );
            byte[] data = is.readAllBytes();
            Exception trouble = null;
            ImagingAdapter2 adapter;
            for( int i = 0; i < adapters.size(); i++ )
            {
                adapter = (ImagingAdapter2)adapters.get( i );
                if( debug )
                {
                    Debug.debug( "getBufferedImage.2 "+adapter.getName()+": "+file_name );
                }
                else if( trouble != null )
                {
                    Debug.debug( "getBufferedImage failure.  '"+file_name+"'.  trying: "+adapter.getName() );
                }

                if( !adapter.acceptFileType( ext ) ) continue;
                try
                {
                    BufferedImage bi = adapter.getBufferedImage( new ByteArrayInputStream( data ), file_name, size_limit );
                    if( bi != null )
                    {
                        return bi;
                    }
                }
                catch( Exception ae )
                {
                    System.out.println( "getBufferedImage: "+adapter.getName()+": "+ae.getMessage() );
                    Debug.debug( "", ae );
                    if( trouble == null ) trouble = ae;
                }
                catch( OutOfMemoryError oome )
                {
                    Debug.debug(  imagingClass == null ? imagingClass = classForName( "com.bridevik.imaging.Imaging" ) : imagingClass, oome );
                    System.gc();
                    try
                    {
                        BufferedImage bi = adapter.getBufferedImage( new ByteArrayInputStream( data ), file_name, size_limit );
                        if( bi != null )
                        {
                            return bi;
                        }
                    }
                    catch( Exception ae )
                    {
                        System.out.println( "getBufferedImage: "+adapter.getName()+": "+ae.getMessage() );
                        Debug.debug( "", ae );
                        if( trouble == null ) trouble = ae;
                    }
                    catch( Throwable ae )
                    {
                        System.out.println( "getBufferedImage: "+adapter.getName()+": "+ae.getMessage() );
                        Debug.debug( "", ae );
                        if( trouble == null ) trouble = new Exception( "getBufferedImage", ae );
                    }            
                }
                catch( Throwable ae )
                {
                    System.out.println( "getBufferedImage: "+adapter.getName()+": "+ae.getMessage() );
                    Debug.debug( "", ae );
                    if( trouble == null ) trouble = new Exception( "getBufferedImage", ae );
                }            
            }
            if( trouble != null ) throw trouble;
            throw new Exception( "getBufferedImage: unknown error ("+file_name+")" );
        } catch (Exception e) {
            Debug.debug( "Imaging.getBufferedImage", file_name );
            Debug.debug( "", e );
            throw e;
        }
    }
    public final static BufferedImage getBufferedImage( InputStream is, String file_name, int max_size ) throws Exception
    {
        return getBufferedImage( is, file_name, new Dimension( max_size, max_size ) );
    }

    /**
     * <code>getImage</code> loads a file as an image, returning a BufferedImage
     * @param f the file to load
     * @return BufferedImage
     */
    public final static BufferedImage getImage( File f ) throws Exception { return getBufferedImage( f, null ); }
    
    
    public final static BufferedImage getImage( File f, int max_size ) throws Exception
    {
        return getBufferedImage( f, new Dimension( max_size, max_size ) );
    }

    /**
     * <code>IsRGB</code> checks if an image (as a file) is RGB
     * @param f the image file to inspect
     * @return true if the image is RGB
     */
    public final static boolean IsRGB( File f )
    {
        ImageInfo ImageInfo1 = null;
        InputStream is = null;
        int depth = -1;
        try
        {
            ImageInfo1 = new ImageInfo();
            is = new FileInputStream( f );
            ImageInfo1.setInput( is );
            if( ImageInfo1.check() )
            {
                depth = ImageInfo1.getBitsPerPixel();
            }
            is.close();
        }
        catch( Exception io )
        {
            try { if( is != null ) is.close(); } catch( Exception badClose ) {}
        }
        // Only exactly 24 bits per pixel counts. An 8-, 32- or 48-bit image, or an unreadable
        // header, gives false.
        return( depth == 24 );
    }

    public final static Image BufferedImage( File f, Dimension d )
        throws Exception
    {
        return getBufferedImage( f, d );
    }


    /**
     * Deletes any existing output files left behind by a failed thumbnail attempt.
     * @param output_files the files to remove
     */
     private static final void deleteFailedFiles( File[] output_files )
     {
         for( int i = 0; i < output_files.length; i++ )
         {
             File f = output_files[ i ];
             // remove this file, as our process has apparently corrupted it
             if( f.exists() ) f.delete();
         }       
     
     }
     
    /**
     * Quality is floored at 50: a request of 30 becomes 50, while 90 stays 90. When an adapter
     * throws, every output file is deleted before the next adapter runs. An adapter that returns
     * false triggers no deletion.
     */
    public final static void createJPEGThumbnail( File file, File[] output_files, Dimension[] max_size, int jpeg_quality )
        throws Exception
    {
        Vector adapters = getAdapters();
        int quality = Math.max( jpeg_quality, kMinimumJPEGQuality );

        Exception trouble = null;
        ImagingAdapter2 adapter;
        String ext = getExtension( file );
        outer: for( int i = 0; i < adapters.size(); i++ )
        {
            adapter = (ImagingAdapter2)adapters.get( i );
            if( trouble != null )
            {
                System.out.println( "createJPEGThumbnail[] failure.  '"+file.getPath()+"'.  trying: "+adapter.getName() );
            }

            if( !adapter.acceptFileType( ext ) ) continue outer;
            try
            {
                // Success is signalled only by true. A false return passes the call to the next
                // accepting adapter.
                if( adapter.createJPEGThumbnail( file, output_files, max_size, quality ) )
                {
                    return;
                }
            }
            catch( Exception ae )
            {
                Debug.debug( "Imaging.createJPEGThumbnail", file.getAbsolutePath() );
                System.out.println( "Imaging.createJPEGThumbnail: "+adapter.getName()+": "+ae.getMessage() );
                if( trouble == null ) trouble = ae;

                deleteFailedFiles( output_files );

            }
            catch( Throwable ae )
            {
                Debug.debug( "Imaging.createJPEGThumbnail", file.getAbsolutePath() );
                System.out.println( "Imaging.createJPEGThumbnail: "+adapter.getName()+": "+ae.getMessage() );
                if( trouble == null ) trouble = new Exception( "createJPEGThumbnail", ae );

                deleteFailedFiles( output_files );

            }            
        }
        if( trouble != null ) throw trouble;
        // Reached when no adapter accepted the extension or every accepting adapter returned
        // false.
        throw new Exception( "createJPEGThumbnail 1: unknown error" );
    }
    
    public final static void createJPEGThumbnail( File file, File[] output_files, Dimension[] max_size )
        throws Exception
    {
        createJPEGThumbnail( file, output_files, max_size, defaultJPEGEncodingQuality );
    }

    /**
     * <code>createJPEGThumbnail</code> creates an image thumbnail as a JPEG.<br>
     * Each adapter that accepts a file with the same extension as <code>file</code> is tried in order.
     * The first adapter to report success ends processing.<br>
     * If all adapters decline the call or throw exceptions, the first exception thrown is thrown up the call stack.<br>
     * @param file the file (image) to create a thumbnail from
     * @param output_file the file (jpeg) to create for output
     * @param max_size the maximum thumbnail dimensions
     * @throws Exception most qualifying exceptions.
     */
    public final static void createJPEGThumbnail( File file, File output_file, Dimension max_size )
        throws Exception
    {
        Vector adapters = getAdapters();
        Exception trouble = null;
        String ext = getExtension( file );
        ImagingAdapter2 adapter;
        for( int i = 0; i < adapters.size(); i++ )
        {
            adapter = (ImagingAdapter2)adapters.get( i );
            if( trouble != null )
            {
                System.out.println( "createJPEGThumbnail failure.  '"+file.getPath()+"'.  trying: "+adapter.getName() );
            }
            if( !adapter.acceptFileType( ext ) ) continue;
            
            try
            {
                // The default quality of 75 is passed as is. It is not clamped here, being already
                // above the floor.
                if( adapter.createJPEGThumbnail( file, output_file, max_size, defaultJPEGEncodingQuality ) )
                {
                    return;
                }
            }
            catch( Exception ae )
            {
                Debug.debug( "Imaging.createJPEGThumbnail2", file.getAbsolutePath() );
                System.out.println( "createJPEGThumbnail 2: "+adapter.getName()+": "+ae.getMessage() );
                if( trouble == null ) trouble = ae;

                // Only this one output file is removed after a throwing adapter, so the next
                // adapter starts without it.
                if( output_file.exists() ) output_file.delete();
            }
            catch( Throwable ae )
            {
                Debug.debug( "Imaging.createJPEGThumbnail2", file.getAbsolutePath() );
                System.out.println( "createJPEGThumbnail 2: "+adapter.getName()+": "+ae.getMessage() );
                if( trouble == null ) trouble = new Exception( "createJPEGThumbnail", ae );

                if( output_file.exists() ) output_file.delete();
            }
        }
        if( trouble != null ) throw trouble;
        throw new Exception( "createJPEGThumbnail 2: unknown error" );
    }

    public final static void createJPEGThumbnail( File file, File output_file )
        throws Exception
    {
        // A null max_size reaches the adapters unchanged. What it means is up to them.
        createJPEGThumbnail( file, output_file, null );
    }

    /**
     * <code>createThumbnailAsJPEGByteArray</code> creates a small JPEG image from a file, and returns it as an array of bytes
     * @param file the File to create the thumbnail from
     * @param max_size the max size of the new thumbnail
     * @return byte[]
     */
    public final static byte[] createThumbnailAsJPEGByteArray( File file, Dimension max_size )
        throws Exception
    {
        return createThumbnailAsJPEGByteArray( file, max_size, defaultJPEGEncodingQuality );
    }

    public final static byte[] createThumbnailAsJPEGByteArray( File file, Dimension max_size, int jpeg_quality )
        throws Exception
    {
        Vector adapters = getAdapters();
        Exception trouble = null;
        // Example: a requested quality of 20 is raised to 50.
        int quality = Math.max( jpeg_quality, kMinimumJPEGQuality );
        byte[] output = null;
        String ext = getExtension( file );
        ImagingAdapter2 adapter;
        for( int i = 0; i < adapters.size(); i++ )
        {
            adapter = (ImagingAdapter2)adapters.get( i );
            if( trouble != null )
            {
                System.out.println( "createThumbnailAsJPEGByteArray failure.  '"+file.getPath()+"'.  trying: "+adapter.getName() );
            }
          
            if( !adapter.acceptFileType( ext ) ) continue;
            try
            {
                output = adapter.createThumbnailAsJPEGByteArray( file, max_size, quality );
                if( output != null )
                {
                    return output;
                }
            }
            catch( Exception ae )
            {
                Debug.debug( "createThumbnailAsJPEGByteArray", file.getAbsolutePath() );
                Debug.debug( "createThumbnailAsJPEGByteArray: "+adapter.getName(), ae );
                if( trouble == null ) trouble = ae;
            }
            catch( Throwable ae )
            {
                Debug.debug( "createThumbnailAsJPEGByteArray", file.getAbsolutePath() );
                Debug.debug( "createThumbnailAsJPEGByteArray: "+adapter.getName(), ae );
                if( trouble == null ) trouble = new Exception( "createThumbnailAsJPEGByteArray", ae );
            }
        }
        if( trouble != null ) throw trouble;
        throw new Exception( "createThumbnailAsJPEGByteArray: unknown error" );
    }

    /**
     * <code>createThumbnailAsJPEGByteArraySimplified</code> simply passes the arguments to createThumbnailAsJPEGByteArray
     * @param f the File to create the thumbnail from
     * @param d the max size of the new thumbnail
     * @param ck_cacheentry passed on as the JPEG quality
     * @return byte[]
     * @throws Exception
     */
    public final static byte[] createThumbnailAsJPEGByteArraySimplified( File f, Dimension d, int ck_cacheentry )
        throws Exception
    {
        return createThumbnailAsJPEGByteArray( f, d, ck_cacheentry );
    }


    /**
     * <code>writeImageToTIFF</code> writes a BufferedImage as a TIFF to disk
     * @param image the image to write
     * @param f the file to write it as
     * @throws Exception for target file io issues
     */
    public final static void writeImageToTIFF( BufferedImage image, File f )
        throws Exception
    {
        // The whole image is encoded in memory before the file is opened, so a failed encode
        // leaves any existing file untouched.
        byte[] tiff_bytes = writeImageToTIFFByteArray( image );
        FileOutputStream fos = new FileOutputStream( f );
        try { fos.write( tiff_bytes ); } finally { fos.close(); }
    }
    
        
    public final static byte[] writeImageToTIFFByteArray( BufferedImage image )
        throws Exception
    {
        TIFFWriter tiff_writer = getTIFFWriter();
        return tiff_writer.writeImageToTIFF( image );
    }
    


    
    /**
     * <code>writeImageToJPEGByteArray</code> gets a BufferedImage as a JPEG byte[]
     * @param bi the image to convert to a JPEG byte[]
     * @return byte[] JPEG version of the image
     * @throws Exception for target byte[] io issues
     */
    public final static byte[] writeImageToJPEGByteArray( BufferedImage bi )
        throws Exception
    {
        return writeImageToJPEGByteArray( bi, defaultJPEGEncodingQuality );
    }

    public final static byte[] writeImageToJPEGByteArray( BufferedImage bi, int jpeg_quality )
        throws Exception
    {
        // The floor is applied here too. Example: a requested quality of 20 becomes 50.
        final int JPEG_QUALITY = Math.max( jpeg_quality, kMinimumJPEGQuality );
        // 4096 is only the initial capacity. The buffer grows as the writer needs.
        ByteArrayOutputStream baos = new ByteArrayOutputStream( 4096 );
        JPEGWriter jpeg_writer = getJPEGWriter();
        jpeg_writer.writeImageToJPEG( bi, baos, JPEG_QUALITY );
        return baos.toByteArray();
    }
    
 
    
    /**
     * <code>writeImageToPNGByteArray</code> gets a BufferedImage as a PNG byte[]
     * @param bi the image to convert to a PNG byte[]
     * @return byte[] PNG version of the image
     * @throws IOException for target byte[] io issues
     */
    public final static byte[] writeImageToPNGByteArray( BufferedImage bi )
        throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream( 4096 );
        PNGWriter png_writer = getPNGWriter();
        png_writer.writeImageToPNG( bi, baos );
        return baos.toByteArray();
    }

    /**
     * <code>writeImageToJPEG</code> writes a BufferedImage to a JPEG file
     * using the default JPEG quality
     * @param bi the image to write
     * @param f the JPEG file to create
     * @throws Exception for target file io issues
     */    
    public final static void writeImageToJPEG( BufferedImage bi, File f )
        throws Exception
    {
        writeImageToJPEG( bi, f, defaultJPEGEncodingQuality );
    }
    
    public final static void writeImageToJPEG( BufferedImage bi, File f, int jpeg_quality )
        throws Exception
    {
        FileOutputStream fos = null;
        try
        {
            int JPEG_QUALITY = Math.max( jpeg_quality, kMinimumJPEGQuality );
            fos = new FileOutputStream( f );
            JPEGWriter jpeg_writer = getJPEGWriter();
            jpeg_writer.writeImageToJPEG( bi, fos, JPEG_QUALITY );
            fos.close();
        }
        catch( Exception e )
        {
            Debug.debug( "Imaging.writeImageToJPEG", f.getAbsolutePath() );

            // Only the stream is closed before rethrowing. Whatever was already written stays in
            // the file.
            try { if( fos != null ) fos.close(); } catch( Exception ioe ) {}
            throw e;
        }
    }

    /**
     * <code>writeImageToJPEG</code> writes a BufferedImage as a JPEG to an OutputStream
     * @param bi the image to write
     * @param os the OutputStream to write to
     * @param jpeg_quality the requested JPEG quality
     * @throws Exception for target stream io issues
     */
    public final static void writeImageToJPEG( BufferedImage bi, OutputStream os, int jpeg_quality )
        throws Exception
    {
        int JPEG_QUALITY = Math.max( jpeg_quality, kMinimumJPEGQuality );
        JPEGWriter jpeg_writer = getJPEGWriter();
        jpeg_writer.writeImageToJPEG( bi, os, JPEG_QUALITY );
    }



    /**
     * <code>scaleImage</code> scales a BufferedImage to requested dimension
     * @param image BufferedImage to scale
     * @param dimension the requested/target Dimension
     * @return BufferedImage
     */
    public final static BufferedImage scaleImage( BufferedImage image, Dimension dimension ) throws Exception
    {
        return ImagingAdapter2.scaleBufferedImage( image, dimension );
    }

    /**
     * <code>scaleImage</code> scales a BufferedImage to the requested size
     * @param image BufferedImage to scale
     * @param i the requested size
     * @return BufferedImage
     */
    public final static BufferedImage scaleImage( BufferedImage image, int i ) throws Exception
    {
        return ImagingAdapter2.scaleBufferedImage( image, i );
    }

    private static final String getExtension( String f )
    {
        // Returns the lowercased text after the last dot. Examples: "Photo.JPG" gives "jpg", and
        // "a.tar.gz" gives "gz". No dot gives null.
        int extPosition = f.lastIndexOf( '.' );
        if(extPosition < 0) return null;
        return f.substring( extPosition+1 ).toLowerCase();
    }
    private static final String getExtension( File f )
    {
        // The full path is searched, so a dot in a directory name counts. Example: "/img.v2/scan"
        // gives "v2/scan".
        String f_name = f.getPath();
        int extPosition = f_name.lastIndexOf( '.' );
        if(extPosition < 0) return null;
        return f_name.substring( extPosition+1 ).toLowerCase();
    }



    public static boolean isDefinitely8bitImage( File f )
    {
        ImageInfo imageinfo = new ImageInfo();
        InputStream is = null;
        try
        {
            is = new FileInputStream( f );
            imageinfo.setInput( is );
            if( imageinfo.check() )
            {
                // Eight bits or fewer gives true. An unreadable file also gives false, so false
                // does not prove more than 8 bits.
                if( imageinfo.getBitsPerPixel() <= 8 ) return true;
                return false;
            }
        }
        catch( Exception e )
        {

        }
        finally
        {
            try { if( is != null ) is.close(); } catch( Exception badClose ) {}
        }

        return false;
    }
    
    private static final boolean testRandomBitsForBW( int[][] samples )
    {
        for( int i = 0; i < samples.length; i++ )
        {
            int[] pixel = samples[ i ];
            int r = pixel[ 0 ];
            int g = pixel[ 1 ];
            int b = pixel[ 2 ];
            final int kAllowedVariance = 2;
            int low = Math.min( r, Math.min( g, b ) );
            int high = Math.max( r, Math.max( g, b ) );
            // Each pixel's channels may differ by at most 2. Example: (120,121,122) passes but
            // (120,121,123) fails. An empty sample array passes.
            if( high - low > kAllowedVariance ) return false;

        }
        return true;
    }

    private static final int[][] getRandomPixels( BufferedImage image )
    {
        // Gray detection relies on a fixed count of 100 samples.
        return getRandomPixels( image, 100 );
    }
    private static final int[][] getRandomPixels( BufferedImage image, int total_samples )
    {
        // A null image yields a null array rather than an exception.
        if( image == null ) return (int[][])null;
        
        WritableRaster data = image.getRaster();
        int[][] samples = new int[ total_samples ][ 3 ];

        // pick the sample locations by stepping through the pixel indexes
        Point[] points = new Point[ total_samples ];
        Rectangle sample_bounds = data.getBounds();
        long step = 0;
        // Widened to long before multiplying so width*height cannot overflow int; step stays below
        // this product, which bounds the int cast that follows.
        long max_skip = (long)sample_bounds.width * sample_bounds.height;
        for( int i = 0; i < total_samples; i++ )
        {
            // Sample positions are i*39916801 mod (width*height) in row-major order. The step is
            // prime, so it shares no factor with any smaller raster size and samples up to
            // max_skip land on distinct pixels. Pixel (0,0) is reached only when the cycle wraps back to
            // zero.
            step = ( step + kBigPrime ) % max_skip;
            int location = (int)step;
            int x = location % sample_bounds.width;
            int y = location / sample_bounds.width;
            Point p = new Point(x,y);
            points[ i ] = p;
        }
        
        int bands = data.getSampleModel().getNumBands();
        // Int rasters with 3 or 4 bands are read raw, taking the first three bands as R, G, B.
        // Every other layout goes through getRGB, which converts each pixel to 8-bit channels via
        // the color model.
        if( data.getTransferType() == DataBuffer.TYPE_INT && ( bands == 3 || bands == 4 ) )
        {
            for( int i = 0; i < total_samples; i++ )
            {
                Point p = points[ i ];
                int[] rgb = data.getPixel( p.x, p.y, (int[])null );
                samples[ i ] = new int[] { rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] };
            }
        }
        else
        {
            // read each sample through the image's RGB color model
            int rgb;
            for( int i = 0; i < total_samples; i++ )
            {
                Point p = points[ i ];
                rgb = image.getRGB(p.x,p.y);
                int[] raster_rgb = data.getPixel( p.x, p.y, (int[])null );
                // This unpacks the packed ARGB value and drops alpha. Example: 0xFF336699 gives
                // 51, 102, 153.
                samples[ i ] = new int[] { (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, (rgb >> 0) & 0xFF };
            }
        }
        
        
        return samples;
    }


    public static boolean isGrayScaleImage( BufferedImage image )
    {
        if( image == null ) return false;
        
        int channels = image.getRaster().getSampleModel().getNumBands();
        // A single band is treated as grayscale without sampling any pixels.
        if( channels <= 1 )
        {
            System.out.println( "channels" );
            return true;
        }
        
        int[][] samples = getRandomPixels( image );
        
        
        if( testRandomBitsForBW( samples ) ) return true;

        System.out.println( "" );
        return false;
    }
    
    static Class classForName( String class_name )
    {
        try {
            return Class.forName( class_name );
        }
        catch( ClassNotFoundException e )
        {
            // Turns the checked exception into an Error so callers can use it inline, including
            // inside catch blocks, without a handler.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

}
