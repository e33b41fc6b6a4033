// Stand-in for Facebook Audience Network's Ad: an empty marker for an ad.
package com.facebook.ads;

public interface Ad {
}
