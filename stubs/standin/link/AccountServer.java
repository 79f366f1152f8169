package standin.link;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInData;

/**
 * Stand-in for the product's servers' account service as the ViewData library reaches it: fun 42
 * (HQModifyPwdReq: Na, Pa, NPa) changes the account's password in the shared accounts list, where
 * the auth server's login (fun 41) then checks it.
 */
final class AccountServer {

	/** Fun 42: the account's password becomes NPa, once its name and current password Pa match. */
	static JSONObject changePassword(JSONObject request) throws JSONException {
		JSONObject data = LinkServers.body(request);
		String newPassword = data.optString("NPa");
		if (newPassword.isEmpty()) {
			return LinkServers.refusal(request, "1", "新密码不能为空");
		}
		JSONArray accounts = StandInData.accounts();
		synchronized (accounts) {
			JSONObject account = LinkServers.account(data.optString("Na"), data.optString("Pa"));
			if (account == null) {
				return LinkServers.refusal(request, "2", "原密码错误");
			}
			account.put("password", newPassword);
		}
		JSONObject answer = LinkServers.answer(request, new JSONArray().put(new JSONObject().put("Na", data.optString("Na"))));
		answer.put("publicHeader_ErrorMsg", "密码修改成功");
		return answer;
	}

	private AccountServer() {
	}
}
