/*
 * Reuses the journeyapps barcode scanner capture screen unchanged, under this package.
 */
package com.m23.iendipulsarelod.activity;

public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {
}
