/*
 * Parses the packet that answers AuthLoginReq; both classes set fun code "41". fromJsonString
 * reads the packet head, turns each element of the body array into a UserInfoList, and appends it
 * to data in array order. A UserInfoList bundles a user record, an R-wrapped record group and
 * several lists built from the small JsonBean types declared here. This packet is only read, so
 * toJson returns null.
 */
package com.zenretor.djs.model.auth;

import android.util.Log;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthLoginAns extends ReturnPacketHead {
    /**
     * data must exist before fromJsonString runs, because parsing appends to it without a null
     * check.
     */
    public AuthLoginAns(){
        data = new ArrayList<UserInfoList>();
        publicHeader_fun = "41";
    }

    public static class ProInfo extends JsonBean{
        public String showver;
    }
    public static class PlatFormInfo extends JsonBean{
        public String code;
    }
    /**
     * Flat user record in which every field is a String, so version values such as Ver and Sver
     * arrive as text rather than numbers.
     */
    public static class UserInfo extends JsonBean{
        public String ID;
        public String AuthID;
        public String CN;
        public String CNN;
        public String Se;
        public String Org;
        public String OrgN;
        public String OrgC;
        public String Tp;
        public String Pro;
        public String SubPro;
        public String ProN;
        public String VT;
        public String De;
        public String MinVer;
        public String Gp;
        public String GpN;
        public String Mx;
        public String Ver;//用户端跟新下载程序升级版本号，比较有没有升级
        public String Sver;//java 接口更新的版本号
        public String Ol;
        public String OrgT;
        public String FD;
        public String PS;
        public String PH;
        public String upAd;//升级地址
    }
    public static class UpdateInfo extends JsonBean{
        public String msg;
    }
    public static class MsgInfo extends JsonBean{
        public String startTime;
        public String endTime;
        public String content;
        public String tt;
    }
    public static class DtInfo extends JsonBean{
        public String content;
        public String Ty;

    }
    public static class DtOrgED extends JsonBean{
        public String content;
        public String Ty;
    }

    public static class DTOrgD extends JsonBean{
        public String content;
        public String Ty;
    }

    public static class MsInfo extends JsonBean{
        public String M;
        public String BM;
        public String C;
    }
    /**
     * Holds an SID and N plus the list Ms of MsInfo items. Ms starts empty, so a fresh instance
     * never has a null list.
     */
    public static class RInfo extends JsonBean{
        public String SID;
        public String N;
        public ArrayList<MsInfo> Ms=new ArrayList<MsInfo>();
    }
    public static class SInfo extends JsonBean{
        public String HtPt;
        public String IP;
        public String Port;
        public String SID;
        public String GP;
        public String Na;
        public String Max;
        public String NT;
        public String TY;
        public String TDTY;
        public String ID;
        public String OL;
    }
    public static class FCR extends JsonBean{
        public String ID;
        public String N;
    }

    /**
     * FCInfo, MRInfo, BLInfo, NsInfo and SNsInfo each wrap a single nested record in a field named
     * R. The lists in UserRInfo therefore hold these wrappers, not the records themselves.
     */
    public static class FCInfo extends JsonBean{
        public FCR R;
    }
    public static class MRR extends JsonBean{
        public String BM;
        public String BS;
        public String SID;
        public String M;
        public String RT;
        public String N;
    }
    public static class MRInfo extends JsonBean{
        public MRR R;
    }
    /**
     * Groups five lists of R-wrapped records, each started empty so that a new instance has no
     * null lists.
     */
    public static class UserRInfo extends JsonBean{
        public  ArrayList<BLInfo> BL=new ArrayList<BLInfo>();
        public  ArrayList<MRInfo> MR=new ArrayList<>();
        public  ArrayList<NsInfo> Ns=new ArrayList<>();
        public  ArrayList<SNsInfo> SNs=new ArrayList<>();
        public  ArrayList<FCInfo> FC=new ArrayList<>();
    }
    public static class BLInfo extends JsonBean{
        public RInfo R;
    }
    public static class NsR extends JsonBean{
        public String ID;
        public String N;
    }
    public static class NsInfo extends JsonBean{
        public NsR R;
    }
    public static class SNsR extends JsonBean{
        public String ID;
        public String N;
    }
    public static class SNsInfo extends JsonBean{
        public SNsR R;
    }
    /**
     * SerInfo, BigMInfo and SerRTInfo follow the same wrapper pattern, each with a single field
     * named S or M.
     */
    public static class SerInfo extends JsonBean{
        public SInfo S;
    }

    public static class BigMInfo extends JsonBean{
        public MInfo M;
    }

    public static class MInfo extends JsonBean{
        public String ID;
        public String SID;
        public String CN;
        public String EN;
    }
   public static class ServerSInfo extends JsonBean{
        public String SID;
        public String RT;
        public String M;
        public String BM;
    }
    public static class SerRTInfo extends JsonBean{
        public ServerSInfo S;
    }
    /**
     * 此数组里包括所有的用户信息
     * */
    public static class UserInfoList extends JsonBean{
        //picket body 信息头
        public UserInfo User;
        /**
         * These single nested records start as null, unlike the list fields below, which start
         * empty. They may still be null after parsing if nothing fills them.
         */
        public UserRInfo UserR;
        public UpdateInfo update;
        public PlatFormInfo platform;
        public ProInfo pro;
        /**
         * 公告
         * */
        public ArrayList<MsgInfo> Msg=new ArrayList<MsgInfo>();
        /**
         * 用户私信
         * */
        public ArrayList<DtInfo> UserD=new ArrayList<DtInfo>();

        /**
         * 集团消息
         * */
        public ArrayList<DTOrgD> OrgD=new ArrayList<DTOrgD>();

        /**
         * 集团单位消息
         * */
        public ArrayList<DtOrgED> OrgED=new ArrayList<DtOrgED>();

        /**
         *
         * 应急信息的服务器
         * */
        public ArrayList<SerInfo> Ser=new ArrayList<SerInfo>();
        public ArrayList<BigMInfo> BigM=new ArrayList<BigMInfo>();

        public ArrayList<SerRTInfo> SerRT=new ArrayList<SerRTInfo>();
    }

    /**
     * Holds one entry per body element. It is never cleared, so a second fromJsonString call on
     * the same object appends to the earlier results instead of replacing them.
     */
    public ArrayList<UserInfoList> data;

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public ReturnPacketHead fromJsonString(String strJson) {
        Log.i("ret_packet", strJson);
        JSONArray myJarray;
        // If the body array is missing, data is left as it was and this is still returned, so an
        // empty data list can mean there was no body rather than a failure.
        myJarray = this.getPacketHeadFromJson(strJson).publicBody_Data;
        if (myJarray != null) {
            JSONObject obj;
            // a malformed entry stops parsing of the remaining entries
            try {
                for (int i = 0; i < myJarray.length(); i++) {
                    // The cast requires every element to be a JSON object, and the catch below
                    // handles only JSONException.
                    obj = (JSONObject) myJarray.get(i);
                    UserInfoList packet = new UserInfoList();
                    // The entry is added only after fromJsonString returns, so entries parsed
                    // before a failure stay in data.
                    packet.fromJsonString(obj);
                    this.data.add(packet);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Returns this whether or not every entry parsed, so the return value alone can't tell a
        // partial parse from a complete one.
        return this;
    }

}
