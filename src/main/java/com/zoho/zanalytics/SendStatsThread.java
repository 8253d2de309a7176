/*
 * Posts a stats request on a background thread: when both source and action were set, it gets the
 * URL from ApiBuilder, builds a JSON body of device info plus current session info, and sends
 * headers with the API token, device id and, for a non-anonymous user with an email, that email,
 * all through the engine's network stack. Any exception is printed and dropped, so the caller
 * never sees a failure.
 */
package com.zoho.zanalytics;

import java.util.HashMap;

import org.json.JSONObject;

public class SendStatsThread extends Thread
{
    /**
     * -2 marks an unset value; run sends nothing unless source and action both differ from it.
     */
    int source = -2;
    int action = -2;
    int impression = -2;
    long criteriaId = 0L;

    public SendStatsThread(int source, int action, int impression, long criteriaId)
    {
        this.source = source;
        this.action = action;
        this.impression = impression;
        this.criteriaId = criteriaId;
    }

    @Override
    public void run()
    {
        super.run();

        try
        {
            if (source != -2 && action != -2)
            {
                String str = ApiBuilder.sendRateUsStats(source, action, impression, criteriaId);
                HashMap<String, String> mdResponseHeader = new HashMap<>();
                mdResponseHeader.put("zak", Singleton.engine.getApiToken());
                mdResponseHeader.put("uuid", Utils.getDeviceUdId());

                JSONObject statsObject = new JSONObject();
                statsObject.put("deviceinfo", BasicInfo.getDInfoJson());
                JSONObject jsonObject2 = new JSONObject();
                // Without a current activity the screen name is sent as an empty string.
                if (Singleton.engine.getActivity() != null) {
                    jsonObject2.put("screenname", Singleton.engine.getActivity().getClass().getCanonicalName());
                } else {
                    jsonObject2.put("screenname", "");
                }
                jsonObject2.put("sessionstarttime", BasicInfo.getSessionStartTime());
                jsonObject2.put("edge", Utils.getEdgeStatus());
                jsonObject2.put("orientation", Utils.getOrientation());
                statsObject.put("sessioninfo", jsonObject2);

                JSONRequest statsRequest = new JSONRequest(statsObject.toString());

                // The email header is added only when anonymous is the exact string "false" and
                // the email is non-empty.
                if (BasicInfo.getUInfo() != null && BasicInfo.getUInfo().getAnonymous().equals("false"))
                {
                    String mail = BasicInfo.getUInfo().getEmailId();
                    if (mail != null && !mail.isEmpty()) {
                        mdResponseHeader.put("mam", mail);
                    }
                }

                Singleton.engine.networkStack.performRequestWithHeader(str, "POST", statsRequest, mdResponseHeader, Singleton.engine.overridedUserAgent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
