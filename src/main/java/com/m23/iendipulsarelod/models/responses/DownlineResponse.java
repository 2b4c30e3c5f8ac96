package com.m23.iendipulsarelod.models.responses;

import com.m23.iendipulsarelod.activity.DownlineListActivity;
import com.m23.iendipulsarelod.models.objects.UserModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.BaseResponse;
import g8.h_2;

public final class DownlineResponse extends BaseResponse  {

    public ArrayList<UserModel> users = new ArrayList<>();

    public DownlineResponse(JSONObject jsonObject, DownlineListActivity downlineListActivity) throws IOException, GeneralSecurityException, JSONException {
        super(jsonObject, downlineListActivity);

        // success is not checked and any failure is swallowed, so a parse failure leaves users as
        // the initial empty list.
        try {
            JSONArray jsonArray = ((JSONObject) this.json).getJSONArray("data");
            h_2 gson = new h_2();
            // The element type comes from GetDownlineResponse$1 instead of an inline TypeToken.
            Type type = new GetDownlineResponse$1().type;
            this.users = gson.b(jsonArray.toString(), type);
        } catch (Exception exc) { }
    }
}
