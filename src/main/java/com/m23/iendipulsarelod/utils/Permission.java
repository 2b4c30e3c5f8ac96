package com.m23.iendipulsarelod.utils;

/**
 * A runtime-permission request as the rationale and settings dialogs receive it.
 */
public interface Permission {
}
