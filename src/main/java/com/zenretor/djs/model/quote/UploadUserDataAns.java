/*
 * Parses the answer to a user data upload, function code "64". Each element of the head's data
 * array becomes a UserInfo holding uReserve, added to ansInfo in order. toJson returns null.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUserDataAns extends ReturnPacketHead {
    public ArrayList<UserInfo> ansInfo;
    public UploadUserDataAns(){
        publicHeader_fun = "64";
        ansInfo = new ArrayList<UserInfo>();
    }
    @Override
    public String toJson(){
        return null;
    }

    @Override
    public ReturnPacketHead fromJsonString(String jsonString) {
        ReturnPacketHead returnPacketHead = getPacketHeadFromJson(jsonString);
        JSONArray res = returnPacketHead.publicBody_Data;
        try {
            // A JSONException stops the loop and keeps the earlier entries, and the method returns
            // this regardless. An empty ansInfo can therefore mean either that no data came back
            // or that the first element failed.
            for(int i = 0; i < res.length(); i++)
            {
                JSONObject jsonObject = (JSONObject) res.get(i);
                UserInfo userInfo = new UserInfo();
                userInfo.fromJsonString(jsonObject);
                ansInfo.add(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public static class UserInfo extends JsonBean {
        public String uReserve;                     //用户数据
    }
}
