// Stand-in for Facebook Audience Network's NativeAd: an empty placeholder type.
package com.facebook.ads;

public class NativeAd {
}
