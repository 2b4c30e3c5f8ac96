/*
 * Decides what a PermissionRequest does before it asks again and after it meets a final refusal.
 */
package com.m23.iendipulsarelod.utils;

/**
 * Asked to explain a permission before it is requested again, or to offer the settings page once
 * the user has refused it for good.
 */
public interface PermissionCallback {
	void onRationaleAccepted(Permission permission, int requestCode);
	
	void onRationaleDenied(Permission permission, int requestCode);
}
