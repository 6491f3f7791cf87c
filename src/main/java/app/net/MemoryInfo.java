/*
 * Heap figures in whole megabytes, read once when the class loads and not refreshed later.
 */
package app.net;

public class MemoryInfo {
    public static int maxMemoryMb =(int)Runtime.getRuntime().maxMemory()/1024/1024;
    public static long totalMemoryMb =(int)Runtime.getRuntime().totalMemory()/1024/1024;
    public static long freeMemoryMb =(int)Runtime.getRuntime().freeMemory()/1024/1024;
}
