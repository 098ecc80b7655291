// Stand-in for the Firebase platform-info library's LibraryVersion type: a library name and its
// version.
package com.google.firebase.platforminfo;

public final class LibraryVersion {
    private final String libraryName;
    private final String version;

    private LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersion(libraryName, version);
    }

    public final String getLibraryName() {
        return this.libraryName;
    }

    public final String getVersion() {
        return this.version;
    }
}
