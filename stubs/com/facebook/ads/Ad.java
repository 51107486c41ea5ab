package com.facebook.ads;

/** Stand-in for Facebook Audience Network's Ad (not served here; no ad network is reached). */
public interface Ad {
}
