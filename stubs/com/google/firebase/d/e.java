// Stand-in for the Firebase platform-info library's LibraryVersion type: a library name and its
// version.
package com.google.firebase.d;

public final class e {
    private final String a;
    private final String b;

    private e(String name, String version) {
        this.a = name;
        this.b = version;
    }

    public static e a(String name, String version) {
        return new e(name, version);
    }

    public final String a() {
        return this.a;
    }

    public final String b() {
        return this.b;
    }
}
