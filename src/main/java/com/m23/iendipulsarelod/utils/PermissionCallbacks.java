/*
 * Receives a PermissionRequest's final result, keyed by the code it started with.
 */
package com.m23.iendipulsarelod.utils;

/**
 * The outcome of a permission request, by its request code.
 */
public interface PermissionCallbacks {
	void onPermissionGranted(int requestCode);
	
	void onPermissionDenied(int requestCode);
}
