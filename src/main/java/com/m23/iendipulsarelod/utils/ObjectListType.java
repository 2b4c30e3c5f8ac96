/*
 * Gives Gson the full type ArrayList<Object>, which a plain class literal cannot carry.
 */
package com.m23.iendipulsarelod.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token that keeps ArrayList<Object> past type erasure.
 */
class ObjectListType extends TypeToken<ArrayList<Object>> {
	public ObjectListType() {
	}
}
