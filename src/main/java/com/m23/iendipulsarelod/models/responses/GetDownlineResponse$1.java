/*
 * Subclasses TypeToken so its generic superclass carries ArrayList<UserModel>, letting Gson
 * recover that full list type at runtime.
 */
package com.m23.iendipulsarelod.models.responses;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.UserModel;

import java.util.ArrayList;

class GetDownlineResponse$1 extends TypeToken<ArrayList<UserModel>> {
    public GetDownlineResponse$1() {
    }
}
