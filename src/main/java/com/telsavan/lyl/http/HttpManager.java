/*
 * Runs the app's network calls off the main thread and reports each outcome to a listener on the
 * main thread. login and recordAddNew first call checkSubmitStatus, then hand a Runnable to
 * NetThreadManager; the Runnable builds a request and sends it through NetHelper with the shared
 * ApiContext. It then posts onComplete with either the response or the return code and message.
 * doUploadImage sends one multipart POST per file on a worker, while doUploadImageInner sends all
 * files in one POST on the caller's thread. Exceptions in workers become an onInernError callback
 * through handlerRequestException, which stores the chosen code and message in instance fields
 * before posting.
 */
package com.telsavan.lyl.http;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.briretor.datalib.net.NetThreadManager;
import com.briretor.datalib.net.client.ApiContext;
import com.briretor.datalib.net.client.BaseRequest;
import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.utils.camera.FileUtil;
import com.telsavan.lyl.R;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.http.request.LoginReq;
import com.telsavan.lyl.http.request.RecordNewReq;
import com.telsavan.lyl.http.response.LoginResp;
import com.telsavan.lyl.http.response.RecordAddNewResp;
import com.telsavan.lyl.results.HttpResult;
import com.telsavan.lyl.utils.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    private static final String TAG = HttpManager.class.getSimpleName();

    public static String mPublicKey = null;
    /**
     * Bound to the main looper, so every listener callback posted here runs on the UI thread
     * whichever worker produced the result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private long mUid;
    private String mUserToken;
    /**
     * One ApiContext is reused by every request from this manager, so the token and user id set on
     * it apply to all later calls.
     */
    private ApiContext mApiContext;
    /**
     * Lazily created by getInstance; only the first caller's context is used.
     */
    private static HttpManager mHttpManagerInstance;

    /**
     * Shared between threads: handlerRequestException writes these on a worker, and the posted
     * Runnable reads whatever values they hold when it runs on the main thread.
     */
    int errorCode = ApiErrorCode.SYSTEM_ERROR;
    String errorMsg = null;

    public HttpManager(Context context) {
        // Keeping the application context lets the long-lived singleton hold a context that
        // outlives any single screen.
        mContext = context.getApplicationContext();
        initEnvInfo();
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two managers; later
     * calls ignore the context argument.
     */
    public synchronized static HttpManager getInstance(Context context) {
        if (mHttpManagerInstance == null) {
            mHttpManagerInstance = new HttpManager(context);
        }
        return mHttpManagerInstance;
    }

    /**
     * Reads the saved user id and token once, when the manager is built, and copies them into the
     * ApiContext used for requests.
     */
    private void initEnvInfo() {
        // 从sharepreference中获取默认信息
        mUid = AppPreference.getUserId(mContext);
        mUserToken = AppPreference.getToken(mContext);
        mApiContext = NetHelper.getApiContext(mContext);
        // An empty or missing token is not set, so the ApiContext keeps whatever token NetHelper
        // gave it.
        if (!TextUtils.isEmpty(mUserToken)) {
            mApiContext.setToken(mUserToken);
        }

        // Only positive user ids are copied; zero or negative means no id is set.
        if (mUid > 0) {
            mApiContext.setUserId(mUid);
        }
    }

    /**
     * 通过 BaseRequest初始化请求
     *
     * @param req
     */
    private void sendRequest(ApiContext ctx, BaseRequest<?> req) throws Exception {
        // Called only from worker Runnables here; any exception it throws propagates to the
        // Runnable's catch and ends in handlerRequestException.
        NetHelper.sendRequest(mContext, ctx, req);
    }

    // /////////////////////////////////网络请求方法///////////////////////////////////

    public void login(final String phone, final String password, final int platform, final OnResponseListener lsn) {
        // Login does not require a saved token, only a network connection; when the check fails,
        // the listener has already been told and nothing is queued.
        if (checkSubmitStatus(lsn, false)) {
            Runnable requestThread = new Runnable() {

                @Override
                public void run() {
                    try {
                        loginReq(phone, password, platform, lsn);
                    } catch (Exception e) {
                        handlerRequestException(e, lsn);
                        e.printStackTrace();
                    }
                }
            };
            // The request runs on the NetThreadManager pool, so login returns at once and the
            // result arrives later through the listener.
            NetThreadManager.getInstance().execute(requestThread);
        }
    }


    private void loginReq(final String phone, final String password, final int platform, final OnResponseListener lsn) throws Exception {
        final LoginReq req = new LoginReq(phone, password, platform);
        sendRequest(mApiContext, req);
        // The return code is read after sendRequest has returned; only STATUS_OK counts as
        // success, and any other value is passed to the listener with the request's message.
        if (req.getReturnCode() == ApiErrorCode.STATUS_OK) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoginResp resp = req.getResponse();
                    if (lsn != null) {
                        // The response is taken from the request inside the main-thread Runnable,
                        // after the worker has finished with it.
                        lsn.onComplete(true, resp, ApiErrorCode.STATUS_OK, null);
                    }
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (lsn != null) {
                        // On failure the data argument is the integer -1, and the code and message
                        // come from the request.
                        lsn.onComplete(false, -1, req.getReturnCode(),
                                req.getReturnMessage());
                    }
                }
            });
        }
    }
    public void recordAddNew(final RecordEntity recordEntity, final OnResponseListener lsn) {
        // Unlike login, adding a record requires a saved token, so a logged-out user gets
        // NOT_LOGIN through onInernError.
        if (checkSubmitStatus(lsn, true)) {
            Runnable requestThread = new Runnable() {

                @Override
                public void run() {
                    try {
                        recordAddNewReq(recordEntity, lsn);
                    } catch (Exception e) {
                        handlerRequestException(e, lsn);
                        e.printStackTrace();
                    }
                }
            };
            NetThreadManager.getInstance().execute(requestThread);
        }
    }

    /**
     * Public and blocking: calling it directly runs sendRequest on the caller's thread, and
     * exceptions go to that caller instead of to handlerRequestException.
     */
    public void recordAddNewReq(final RecordEntity recordEntity, final OnResponseListener lsn) throws Exception {
        final RecordNewReq req = new RecordNewReq(recordEntity);
        sendRequest(mApiContext, req);
        if (req.getReturnCode() == ApiErrorCode.STATUS_OK) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    RecordAddNewResp resp = null;
                    if(req.getResponse() != null){

                    }
                    if (lsn != null) {
                        lsn.onComplete(true, resp, ApiErrorCode.STATUS_OK, null);
                    }
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (lsn != null) {
                        lsn.onComplete(false, -1, req.getReturnCode(),
                                req.getReturnMessage());
                    }
                }
            });
        }
    }
    /**
     * Uploads on a worker, one file per request, reporting the list of server names. Unlike login
     * and recordAddNew, it does no network or login check first.
     */
    public void doUploadImage(String[] fileNames, final OnUploadImageListener lsn) {
        doUploadFiles(fileNames, lsn, "image/jpeg");
    }

    /**
     * Blocking: performs the HTTP POST on the calling thread and throws IOException or
     * JSONException to the caller, so it must not be called from the main thread.
     */
    public String[] doUploadImageInner(String[] fileNames, final OnUploadImageListener lsn) throws IOException, JSONException {
        return uploadFilesInner(fileNames, lsn, "image/jpeg");
    }
    /**
     * Sends every file in one multipart POST and maps the JSON reply back by file name. The result
     * array has one slot per input path in the same order, or null on any failure.
     */
    private String[] uploadFilesInner(String[] fileNames, final OnUploadImageListener lsn, String typeStr) throws IOException, JSONException {
        HttpClient httpclient = new DefaultHttpClient();
        // The token is read from preferences on each upload and appended to the query string; it
        // is not taken from mUserToken or the ApiContext.
        String uploadUrl = "http://upload.example/m.api?_mt=30005&_tk=" + AppPreference.getToken(mContext);
        HttpPost httppost = new HttpPost(uploadUrl);
        MultipartEntity reqEntity = new MultipartEntity();
        for (String strPath : fileNames) {
            FileBody file = new FileBody(new File(strPath), typeStr);
            // Each part is named by the file name alone, so two paths with the same file name
            // produce the same part name and the same reply key.
            reqEntity.addPart(FileUtil.getFileName(strPath), file);
        }

        httppost.setEntity(reqEntity);
        HttpResponse response = httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        // Any status other than 200 reads the whole error body into memory and then returns null.
        if (HttpStatus.SC_OK != statusCode) {
            InputStream is = response.getEntity().getContent();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int count;
            while ((count = is.read(buf)) != -1) {
                baos.write(buf, 0, count);
            }
            String errmsg = baos.toString();
            return null;
        } else {
            HttpEntity entity = response.getEntity();
            // Slots stay null for files whose name is missing from the reply.
            String[] fileResultNames = new String[fileNames.length];
            if (entity != null) {
                String json = EntityUtils.toString(entity);
                JSONObject obj = null;
                obj = new JSONObject(json);
                for (int i = 0; i < fileNames.length; i++) {
                    if (obj.has(FileUtil.getFileName(fileNames[i]))) {
                        fileResultNames[i] = obj.getString(FileUtil.getFileName(fileNames[i]));
                        // A reply value equal to the text null fails the whole upload, even if
                        // other files succeeded.
                        if (fileResultNames[i].equals("null")) {
                            return null;
                        }
                    }
                }
            }
            if (entity != null) {
                entity.consumeContent();
            }
            // Only the first slot is checked: for two files, a reply naming just the second gives
            // [null, b] and becomes null. A reply naming just the first returns [a, null].
            if (fileResultNames != null && fileResultNames.length > 0 && fileResultNames[0] == null) {
                fileResultNames = null;
            }
            return fileResultNames;
        }
    }

    /**
     * Single-file variant used by doUploadFiles: posts one part named by the file name and reads
     * the server's name for it from the HttpResult content.
     */
    private String uploadFilesInner(String fileName, final OnUploadImageListener lsn, String typeStr) throws IOException, JSONException {
        HttpClient httpclient = new DefaultHttpClient();
        String uploadUrl = "http://upload.example/m.api?_mt=30005&_tk=" + AppPreference.getToken(mContext);
        HttpPost httppost = new HttpPost(uploadUrl);
        MultipartEntity reqEntity = new MultipartEntity();
        FileBody file = new FileBody(new File(fileName), typeStr);
        reqEntity.addPart(FileUtil.getFileName(fileName), file);
        httppost.setEntity(reqEntity);
        HttpResponse response = httpclient.execute(httppost);

        int statusCode = response.getStatusLine().getStatusCode();
        if (HttpStatus.SC_OK != statusCode) {
            InputStream is = response.getEntity().getContent();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int count;
            while ((count = is.read(buf)) != -1) {
                baos.write(buf, 0, count);
            }
            String errmsg = baos.toString();
            return null;
        } else {
            HttpEntity entity = response.getEntity();
            String fileResultName = null;
            if (entity != null) {
                String json = EntityUtils.toString(entity);
                AppLogger.d(TAG, "json = " + json);
                HttpResult result = new HttpResult();
                // The body is first parsed by HttpResult, and only its content string is parsed as
                // JSON; missing content means failure.
                result.analysisJsonData(json);
                if(result.content == null){
                    return null;
                }
                JSONObject obj = new JSONObject(result.content);
                // The reply is read under the fixed key img1, not under the part name sent, so a
                // reply without that key returns null while status stays successful.
                if (obj.has("img1")) {
                    fileResultName = obj.getString("img1");
                    if (fileResultName.equals("null")) {
                        return null;
                    }
                }

            }
            if (entity != null) {
                entity.consumeContent();
            }
            return fileResultName;
        }
    }

    /**
     * Returns the bytes available from a fresh stream, which equals the length for a local file.
     * If the file is missing, it creates an empty file and returns 0.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Uploads files one at a time on a worker and calls the listener once with either every server
     * name in input order or a failure.
     */
    private void doUploadFiles(final String[] filePaths, final OnUploadImageListener lsn, final String typeStr) {
        Runnable requestThread = new Runnable() {
            @Override
            public void run() {
                try {
                    final List<String> uploadFileNames = new ArrayList<String>();
                    for (int j = 0; j < filePaths.length; j++) {
                        String strPath = filePaths[j];
                        // Sequential: the next file is sent only after the previous reply, so
                        // total time grows with the number of files.
                        String uploadResult = uploadFilesInner(strPath, lsn, typeStr);
                        if (uploadResult != null) {
                            uploadFileNames.add(uploadResult);
                        } else {
                            // The first failed file stops the loop and empties the list. For
                            // example, with three files where the second fails, the first result
                            // is dropped and the listener sees UPLOAD_PICTURE_FAILED.
                            uploadFileNames.clear();
                            break;
                        }
                    }
                    // An empty input array also ends here, since the list stays empty, and is
                    // reported as an upload failure.
                    if (uploadFileNames == null || uploadFileNames.size() <= 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (lsn != null) {
                                    lsn.onComplete(false, null,
                                            ApiErrorCode.UPLOAD_PICTURE_FAILED, mContext.getString(R.string.picture_upload_failed));
                                }
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (lsn != null) {
                                    // The listener receives the list built on the worker; it is
                                    // not changed after this post.
                                    lsn.onComplete(true, uploadFileNames, ApiErrorCode.STATUS_OK, null);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions from any file, including I/O and JSON errors, skip both posts
                    // above and report through onInernError instead of onComplete.
                    handlerRequestException(e, lsn);
                    e.printStackTrace();
                }
            }
        };
        NetThreadManager.getInstance().execute(requestThread);
    }

    /**
     * 检查网络和登录状态(needLogin 为 true 时)
     */
    private boolean checkSubmitStatus(final OnAbstractListener lsn, boolean needLogin) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (lsn != null) {
                        lsn.onInernError(ApiErrorCode.NETWORK_UNAVAILABLE, mContext.getString(R.string.network_unavailable));
                    }
                }
            });
            return false;
        } else if (needLogin && AppPreference.getToken(mContext) == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (lsn != null) {
                        lsn.onInernError(ApiErrorCode.NOT_LOGIN, mContext.getString(R.string.login_first));
                    }
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 请求网络数据时候,应该捕获异常统一处理
     *
     * @param e
     */
    private void handlerRequestException(Exception e, final OnAbstractListener lsn) {
        // With storage mounted, the error is reported as a network failure; otherwise it is
        // reported as storage unavailable.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            errorCode = ApiErrorCode.STATUS_NETWORK_EXCEPTION;
            errorMsg = mContext.getString(R.string.local_error_network_access_failed);
        } else {
            errorCode = ApiErrorCode.SDCARD_UNAVAILABLE;
            errorMsg = mContext.getString(R.string.sdcard_unavailable);
        }
        // The posted Runnable reads the shared fields when it runs, so another exception handled
        // before then can change the code and message it reports.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (lsn != null) {
                    lsn.onInernError(errorCode, errorMsg);
                }
            }
        });
    }
}
