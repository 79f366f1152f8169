/*
 * Builds the user data upload request with function code "64", matching UploadUserDataAns. Each
 * UserInfo in reqInfo becomes one element of the data array, in list order.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传用户数据
 */
public class UploadUserDataReq extends PacketHead {
    public ArrayList<UserInfo> reqInfo;

    public UploadUserDataReq() {
        publicHeader_fun = "64";
        reqInfo = new ArrayList<UserInfo>();
    }

    @Override
    public String toJson() {
        JSONObject jsonObj = super.toHeadJsonObj();
        JSONArray dataArr = publicBody_Data;

        //创建数据json数组
        for (int i = 0; i < reqInfo.size(); i++) {
            dataArr.put(reqInfo.get(i).toJsonObj());
        }
        return jsonObj.toString();

    }


    /**
     * uDataLen is set by the caller and is not computed from Data here, so whoever fills the two
     * must keep them consistent.
     */
    public static class UserInfo extends JsonBean {
        public String iDataType;                               //数据类型
        public String uDataLen;                                //数据长度
        public String Data;                                     //用户数据
    }
}
