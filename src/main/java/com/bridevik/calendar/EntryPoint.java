/*
 * Starts the application, passing the first command-line argument as a file name, or null when no
 * argument is given.
 */
package com.bridevik.calendar;

public class EntryPoint {
    /**
     * Application starting point
     */
    public static void main(String args[])
        {
            String fileName = (args == null || args.length <= 0)?null:args[0];
            new Application(fileName);
        }
}
