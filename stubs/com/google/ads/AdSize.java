// Stand-in for the legacy AdMob SDK's AdSize, which no registry serves.
package com.google.ads;

public class AdSize {

	public static final AdSize IAB_MRECT = new AdSize(300, 250);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
