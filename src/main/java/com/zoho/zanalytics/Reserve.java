/*
 * Uploads stored feedback on a background executor and removes each record once handled, or
 * deletes saved feedback images when nothing is stored. A record that already has a server feed id
 * only has its attachments uploaded. Otherwise it is first posted as feedback with logs, dynamic
 * info and a feedinfo query parameter, and the returned id is saved before the attachments follow.
 * Each successful attachment upload shrinks the record's comma-separated attachment list in the
 * sentiment table, and the row is deleted by feed id at the end. Callers use the single
 * RESERVE_VALVE constant.
 */
package com.zoho.zanalytics;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

enum Reserve {
    RESERVE_VALVE;

    /**
     * Returns at once; each call submits the work to a newly created single-thread executor, so it
     * runs off the caller's thread.
     */
    void fillFromReserve() {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ArrayList<FeedbackData> dataList = DataWrapper.getFeedbackData();
                // An empty list takes the else branch, which deletes the files in the app's
                // ZAnalytics Images directory.
                if (dataList.size() > 0) {
                    for (FeedbackData data : dataList) {
                        if (data.getFeedid() != null) {
                            // Feedback already sent: only the remaining attachments are uploaded
                            String url = ApiBuilder.getAttachmentApi(data.getFeedid());
                            // If reading the token throws, the exception is swallowed and the
                            // header map is sent without zak.
                            HashMap<String, String> headerMap = new HashMap<>();
                            try {
                                headerMap.put("zak", Singleton.engine.getApiToken());
                            } catch (Exception e) {
                            }
                            ArrayList<Bitmap> imageList = new ArrayList<Bitmap>();
                             // Attachments are stored as one comma-separated string. Copying into
                             // an ArrayList makes the list removable, since Arrays.asList has a
                             // fixed size.
                             List <String>imageUrlList =  Arrays.asList(data.getAttachmentList().split(","));
                            List<String> imageUrls = new ArrayList<String>(imageUrlList);
                            for (String path : imageUrls) {
                                try {
                                    // decodeFile gives null for files it cannot decode, and
                                    // Throwable is caught so that a failed decode, even out of
                                    // memory, skips only that image.
                                    imageList.add(BitmapFactory.decodeFile(path));

                                } catch (Throwable e) {
                                }

                            }
                            for (int j = 0; j < imageList.size(); j++) {

                                try {
                                    Bitmap bitmap = imageList.get(j);
                                    ImageRequest imageRequest = new ImageRequest("attachment", bitmap);

                                    String response = Singleton.engine.networkStack.performRequestWithHeader(url, "POST", imageRequest, headerMap, Singleton.engine.overridedUserAgent);
                                    Utils.printLog("Response ==> " + response);
                                    JSONObject jsonObject = new JSONObject(response);
                                    // On status 2000, the path at index j of the original list is
                                    // removed and the shorter list is written back to the row, so
                                    // a later run retries only the rest. For example, attachments
                                    // a,b,c with b uploaded leave a,c stored.
                                    if (jsonObject.getInt("status") == 2000) {
                                        imageUrls.remove(Arrays.asList(data.getAttachmentList().split(",")).get(j));
                                        ContentValues cv = new ContentValues();
                                        cv.put("attachments", TextUtils.join(",", imageUrls));
                                        Utils.printLog("imageUrlList" + imageUrls);
                                        Utils.printLog(DataManager.getManager().connect().update("sentiment", cv, "_id = ?", new String[]{String.valueOf(data.getId())}) + "");

                                    }


                                } catch (Exception e) {
                                }

                            }


                                // The row is deleted by feed id after every upload has been tried,
                                // whether or not each one succeeded.
                                DataManager.getManager().connect().delete("sentiment", "feedid = ?", new String[]{data.getFeedid()});

                        } else {
                            // Not yet sent: the device and the user are looked up by the ids
                            // stored on the feedback row.
                            DInfo dInfo = DataWrapper.getDInfoById(data.dinfo_id);
                            UInfo uInfo = DataWrapper.getUserById(data.uinfo_id);

                            HashMap<String, String> headerMap = new HashMap<>();

                            try {
                                headerMap.put("zak", Singleton.engine.getApiToken());
                            } catch (Exception e) {
                            }
                            String jpId = null;
                            String mam = null;
                            // User identifiers are attached only when isAnon is "false"; any other
                            // value leaves both jpId and mam null.
                            if (data.isAnon.equals("false")) {
                                if (uInfo != null && uInfo.getJpId() != null && !uInfo.getJpId().equals("")) {
                                    jpId = uInfo.getJpId();
                                }
                                if (uInfo != null && uInfo.getEmailId() != null && !uInfo.getEmailId().equals("")) {
                                    mam = uInfo.getEmailId();
                                }
                            }
                            String url;
                            // The URL depends on the known ids: device and user jpId; device jpId
                            // only, with the email in mam; or neither, which also adds the device
                            // uuid header.
                            if (dInfo != null && dInfo.getJpId() != null && jpId != null) {
                                url = ApiBuilder.getFeedbackApi(dInfo.getJpId(), jpId);
                            } else if (dInfo != null && dInfo.getJpId() != null) {
                                url = ApiBuilder.getFeedbackApi(dInfo.getJpId(), null);
                                if (mam != null) {
                                    headerMap.put("mam", mam);
                                }
                            } else {
                                url = ApiBuilder.getFeedbackApi();
                                headerMap.put("uuid", Utils.getDeviceUdId());
                                if (mam != null) {
                                    headerMap.put("mam", mam);
                                }
                            }
                            if (data.getGuest_id() != null) {
                                headerMap.put("guestmam", data.getGuest_id());
                            }
                            List<FileRequest> requestFileList = new ArrayList<>();
                            // Logs and dynamic info become file parts named logfile.txt and
                            // dyninfo.txt; either may be absent.
                            if (data.getLogs() != null) {
                                String logfileB = data.getLogs();
                                FileRequest fileRequest = new FileRequest("logfile.txt", logfileB);
                                requestFileList.add(fileRequest);
                            }
                            if (data.getDyns() != null) {
                                String dyninfoB = data.getDyns();
                                FileRequest fileRequest = new FileRequest("dyninfo.txt", dyninfoB);
                                requestFileList.add(fileRequest);
                            }
                            if (data.getGuest_id() != null) {
                                headerMap.put("guestmam", data.getGuest_id());
                            }
                            String feedinfo = null;
                            try {
                                // The feedback info JSON is URL-encoded as UTF-8 and appended to
                                // the chosen URL as the feedinfo parameter.
                                feedinfo = url + "&feedinfo=" + URLEncoder.encode(data.getInfoJSON().toString(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                            }
                            String response;
                            // The body depends on how many files were collected: one FileRequest,
                            // none, or the whole list. For example, logs alone send just the
                            // logfile.txt part.
                            if (requestFileList.size() == 1) {
                                response = Singleton.engine.networkStack.performRequestWithHeader(feedinfo, "POST", requestFileList.get(0), headerMap, Singleton.engine.overridedUserAgent);
                            } else if (requestFileList.size() == 0) {
                                response = Singleton.engine.networkStack.performRequestWithHeader(feedinfo, "POST", null, headerMap, Singleton.engine.overridedUserAgent);
                            } else {
                                response = Singleton.engine.networkStack.performRequestWithHeader(feedinfo, "POST", requestFileList, headerMap, Singleton.engine.overridedUserAgent);
                            }
                            Utils.printLog("Response ==> "+response);

                            JSONObject jsonObject = null;
                            Long feedId = null;

                            try {

                                // A status other than 2000, or a response that cannot be parsed,
                                // skips to the next record and leaves this row unchanged for a
                                // later run.
                                jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("status") != 2000) {
                                    continue;
                                }
                                feedId = jsonObject.getLong("data");
                            } catch (Exception e) {
                                continue;
                            }
                            try {
                            ContentValues cv = new ContentValues();
                            // Storing the feed id on the row means a later run takes the
                            // attachments-only branch if this run stops before the row is deleted.
                            cv.put("feedid", feedId.toString());
                            Utils.printLog("ID" + data.getId());
                            Utils.printLog(DataManager.getManager().connect().update("sentiment", cv, "_id = ?", new String[]{String.valueOf(data.getId())}) + "");
                        } catch (Exception e) {
                            }
                        List <String>imageUrlList;
                        List<String> imageUrls ;
                        try {
                            url = ApiBuilder.getAttachmentApi(feedId.toString());
                            ArrayList<Bitmap> imageList = new ArrayList<Bitmap>();
                           imageUrlList =  Arrays.asList(data.getAttachmentList().split(","));
                           imageUrls = new ArrayList<String>(imageUrlList);
                            for (String path : imageUrls) {
                                try {
                                    // Empty paths are skipped; splitting an empty attachment
                                    // string yields a single empty entry.
                                    if(!path.equals("")) {
                                        imageList.add(BitmapFactory.decodeFile(path));
                                    }
                                } catch (Throwable e) {
                                }

                            }
                            for (int j = 0; j < imageList.size(); j++) {

                                try {
                                    Bitmap bitmap = imageList.get(j);
                                    ImageRequest imageRequest = new ImageRequest("attachment", bitmap);
                                    response = Singleton.engine.networkStack.performRequestWithHeader(url, "POST", imageRequest, headerMap, Singleton.engine.overridedUserAgent);
                                    Utils.printLog("Response ==> " + response);
                                    jsonObject = new JSONObject(response);
                                    if (jsonObject.getInt("status") == 2000) {
                                        imageUrls.remove(Arrays.asList(data.getAttachmentList().split(",")).get(j));
                                        ContentValues cv = new ContentValues();
                                        cv.put("attachments", TextUtils.join(",", imageUrls));
                                        Utils.printLog("imageUrlList" + imageUrls);
                                        Utils.printLog(DataManager.getManager().connect().update("sentiment", cv, "_id = ?", new String[]{String.valueOf(data.getId())}) + "");

                                    }


                                } catch (Exception e) {
                                }

                            }
                            // Deletes by the new feed id, which the update above wrote onto this
                            // row.
                            DataManager.getManager().connect().delete("sentiment", "feedid = ?", new String[]{feedId.toString()});
                        } catch (Exception e) {

                        }
                        }
                    }

                } else {
                    // Saved images sit in a fixed folder under the app's files directory. Each
                    // entry that dir.list() returns is deleted, and a null listing is skipped.
                    String path = Utils.getContext().getFilesDir() + "/ZAnalytics Images/";
                    File dir = new File(path);
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        if (children != null) {
                            for (String child : children) {
                                File file = new File(dir, child);
                                file.delete();
                            }
                        }
                    }
                }

            }
        });
    }
}
