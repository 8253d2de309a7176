/*
 * Runs the library's background work on a dedicated HandlerThread. Once the looper is ready, it
 * builds a Handler that switches on Message.what to store non-fatal crashes, add or switch users,
 * remove users, register the device, force a device registration, and send opt-in or opt-out
 * status. Each case combines local storage through DataWrapper with static state in UInfoProcessor
 * and DInfoProcessor, and where needed a POST through Singleton.engine.networkStack. The handler
 * field stays null until onLooperPrepared has run. INIT_APP is posted at the front of the queue
 * right after the handler is created, so device and user info load before the other cases read
 * them.
 */
package com.zoho.zanalytics;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

class LPThread extends HandlerThread {
    /**
     * Handler that runs in background thread
     */
    Handler handler;
    /**
     * Values of Message.what dispatched in handleMessage below; no case handles 6.
     */
    static final int NON_FATAL = 1;
    static final int ADD_OR_SWITCH_USER = 2;
    static final int REMOVE_USER = 3;
    static final int INIT_APP = 4;
    static final int APP_UPDATE = 5;
    static final int USER_OPT_IN = 7;
    static final int USER_OPT_OUT = 8;
    static final int FORCE_REG_DEVICE = 9;

    /**
     * Name and priority go straight to HandlerThread; the thread must be started before
     * onLooperPrepared runs and handler exists.
     */
    LPThread(String name, int priority) {
        super(name, priority);
    }

