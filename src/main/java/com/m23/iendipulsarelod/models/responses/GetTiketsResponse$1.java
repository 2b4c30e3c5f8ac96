/*
 * Lets Gson deserialize a list of TiketDepositModel, because this subclass fixes
 * ArrayList<TiketDepositModel> as its generic type.
 */
package com.m23.iendipulsarelod.models.responses;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.TiketDepositModel;

import java.util.ArrayList;

class GetTiketsResponse$1 extends TypeToken<ArrayList<TiketDepositModel>> {
    public GetTiketsResponse$1() {}
}
