// Stand-in for Google Mobile Ads: AdSize as the shrunk app names it (d.e = the 300x250 medium rectangle).
package com.google.android.gms.ads;

public class d {

    public static final d e = new d(300, 250);

    public final int width;
    public final int height;

    public d(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
