/*
 * Holds the logged-in user's name, session id, numeric id and titles, filled from an
 * authentication response. updateWithJsonObject reads username and sid from the required "user"
 * object, plus the optional id. It then builds one Title per entry of the required "titles" array,
 * filling each with a readable session from the library persistent store.
 */
package com.brisanor.android.ve.models;

import com.brisanor.android.lcmn.models.database.Title;
import com.brisanor.android.lcmn.stores.LibraryPersistentStore;
import com.brisanor.android.ve.managers.ViewerDexApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {

    public String username;
    public String sessionId;
    public int id;
    public List<Title> titles;

	public void updateWithJsonObject(JSONObject jsonObject) throws JSONException {
        JSONObject userObj = jsonObject.getJSONObject("user");
        this.username = userObj.getString("username");
        this.sessionId = userObj.getString("sid");
        // optInt gives 0 when id is missing or not numeric, so this field never throws.
        this.id = userObj.optInt("id");
        //Parse Titles
        JSONArray titlesArrayObj = jsonObject.getJSONArray("titles");
        if(titlesArrayObj != null){
            this.titles = new ArrayList<Title>(titlesArrayObj.length());
            for (int i = 0; i <titlesArrayObj.length(); i++){
                JSONObject jsonObj = titlesArrayObj.getJSONObject(i);
                Title title = new Title();
                title.updateWithJSONObject(jsonObj, ViewerDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession());
                titles.add(title);
            }
        }
	}

}
