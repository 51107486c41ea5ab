package com.facebook.ads;

/** Stand-in for Facebook Audience Network's AdError (not served here; no ad network is reached). */
public class AdError {
}
