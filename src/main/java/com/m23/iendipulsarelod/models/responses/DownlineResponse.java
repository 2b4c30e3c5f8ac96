/*
 * Turns the "data" array of a downline reply into a list of UserModel objects with Gson, once the
 * BaseResponse constructor has run on the raw object and filled json.
 */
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

import com.google.gson.Gson;

public final class DownlineResponse extends BaseResponse  {

    /**
     * Starts as an empty list and stays empty unless the parse below reaches its final assignment.
     */
    public ArrayList<UserModel> users = new ArrayList<>();

    public DownlineResponse(JSONObject jsonObject, DownlineListActivity downlineListActivity) throws IOException, GeneralSecurityException, JSONException {
        super(jsonObject, downlineListActivity);

        // This parse does not check success first. Any exception here is caught and ignored, for
        // example a missing "data" array or json not being a JSONObject, so users is left as the
        // empty list.
        try {
            JSONArray jsonArray = ((JSONObject) this.json).getJSONArray("data");
            Gson gson = new Gson();
            Type type = new GetDownlineResponse$1().getType();
            this.users = gson.fromJson(jsonArray.toString(), type);
        } catch (Exception exc) { }
    }
}
