/*
 * Lets Gson deserialize a list of HadiahModel, because this subclass carries
 * ArrayList<HadiahModel> as its generic type.
 */
package com.m23.iendipulsarelod.models.responses;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.HadiahModel;

import java.util.ArrayList;

class GetRewardsResponse$1 extends TypeToken<ArrayList<HadiahModel>> {
    public GetRewardsResponse$1() {}
}
