// Stand-in for gpuimage-plus's org.wysaid.nativePort.NativeLibraryLoader: there is no native library to load on this host
package org.wysaid.nativePort;

public class NativeLibraryLoader {
    /**
     * Loads nothing; the library's version loads its native code.
     */
    public static void load() {
    }
}