    @Override
    protected void onLooperPrepared() {
        // Bound to this thread's looper, so every case runs one at a time on the background thread
        // and may block on network calls.
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case NON_FATAL:
                        // A message whose obj is not a Crash is dropped without any effect.
                        if (msg.obj != null && msg.obj instanceof Crash) {
                            DataWrapper.addNonFatal((Crash) msg.obj);
                        }
                        break;
                    case ADD_OR_SWITCH_USER:
                        if (msg.obj != null && msg.obj instanceof UInfo) {
                            UInfo uInfo = (UInfo) msg.obj;
                            // isUInfoExist returns the stored record matching this user, or null
                            // when the user is new.
                            UInfo existingInfo = DataWrapper.isUInfoExist(uInfo);
                            if (existingInfo != null) {
                                // Only the three privacy flags are copied from the incoming object
                                // onto the stored record, which keeps its local id.
                                existingInfo.setAnonymous(uInfo.getAnonymous());
                                existingInfo.setDontSend(uInfo.getDontSend());
                                existingInfo.setSendCrash(uInfo.getSendCrash());
                                DataWrapper.switchUser(existingInfo);
                                UInfoProcessor.uInfo = existingInfo;
                                UInfoProcessor.isUserAvailable = true;
                                // Finds the last in-memory entry equal to the incoming user and
                                // replaces it with existingInfo, so the cached list holds the
                                // updated flags; the replaced entry moves to the end of the list.
                                int foundIndex = -1;
                                for (int index = 0; index < UInfoProcessor.allUInfo.size(); index++) {
                                    UInfo info = UInfoProcessor.allUInfo.get(index);
                                    if (uInfo.equals(info)) {
                                        foundIndex = index;
                                    }
                                }
                                if (foundIndex != -1) {
                                    UInfoProcessor.allUInfo.remove(foundIndex);
                                    UInfoProcessor.allUInfo.add(existingInfo);
                                }
                                // Returning leaves handleMessage, so the enable/disable sync below
                                // runs only for new users or for messages whose obj is not a
                                // UInfo.
                                return;
                            } else {
                                // New user: the value returned by addUInfo becomes the local id
                                // before the user is switched to and cached.
                                uInfo.setLocalId(DataWrapper.addUInfo(uInfo));
                                DataWrapper.switchUser(uInfo);
                                UInfoProcessor.allUInfo.add(uInfo);

                                // Only a user marked current replaces UInfoProcessor.uInfo;
                                // otherwise the registration check below looks at whichever user
                                // was already current.
                                if (uInfo.isCurrent()) {
                                    UInfoProcessor.uInfo = uInfo;
                                    UInfoProcessor.isUserAvailable = true;
                                }

                                try {
                                    // Registers the current user with the server only while it has
                                    // no jpId. The POST body is the device info JSON, and the
                                    // user's email goes in the mam header.
                                    if (UInfoProcessor.uInfo.getJpId() == null || UInfoProcessor.uInfo.getJpId().isEmpty() ) {
                                        JSONRequest jsonRequest = new JSONRequest(DInfoProcessor.getDInfoJson().toString());
                                        HashMap<String, String> headerList = new HashMap<>();
                                        headerList.put("zak", Singleton.engine.getApiToken());
                                        headerList.put("mam", UInfoProcessor.uInfo.getEmailId());
                                        headerList.put("uuid", Utils.getDeviceUdId());

                                        String response;
                                        String url;
                                        // Uses the device-scoped registration URL when the device
                                        // already has a jpId, otherwise the generic one.
                                        if (DInfoProcessor.dInfoObj.getJpId() != null && !DInfoProcessor.dInfoObj.getJpId().isEmpty()) {
                                            url = ApiBuilder.getUserRegApi(DInfoProcessor.dInfoObj.getJpId());
                                        } else {
                                            url = ApiBuilder.getUserRegApi();
                                        }
                                        response = Singleton.engine.networkStack.performRequestWithHeader(url, "POST", jsonRequest, headerList, Singleton.engine.overridedUserAgent);
                                        JSONObject jsonResponse = new JSONObject(response);
                                        // Only status 2000 is acted on: the data string becomes
                                        // the user's jpId in memory and in storage, keyed by
                                        // email. Any other status, a network error or unparsable
                                        // JSON is caught and printed, leaving the jpId unset.
                                        if (jsonResponse.getInt("status") == 2000) {
                                            String jpId = jsonResponse.getString("data");
                                            UInfoProcessor.uInfo.setJpId(jpId);
                                            DataWrapper.updateUserJpId(UInfoProcessor.getUInfo().getEmailId(), jpId);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Brings the engine's status in line with ZAnalytics.isEnabled(), calling
                        // setEnabled only when the two differ.
                        if (ZAnalytics.isEnabled()) {
                            if (Singleton.engine != null && !Singleton.engine.status) {
                                Singleton.engine.setEnabled((Application) Utils.getContext(), true);
                            }
                        } else {
                            if (Singleton.engine != null && Singleton.engine.status) {
                                Singleton.engine.setEnabled((Application) Utils.getContext(), false);
                            }
                        }
                        break;
                    case REMOVE_USER:
                        if (msg.obj != null && msg.obj instanceof UInfo) {
                            UInfo uInfo = (UInfo) msg.obj;
                            // The local record is removed first, whatever the network outcome
                            // below.
                            DataWrapper.removeUser(uInfo.getEmailId());
                            try {
                                // The server unregister call needs both the device and the user
                                // jpId; if either is missing, only the local removal happens. The
                                // response is not read.
                                if (DInfoProcessor.dInfoObj.getJpId() != null
                                        && !DInfoProcessor.dInfoObj.getJpId().isEmpty()
                                        && uInfo.getJpId() != null
                                        && !uInfo.getJpId().isEmpty()
                                ) {
                                    String url = ApiBuilder.getUserUnRegApi(DInfoProcessor.dInfoObj.getJpId(), uInfo.getJpId());
                                    HashMap<String, String> headerList = new HashMap<>();
                                    headerList.put("zak", Singleton.engine.getApiToken());
                                    Singleton.engine.networkStack.performRequestWithHeader(url, "POST", null, headerList, Singleton.engine.overridedUserAgent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case INIT_APP:
                        try {
                            // Loads the device id and the user info first; as the message queued
                            // at the front, this runs before the other cases read that state.
                            DInfoProcessor.getDInfoId();
                            UInfoProcessor.setUInfoOnInit();
                            // When analytics is disabled, disable() is called and handleMessage
                            // returns without any device registration.
                            if (!ZAnalytics.isEnabled()) {
                                ZAnalytics.disable((Application) Utils.getContext());
                                return;
                            }
                            // Device registration runs only while the device has no jpId, so after
                            // a success, later INIT_APP messages make no network call.
                            if (DInfoProcessor.dInfoObj.getJpId() == null
                                    || DInfoProcessor.dInfoObj.getJpId().equals("")) {
                                JSONRequest jsonRequest = new JSONRequest(DInfoProcessor.getDInfoJson().toString());
                                HashMap<String, String> headerList = new HashMap<>();
                                headerList.put("zak", Singleton.engine.getApiToken());
                                headerList.put("uuid", Utils.getDeviceUdId());

                                String response;
                                // More than one stored device info record selects the
                                // update-device endpoint, otherwise the first-registration
                                // endpoint; for example, a count of 2 posts to
                                // getUpdateDeviceApi().
                                if (DInfoProcessor.totalDeviceInfoCount > 1) {
                                    response = Singleton.engine.networkStack.performRequestWithHeader(ApiBuilder.getUpdateDeviceApi(), "POST", jsonRequest, headerList, Singleton.engine.overridedUserAgent);
                                } else {
                                    response = Singleton.engine.networkStack.performRequestWithHeader(ApiBuilder.getDeviceIdApi(), "POST", jsonRequest, headerList, Singleton.engine.overridedUserAgent);
                                }
                                // A null response is skipped. On status 2000 the jpId is written
                                // both to the database row for the device id and to dInfoObj, so
                                // later cases see it.
                                if (response != null) {
                                    JSONObject jsonResponse = new JSONObject(response);
                                    if (jsonResponse.getInt("status") == 2000) {
                                        String jpId = jsonResponse.getString("data");

                                        DataWrapper.updateJpId(DInfoProcessor.getDInfoId() + "", jpId);
                                        DInfoProcessor.dInfoObj.setJpId(jpId);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case FORCE_REG_DEVICE:
                        if (msg.obj != null && msg.obj instanceof UInfo) {
                            UInfo uInfo = (UInfo) msg.obj;
                            try {
                                // Registers the device for the given user even if a jpId already
                                // exists. Both header maps hold the same zak and uuid values, and
                                // one request body is shared.
                                JSONRequest jsonRequest = new JSONRequest(DInfoProcessor.getDInfoJson().toString());
                                HashMap<String, String> headerList = new HashMap<>();
                                HashMap<String, String> headerList1 = new HashMap<>();
                                headerList.put("zak", Singleton.engine.getApiToken());
                                headerList.put("uuid", Utils.getDeviceUdId());
                                headerList1.put("zak", Singleton.engine.getApiToken());
                                headerList1.put("uuid", Utils.getDeviceUdId());
                                String dc = ApiBuilder.getDCL(uInfo);
                                // When getDCL yields a non-empty value, a mapping request is sent
                                // first and its response ignored; the device-id request follows
                                // either way.
                                if (dc != null && !dc.isEmpty()) {
                                    Singleton.engine.networkStack.performRequestWithHeader(ApiBuilder.dcMapping(null, ApiBuilder.getDCL(uInfo)), "POST", jsonRequest, headerList1, Singleton.engine.overridedUserAgent);
                                }
                                String response = Singleton.engine.networkStack.performRequestWithHeader(ApiBuilder.getDeviceIdApi(uInfo), "POST", jsonRequest, headerList, Singleton.engine.overridedUserAgent);
                                if (response != null) {
                                    JSONObject jsonResponse = new JSONObject(response);
                                    // Same success handling as INIT_APP: the returned jpId
                                    // replaces the stored and in-memory device jpId.
                                    if (jsonResponse.getInt("status") == 2000) {
                                        String jpId = jsonResponse.getString("data");
                                        DataWrapper.updateJpId(DInfoProcessor.getDInfoId() + "", jpId);
                                        DInfoProcessor.dInfoObj.setJpId(jpId);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case USER_OPT_IN:
                        try {
                            // Sends the opt-in flag for the current user; the body wraps the
                            // device info JSON under the deviceinfo key.
                            UInfo uInfo = UInfoProcessor.getUInfo();
                            DInfo dInfo = DInfoProcessor.dInfoObj;
                            HashMap<String, String> headerList = new HashMap<>();
                            headerList.put("zak", Singleton.engine.getApiToken());
                            headerList.put("uuid", Utils.getDeviceUdId());
                            JSONObject object = new JSONObject();
                            object.put("deviceinfo", dInfo.getJson());
                            JSONRequest jsonRequest = new JSONRequest(object.toString());

                            String url = "";
                            // The URL depends on which ids are known: both jpIds, only the device
                            // jpId, or neither. Without a user jpId, the email, passed through
                            // Utils.encrypt, goes in the mam header.
                            if (dInfo.getJpId() != null && uInfo != null && uInfo.getJpId() != null) {
                                url = ApiBuilder.getOptStatusApi(BasicInfo.getDInfo().getJpId(), BasicInfo.getUInfo().getJpId(), "true");
                            } else if (dInfo.getJpId() != null) {
                                url = ApiBuilder.getOptStatusApi(dInfo.getJpId(), null, "true");
                                if (uInfo != null && uInfo.getEmailId() != null) {
                                    headerList.put("mam", Utils.encrypt(uInfo.getEmailId()));
                                    headerList.put("isMamEncrypted", "false");
                                }
                            } else {
                                url = ApiBuilder.getOptStatusApi("true");
                                if (uInfo != null && uInfo.getEmailId() != null) {
                                    headerList.put("mam", Utils.encrypt(uInfo.getEmailId()));
                                    headerList.put("isMamEncrypted", "false");
                                }
                            }
                            if (!url.equals("")) {
                                String response = Singleton.engine.networkStack.performRequestWithHeader(url, "POST", jsonRequest, headerList, Singleton.engine.overridedUserAgent);
                                // A response containing the text 2000 anywhere counts as success
                                // and clears anonymity both in storage, keyed by email, and on the
                                // in-memory user.
                                if (response.contains("2000")) {
                                    DataWrapper.setAnonymity(uInfo.getEmailId(), "false");
                                    UInfoProcessor.getUInfo().setAnonymous("false");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case USER_OPT_OUT:
                        try {
                            // Follows USER_OPT_IN but sends "false" and sets anonymity to "true"
                            // on success; a null response is also treated as failure here.
                            UInfo uInfo = UInfoProcessor.getUInfo();
                            DInfo dInfo = DInfoProcessor.dInfoObj;
                            HashMap<String, String> headerList = new HashMap<>();
                            headerList.put("zak", Singleton.engine.getApiToken());
                            headerList.put("uuid", Utils.getDeviceUdId());
                            JSONObject object = new JSONObject();
                            object.put("deviceinfo", dInfo.getJson());
                            JSONRequest jsonRequest = new JSONRequest(object.toString());

                            String url = "";
                            if (dInfo.getJpId() != null && uInfo != null && uInfo.getJpId() != null) {
                                url = ApiBuilder.getOptStatusApi(BasicInfo.getDInfo().getJpId(), BasicInfo.getUInfo().getJpId(), "false");
                            } else if (dInfo.getJpId() != null) {
                                url = ApiBuilder.getOptStatusApi(dInfo.getJpId(), null, "false");
                                if (uInfo != null && uInfo.getEmailId() != null) {
                                    headerList.put("mam", Utils.encrypt(uInfo.getEmailId()));
                                    headerList.put("isMamEncrypted", "false");
                                }
                            } else {
                                url = ApiBuilder.getOptStatusApi("false");
                                if (uInfo != null && uInfo.getEmailId() != null) {
                                    headerList.put("mam", Utils.encrypt(uInfo.getEmailId()));
                                    headerList.put("isMamEncrypted", "false");
                                }
                            }
                            if (!url.equals("")) {
                                String response = Singleton.engine.networkStack.performRequestWithHeader(url, "POST", jsonRequest, headerList, Singleton.engine.overridedUserAgent);
                                if (response != null && response.contains("2000")) {
                                    DataWrapper.setAnonymity(uInfo.getEmailId(), "true");
                                    UInfoProcessor.getUInfo().setAnonymous("true");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };

        // Built once per looper start and placed at the front, so device initialisation is handled
        // before any other message.
        Message msg = new Message();
        msg.what = LPThread.INIT_APP;
        handler.sendMessageAtFrontOfQueue(msg);
    }
}
