// Stand-in for Google Places' AutocompleteActivityMode.
package com.google.android.libraries.places.widget.model;

/**
 * Only OVERLAY; the SDK also has FULLSCREEN.
 */
public enum AutocompleteActivityMode { OVERLAY }
