/*
 * Sends one command to a router as an Android AsyncTask and turns the reply into a short result
 * code, updating the shared DataCenter model along the way. sendCmd builds the three-element
 * argument array (URL, method tag, body) from DataCenter state and records the command in mCmd.
 * doInBackground then tries HTTP or HTTPS according to DataCenter.isHttp and may fall back once to
 * the other scheme. onPostExecute runs getResult on the UI thread, which parses the reply for mCmd
 * into DataCenter, and hands the code to the callback. EncryptPwd and DecryptPwd apply RSA with
 * keys held in DataCenter.
 */
package com.telvevel.utils;

import android.app.Activity;
import android.os.AsyncTask;
import com.telvevel.msirouter.DataCenter;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.telvevel.msirouter.WifiSettingInfo;
import java.lang.reflect.Type;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.Base64;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.security.PrivateKey;
import java.security.PublicKey;
import javax.crypto.Cipher;

/**
 * Http handler
 */
public class HttpUtils extends AsyncTask<String, Void, String> {

    //For API Network paras
    public static final String NETWORK_GET = "NETWORK_GET";
    /**
     * These two tags are what tryHttp and tryHttps compare strings[1] against. Any other tag skips
     * both request branches and yields that scheme's fixed status string.
     */
    public static final String NETWORK_POST_JSON = "NETWORK_POST_JSON";

    private static final String TAG = "***Allen HTTP***";
    /**
     * FINISHED is also the field's starting value, because an int field begins at 0. getHttpStatus
     * therefore reports FINISHED for a task that has not started yet.
     */
    public final static int FINISHED = 0; // worker is finished
    public final static int RUNNING = 1; // worker is running
    /**
     * Must be assigned before the task runs, because onPostExecute and onCancelled call it without
     * a null check. It receives the command name with the parsed code, or processCancel when the
     * task is cancelled.
     */
    public IAsyncResponse<String> connectionTestResult = null;  // Call back interface for processing data
    /**
     * Set to RUNNING on the worker thread at the start of POST, and set back to FINISHED on the UI
     * thread in onPostExecute or onCancelled.
     */
    int status; // long running status
    /**
     * Holds the last array built by sendCmd. doInBackground works from the arguments handed to
     * execute, not from this field.
     */
    String[] strings;
    /**
     * Shared by tryHttp and tryHttps. The first "Failed to connect" in either one flips it to
     * false and retries with the other scheme. A second such failure therefore returns status:9999
     * instead of recursing again.
     */
    private boolean isFirstTime = true; //allows one fallback to the other protocol
    /**
     * Written only by sendCmd. getResult chooses its parsing branch by this value and
     * onPostExecute passes it to the callback, so sendCmd has to be called on the same instance
     * before the task runs. The empty default matches no command case.
     */
    private String mCmd = "";
    //WeakReference to the activity to avoid memory leak
    private WeakReference<Activity> mActivityRef;

    /**
     * Replaced by each tryHttp or tryHttps call. After a fallback it holds the client of the last
     * attempt.
     */
    OkHttpClient okHttpClient;

    /**
     * Only a weak reference is kept, so a running task does not keep the activity alive.
     * onPostExecute checks the reference before it parses anything.
     */
    public HttpUtils(Activity activity) {
        //WeakReference to the activity to avoid memory leak
        this.mActivityRef = new WeakReference<>(activity);
    }

    // get the current state of this long running task
    public int getHttpStatus() {
        // Reads the plain field with no synchronisation; it changes from worker and UI threads as
        // described on the field.
        return status;
    }

    public String getCmd() {
        // Returns the command of the last sendCmd call, or an empty string if sendCmd was never
        // called on this instance.
        return mCmd;
    }

    /**
     * Runs on the AsyncTask worker thread. The arguments are [URL, method tag, body] in the shape
     * sendCmd produces; the body slot is read only on the POST path.
     */
    @Override
    protected String doInBackground(String... strings) {
        // Whatever string POST returns, including the status:7777, status:8888 or status:9999
        // markers, becomes the argument of onPostExecute.
        return POST(strings);
    }

    /**
     * Handles both GET and POST despite its name. It only decides which scheme to try first; the
     * fallback to the other scheme lives inside tryHttp and tryHttps.
     */
    private String POST(String[] strings) {

        // Marked RUNNING before any network work, so a poller sees RUNNING for the whole request,
        // including a fallback attempt.
        status = RUNNING;
        String result;

        // DataCenter.isHttp remembers which scheme last answered with a 2xx status. tryHttp sets
        // it true and tryHttps sets it false on success, so later tasks start with the scheme that
        // worked.
        if (DataCenter.isHttp) {
            result = tryHttp(strings);
        } else {
            result = tryHttps(strings);
        }

        return result;
    }

    /**
     * Returns the body text on a 2xx reply and an empty string on any other HTTP status. It
     * returns status:7777 when the task is already cancelled or the tag matches neither branch. On
     * an exception it either falls back once to tryHttps or returns status:9999.
     */
    private String tryHttp(String[] strings) {

        try {
            // A new client is built per call, with a 25 second connect timeout and 60 second read
            // and write timeouts.
            okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(25, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)//read time out.
                    .writeTimeout(60, TimeUnit.SECONDS)//write time out.
                    .build();
            // A malformed address makes the URL constructor throw, and the exception goes to the
            // catch block below like any network error.
            URL url = new URL(strings[0]);

            // Cancellation is checked only here, before the request is built, so a cancel that
            // arrives after this point does not skip the request.
            if (!isCancelled()) {
                if (NETWORK_GET.equals(strings[1])) {

                    // GET carries no body; strings[2] is not read on this path.
                    Request request = new Request.Builder()
                            .method("GET", null)
                            .url(url)
                            .build();
                    // execute is synchronous and blocks this worker thread until the reply arrives
                    // or a timeout throws into the catch block.
                    Response response = okHttpClient.newCall(request).execute();

                    // isSuccessful covers codes 200 to 299 only. A 401 or a 500 returns an empty
                    // string and leaves DataCenter.isHttp unchanged.
                    if (response.isSuccessful()) {

                        // string() reads the whole body into memory. requireNonNull throws into
                        // the catch block if the response has no body.
                        String responseJson = Objects.requireNonNull(response.body()).string();

                        // Recorded only after a 2xx reply, so a reachable host that answers with
                        // an error does not change the preferred scheme.
                        DataCenter.isHttp = true;

                        return responseJson;

                    } else {
                        // The empty string reaches getResult, which finds neither token nor result
                        // in it and hands it unchanged to the callback.
                        return "";
                    }

                } else if (NETWORK_POST_JSON.equals(strings[1])) {

                    // The body is the JSON text that sendCmd placed in strings[2], sent with an
                    // application/json content type.
                    RequestBody body = RequestBody.create(strings[2], MediaType.parse("application/json"));

                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();

                    // Same synchronous call as the GET branch; only the request method and body
                    // differ.
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String responseJson = Objects.requireNonNull(response.body()).string();
                        DataCenter.isHttp = true;
                        // Same outcome as a successful GET: the raw body is returned and the next
                        // task starts with HTTP.
                        return responseJson;
                    } else {
                        return "";
                    }
                }
            }
            // Reached when the task was cancelled before sending or when strings[1] names neither
            // tag.
            return "status:7777";

        } catch (Exception e) {
            // The stack trace is printed before the message test, so every failure is logged even
            // when it is about to be retried.
            e.printStackTrace();

            //let the exception in English Only
            Locale originLocale = Locale.getDefault();
            // The default locale is switched to English only while the message is read and logged.
            // Both branches below restore it before they return or recurse.
            Locale.setDefault(Locale.ENGLISH);

            // Logs the message under a fixed tag before the fallback decision is made.
            LogUtils.d("ATask InputStream", e.getLocalizedMessage());
            //message may be Connection timed out / Failed to connect to 192.168.1.1:80
            if (Objects.requireNonNull(e.getLocalizedMessage()).contains("Failed to connect") && isFirstTime) {
                //If the response is "failed to connect", the request may need https
                Locale.setDefault(originLocale); //Recover default Locale Language
                // Cleared before the recursive call so that tryHttps does not bounce back to this
                // method on its own connection failure.
                isFirstTime = false;
                // Retries the same arguments over TLS. Its result, including its own status
                // strings, becomes this call's result.
                return tryHttps(strings);
            } else {
                Locale.setDefault(originLocale);//Recover default Locale Language
                // Any other exception, such as a timeout, a bad address or a second connection
                // failure, ends as status:9999.
                return "status:9999";
            }
        }
    }

    /**
     * Mirrors tryHttp with a TLS-configured client. It returns status:8888 instead of status:7777
     * for the cancelled or unknown-tag case, and falls back to tryHttp once.
     */
    private String tryHttps(String[] strings) {
        try {
            // Combines the socket factory from getSSLSocketFactory with a TrivialTrustManager
            // instance and the verifier from getHostnameVerifier. A RuntimeException from
            // getSSLSocketFactory lands in the catch block below.
            okHttpClient = new OkHttpClient().newBuilder()
                    .sslSocketFactory(getSSLSocketFactory(), new HttpUtils.TrivialTrustManager())
                    .hostnameVerifier(getHostnameVerifier())
                    .connectTimeout(25, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)//read time out.
                    .writeTimeout(60, TimeUnit.SECONDS)//write time out.
                    .build();

            URL url;
            //MGAX54 use HTTP Instead of HTTPS
            if (SupportRule.isSupport("MGAX54", "")) {
                // On MGAX54 the address is used exactly as given, so the scheme in the URL decides
                // the protocol even though the client carries the TLS settings.
                url = new URL(strings[0]);
            } else {
                url = new URL(strings[0].replace("http", "https"));
            }

            // As in tryHttp, cancellation is looked at once, before anything is sent.
            if (!isCancelled()) {

                if (NETWORK_GET.equals(strings[1])) {

                    Request request = new Request.Builder()
                            .method("GET", null)
                            .url(url)
                            .build();

                    // Blocks the worker until the TLS handshake and reply finish, or until a
                    // timeout throws.
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String responseJson = Objects.requireNonNull(response.body()).string();
                        // A 2xx reply over this path makes later tasks try HTTPS first.
                        DataCenter.isHttp = false;
                        return responseJson;
                    } else {
                        // A non-2xx reply returns an empty string and leaves the preferred scheme
                        // unchanged.
                        return "";
                    }

                } else if (NETWORK_POST_JSON.equals(strings[1])) {
                    // Same JSON body as the HTTP path, taken from strings[2].
                    RequestBody body = RequestBody.create(strings[2], MediaType.parse("application/json"));

                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String responseJson = Objects.requireNonNull(response.body()).string();
                        // Records HTTPS as the working scheme for later tasks.
                        DataCenter.isHttp = false;
                        return responseJson;
                    } else {
                        return "";
                    }
                }
            }
            // Reached when the task was cancelled before sending or when the tag matches neither
            // branch.
            return "status:8888";
        } catch (Exception e) {
            e.printStackTrace();

            //let the exception in English Only
            Locale originLocale = Locale.getDefault();
            // The locale is forced to English here too while the message is read, and both
            // branches below restore it.
            Locale.setDefault(Locale.ENGLISH);

            // Logged under a different tag from tryHttp, so the log shows which scheme failed.
            LogUtils.d("tryhttps InputStream", e.getLocalizedMessage());
            //message may be Connection timed out / Failed to connect to RP-192.168.1.1:443
            if (Objects.requireNonNull(e.getLocalizedMessage()).contains("Failed to connect") && isFirstTime) {
                //If the response is "failed to connect", the request may need http
                Locale.setDefault(originLocale); //Recover default Locale Language
                //will use the other one
                isFirstTime = false;
                // Falls back to plain HTTP with the same arguments. isFirstTime is already false
                // at this point, so tryHttp will not come back here.
                return tryHttp(strings);
            } else {
                Locale.setDefault(originLocale); //Recover default Locale Language
                // A timeout, a handshake failure or a second connection failure ends as
                // status:9999.
                return "status:9999";
            }
        }
    }

    /**
     * Runs on the UI thread with the string doInBackground returned. AsyncTask does not call it
     * after cancel; onCancelled runs instead.
     */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        LogUtils.d(TAG, "onPostExecute");
        // if the Fragment is not attached to activity, do nothing.
        Activity activity = mActivityRef.get();
        // The reply is parsed only while the activity is alive. If it is not, DataCenter gets none
        // of this reply's updates, not even a new token, and the callback is not called.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            // getResult writes the reply's data into DataCenter before the callback sees the code,
            // so the callback can read the updated model.
            String response = getResult(s);
            // The command name goes with the code, so one callback can tell replies of different
            // commands apart.
            connectionTestResult.processFinish(mCmd, response);
        } else {
            LogUtils.d(TAG, "onPostExecute not attach activity");
        }
        // Set to FINISHED after the callback returns, whether or not the activity was still alive.
        status = FINISHED;
    }

    @Override
    protected void onCancelled() {
        // Runs on the UI thread in place of onPostExecute once the task has been cancelled.
        super.onCancelled();
        LogUtils.d(TAG, "onCancelled");
        // Unlike onPostExecute, this does not check the activity reference, so processCancel runs
        // even after the activity is gone.
        connectionTestResult.processCancel();
        status = FINISHED;
    }


    /**
     * get SSlSocketFactory
     *
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        SSLContext sslContext;
        try {
            // Builds a TLSv1.2 context with the trust managers from getTrustManager and a new
            // SecureRandom. No key managers are passed, so the client presents no certificate of
            // its own.
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Checked failures, such as a missing TLSv1.2 provider, are rethrown unchecked. Inside
            // tryHttps they are caught like any other exception.
            throw new RuntimeException(e);
        }

    }

    /**
     * create the TrustManager Instance
     *
     * @return TrustManager[]
     */
    private static TrustManager[] getTrustManager() {
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(
                    java.security.cert.X509Certificate[] chain,
                    String authType) {
            }

            @Override
            public void checkServerTrusted(
                    java.security.cert.X509Certificate[] chain,
                    String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
    }

    /**
     * use HostnameVerifier to ignore wrong HostName
     *
     * @return HostnameVerifier
     */
    public static HostnameVerifier getHostnameVerifier() {
        return (hostname, session) -> true;
    }

    /**
     * ignore the trust of the Certificate, only check its validity period
     */
    public static class TrivialTrustManager implements X509TrustManager {
        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) {
        }

        /**
         * Walks every certificate in the presented chain and checks its validity dates against the
         * current time. An expired or not yet valid certificate is rethrown as RuntimeException
         * out of the handshake, which fails the call.
         */
        public void checkServerTrusted(
                X509Certificate[] certs, String authType) {
            for (X509Certificate cert : certs) {
                try {
                    cert.checkValidity();
                } catch (CertificateExpiredException | CertificateNotYetValidException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

	/**
	 * Builds the request for one command name. The array it returns is the same one stored in the
	 * strings field. Several commands also write back into DataCenter: mCmdType, loginInfo.mEnPwd,
	 * the guest keyinterval, mAllScheduleList and gameCenter.t. Only JSONException is caught here,
	 * so an empty list or a bad index in the model throws out of this method.
	 */
	public String[] sendCmd(String cmd) {
		// mCmd is set first so that getResult later parses the reply under the same command name.
		// On MGAX54 the same value also becomes the RPC method name.
		mCmd = cmd;
		// A fresh array is made on every call, so an array returned by an earlier call is not
		// touched by a later one.
		strings = new String[3];
		// Every command goes to the same DataCenter.URL_Login address. Commands are told apart
		// only by the body, or by the tag in the case of get_key.
		strings[0] = DataCenter.URL_Login;
		// get_key is the only GET. It sends a fixed body constant and builds no JSON, and it skips
		// the token and the envelope.
		if (cmd.equals("get_key")) {
			strings[1] = DataCenter.NETWORK_GET;
			strings[2] = DataCenter.NETWORK_GET_Empty_KeyValue;
		} else {
			// If the JSON below throws, strings[2] is never assigned and stays null. Callers then
			// receive a null body.
			strings[1] = DataCenter.NETWORK_POST_JSON;

			// Holds the command's arguments. On other devices it becomes the whole body; on MGAX54
			// it becomes the last element of the RPC params.
			JSONObject jsonObject = new JSONObject();
			try {
				// Non-MGAX54 devices name the command inside the body. MGAX54 devices send it as
				// the method of an RPC call instead, so "cmd" is left out there.
				if (!SupportRule.isSupport("MGAX54", "")) {
					// The command name travels in the cmd key of the flat body, next to its
					// arguments and the token.
					jsonObject.put("cmd", cmd);
				} else {
					// JSON-RPC object path the command belongs to
					switch (cmd) {
						// Only MGAX54 reaches this switch. The suffix it stores is read by the
						// envelope code at the end of the try block, after the argument switch has
						// run.
						case "login":
						case "logout":
						case "set_passkeys":
						case "set_username":
							DataCenter.mCmdType = ".account";
							break;
						case "getWebConfig":
							DataCenter.mCmdType = ".uiconfig";
							break;
						case "get_devicestatus":
						case "get_status":
						case "get_status_with_scan":
						case "set_block":
						case "set_unblock":
						case "set_statusinfo_device_edit":
						case "set_devicestatus_connected":
							DataCenter.mCmdType = ".dashboard";
							break;
						case "check_wan":
						case "set_wizard":
							DataCenter.mCmdType = ".wizard";
							break;
						case "get_wan":
						case "set_wan":
							DataCenter.mCmdType = ".wan";
							break;
						case "get_survey":
						case "set_wifi":
						case "get_wifi":
						case "getWiFiMeshList":
						case "getWiFiMeshGuest":
						case "setWiFiMeshGuest":
						case "getWiFiMeshGeneral":
						case "setWiFiMeshGeneral":
						case "addWiFiMeshAgent":
						case "delWiFiMeshAgent":
						case "getWiFiStaInfo":
						case "getWiFiMeshStaInfo":
						case "set_guest_wifi":
						case "get_guest_wifi":
						case "set_wifischedule":
						case "add_wifischedule":
						case "edit_wifischedule":
						case "del_wifischedule":
						case "get_wifischedule":
							DataCenter.mCmdType = ".wifi";
							break;
						case "enable_traditionalqos":
						case "set_traditionalqos":
						case "get_traditionalqos":
						case "add_traditionalqos":
						case "get_bandwidthlimiter":
						case "set_bandwidthlimiter":
							DataCenter.mCmdType = ".wan.bandwidth";
							break;
						case "enable_parental":
						case "add_parental":
						case "edit_parental":
						case "get_parental":
						case "del_parental":
						case "enable_timeschedule":
						case "add_timeschedule":
						case "edit_timeschedule":
						case "get_timeschedule":
						case "del_timeschedule":
						case "getParentalTimeConfig":
						case "setParentalFilterConfig":
						case "getParentalFilterConfig":
							DataCenter.mCmdType = ".wan.parental";
							break;
						case "get_portforwarding":
						case "setNatForwardingConfig":
							DataCenter.mCmdType = ".wan.forwarding";
							break;
						case "get_msifirst":
						case "set_mode":
							DataCenter.mCmdType = ".wan.qos";
							break;
						case "get_inboundfilter":
						case "add_inboundfilter":
						case "del_inboundfilter":
							DataCenter.mCmdType = ".firewall.filter";
							break;
						case "chk_ota":
						case "upg_ota":
						case "reboot":
						case "set_rebootschedule":
						case "get_rebootschedule":
						case "set_default":
						case "get_opmode":
						case "set_opmode":
							DataCenter.mCmdType = ".system";
							break;
						case "get_ml":
						case "set_ml":
						case "set_ml_action":
							DataCenter.mCmdType = ".system.led";
							break;
						case "getDiagnosticToolResult":
						case "cancelDiagnosticTool":
						case "set_ping":
							DataCenter.mCmdType = ".admin.diag";
							break;
						// Commands with no case here, such as set_devicename or get_netstatus,
						// leave mCmdType with whatever value it held from the previous assignment.
						default:
							break;
					}
				}
				// Builds the argument object. It is the same for both device families unless a
				// case checks MGAX54 itself. Commands with no case send an empty object plus the
				// token or envelope.
				switch (cmd) {
					case "login":
						// Every login body names the user; only the key that carries the encrypted
						// password differs by device family.
						jsonObject.put("username", DataCenter.mWifiSettingInfo.loginInfo.mUsername);
						if (!SupportRule.isSupport("MGAX54", "")) {
							// The encrypted password is stored back into loginInfo.mEnPwd as well
							// as sent. The field then holds the last value encrypted by any
							// command.
							DataCenter.mWifiSettingInfo.loginInfo.mEnPwd = EncryptPwd(DataCenter.mWifiSettingInfo.loginInfo.mPwd);
							// mEnPwd is empty when EncryptPwd fails or the password is empty, and
							// that empty string is what gets sent.
							jsonObject.put("password", DataCenter.mWifiSettingInfo.loginInfo.mEnPwd);
						} else {
							DataCenter.mWifiSettingInfo.loginInfo.mEnPwd = EncryptPwd(DataCenter.mWifiSettingInfo.loginInfo.mPwd);
							// On MGAX54 the encrypted password goes under "passkeys", together
							// with the force and from flags.
							jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.loginInfo.mEnPwd);
							// force and from are fixed constants that are not read from the model.
							jsonObject.put("force", true);
							jsonObject.put("from", "app");
						}
						break;
					case "logout":
						// logout carries the session as an argument too, under ubs_rpc_session.
						jsonObject.put("ubs_rpc_session", DataCenter.myToken);
						break;
					case "set_passkeys":
						DataCenter.mWifiSettingInfo.loginInfo.mEnPwd = EncryptPwd(DataCenter.mWifiSettingInfo.loginInfo.mPwd);
						// set_passkeys always uses the passkeys key, whatever the device family.
						jsonObject.put("username", DataCenter.mWifiSettingInfo.loginInfo.mUsername);
						jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.loginInfo.mEnPwd);
						// The wizard key is added only while the model's wizard state is on, so
						// the same command sent outside the wizard has no wizard key.
						if (DataCenter.mWifiSettingInfo.wizard.wizard) {
							jsonObject.put("wizard", true);
						}
						break;
					case "set_password":
						DataCenter.mWifiSettingInfo.loginInfo.mEnPwd = EncryptPwd(DataCenter.mWifiSettingInfo.loginInfo.mPwd);
						// set_password sends only the encrypted password, without the username.
						jsonObject.put("password", DataCenter.mWifiSettingInfo.loginInfo.mEnPwd);
						// Same wizard rule as set_passkeys: the key is present only while the
						// wizard state is on.
						if (DataCenter.mWifiSettingInfo.wizard.wizard) {
							jsonObject.put("wizard", true);
						}
						break;
					case "set_username":
						jsonObject.put("username", DataCenter.mWifiSettingInfo.loginInfo.mUsername);
						if (SupportRule.isSupport("MGAX54", "")) {
							// On MGAX54 this encrypts mPwdChangeTemp, not mPwd, and overwrites
							// mEnPwd with the result.
							DataCenter.mWifiSettingInfo.loginInfo.mEnPwd = EncryptPwd(DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp);
							// group is a fixed 3000 that no model field supplies.
							jsonObject.put("group", 3000);
							jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.loginInfo.mEnPwd);
						}
						if (DataCenter.mWifiSettingInfo.wizard.wizard) {
							jsonObject.put("wizard", true);
						}
						break;
					case "set_devicename":
						// Sends status.devicename, the same field get_status fills from the
						// router, so a pending rename has to be stored there before the call.
						jsonObject.put("devicename", DataCenter.mWifiSettingInfo.status.devicename);
						break;
					case "set_idletimeout":
						// idleTimeTemp is the pending edited value, separate from
						// status.idletimeout, which get_status fills.
						jsonObject.put("idletimeout", DataCenter.mWifiSettingInfo.status.idleTimeTemp);
						break;
					case "set_mode":
						// Sends status.mode, the field get_status also overwrites with the
						// router's value.
						jsonObject.put("mode", DataCenter.mWifiSettingInfo.status.mode);
						break;
					case "set_block":
						// set_block and set_unblock send the same body from DataCenter.mBlockMac;
						// only the command name differs.
						jsonObject.put("mac", DataCenter.mBlockMac);
						break;
					case "set_unblock":
						jsonObject.put("mac", DataCenter.mBlockMac);
						break;
					case "set_statusinfo_device_edit":
						// The device edit reads the single deviceInfo record, not an entry of
						// deviceInfoList.
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.deviceInfo.mac);
						jsonObject.put("name", DataCenter.mWifiSettingInfo.deviceInfo.name);
						// isBanSelect is sent as the block flag, the same field
						// get_status_with_scan fills from the router's blocked value.
						jsonObject.put("block", DataCenter.mWifiSettingInfo.deviceInfo.isBanSelect);
						jsonObject.put("autoip", DataCenter.mWifiSettingInfo.deviceInfo.autoip);
						// With automatic addressing the ip field is sent as an empty string rather
						// than left out.
						if (DataCenter.mWifiSettingInfo.deviceInfo.autoip) {
							jsonObject.put("ip", "");
						} else {
							jsonObject.put("ip", DataCenter.mWifiSettingInfo.deviceInfo.ip);
						}
						break;
					case "set_devicestatus_connected":
						// Requires mNetStatusList to hold at least one entry. Only the first
						// entry's internet flag is sent.
						jsonObject.put("connected", DataCenter.mWifiSettingInfo.mNetStatusList.get(0).internet);
						break;
					case "set_wizard":
						// set_wizard builds a body only for MGAX54. On other devices it sends just
						// the token.
						if (SupportRule.isSupport("MGAX54", "")) {
							// The wizard body repeats the login identity next to the WAN and mesh
							// settings.
							jsonObject.put("username", DataCenter.mWifiSettingInfo.loginInfo.mUsername);
							jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.loginInfo.mPwd);
							// objectWAN gathers the WAN settings for the wizard. Its branches
							// mirror set_wan below but write into this nested object.
							JSONObject objectWAN = new JSONObject();
							// wanport, wantype and dns1 are sent for every WAN type. A wantype
							// outside 0 to 4 sends only these three.
							objectWAN.put("wanport", DataCenter.mWifiSettingInfo.wanInfo.wanport);
							objectWAN.put("wantype", DataCenter.mWifiSettingInfo.wanInfo.wantype);
							objectWAN.put("dns1", DataCenter.mWifiSettingInfo.wanInfo.dns1);
							// 0 static IP, 1 DHCP, 2 PPPoE, 3 L2TP, 4 PPTP
							switch (DataCenter.mWifiSettingInfo.wanInfo.wantype) {
								case 0:
									objectWAN.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip);
									objectWAN.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask);
									objectWAN.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw);
									// A static-IP MTU inside 1300..1500 is sent as is. Anything
									// else is replaced by 1500: 1400 stays 1400, while 9000 or 0
									// becomes 1500.
									if (DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu >= 1300 &&
											DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu <= 1500)
										objectWAN.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu);
									else
										objectWAN.put("mtu", 1500);
									// dns2 is sent only for static IP and PPPoE; the DHCP, L2TP
									// and PPTP branches leave it out.
									objectWAN.put("dns2", DataCenter.mWifiSettingInfo.wanInfo.dns2);
									break;
								case 1:
									objectWAN.put("hostname", DataCenter.mWifiSettingInfo.wanInfo.mDHCP.hostname);
									// DHCP always sends an MTU of 1500. No user value is read.
									objectWAN.put("mtu", 1500);
									break;
								case 2:
									// A PPPoE ip is sent only when addressmode is true. The
									// addressmode flag itself is always sent.
									if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode)
										objectWAN.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip);
									// Username and password are sent for PPPoE whatever the
									// address mode.
									objectWAN.put("username", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username);
									if (SupportRule.isSupport("MGAX54", "")) {
										// MGAX54 names the PPPoE password passkeys and other
										// devices name it password; get_wan reads the reply with
										// the same per-family key.
										objectWAN.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password);
									} else {
										objectWAN.put("password", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password);
									}
									objectWAN.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode);
									objectWAN.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger);
									// idletime is sent only for connection trigger 1. Other
									// trigger values leave it out.
									if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 1)
										objectWAN.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime);
									// PPPoE keeps an MTU within 1300 to 1492 and otherwise sends
									// 1350: 1492 stays, 1500 becomes 1350 and 1299 becomes 1350.
									if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu >= 1300 &&
											DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu <= 1492)
										objectWAN.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu);
									else
										objectWAN.put("mtu", 1350);
									// dns2 follows the PPPoE settings; L2TP and PPTP below do not
									// send it.
									objectWAN.put("dns2", DataCenter.mWifiSettingInfo.wanInfo.dns2);
									break;
								case 3:
									// L2TP always sends the server address; the local address
									// fields depend on addressmode.
									objectWAN.put("serverip", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip);
									// mask and gw travel with ip only when addressmode is true.
									if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode) {
										objectWAN.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip);
										objectWAN.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask);
										objectWAN.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw);
									}
									objectWAN.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode);
									objectWAN.put("username", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username);
									if (SupportRule.isSupport("MGAX54", "")) {
										objectWAN.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password);
									} else {
										objectWAN.put("password", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password);
									}
									// The trigger is always sent; idletime only accompanies
									// trigger 1.
									objectWAN.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger);
									if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 1)
										objectWAN.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime);
									// L2TP uses the same range as PPPoE: 1400 stays 1400, while 0
									// or 1500 becomes 1350.
									if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu >= 1300 &&
											DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu <= 1492)
										objectWAN.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu);
									else
										objectWAN.put("mtu", 1350);
									break;
								case 4:
									// PPTP fills the same keys as L2TP, taken from mPPTP instead
									// of mL2TP.
									objectWAN.put("serverip", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip);
									if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode) {
										objectWAN.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip);
										objectWAN.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask);
										objectWAN.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw);
									}
									objectWAN.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode);
									objectWAN.put("username", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username);
									if (SupportRule.isSupport("MGAX54", "")) {
										objectWAN.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password);
									} else {
										objectWAN.put("password", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password);
									}
									objectWAN.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger);
									if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 1)
										objectWAN.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime);
									// Same MTU rule again: 1300 and 1492 are kept, anything
									// outside them is sent as 1350.
									if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu >= 1300 &&
											DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu <= 1492)
										objectWAN.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu);
									else
										objectWAN.put("mtu", 1350);
									break;
							}
							// The WAN settings are nested under "wan" here. set_wan puts the same
							// fields at the top level.
							jsonObject.put("wan", objectWAN);
							// The wifimesh object reads mWifiMeshGeneral, the same fields
							// getWiFiMeshGeneral fills from the router.
							JSONObject objectWifiMesh = new JSONObject();
							objectWifiMesh.put("SSID", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID);
							objectWifiMesh.put("AuthMode", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.AuthMode);
							objectWifiMesh.put("EncrypType", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.EncrypType);
							// The key is spelled PreshareKey here and in setWiFiMeshGeneral, but
							// PresharedKey in setWiFiMeshGuest. Each spelling is matched per
							// command.
							objectWifiMesh.put("PreshareKey", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey);
							// Mesh settings travel in the wizard body next to wan; set_wifi does
							// not send them.
							jsonObject.put("wifimesh", objectWifiMesh);
						}
						break;
					case "set_opmode":
						// opModeTemp is the edited value. get_opmode fills status.opMode, which is
						// a separate field.
						jsonObject.put("router", DataCenter.mWifiSettingInfo.status.opModeTemp);
						break;
					case "set_wan":
						// An empty clonemac is sent as the all-zero MAC and never as an empty
						// string.
						if (DataCenter.mWifiSettingInfo.wanInfo.clonemac.equals("")) {
							jsonObject.put("clonemac", "00:00:00:00:00:00");
						} else {
							jsonObject.put("clonemac", DataCenter.mWifiSettingInfo.wanInfo.clonemac);
						}
						// From here on set_wan writes the WAN keys straight into the top-level
						// arguments instead of a nested object.
						jsonObject.put("wanport", DataCenter.mWifiSettingInfo.wanInfo.wanport);
						jsonObject.put("wantype", DataCenter.mWifiSettingInfo.wanInfo.wantype);
						// dns1 is sent for every WAN type; dns2 is added only in the static and
						// PPPoE branches below.
						jsonObject.put("dns1", DataCenter.mWifiSettingInfo.wanInfo.dns1);
						// 0 static IP, 1 DHCP, 2 PPPoE, 3 L2TP, 4 PPTP
						switch (DataCenter.mWifiSettingInfo.wanInfo.wantype) {
							case 0:
								jsonObject.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip);
								jsonObject.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask);
								jsonObject.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw);
								// Same MTU rule as the wizard: 1300..1500 is kept, anything else
								// becomes 1500.
								if (DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu >= 1300 &&
										DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu <= 1500)
									jsonObject.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu);
								else
									jsonObject.put("mtu", 1500);
								// Static IP sends dns2 after the MTU, as the wizard does.
								jsonObject.put("dns2", DataCenter.mWifiSettingInfo.wanInfo.dns2);
								break;
							case 1:
								// DHCP sends the hostname and a fixed MTU of 1500. mDHCP.mtu,
								// which get_wan fills, is never read here.
								jsonObject.put("hostname", DataCenter.mWifiSettingInfo.wanInfo.mDHCP.hostname);
								jsonObject.put("mtu", 1500);
								break;
							case 2:
								// A PPPoE address is sent only in address mode; otherwise the ip
								// key is absent from the body.
								if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode)
									jsonObject.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip);
								jsonObject.put("username", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username);
								if (SupportRule.isSupport("MGAX54", "")) {
									// The password key name follows the device family, as in the
									// wizard.
									jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password);
								} else {
									jsonObject.put("password", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password);
								}
								jsonObject.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode);
								jsonObject.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger);
								if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 1)
									jsonObject.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime);
								// Same 1300..1492 range check with a 1350 fallback as in the
								// wizard PPPoE branch.
								if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu >= 1300 &&
										DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu <= 1492)
									jsonObject.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu);
								else
									jsonObject.put("mtu", 1350);
								jsonObject.put("dns2", DataCenter.mWifiSettingInfo.wanInfo.dns2);
								break;
							case 3:
								// L2TP always sends the server address; ip, mask and gw follow
								// only in address mode.
								jsonObject.put("serverip", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip);
								if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode) {
									jsonObject.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip);
									jsonObject.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask);
									jsonObject.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw);
								}
								jsonObject.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode);
								jsonObject.put("username", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username);
								if (SupportRule.isSupport("MGAX54", "")) {
									jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password);
								} else {
									jsonObject.put("password", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password);
								}
								jsonObject.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger);
								// Trigger 1 adds idletime; a trigger of 0 or 2 sends no idletime
								// key at all.
								if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 1)
									jsonObject.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime);
								if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu >= 1300 &&
										DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu <= 1492)
									jsonObject.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu);
								else
									jsonObject.put("mtu", 1350);
								break;
							case 4:
								// PPTP repeats the L2TP layout with mPPTP values.
								jsonObject.put("serverip", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip);
								if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode) {
									jsonObject.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip);
									jsonObject.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask);
									jsonObject.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw);
								}
								jsonObject.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode);
								jsonObject.put("username", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username);
								if (SupportRule.isSupport("MGAX54", "")) {
									jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password);
								} else {
									jsonObject.put("password", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password);
								}
								jsonObject.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger);
								if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 1)
									jsonObject.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime);
								// PPTP MTU: 1300 to 1492 is kept, and for example 1500 or 576
								// becomes 1350.
								if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu >= 1300 &&
										DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu <= 1492)
									jsonObject.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu);
								else
									jsonObject.put("mtu", 1350);
								break;
						}
						// The wizard key is added only while the model's wizard state is on.
						if (DataCenter.mWifiSettingInfo.wizard.wizard) {
							jsonObject.put("wizard", true);
						}
						break;
					case "getWiFiMeshGeneral":
					case "getWiFiMeshStaInfo":
					case "delWiFiMeshAgent":
						// These three commands address a mesh node by MACAddrForCmd. It must be
						// set before calling.
						jsonObject.put("MACAddr", DataCenter.mWifiSettingInfo.mWifiMesh.MACAddrForCmd);
						break;
					case "setWiFiMeshGuest":
						// setWiFiMeshGuest sends mGuestWifiMesh, the fields getWiFiMeshGuest
						// fills, so unchanged values are echoed back as read.
						jsonObject.put("Enable", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.Enable);
						jsonObject.put("SSID", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.SSID);
						jsonObject.put("AuthMode", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.AuthMode);
						jsonObject.put("EncrypType", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.EncrypType);
						jsonObject.put("PresharedKey", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.PresharedKey);
						jsonObject.put("StaIsolation", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.StaIsolation);
						jsonObject.put("LanISolation", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.LanISolation);
						break;
					case "setWiFiMeshGeneral":
						// setWiFiMeshGeneral addresses the node through mWifiMeshGeneral.MACAddr,
						// not through MACAddrForCmd as the get and delete commands do.
						jsonObject.put("MACAddr", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.MACAddr);
						jsonObject.put("Location", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location);
						jsonObject.put("Role", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Role);
						jsonObject.put("SSID", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID);
						jsonObject.put("AuthMode", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.AuthMode);
						jsonObject.put("EncrypType", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.EncrypType);
						jsonObject.put("PreshareKey", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey);
						break;
					case "addWiFiMeshAgent": {
						// Num always equals the number of entries in Agents, because both come
						// from the same list.
						jsonObject.put("Num", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.size());
						ArrayList<Object> list_Agent = new ArrayList<>();
						// An empty agent list sends Num 0 and an empty Agents array.
						for (int i = 0; i < DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.size(); i++) {
							JSONObject data_SetAgent = new JSONObject();
							data_SetAgent.put("SSID", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.get(i).SSID);
							data_SetAgent.put("BSSID", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.get(i).BSSID);
							data_SetAgent.put("Type", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.get(i).Type);
							data_SetAgent.put("Channel", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.get(i).Channel);
							data_SetAgent.put("Location", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.get(i).Location);
							list_Agent.add(data_SetAgent);
						}
						jsonObject.put("Agents", new JSONArray(list_Agent));
						break;
					}
					case "set_wifi": {
						// The smart flag decides below whether one combined entry or one entry per
						// band is sent.
						jsonObject.put("smart", DataCenter.mWifiSettingInfo.bSmartConnect);
						if (SupportRule.isSupport("phase2", "")) {
							// The whole channel list is sent when phase2 is supported, whichever
							// branch follows.
							jsonObject.put("channel_array", new JSONArray(DataCenter.mWifiSettingInfo.mWifiChannelList));
						}
						// wifiIndex becomes the wifi array in both branches: one element in smart
						// mode, one per band otherwise.
						ArrayList<Object> wifiIndex = new ArrayList<>();
						// With smart connect only element 0 of wifiSmartInfoList is sent, as a
						// one-element array. The list must not be empty.
						if (DataCenter.mWifiSettingInfo.bSmartConnect) {
							JSONObject jsonSmart = new JSONObject();
							if (SupportRule.isSupport("phase2", "")) {
								// With phase2 the smart entry also carries radio and
								// schedule_uuid; without it only ssid, security and the key fields
								// are sent.
								jsonSmart.put("radio", DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).radio);
								jsonSmart.put("schedule_uuid", DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid);
							}
							jsonSmart.put("ssid", DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid);
							jsonSmart.put("security", DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).security);
							// Security 0 sends neither encryption nor key. Any other value sends
							// both, with the key passed through EncryptPwd.
							if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).security != 0) {
								jsonSmart.put("encryption", DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).encryption);
								jsonSmart.put("key", EncryptPwd(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key));
							}
							wifiIndex.add(jsonSmart);
							jsonObject.put("wifi", new JSONArray(wifiIndex));
						} else {
							// One array element per wifiInfoList entry, in list order, which keeps
							// each band at the index get_wifi gave it.
							for (int i = 0; i < DataCenter.mWifiSettingInfo.wifiInfoList.size(); i++) {
								JSONObject data = new JSONObject();
								data.put("ssid", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).ssid);
								data.put("radio", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).radio);
								data.put("mode", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).mode);
								try {
									// psc is added for the third entry or for any "ax" mode band.
									// A null mode throws inside this try, so psc is left out, the
									// error is logged and the loop goes on.
									if ((i == 2 || DataCenter.mWifiSettingInfo.wifiInfoList.get(i).mode.equals("ax")) && SupportRule.isSupport("set_wifi", "psc")) {
										data.put("psc", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).psc);
									}
								} catch (Exception e) {
									LogUtils.e("api - set_wifi", e.toString());
								}
								// schedule_uuid, security and keyinterval are sent for every band,
								// even one whose security is 0.
								data.put("schedule_uuid", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).schedule_uuid);
								data.put("security", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).security);
								data.put("keyinterval", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).keyinterval);
								if (DataCenter.mWifiSettingInfo.wifiInfoList.get(i).security != 0) {
									data.put("encryption", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).encryption);
									// Keys are encrypted per band through EncryptPwd, which needs
									// the public key from an earlier get_key reply.
									data.put("key", EncryptPwd(DataCenter.mWifiSettingInfo.wifiInfoList.get(i).key));
								}
								try {
									// Only when the device supports the jsonObject rule for
									// set_wifi are unchanged bands blanked; otherwise every band
									// is sent in full.
									if (SupportRule.isSupport("set_wifi", "jsonObject")) {
										if (DataCenter.mWifiSettingInfo.wifiInfoList.get(i).isNoChange) {
											// An unchanged band becomes null instead of being
											// dropped. Its slot stays in the array, so later bands
											// keep their index.
											data = null;
										}
									}
								} catch (Exception e) {
									LogUtils.e("api - set_wifi", e.toString());
								}
								// The element goes in even when it was replaced by null, so its
								// slot is kept.
								wifiIndex.add(data);
							}
							jsonObject.put("wifi", new JSONArray(wifiIndex));
						}
						// Same wizard rule as the other set commands.
						if (DataCenter.mWifiSettingInfo.wizard.wizard) {
							jsonObject.put("wizard", true);
						}
						break;
					}
					case "set_guest_wifi": {
						// The path group is set here as well as in the first switch.
						DataCenter.mCmdType = ".wifi";
						ArrayList<Object> guestList = new ArrayList<>();
						// Entries are sent in guestInfoList order, the order get_guest_wifi built
						// it in.
						for (int i = 0; i < DataCenter.mWifiSettingInfo.guestInfoList.size(); i++) {
							JSONObject guest = new JSONObject();
							guest.put("ssid", DataCenter.mWifiSettingInfo.guestInfoList.get(i).ssid);
							// The model's isRadioOn flag is sent under the radio key that
							// get_guest_wifi reads it from.
							guest.put("radio", DataCenter.mWifiSettingInfo.guestInfoList.get(i).isRadioOn);
							guest.put("isolation", DataCenter.mWifiSettingInfo.guestInfoList.get(i).isolation);
							guest.put("internetonly", DataCenter.mWifiSettingInfo.guestInfoList.get(i).internetonly);
							// phase2 devices get the schedule_uuid; older devices get accesstime
							// in its place, never both.
							if (SupportRule.isSupport("phase2", "")) {
								guest.put("schedule_uuid", DataCenter.mWifiSettingInfo.guestInfoList.get(i).schedule_uuid);
							} else {
								guest.put("accesstime", DataCenter.mWifiSettingInfo.guestInfoList.get(i).accessTime);
							}
							guest.put("security", DataCenter.mWifiSettingInfo.guestInfoList.get(i).security);
							if (DataCenter.mWifiSettingInfo.guestInfoList.get(i).security != 0) {
								guest.put("encryption", DataCenter.mWifiSettingInfo.guestInfoList.get(i).encryption);
								// Guest keys are encrypted through EncryptPwd just like main band
								// keys, and only when security is not 0.
								guest.put("key", EncryptPwd(DataCenter.mWifiSettingInfo.guestInfoList.get(i).key));
							}
							// A keyinterval of 0 is replaced by 86400 and written back into the
							// model. It is not changed only in the request.
							if (DataCenter.mWifiSettingInfo.guestInfoList.get(i).keyinterval == 0) {
								DataCenter.mWifiSettingInfo.guestInfoList.get(i).keyinterval = 86400;
							}
							guest.put("keyinterval", DataCenter.mWifiSettingInfo.guestInfoList.get(i).keyinterval);
							try {
								if (SupportRule.isSupport("set_guest_wifi", "jsonObject")
										&& DataCenter.mWifiSettingInfo.guestInfoList.get(i).isNoChange) {
									// As with set_wifi, an unchanged guest entry stays in the
									// array as null so indices line up.
									guest = null;
								}
							} catch (Exception e) {
								LogUtils.e("api - set_guest_wifi", e.toString());
							}
							guestList.add(guest);
						}
						jsonObject.put("wifi", new JSONArray(guestList));
						break;
					}
					case "enable_msifirst":
						// Sends gameCenter.msiFirst, the flag get_msifirst fills from the router.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.gameCenter.msiFirst);
						break;
					case "add_msifirst":
						// Sends the MAC of the last entry in priorityListTemp. An empty list
						// throws IndexOutOfBoundsException, which is not caught here.
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.size()-1).mac);
						break;
					case "enable_traditionalqos":
						// enableTemp is the pending value; get_traditionalqos fills the separate
						// enable field.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp);
						break;
					case "set_traditionalqos":
						// The bandwidth and share values go out from the same fields
						// get_traditionalqos fills.
						jsonObject.put("upload", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload);
						jsonObject.put("download", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download);
						jsonObject.put("high", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.high);
						jsonObject.put("medium", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.medium);
						jsonObject.put("low", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.low);
						break;
					case "add_traditionalqos": {
						// add_traditionalqos sends the last temp rule, so the new rule must be
						// appended before calling.
						int addRuleIndex = DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(addRuleIndex).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(addRuleIndex).mac);
						jsonObject.put("priority", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(addRuleIndex).priority);
						break;
					}
					case "edit_traditionalqos": {
						// edit_traditionalqos uses traditionalEditIndex as an index into
						// priorityListTemp.
						int editRuleIndex = DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.traditionalEditIndex;
						// A traditionalEditIndex outside priorityListTemp throws
						// IndexOutOfBoundsException, which sendCmd does not catch.
						jsonObject.put("name", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(editRuleIndex).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(editRuleIndex).mac);
						jsonObject.put("priority", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(editRuleIndex).priority);
						break;
					}
					case "del_traditionalqos":
						// Deletion reads priorityList, the stored list, at traditionalDelIndex,
						// not the temp list.
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.traditionalDelIndex).mac);
						break;
					case "enable_parental":
						// bParentalInfoAdd is the flag get_parental and getParentalFilterConfig
						// fill from the router's enable value.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.bParentalInfoAdd);
						break;
					case "add_parental": {
						// lastIndex is used only by the non-MGAX54 branch. MGAX54 sends every
						// rule.
						int lastIndex = DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size() - 1;
						if (SupportRule.isSupport("MGAX54", "")) {
							// On MGAX54 add_parental always enables filtering and resends the
							// whole rule list.
							jsonObject.put("enable", true);
							ArrayList<Object> parentalAll = new ArrayList<>();
							for (int i = 0; i < DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size(); i++) {
								JSONObject parental = new JSONObject();
								parental.put("name", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).name);
								parental.put("mac", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).mac);
								// Each rule's block array copies chooseAppList in list order.
								parental.put("block", new JSONArray(DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).chooseAppList));
								parentalAll.add(parental);
							}
							jsonObject.put("rule", new JSONArray(parentalAll));
						} else {
							// Other devices send only the last rule, so the new rule has to be
							// appended first; an empty list gives index -1 and throws.
							jsonObject.put("name", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).name);
							jsonObject.put("mac", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).mac);
							// chooseAppList must hold at least six entries, in this order: adult,
							// gamble, game, illegal, malicious, violence.
							jsonObject.put("adult", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(0));
							jsonObject.put("gamble", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(1));
							jsonObject.put("game", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(2));
							jsonObject.put("illegal", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(3));
							jsonObject.put("malicious", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(4));
							jsonObject.put("violence", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(5));
						}
						break;
					}
					case "edit_parental": {
						// edit_parental sends the last entry of parentalInfoListTemp, in the same
						// six-flag layout as add_parental on other devices.
						int lastIndex = DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.get(lastIndex).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.get(lastIndex).mac);
						jsonObject.put("adult", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.get(lastIndex).chooseAppList.get(0));
						jsonObject.put("gamble", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.get(lastIndex).chooseAppList.get(1));
						jsonObject.put("game", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.get(lastIndex).chooseAppList.get(2));
						jsonObject.put("illegal", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.get(lastIndex).chooseAppList.get(3));
						jsonObject.put("malicious", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.get(lastIndex).chooseAppList.get(4));
						jsonObject.put("violence", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.get(lastIndex).chooseAppList.get(5));
						break;
					}
					case "setParentalFilterConfig": {
						// enable is always sent as true, and every rule in parentalInfoList goes
						// out as one array.
						jsonObject.put("enable", true);
						ArrayList<Object> parentalFilterList = new ArrayList<>();
						// Every rule currently held in parentalInfoList is sent; an empty list
						// sends an empty rule array.
						for (int i = 0; i < DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size(); i++) {
							JSONObject filter = new JSONObject();
							filter.put("name", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).name);
							filter.put("mac", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).mac);
							filter.put("block", new JSONArray(DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).chooseAppList));
							parentalFilterList.add(filter);
						}
						jsonObject.put("rule", new JSONArray(parentalFilterList));
						break;
					}
					case "del_parental":
						// del_parental reads the stored parentalInfoList at
						// parentalInfoDeleteIndex, not the temp list.
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(DataCenter.mWifiSettingInfo.parentalInfoDeleteIndex).mac);
						break;
					case "set_wifischedule": {
						ArrayList<Object> schedules = new ArrayList<>();
						// Each call appends the last temp schedule to mAllScheduleList before
						// sending the whole list. Calling twice adds it twice.
						DataCenter.mWifiSettingInfo.mAllScheduleList.add(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.size()-1));
						for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
							JSONObject data = new JSONObject();
							data.put("name", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName);
							ArrayList<Object> weeklyScheduleList = new ArrayList<>();
							// The inner loop takes its length from mAllScheduleList.get(i) but
							// reads its rows from mAllScheduleListTemp.get(i), so both lists need
							// an entry at each index i with at least that many rows.
							for (int j = 0; j < DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleList.size(); j++) {
								JSONObject data1 = new JSONObject();
								data1.put("enable", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(i).scheduleList.get(j).enable);
								// The weekday flags are sent as an array in chooseWeekList order.
								data1.put("weekdays", new JSONArray(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(i).scheduleList.get(j).chooseWeekList));
								// start and stop go out as plain integers; get_wifischedule reads
								// them back and formats them as minutes after midnight, so 90
								// shows as 01:30.
								data1.put("start", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(i).scheduleList.get(j).start);
								data1.put("stop", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(i).scheduleList.get(j).stop);
								weeklyScheduleList.add(data1);
							}
							data.put("schedule", new JSONArray(weeklyScheduleList));
							schedules.add(data);
						}
						jsonObject.put("rule", new JSONArray(schedules));
						break;
					}
					case "add_wifischedule": {
						// add_wifischedule sends only the last temp schedule, so it must be
						// appended before calling.
						int lastIndex = DataCenter.mWifiSettingInfo.mAllScheduleListTemp.size() - 1;
						// Only the name and the weekly rows of the last temp schedule are sent; no
						// uuid, since the router has not assigned one yet.
						jsonObject.put("name", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleName);
						ArrayList<Object> weeklyScheduleList = new ArrayList<>();
						for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.size(); i++) {
							JSONObject data = new JSONObject();
							data.put("enable", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).enable);
							data.put("weekdays", new JSONArray(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).chooseWeekList));
							data.put("start", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).start);
							data.put("stop", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).stop);
							weeklyScheduleList.add(data);
						}
						jsonObject.put("schedule", new JSONArray(weeklyScheduleList));
						break;
					}
					case "edit_wifischedule": {
						// The path group is set here as well.
						DataCenter.mCmdType = ".wifi";
						int lastIndex = DataCenter.mWifiSettingInfo.mAllScheduleListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleName);
						// The uuid picks out the schedule on the router, so the last temp entry
						// must carry the uuid read by get_wifischedule.
						jsonObject.put("uuid", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).uuid);
						ArrayList<Object> weeklyScheduleEditList = new ArrayList<>();
						for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.size(); i++) {
							JSONObject data = new JSONObject();
							data.put("enable", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).enable);
							data.put("weekdays", new JSONArray(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).chooseWeekList));
							data.put("start", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).start);
							data.put("stop", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).stop);
							weeklyScheduleEditList.add(data);
						}
						jsonObject.put("schedule", new JSONArray(weeklyScheduleEditList));
						break;
					}
					case "del_wifischedule":
						// Deletion is by uuid, which must already be stored in
						// uuidWifiScheduleDeleted.
						jsonObject.put("uuid", DataCenter.mWifiSettingInfo.uuidWifiScheduleDeleted);
						break;
					case "enable_timeschedule":
						// Sends the parental time-schedule switch that get_timeschedule fills from
						// the router.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable);
						break;
					case "add_timeschedule":
					case "edit_timeschedule": {
						// Add and edit both send the last entry of mTimeScheduleListTemp, so the
						// edited rule must sit at the end.
						int ruleIndex_ap = DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).mac);
						// get_timeschedule reads this enable back with getInt, so here it is an
						// integer, not a boolean.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).enable);
						ArrayList<Object> timeSchedules = new ArrayList<>();
						for (int j = 0; j < DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).scheduleList.size(); j++) {
							JSONObject timeSchedule = new JSONObject();
							timeSchedule.put("enable", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).scheduleList.get(j).enable);
							timeSchedule.put("weekdays", new JSONArray(DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).scheduleList.get(j).chooseWeekList));
							timeSchedule.put("start", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).scheduleList.get(j).start);
							timeSchedule.put("stop", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).scheduleList.get(j).stop);
							timeSchedules.add(timeSchedule);
						}
						jsonObject.put("schedule", new JSONArray(timeSchedules));
						break;
					}
					case "del_timeschedule":
						// Time schedules are deleted by device MAC, which macTimeScheduleDeleted
						// must hold before the call.
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.macTimeScheduleDeleted);
						break;
					case "enable_bandwidthlimiter":
						// bBandwidthLimiterTemp is the pending value; get_bandwidthlimiter fills
						// the separate bBandwidthLimiter field.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiterTemp);
						break;
					case "add_bandwidthlimiter": {
						// add_bandwidthlimiter sends the last temp entry, so the new rule has to
						// be appended first; an empty list throws.
						int lastIndex = DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(lastIndex).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(lastIndex).mac);
						jsonObject.put("upload", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(lastIndex).upload);
						jsonObject.put("download", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(lastIndex).download);
						break;
					}
					case "edit_bandwidthlimiter": {
						// Edit uses bandwidthLimiterEditIndex into the temp list. Delete uses
						// bandwidthLimiterDeleteIndex into the stored list.
						int bandwidthLimiterEditIndex = DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterEditIndex;
						// An edit index outside bandwidthLimiterListTemp throws
						// IndexOutOfBoundsException, which sendCmd does not catch.
						jsonObject.put("name", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(bandwidthLimiterEditIndex).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(bandwidthLimiterEditIndex).mac);
						jsonObject.put("upload", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(bandwidthLimiterEditIndex).upload);
						jsonObject.put("download", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(bandwidthLimiterEditIndex).download);
						break;
					}
					case "set_bandwidthlimiter": {
						JSONArray limiterArray = new JSONArray();
						// The full limiter list is resent together with the enable flag. The
						// router receives the whole rule set at once.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiterTemp);
						// Every temp entry becomes one rule object; an empty temp list sends an
						// empty rule array.
						for (int i = 0; i < DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.size(); i++) {
							JSONObject limiter = new JSONObject();
							limiter.put("name", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(i).name);
							limiter.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(i).mac);
							limiter.put("upload", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(i).upload);
							limiter.put("download", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(i).download);
							limiterArray.put(limiter);
						}
						jsonObject.put("rule", limiterArray);
						break;
					}
					case "del_bandwidthlimiter":
						// Deletion reads the stored bandwidthLimiterList, the list
						// get_bandwidthlimiter fills, at bandwidthLimiterDeleteIndex.
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterDeleteIndex).mac);
						break;
					case "del_inboundfilter":
						// del_inboundfilter always sends id 4; nothing in the model is read.
						jsonObject.put("id", 4);
						break;
					case "enable_portforwarding":
						// enable_portforwarding sends the same portEnable flag that
						// setNatForwardingConfig also sends.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.wanInfo.portEnable);
						break;
					case "setNatForwardingConfig": {
						// The bulk command sends the switch and every rule in portInfoList at
						// once.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.wanInfo.portEnable);
						JSONArray portForwardingRules = new JSONArray();
						for (int i = 0; i < DataCenter.mWifiSettingInfo.wanInfo.portInfoList.size(); i++) {
							JSONObject data_set_port = new JSONObject();
							data_set_port.put("enable", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ruleEnable);
							data_set_port.put("ip", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ipAddress);
							data_set_port.put("name", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ruleName);
							data_set_port.put("protocol", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).protocol);
							// This bulk form always sends the multi-port strings under
							// external_port and internal_port.
							data_set_port.put("external_port", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicMultiPort);
							data_set_port.put("internal_port", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).privateMultiPort);
							// target is sent as read by get_portforwarding, as a string.
							data_set_port.put("target", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).target);
							portForwardingRules.put(data_set_port);
						}
						jsonObject.put("rule", portForwardingRules);
						break;
					}
					case "add_portforwarding": {
						// add_portforwarding sends the last list entry, so the new rule must be
						// appended before calling.
						WifiSettingInfo.PortInfo itemAdd = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(DataCenter.mWifiSettingInfo.wanInfo.portInfoList.size()-1);
						// The last entry's fields are sent as they stand, with no id, since the
						// router has not assigned one yet.
						jsonObject.put("enable", itemAdd.ruleEnable);
						jsonObject.put("ip", itemAdd.ipAddress);
						jsonObject.put("name", itemAdd.ruleName);
						jsonObject.put("protocol", itemAdd.protocol);
						// Multi-port fields are used only when the device supports them and
						// publicMultiPort is not null. Otherwise the single-port fields are sent.
						if (SupportRule.isSupport("add_portforwarding", "external_multi_port") && itemAdd.publicMultiPort != null) {
							jsonObject.put("external_multi_port", itemAdd.publicMultiPort);
							jsonObject.put("internal_multi_port", itemAdd.privateMultiPort);
						} else {
							// The single-port fields are the integers get_portforwarding reads
							// from external_port and internal_port.
							jsonObject.put("external_port", itemAdd.publicPort);
							jsonObject.put("internal_port", itemAdd.privatePort);
						}
						jsonObject.put("target", itemAdd.target);
						break;
					}
					case "edit_portforwarding": {
						// Edit uses portEditIndex into portInfoList and also sends that rule's id.
						WifiSettingInfo.PortInfo itemEdit = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(DataCenter.mWifiSettingInfo.wanInfo.portEditIndex);
						// get_portforwarding fills id only when the reply text carries an id key;
						// otherwise the rule keeps the PortInfo default.
						jsonObject.put("id", itemEdit.id);
						jsonObject.put("enable", itemEdit.ruleEnable);
						jsonObject.put("ip", itemEdit.ipAddress);
						jsonObject.put("name", itemEdit.ruleName);
						jsonObject.put("protocol", itemEdit.protocol);
						if (SupportRule.isSupport("edit_portforwarding", "external_multi_port") && itemEdit.publicMultiPort != null) {
							jsonObject.put("external_multi_port", itemEdit.publicMultiPort);
							jsonObject.put("internal_multi_port", itemEdit.privateMultiPort);
						} else {
							jsonObject.put("external_port", itemEdit.publicPort);
							jsonObject.put("internal_port", itemEdit.privatePort);
						}
						jsonObject.put("target", itemEdit.target);
						break;
					}
					case "del_portforwarding":
						// Deletion is by id from portDeleteId, not by list index.
						jsonObject.put("id", DataCenter.mWifiSettingInfo.wanInfo.portDeleteId);
						break;
					case "set_otaurl":
						// set_otaurl sends only a fixed release flag.
						jsonObject.put("release", true);
						break;
					case "set_ping":
						// The ping target, count and size come from networkToolInfo.ping; the
						// reply fields of get_ping land in other fields of the same object.
						jsonObject.put("ip", DataCenter.mWifiSettingInfo.networkToolInfo.ping.ip);
						jsonObject.put("count", DataCenter.mWifiSettingInfo.networkToolInfo.ping.count);
						jsonObject.put("size", DataCenter.mWifiSettingInfo.networkToolInfo.ping.size);
						break;
					case "set_traceroute":
						// Traceroute sends only its target; get_traceroute fills reTarget and the
						// hop list separately.
						jsonObject.put("target", DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.target);
						break;
					case "set_ml":
						// enable is always sent; udp follows only when the light is on.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.gameCenter.gameLight);
						// udp is sent only while the light is enabled.
						if (DataCenter.mWifiSettingInfo.gameCenter.gameLight) {
							jsonObject.put("udp", DataCenter.mWifiSettingInfo.gameCenter.udp);
						}
						break;
					case "set_ml_action": {
						// mode is sent for every LED type; a type that matches none of the
						// branches below sends mode alone.
						jsonObject.put("mode", DataCenter.mWifiSettingInfo.gameCenter.mode);
						int ledType = DataCenter.mWifiSettingInfo.gameCenter.mLEDType;
						// LED types are compared by enum ordinal, so reordering ML_TYPE changes
						// which branch a stored mLEDType selects.
						if (ledType == WifiSettingInfo.ML_TYPE.OFF.ordinal()) {
							// OFF is expressed as an all-zero colour.
							jsonObject.put("r", 0);
							jsonObject.put("g", 0);
							jsonObject.put("b", 0);
						} else if (ledType == WifiSettingInfo.ML_TYPE.STEADY.ordinal()) {
							if (SupportRule.isSupport("MGAX54", "")) {
								// MGAX54 takes the colour from the rgb list, while other devices
								// use the separate r, g and b fields.
								JSONArray rgbArray = new JSONArray(DataCenter.mWifiSettingInfo.gameCenter.rgb);
								// Steady mode on MGAX54 forces t to 800 and stores it in
								// gameCenter, so later animated requests start from 800.
								DataCenter.mWifiSettingInfo.gameCenter.t = 800;
								jsonObject.put("t", DataCenter.mWifiSettingInfo.gameCenter.t);
								jsonObject.put("rgb", rgbArray);
							} else {
								// Other devices send steady colour as separate r, g and b values
								// with no t.
								jsonObject.put("r", DataCenter.mWifiSettingInfo.gameCenter.r);
								jsonObject.put("g", DataCenter.mWifiSettingInfo.gameCenter.g);
								jsonObject.put("b", DataCenter.mWifiSettingInfo.gameCenter.b);
							}
						} else if (ledType == WifiSettingInfo.ML_TYPE.RAINBOW.ordinal()
								|| ledType == WifiSettingInfo.ML_TYPE.COLOR_SHIFT.ordinal()
								|| ledType == WifiSettingInfo.ML_TYPE.BREATHING.ordinal()
								|| ledType == WifiSettingInfo.ML_TYPE.DANCE.ordinal()
								|| ledType == WifiSettingInfo.ML_TYPE.LASER.ordinal()) {
							// Only breathing carries a colour among the animated modes. The others
							// send mode and t alone.
							if (ledType == WifiSettingInfo.ML_TYPE.BREATHING.ordinal()) {
								if (SupportRule.isSupport("MGAX54", "")) {
									jsonObject.put("rgb", new JSONArray(DataCenter.mWifiSettingInfo.gameCenter.rgb));
								} else {
									jsonObject.put("r", DataCenter.mWifiSettingInfo.gameCenter.r);
									jsonObject.put("g", DataCenter.mWifiSettingInfo.gameCenter.g);
									jsonObject.put("b", DataCenter.mWifiSettingInfo.gameCenter.b);
								}
							}
							// animation period is kept within 67..8000
							if (DataCenter.mWifiSettingInfo.gameCenter.t < 67) {
								// A stored t of 50 becomes 67 and 9000 becomes 8000, and the
								// clamped value is written back into gameCenter.t; 500 passes
								// unchanged.
								DataCenter.mWifiSettingInfo.gameCenter.t = 67;
							}
							if (DataCenter.mWifiSettingInfo.gameCenter.t > 8000) {
								DataCenter.mWifiSettingInfo.gameCenter.t = 8000;
							}
							jsonObject.put("t", DataCenter.mWifiSettingInfo.gameCenter.t);
						}
						break;
					}
					case "setWiFiSiteSurvey":
						// The site survey command sends a fixed Type of 0.
						jsonObject.put("Type", 0);
						break;
					case "get_survey":
						if (SupportRule.isSupport("MGAX54", "")) {
							// When getAllBand is set on MGAX54 the band field is left out.
							if (!DataCenter.mWifiSettingInfo.networkToolInfo.getAllBand) {
								// Without getAllBand, MGAX54 names one band in the request, like
								// other devices do.
								jsonObject.put("band", DataCenter.mWifiSettingInfo.networkToolInfo.band);
							}
						} else {
							// Other devices always name the band. get_survey then stores the
							// results in the slot for that band.
							jsonObject.put("band", DataCenter.mWifiSettingInfo.networkToolInfo.band);
						}
						break;
					case "set_rebootschedule":
						// enable, mode, hour and minute are always sent; the day fields depend on
						// mode below.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.adminInfo.autoReboot);
						jsonObject.put("mode", DataCenter.mWifiSettingInfo.adminInfo.mode);
						jsonObject.put("hour", DataCenter.mWifiSettingInfo.adminInfo.hour);
						jsonObject.put("minute", DataCenter.mWifiSettingInfo.adminInfo.minute);
						// mode 2 adds weekday and mode 3 adds monthday. Other modes send neither.
						if (DataCenter.mWifiSettingInfo.adminInfo.mode == 2) {
							// weekday is sent only for mode 2. get_rebootschedule turns it into a
							// one-hot day list.
							jsonObject.put("weekday", DataCenter.mWifiSettingInfo.adminInfo.weekday);
						}
						if (DataCenter.mWifiSettingInfo.adminInfo.mode == 3) {
							jsonObject.put("monthday", DataCenter.mWifiSettingInfo.adminInfo.monthday);
						}
						break;
					// Commands without a case, such as get_status or get_wifi, send an empty
					// argument object with only the token or the envelope.
					default:
						break;
				}
				// MGAX54 wraps the arguments in a JSON-RPC 2.0 "call" with a fixed id of 1.
				if (SupportRule.isSupport("MGAX54", "")) {
					// JSON-RPC envelope: [session, object path, method, arguments]
					JSONObject mainJsonObject = new JSONObject();
					// params is positional and holds exactly four elements, in the order the lines
					// below add them.
					ArrayList<Object> paramsList = new ArrayList<>();
					try {
						// jsonrpc, id and method are constants. Every MGAX54 command is a call
						// whose real method name travels inside params.
						mainJsonObject.put("jsonrpc", "2.0");
						mainJsonObject.put("id", 1);
						mainJsonObject.put("method", "call");
						// login has no session yet, so it sends a fixed placeholder in the session
						// slot instead of myToken.
						if (cmd.equals("login")) {
							paramsList.add("00000000000000000000000000000000");
						} else {
							// Every other command carries DataCenter.myToken, which getResult sets
							// from the session_id of a successful MGAX54 login.
							paramsList.add(DataCenter.myToken);
						}
						// The final object path is mCmdCompany followed by the group suffix, for
						// example the suffix ".wifi". The joined string is stored back into
						// mCmdType.
						DataCenter.mCmdType = DataCenter.mCmdCompany + DataCenter.mCmdType;
						// The joined path is both sent and kept in mCmdType.
						paramsList.add(DataCenter.mCmdType);
						// The method is mCmd, the raw command name stored at the top of this
						// method.
						paramsList.add(mCmd);
						// The argument object built by the switch above is the last params
						// element.
						paramsList.add(jsonObject);
						// For get_wifi the params come out as the token, mCmdCompany followed by
						// .wifi, then get_wifi and an empty object.
						mainJsonObject.put("params", new JSONArray(paramsList));
						// On MGAX54 strings[2] is assigned only here, after the whole envelope has
						// been built.
						strings[2] = mainJsonObject.toString();
					} catch (JSONException e) {
						// Only printed; sendCmd still returns the array with whatever strings[2]
						// holds.
						e.printStackTrace();
					}
				} else {
					// Legacy bodies carry the token as a field on every command except login.
					if (!cmd.equals("login")) {
						jsonObject.put("token", DataCenter.myToken);
					}
					// The flat body is the argument object itself; a set_mode call, for example,
					// yields an object with cmd, mode and token keys.
					strings[2] = jsonObject.toString();
				}
			} catch (JSONException e) {
				// The exception is printed and swallowed; the caller still receives the array and
				// can execute it.
				e.printStackTrace();
			}

			// Only the command name is logged, never the body with its keys.
			LogUtils.d("HttpUtils setCmd", cmd);
		}
		// The same array is also kept in the strings field.
		return strings;
	}

    /**
     * Turns the raw reply for mCmd into the code passed to the callback, usually "0" to "4" or an
     * empty string, and stores the reply's data in DataCenter. It runs on the UI thread from
     * onPostExecute. Transport strings such as status:9999, and empty replies, come back unchanged
     * through the last branch.
     */
    private String getResult(String returnStr) {
        // Stays empty for any result code that no case maps, so the callback sees "" for those.
        String cmd_result = "";
        try {
            // get_key is handled before any JSON parsing, because its reply is not parsed as JSON.
            if (mCmd.equals("get_key")) {
                // The reply is kept as the public key only when it carries the PEM header.
                // EncryptPwd loads mPublicKey, so password commands need a successful get_key
                // first; the raw reply is returned either way.
                if (returnStr.contains("BEGIN PUBLIC KEY")) {
                    DataCenter.mWifiSettingInfo.loginInfo.mPublicKey = returnStr;
                }
                LogUtils.d("HttpUtils get result", returnStr);
                return returnStr;
            } else if (returnStr.contains("token") || returnStr.contains("statusReturn")) {
                JSONObject jsonObject = new JSONObject(returnStr);

                if (SupportRule.isSupport("MGAX54","")) {
                    // On MGAX54 result is an array whose element 1 holds statusString and the
                    // statusReturn object. statusReturn then stands in for jsonObject for the rest
                    // of the parse.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    jsonObject = jsonArray.getJSONObject(1);
                    JSONObject jsonTokenObj = jsonObject.getJSONObject("statusReturn");
                    String status = jsonObject.getString("statusString");
                    if (status.equals("Fail")) {
                        // A failed reply with result 2 returns "2"; a result of 7 returns an empty
                        // string.
                        int result = jsonTokenObj.getInt("result");
                        // Only the known result codes 0..4 are passed on
                        if (result >= 0 && result <= 4) {
                            cmd_result = String.valueOf(result);
                        }
                        // If errors is missing, the JSONException is caught below and cmd_result
                        // keeps the value set just above.
                        LogUtils.d("HttpUtils fail result", jsonTokenObj.getJSONArray("errors").getJSONObject(0).toString());

                        return cmd_result;
                    }
                    // From here on, all command-specific keys are read from statusReturn rather
                    // than from the envelope.
                    jsonObject = jsonTokenObj;
                } else {
                    // Other devices carry a fresh token in every parsed reply. It replaces
                    // myToken, which sendCmd adds to the next flat body.
                    DataCenter.myToken = jsonObject.getString("token");
                }
                LogUtils.d("HttpUtils get result", mCmd);

                // countdown is found by a substring search, then read from jsonObject; getInt
                // throws if the key sits elsewhere in the reply.
                if (returnStr.contains("countdown")) {
                    if (SupportRule.isSupport("MGAX54","")) {
                        // On MGAX54, get_status replies do not change the delay even when they
                        // carry countdown.
                        if (!mCmd.equals("get_status")) {
                            DataCenter.mDelayTime = jsonObject.getInt("countdown");
                            // A zero countdown leaves isNeedMask as it was. Only a non-zero value
                            // sets it, and nothing here clears it.
                            if (DataCenter.mDelayTime != 0) {
                                DataCenter.isNeedMask = true;
                            }
                        }
                    } else {
                        DataCenter.mDelayTime = jsonObject.getInt("countdown");
                        if (DataCenter.mDelayTime != 0) {
                            DataCenter.isNeedMask = true;
                        }
                    }
                }
                // Commands not listed in this switch, such as get_key-like or unknown names, keep
                // cmd_result empty after the token and countdown handling.
                switch (mCmd) {
                        case "set_password":
                        case "set_passkeys":
                        case "set_username":
                        case "set_devicename":
                        case "set_idletimeout":
                        case "set_mode":
                        case "set_statusinfo_device_edit":
                        case "set_devicestatus_connected":
                        case "set_block":
                        case "set_unblock":
                        case "set_wizard":
                        case "set_wan":
                        case "add_portforwarding":
                        case "edit_portforwarding":
                        case "del_portforwarding":
                        case "enable_portforwarding":
                        case "setNatForwardingConfig":
                        case "set_default":
                        case "set_opmode":
                        case "upg_ota":
                        case "enable_msifirst":
                        case "set_wifi":
                        case "setWiFiMeshGuest":
                        case "setWiFiMeshGeneral":
                        case "addWiFiMeshAgent":
                        case "delWiFiMeshAgent":
                        case "edit_wifischedule":
                        case "set_multiple_wifi":
                        case "set_guest_wifi":
                        case "add_msifirst":
                        case "enable_traditionalqos":
                        case "set_traditionalqos":
                        case "add_traditionalqos":
                        case "edit_traditionalqos":
                        case "del_traditionalqos":
                        case "enable_parental":
                        case "add_parental":
                        case "edit_parental":
                        case "del_parental":
                        case "setParentalFilterConfig":
                        case "del_wifischedule":
                        case "enable_timeschedule":
                        case "add_timeschedule":
                        case "edit_timeschedule":
                        case "del_timeschedule":
                        case "enable_bandwidthlimiter":
                        case "set_bandwidthlimiter":
                        case "add_bandwidthlimiter":
                        case "edit_bandwidthlimiter":
                        case "del_bandwidthlimiter":
                        case "add_inboundfilter":
                        case "del_inboundfilter":
                        case "set_otaurl":
                        case "set_ping":
                        case "cancelDiagnosticTool":
                        case "set_traceroute":
                        case "setWiFiSiteSurvey":
                        case "set_ml_action":
                        case "reboot":
                        case "set_rebootschedule":
                            // The set group reads only result: 0 to 4 become "0" to "4", anything
                            // else leaves "". The local int status here shadows the task's status
                            // field.
                            int status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "get_wan":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // wantypes is read by position: element i fills the settings
                                    // of WAN type i, and elements past index 4 are ignored.
                                    JSONArray wanTypeJsonArray = jsonObject.getJSONArray("wantypes");
                                    for (int i = 0; i < wanTypeJsonArray.length(); i++) {
                                        JSONObject wanTypeObj = wanTypeJsonArray.getJSONObject(i);
                                        switch (i) {
                                            case 0:
                                                DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip = wanTypeObj.getString("ip");
                                                DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask = wanTypeObj.getString("mask");
                                                DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw = wanTypeObj.getString("gw");
                                                DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu = wanTypeObj.getInt("mtu");
                                                // The name set inside this loop is overwritten below
                                                // from wantype, so only the final switch decides the
                                                // label.
                                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "Static IP";
                                                break;
                                            case 1:
                                                DataCenter.mWifiSettingInfo.wanInfo.mDHCP.hostname = wanTypeObj.getString("hostname");
                                                DataCenter.mWifiSettingInfo.wanInfo.mDHCP.mtu = wanTypeObj.getInt("mtu");
                                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "DHCP";
                                                break;
                                            case 2:
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username = wanTypeObj.getString("username");
                                                // Only PPPoE also refreshes its Temp copies of
                                                // username and password; L2TP and PPTP leave theirs
                                                // as they were.
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.usernameTemp = wanTypeObj.getString("username");
                                                if (SupportRule.isSupport("MGAX54","")) {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password = wanTypeObj.getString("passkeys");
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.passwordTemp = wanTypeObj.getString("passkeys");
                                                } else {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password = wanTypeObj.getString("password");
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.passwordTemp = wanTypeObj.getString("password");
                                                }
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger = wanTypeObj.getInt("connectiontrigger");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime = wanTypeObj.getInt("idletime");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu = wanTypeObj.getInt("mtu");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode = wanTypeObj.getBoolean("addressmode");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip = wanTypeObj.getString("ip");
                                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "PPPoE";
                                                break;
                                            case 3:
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username = wanTypeObj.getString("username");
                                                if (SupportRule.isSupport("MGAX54","")) {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password = wanTypeObj.getString("passkeys");
                                                } else {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password = wanTypeObj.getString("password");
                                                }
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip = wanTypeObj.getString("serverip");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode = wanTypeObj.getBoolean("addressmode");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip = wanTypeObj.getString("ip");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask = wanTypeObj.getString("mask");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw = wanTypeObj.getString("gw");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger = wanTypeObj.getInt("connectiontrigger");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime = wanTypeObj.getInt("idletime");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu = wanTypeObj.getInt("mtu");
                                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "L2TP";
                                                break;
                                            case 4:
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username = wanTypeObj.getString("username");
                                                if (SupportRule.isSupport("MGAX54","")) {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password = wanTypeObj.getString("passkeys");
                                                } else {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password = wanTypeObj.getString("password");
                                                }
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip = wanTypeObj.getString("serverip");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode = wanTypeObj.getBoolean("addressmode");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip = wanTypeObj.getString("ip");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask = wanTypeObj.getString("mask");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw = wanTypeObj.getString("gw");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger = wanTypeObj.getInt("connectiontrigger");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime = wanTypeObj.getInt("idletime");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu = wanTypeObj.getInt("mtu");
                                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "PPTP";
                                                break;
                                        }
                                    }
                                    // A wantype outside 0 to 4 keeps the name left by the last
                                    // loop element, which is PPTP when five elements arrive.
                                    DataCenter.mWifiSettingInfo.wanInfo.wantype = jsonObject.getInt("wantype");
                                    switch (DataCenter.mWifiSettingInfo.wanInfo.wantype) {
                                        case 0:
                                            DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "Static IP";
                                            break;
                                        case 1:
                                            DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "DHCP";
                                            break;
                                        case 2:
                                            DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "PPPoE";
                                            break;
                                        case 3:
                                            DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "L2TP";
                                            break;
                                        case 4:
                                            DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "PPTP";
                                            break;
                                    }
                                    // The Temp copies let an edit screen start from the router's
                                    // values without touching the stored ones.
                                    DataCenter.mWifiSettingInfo.wanInfo.wantypeTemp = DataCenter.mWifiSettingInfo.wanInfo.wantype;
                                    DataCenter.mWifiSettingInfo.wanInfo.wanTypeNameTemp = DataCenter.mWifiSettingInfo.wanInfo.wanTypeName;

                                    // wanport, clonemac, dns1 and dns2 come from the top-level
                                    // object, not from the per-type elements.
                                    DataCenter.mWifiSettingInfo.wanInfo.wanport = jsonObject.getBoolean("wanport");
                                    DataCenter.mWifiSettingInfo.wanInfo.clonemac = jsonObject.getString("clonemac");
                                    DataCenter.mWifiSettingInfo.wanInfo.dns1 = jsonObject.getString("dns1");
                                    DataCenter.mWifiSettingInfo.wanInfo.dns1Temp = jsonObject.getString("dns1");
                                    DataCenter.mWifiSettingInfo.wanInfo.dns2 = jsonObject.getString("dns2");
                                    // Only a reply that passed every getter above reaches this
                                    // line; a missing key jumps to the catch block with cmd_result
                                    // still "".
                                    cmd_result = "0";
                                    break;
                                // get_wan maps only 1 to 3; a result of 4 gives "".
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_opmode":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The router flag goes into status.opMode, not into
                                    // opModeTemp, which set_opmode sends.
                                    DataCenter.mWifiSettingInfo.status.opMode = jsonObject.getBoolean("router");
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "get_wifi":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    if (SupportRule.isSupport("MGAX54","")) {
                                        // The mesh flag is read only on MGAX54 and also copied
                                        // into bMeshTemp for editing.
                                        DataCenter.mWifiSettingInfo.bMesh = jsonObject.getBoolean("mesh");
                                        DataCenter.mWifiSettingInfo.bMeshTemp = jsonObject.getBoolean("mesh");
                                    }
                                    // Both copies of the smart flag are refreshed, and the
                                    // distribution below depends on it.
                                    DataCenter.mWifiSettingInfo.bSmartConnect = jsonObject.getBoolean("smart");
                                    DataCenter.mWifiSettingInfo.bSmartConnectTemp = jsonObject.getBoolean("smart");
                                    JSONArray wifiJsonArray = jsonObject.getJSONArray("wifi");

                                    if (SupportRule.isSupport("phase2", "")) {
                                        try {
                                            // channel_array is read only with phase2. If it is
                                            // missing or malformed, the list is refilled with one
                                            // zero per band minus one, so three wifi entries give
                                            // two zeros.
                                            JSONArray channelJsonArray = jsonObject.getJSONArray("channel_array");

                                            DataCenter.mWifiSettingInfo.mWifiChannelList.clear();
                                            for (int j = 0 ; j < channelJsonArray.length() ; j++) {
                                                DataCenter.mWifiSettingInfo.mWifiChannelList.add(channelJsonArray.getInt(j));
                                            }
                                        } catch (Exception e) {
                                            DataCenter.mWifiSettingInfo.mWifiChannelList.clear();
                                            for (int j = 0 ; j < wifiJsonArray.length()-1 ; j++) {
                                                DataCenter.mWifiSettingInfo.mWifiChannelList.add(0);
                                            }
                                        }
                                    }

                                    // Both band lists are cleared before the rebuild, so nothing
                                    // from an earlier reply survives.
                                    DataCenter.mWifiSettingInfo.wifiInfoList.clear();
                                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.clear();
                                    for (int i = 0; i < wifiJsonArray.length(); i++) {
                                        JSONObject wifiJsonObj = wifiJsonArray.getJSONObject(i);
                                        WifiSettingInfo.WifiInfo info = new WifiSettingInfo.WifiInfo();
                                        // Every parsed band starts as unchanged, which set_wifi
                                        // may send as null until an edit clears the flag.
                                        info.isNoChange = true;
                                        info.isDeletedMode = false;
                                        info.ssid = wifiJsonObj.getString("ssid");
                                        info.scheduleIndex = -1;
                                        // A band without a radio key counts as on. Presence is
                                        // decided by searching the object's text for the quoted
                                        // key name.
                                        if (wifiJsonObj.toString().contains("\"radio\"")) {
                                            info.radio = wifiJsonObj.getBoolean("radio");
                                        } else {
                                            info.radio = true;
                                        }
                                        // A band without a schedule_uuid key gets an empty uuid.
                                        if (wifiJsonObj.toString().contains("\"schedule_uuid\"")) {
                                            info.schedule_uuid = wifiJsonObj.getString("schedule_uuid");
                                        } else {
                                            info.schedule_uuid = "";
                                        }

                                        if (wifiJsonObj.toString().contains("\"mode\"")) {
                                            info.mode = wifiJsonObj.getString("mode");
                                            // Each known mode string maps to a list position and a
                                            // label; an unknown string leaves modeIndex and
                                            // modeText at their defaults.
                                            switch (info.mode) {
                                                case "b,g":
                                                    info.modeIndex = 0;
                                                    info.modeText = "2.4GHz 802.11 b/g";
                                                    break;
                                                case "g":
                                                    info.modeIndex = 0;
                                                    info.modeText = "2.4GHz 802.11 g only";
                                                    break;
                                                case "a":
                                                    info.modeIndex = 0;
                                                    info.modeText = "5GHz 802.11 a only";
                                                    break;
                                                case "n":
                                                    // For "n", with phase2 only index 1 gets the 2.4GHz
                                                    // label; without phase2 only index 0 does, and every
                                                    // other index gets the 5GHz label.
                                                    if (SupportRule.isSupport("phase2", "")) {
                                                        info.modeIndex = 1;
                                                        if (i==1)
                                                            info.modeText = "2.4GHz 802.11 n only";
                                                        else
                                                            info.modeText = "5GHz 802.11 n only";
                                                    } else {
                                                        info.modeIndex = 1;
                                                        if (i==0)
                                                            info.modeText = "2.4GHz 802.11 n only";
                                                        else
                                                            info.modeText = "5GHz 802.11 n only";
                                                    }
                                                    break;
                                                case "g,n,ac":
                                                    info.modeIndex = 1;
                                                    info.modeText = "2.4GHz 802.11 g/n/ac";
                                                    break;
                                                case "b,g,n":
                                                    info.modeIndex = 2;
                                                    info.modeText = "2.4GHz 802.11 b/g/n";
                                                    break;
                                                case "g,n,ac,ax":
                                                    info.modeIndex = 2;
                                                    info.modeText = "2.4GHz 802.11 g/n/ac/ax";
                                                    break;
                                                case "a,n":
                                                    info.modeIndex = 2;
                                                    info.modeText = "5GHz 802.11 a/n";
                                                    break;
                                                case "n,ac":
                                                    info.modeIndex = 2;
                                                    info.modeText = "5GHz 802.11 n/ac";
                                                    break;
                                                case "a,n,ac":
                                                    info.modeIndex = 3;
                                                    info.modeText = "5GHz 802.11 a/n/ac";
                                                    break;
                                                case "b,g,n,ax":
                                                    info.modeIndex = 3;
                                                    info.modeText = "2.4GHz 802.11 b/g/n/ax";
                                                    break;
                                                case "n,ac,ax":
                                                    info.modeIndex = 3;
                                                    info.modeText = "5GHz 802.11 n/ac/ax";
                                                    break;
                                                case "a,n,ac,ax":
                                                    info.modeIndex = 4;
                                                    info.modeText = "5GHz 802.11 a/n/ac/ax";
                                                    break;
                                                // A band in "ax" alone is labelled 6GHz with
                                                // position 0.
                                                case "ax":
                                                    info.modeIndex = 0;
                                                    info.modeText = "6GHz 802.11 ax only";
                                                    break;
                                            }
                                        } else {
                                            // Default mode when the router omits it
                                            info.mode = "b,g,n,ax";
                                            info.modeIndex = 3;
                                            info.modeText = "2.4GHz 802.11 b/g/n/ax";
                                        }
                                        // Security codes 0 to 4 get a label; any other code leaves
                                        // securityText unset.
                                        info.security = wifiJsonObj.getInt("security");
                                        switch (info.security) {
                                            case 0:
                                                info.securityText = "Disable";
                                                break;
                                            case 1:
                                                info.securityText = "WPA2-PSK";
                                                break;
                                            case 2:
                                                info.securityText = "WPA2-Personal Mixed";
                                                break;
                                            case 3:
                                                info.securityText = "WPA3-PSK";
                                                break;
                                            case 4:
                                                info.securityText = "WPA3-Personal Mixed";
                                                break;
                                        }
                                        try {
                                            // A missing or unreadable keyinterval becomes 86400.
                                            if (wifiJsonObj.toString().contains("\"keyinterval\"")) {
                                                info.keyinterval = wifiJsonObj.getInt("keyinterval");
                                            } else {
                                                info.keyinterval = 86400;
                                            }
                                        } catch (Exception e) {
                                            info.keyinterval = 86400;
                                        }
                                        // MGAX54 sends keys encrypted and they are decrypted here;
                                        // a failed decryption stores an empty key.
                                        if (SupportRule.isSupport("MGAX54","")) {
                                            info.key = DecryptPwd(wifiJsonObj.getString("key"));
                                        } else {
                                            info.key = wifiJsonObj.getString("key");
                                        }
                                        info.keyHint = "";
                                        // encryption defaults to 0 and is read only when security
                                        // is not 0 and the word appears in the band's text.
                                        info.encryption = 0;
                                        if (info.security != 0) {
                                            if (wifiJsonObj.toString().contains("encryption"))
                                                info.encryption = wifiJsonObj.getInt("encryption");
                                        }

                                        try {
                                            // psc is read only when the rule allows it and the key
                                            // is present; otherwise it is false.
                                            if (SupportRule.isSupport("get_wifi", "psc")) {
                                                if (wifiJsonObj.toString().contains("\"psc\"")) {
                                                    info.psc = wifiJsonObj.getBoolean("psc");
                                                } else {
                                                    info.psc = false;
                                                }
                                            } else {
                                                info.psc = false;
                                            }
                                        } catch (Exception e) {
                                            LogUtils.e("api - get_wifi", e.toString());
                                        }
                                        // The lines below decide which list each band goes into;
                                        // the split depends on phase2, MGAX54 and the smart flag.
                                        if (SupportRule.isSupport("phase2", "")) {
                                            if (SupportRule.isSupport("MGAX54","")) {
                                                // On MGAX54 element 0 is the smart-connect entry and
                                                // goes only to the smart list; every later element
                                                // is a per-band entry.
                                                if (i == 0) {
                                                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.add(info);
                                                }
                                                else
                                                    DataCenter.mWifiSettingInfo.wifiInfoList.add(info);
                                            } else {
                                                // In smart mode each element goes to both lists and
                                                // two synthesized rows follow it, so one element
                                                // yields three wifiInfoList rows.
                                                if (DataCenter.mWifiSettingInfo.bSmartConnect) {
                                                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.add(info);
                                                    DataCenter.mWifiSettingInfo.wifiInfoList.add(info);
                                                    // The first copy relabels the same settings as a
                                                    // full 5GHz band.
                                                    WifiSettingInfo.WifiInfo info1 = new WifiSettingInfo.WifiInfo();
                                                    info1.isNoChange = info.isNoChange;
                                                    info1.ssid = info.ssid;
                                                    info1.radio = info.radio;
                                                    info1.mode = "a,n,ac,ax";
                                                    info1.modeText = "5GHz 802.11 a/n/ac/ax";
                                                    info1.modeIndex = 4;
                                                    info1.schedule_uuid = info.schedule_uuid;
                                                    info1.scheduleIndex = info.scheduleIndex;
                                                    info1.security = info.security;
                                                    info1.securityText = info.securityText;
                                                    info1.encryption = info.encryption;
                                                    info1.key = info.key;
                                                    info1.keyHint = info.keyHint;
                                                    info1.keyinterval = info.keyinterval;

                                                    info1.isDeletedMode = info.isDeletedMode;
                                                    info1.psc = info.psc;
                                                    DataCenter.mWifiSettingInfo.wifiInfoList.add(info1);

                                                    WifiSettingInfo.WifiInfo info2 = new WifiSettingInfo.WifiInfo();
                                                    info2.isNoChange = info.isNoChange;
                                                    info2.ssid = info.ssid;
                                                    info2.radio = info.radio;
                                                    info2.security = info.security;
                                                    info2.securityText = info.securityText;
                                                    // With 6GHz support the third row becomes a 6GHz ax
                                                    // band with security forced to 3; otherwise it is a
                                                    // second 5GHz row.
                                                    if (SupportRule.isSupport("support6G","")) {
                                                        info2.mode = "ax";
                                                        info2.modeIndex = 0;
                                                        info2.modeText = "6GHz 802.11 ax only";
                                                        info2.security = 3;
                                                    } else {
                                                        info2.mode = "a,n,ac,ax";
                                                        info2.modeIndex = 4;
                                                        info2.modeText = "5GHz 802.11 a/n/ac/ax";
                                                    }
                                                    info2.schedule_uuid = info.schedule_uuid;
                                                    info2.scheduleIndex = info.scheduleIndex;
                                                    info2.encryption = info.encryption;
                                                    info2.key = info.key;
                                                    info2.keyHint = info.keyHint;
                                                    info2.keyinterval = info.keyinterval;

                                                    info2.isDeletedMode = info.isDeletedMode;
                                                    // The third row's psc comes from the support rule,
                                                    // not from the reply.
                                                    info2.psc = SupportRule.isSupport("get_wifi", "psc");
                                                    DataCenter.mWifiSettingInfo.wifiInfoList.add(info2);
                                                } else {
                                                    // Without smart mode, element 0 also seeds the smart
                                                    // list with a copy, and every element goes to
                                                    // wifiInfoList as read.
                                                    if (i == 0) {
                                                        WifiSettingInfo.WifiInfo info1 = new WifiSettingInfo.WifiInfo();
                                                        info1.isNoChange = info.isNoChange;
                                                        // The copy's SSID is a fixed prefix plus the last
                                                        // two characters of status.mac, so a MAC ending in
                                                        // 3F yields the prefix followed by 3F; status.mac
                                                        // needs at least two characters.
                                                        info1.ssid = "MSI_" + DataCenter.mWifiSettingInfo.status.mac.substring(DataCenter.mWifiSettingInfo.status.mac.length()-2);
                                                        info1.radio = info.radio;
                                                        info1.mode = info.mode;
                                                        info1.modeText = info.modeText;
                                                        info1.modeIndex = info.modeIndex;
                                                        info1.schedule_uuid = info.schedule_uuid;
                                                        info1.scheduleIndex = info.scheduleIndex;
                                                        info1.security = info.security;
                                                        info1.securityText = info.securityText;
                                                        info1.encryption = info.encryption;
                                                        info1.key = info.key;
                                                        info1.keyHint = info.keyHint;
                                                        info1.keyinterval = info.keyinterval;

                                                        info1.isDeletedMode = info.isDeletedMode;
                                                        info1.psc = info.psc;
                                                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.add(info1);
                                                    }
                                                    DataCenter.mWifiSettingInfo.wifiInfoList.add(info);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // Without phase2 the split matches the non-MGAX54
                                            // phase2 branch above: smart mode expands each element
                                            // into three rows, otherwise element 0 also seeds the
                                            // smart list.
                                            if (DataCenter.mWifiSettingInfo.bSmartConnect) {
                                                DataCenter.mWifiSettingInfo.wifiSmartInfoList.add(info);
                                                DataCenter.mWifiSettingInfo.wifiInfoList.add(info);
                                                WifiSettingInfo.WifiInfo info1 = new WifiSettingInfo.WifiInfo();
                                                info1.isNoChange = info.isNoChange;
                                                info1.ssid = info.ssid;
                                                info1.radio = info.radio;
                                                info1.mode = "a,n,ac,ax";
                                                info1.modeText = "5GHz 802.11 a/n/ac/ax";
                                                info1.modeIndex = 4;
                                                info1.schedule_uuid = info.schedule_uuid;
                                                info1.scheduleIndex = info.scheduleIndex;
                                                info1.security = info.security;
                                                info1.securityText = info.securityText;
                                                info1.encryption = info.encryption;
                                                info1.key = info.key;
                                                info1.keyHint = info.keyHint;
                                                info1.keyinterval = info.keyinterval;

                                                info1.isDeletedMode = info.isDeletedMode;
                                                info1.psc = info.psc;
                                                DataCenter.mWifiSettingInfo.wifiInfoList.add(info1);

                                                WifiSettingInfo.WifiInfo info2 = new WifiSettingInfo.WifiInfo();
                                                info2.isNoChange = info.isNoChange;
                                                info2.ssid = info.ssid;
                                                info2.radio = info.radio;
                                                info2.security = info.security;
                                                info2.securityText = info.securityText;
                                                if (SupportRule.isSupport("support6G","")) {
                                                    info2.mode = "ax";
                                                    info2.modeIndex = 0;
                                                    info2.modeText = "6GHz 802.11 ax only";
                                                    info2.security = 3;
                                                } else {
                                                    info2.mode = "a,n,ac,ax";
                                                    info2.modeIndex = 4;
                                                    info2.modeText = "5GHz 802.11 a/n/ac/ax";
                                                }
                                                info2.schedule_uuid = info.schedule_uuid;
                                                info2.scheduleIndex = info.scheduleIndex;
                                                info2.encryption = info.encryption;
                                                info2.key = info.key;
                                                info2.keyHint = info.keyHint;
                                                info2.keyinterval = info.keyinterval;

                                                info2.isDeletedMode = info.isDeletedMode;
                                                info2.psc = SupportRule.isSupport("get_wifi", "psc");
                                                DataCenter.mWifiSettingInfo.wifiInfoList.add(info2);
                                            } else {
                                                if (i == 0) {
                                                    WifiSettingInfo.WifiInfo info1 = new WifiSettingInfo.WifiInfo();
                                                    info1.isNoChange = info.isNoChange;
                                                    info1.ssid = "MSI_" + DataCenter.mWifiSettingInfo.status.mac.substring(DataCenter.mWifiSettingInfo.status.mac.length()-2);
                                                    info1.radio = info.radio;
                                                    info1.mode = info.mode;
                                                    info1.modeText = info.modeText;
                                                    info1.modeIndex = info.modeIndex;
                                                    info1.schedule_uuid = info.schedule_uuid;
                                                    info1.scheduleIndex = info.scheduleIndex;
                                                    info1.security = info.security;
                                                    info1.securityText = info.securityText;
                                                    info1.encryption = info.encryption;
                                                    info1.key = info.key;
                                                    info1.keyHint = info.keyHint;
                                                    info1.keyinterval = info.keyinterval;

                                                    info1.isDeletedMode = info.isDeletedMode;
                                                    info1.psc = info.psc;
                                                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.add(info1);
                                                }
                                                DataCenter.mWifiSettingInfo.wifiInfoList.add(info);
                                            }
                                        }
                                    }
                                    // "0" is returned only after every band parsed; a getter
                                    // failure part way leaves the lists partly rebuilt and the
                                    // code "".
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_guest_wifi":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    JSONArray guestJsonArray = jsonObject.getJSONArray("wifi");
                                    // The guest list is rebuilt from scratch, one entry per
                                    // element.
                                    DataCenter.mWifiSettingInfo.guestInfoList.clear();
                                    for (int i = 0; i < guestJsonArray.length(); i++) {
                                        JSONObject guestJsonObj = guestJsonArray.getJSONObject(i);
                                        WifiSettingInfo.GuestInfo info = new WifiSettingInfo.GuestInfo();
                                        info.isDeletedMode = false;
                                        // mWifiBand, built at a successful login, must have an
                                        // entry for each guest element; IndexOutOfBoundsException
                                        // is not caught here.
                                        info.band = DataCenter.mWifiSettingInfo.mWifiBand.get(i);
                                        info.ssid = guestJsonObj.getString("ssid");
                                        // Unlike get_wifi, a guest band without a radio key counts
                                        // as off.
                                        if (guestJsonObj.toString().contains("\"radio\":"))
                                            info.isRadioOn = guestJsonObj.getBoolean("radio");
                                        else
                                            info.isRadioOn = false;
                                        info.isolation = guestJsonObj.getBoolean("isolation");
                                        info.internetonly = guestJsonObj.getBoolean("internetonly");

                                        // Whether schedule_uuid or accesstime is read depends on
                                        // the get_guest_wifi rule, not on phase2 as in
                                        // set_guest_wifi.
                                        if (SupportRule.isSupport("get_guest_wifi", "schedule_uuid")) {
                                            info.schedule_uuid = guestJsonObj.getString("schedule_uuid");
                                        } else {
                                            info.accessTime = guestJsonObj.getInt("accesstime");
                                            // 180 gives 3h, 60 gives 1h, 45 gives Customize, and 0
                                            // or a negative value gives Unlimited.
                                            if (info.accessTime > 0) {
                                                if (info.accessTime-180 == 0)
                                                    info.accessTimeText = "3h";
                                                else if (info.accessTime-120 == 0)
                                                    info.accessTimeText = "2h";
                                                else if (info.accessTime-60 == 0)
                                                    info.accessTimeText = "1h";
                                                else if (info.accessTime-30 == 0)
                                                    info.accessTimeText = "30m";
                                                else
                                                    info.accessTimeText = "Customize";
                                            } else {
                                                info.accessTimeText = "Unlimited";
                                            }
                                        }

                                        // Every parsed guest band starts as unchanged, which
                                        // set_guest_wifi may send as null.
                                        info.isNoChange = true;
                                        info.security = guestJsonObj.getInt("security");
                                        switch (info.security) {
                                            case 0:
                                                info.securityText = "Disable";
                                                break;
                                            case 1:
                                                info.securityText = "WPA2-PSK";
                                                break;
                                            case 2:
                                                info.securityText = "WPA2-Personal Mixed";
                                                break;
                                            case 3:
                                                info.securityText = "WPA3-PSK";
                                                break;
                                            case 4:
                                                info.securityText = "WPA3-Personal Mixed";
                                                break;
                                        }
                                        info.encryption = 0;
                                        if (info.security != 0) {
                                            // Security codes outside 0 to 4 still read encryption
                                            // and key; they only miss a label.
                                            if (guestJsonObj.toString().contains("encryption")) {
                                                info.encryption = guestJsonObj.getInt("encryption");
                                            }
                                            // Guest keys are decrypted on MGAX54 the same way as
                                            // main band keys.
                                            if (SupportRule.isSupport("MGAX54","")) {
                                                info.key = DecryptPwd(guestJsonObj.getString("key"));
                                            } else {
                                                info.key = guestJsonObj.getString("key");
                                            }
                                        } else {
                                            // With security 0 no key is read and the key is
                                            // cleared.
                                            info.key = "";
                                        }

                                        if (guestJsonObj.toString().contains("\"keyinterval\"")) {
                                            // A keyinterval given as an empty string, matched by
                                            // this exact text, becomes 86400; a missing key also
                                            // gives 86400.
                                            if (guestJsonObj.toString().contains("\"keyinterval\":\"\","))
                                                info.keyinterval = 86400;
                                            else
                                                info.keyinterval = guestJsonObj.getInt("keyinterval");
                                        } else {
                                            info.keyinterval = 86400;
                                        }

                                        DataCenter.mWifiSettingInfo.guestInfoList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "getWiFiMeshList":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The mesh list is cleared only for a successful reply; an
                                    // error code keeps the old list.
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshList.clear();
                                    JSONArray meshJsonArray = jsonObject.getJSONArray("meshList");
                                    for (int i = 0; i < meshJsonArray.length(); i++) {
                                        JSONObject meshJsonObj = meshJsonArray.getJSONObject(i);
                                        WifiSettingInfo.WifiMeshInfo info = new WifiSettingInfo.WifiMeshInfo();
                                        info.MACAddr = meshJsonObj.getString("MACAddr");
                                        info.IPAddr = meshJsonObj.getString("IPAddr");
                                        info.StaNum = meshJsonObj.getInt("StaNum");
                                        info.Location = meshJsonObj.getString("Location");
                                        info.Role = meshJsonObj.getInt("Role");
                                        info.Status = meshJsonObj.getInt("Status");
                                        info.Interface = meshJsonObj.getInt("Interface");
                                        info.Source = meshJsonObj.getString("Source");
                                        info.SSO = meshJsonObj.getInt("SSO");
                                        DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "getWiFiMeshGuest":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The guest mesh fields are overwritten in place; set commands
                                    // send them back from the same object.
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.Enable = jsonObject.getBoolean("Enable");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.SSID = jsonObject.getString("SSID");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.AuthMode = jsonObject.getInt("AuthMode");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.EncrypType = jsonObject.getInt("EncrypType");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.PresharedKey = jsonObject.getString("PresharedKey");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.StaIsolation = jsonObject.getBoolean("StaIsolation");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.LanISolation = jsonObject.getBoolean("LanISolation");
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "getWiFiMeshGeneral":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // Only Location and the wireless fields are refreshed; MACAddr
                                    // in mWifiMeshGeneral is left as it was.
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location = jsonObject.getString("Location");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID = jsonObject.getString("SSID");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.AuthMode = jsonObject.getInt("AuthMode");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.EncrypType = jsonObject.getInt("EncrypType");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey = jsonObject.getString("PreshareKey");
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "getWiFiStaInfo":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    JSONArray wifiStaJsonArray = jsonObject.getJSONArray("Stations");
                                    // Station rows are rebuilt from the Stations array; all four
                                    // RSSI fields must be present.
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiStationList.clear();
                                    for (int i = 0; i < wifiStaJsonArray.length(); i++) {
                                        JSONObject wifiStaJsonObj = wifiStaJsonArray.getJSONObject(i);
                                        WifiSettingInfo.WifiStaInfo info = new WifiSettingInfo.WifiStaInfo();
                                        info.MacAddr = wifiStaJsonObj.getString("MacAddr");
                                        info.IPAddr = wifiStaJsonObj.getString("IPAddr");
                                        info.Hostname = wifiStaJsonObj.getString("Hostname");
                                        info.StaMode = wifiStaJsonObj.getString("StaMode");
                                        info.StaConnectedTime = wifiStaJsonObj.getInt("StaConnectedTime");
                                        info.StaTxRate = wifiStaJsonObj.getInt("StaTxRate");
                                        info.StaRxRate = wifiStaJsonObj.getInt("StaRxRate");
                                        info.StaRSSI1 = wifiStaJsonObj.getInt("StaRSSI1");
                                        info.StaRSSI2 = wifiStaJsonObj.getInt("StaRSSI2");
                                        info.StaRSSI3 = wifiStaJsonObj.getInt("StaRSSI3");
                                        info.StaRSSI4 = wifiStaJsonObj.getInt("StaRSSI4");
                                        DataCenter.mWifiSettingInfo.mWifiMesh.mWifiStationList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "getWiFiMeshStaInfo":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    JSONArray wifiMeshStaJsonArray = jsonObject.getJSONArray("Stations");
                                    // Mesh stations add the Interface field and go into a separate
                                    // list from the plain stations.
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshStationList.clear();
                                    for (int i = 0; i < wifiMeshStaJsonArray.length(); i++) {
                                        JSONObject wifiMeshStaJsonObj = wifiMeshStaJsonArray.getJSONObject(i);
                                        WifiSettingInfo.WifiMeshStaInfo info = new WifiSettingInfo.WifiMeshStaInfo();
                                        info.MacAddr = wifiMeshStaJsonObj.getString("MacAddr");
                                        info.IPAddr = wifiMeshStaJsonObj.getString("IPAddr");
                                        info.Hostname = wifiMeshStaJsonObj.getString("Hostname");
                                        info.Interface = wifiMeshStaJsonObj.getInt("Interface");
                                        info.StaMode = wifiMeshStaJsonObj.getString("StaMode");
                                        info.StaConnectedTime = wifiMeshStaJsonObj.getInt("StaConnectedTime");
                                        info.StaTxRate = wifiMeshStaJsonObj.getInt("StaTxRate");
                                        info.StaRxRate = wifiMeshStaJsonObj.getInt("StaRxRate");
                                        info.StaRSSI1 = wifiMeshStaJsonObj.getInt("StaRSSI1");
                                        info.StaRSSI2 = wifiMeshStaJsonObj.getInt("StaRSSI2");
                                        info.StaRSSI3 = wifiMeshStaJsonObj.getInt("StaRSSI3");
                                        info.StaRSSI4 = wifiMeshStaJsonObj.getInt("StaRSSI4");
                                        DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshStationList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "get_msifirst":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // A reply without an enable key turns the feature off in the
                                    // model.
                                    if (jsonObject.toString().contains("\"enable\"")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.msiFirst = jsonObject.getBoolean("enable");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.msiFirst = false;
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "get_traditionalqos":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // All six numeric and flag fields must be present, or getInt
                                    // and getBoolean throw and the result stays "".
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload = jsonObject.getInt("upload");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download = jsonObject.getInt("download");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.high = jsonObject.getInt("high");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.medium = jsonObject.getInt("medium");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.low = jsonObject.getInt("low");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.clear();
                                    // The rule array is read only when the text contains a
                                    // non-empty-looking array start; otherwise the just-cleared
                                    // list stays empty.
                                    if (jsonObject.toString().contains("\"rule\":[")) {
                                        JSONArray traditionalQosJsonArray = jsonObject.getJSONArray("rule");
                                        for (int i = 0; i < traditionalQosJsonArray.length(); i++) {
                                            JSONObject traditionalQosJsonObj = traditionalQosJsonArray.getJSONObject(i);
                                            WifiSettingInfo.PriorityInfo info = new WifiSettingInfo.PriorityInfo();
                                            info.name = traditionalQosJsonObj.getString("name");
                                            info.mac = traditionalQosJsonObj.getString("mac");
                                            info.priority = traditionalQosJsonObj.getInt("priority");
                                            // Priorities 1 to 3 get a label; other values leave
                                            // priorityText unset.
                                            switch (info.priority) {
                                                case 1:
                                                    info.priorityText = "High";
                                                    break;
                                                case 2:
                                                    info.priorityText = "Medium";
                                                    break;
                                                case 3:
                                                    info.priorityText = "Low";
                                                    break;
                                            }
                                            // Scans deviceInfoList for a case-insensitive MAC
                                            // match and takes that device's icon. Each mismatch
                                            // before it assigns icon 0, so no match ends with icon
                                            // 0, while an empty device list leaves image unset.
                                            for (WifiSettingInfo.DeviceInfo dInfo : DataCenter.mWifiSettingInfo.deviceInfoList) {
                                                if (dInfo.mac.equalsIgnoreCase(info.mac)) {
                                                    info.image = DataCenter.deviceIcon.get(dInfo.deviceType);
                                                    break;
                                                } else {
                                                    info.image = DataCenter.deviceIcon.get(0);
                                                }
                                            }
                                            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.add(info);
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "getParentalFilterConfig":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The enable flag goes into bParentalInfoAdd, which
                                    // enable_parental sends back.
                                    DataCenter.mWifiSettingInfo.bParentalInfoAdd = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = false;
                                    // parentalInfoList is cleared only inside this branch, so a
                                    // reply without a rule key keeps the previous entries.
                                    if (jsonObject.toString().contains("\"rule\":")) {
                                        JSONArray parentalJsonArray = jsonObject.getJSONArray("rule");
                                        DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.clear();
                                        for (int i = 0; i < parentalJsonArray.length(); i++) {
                                            JSONObject parentalJsonObj = parentalJsonArray.getJSONObject(i);
                                            WifiSettingInfo.ParentalInfo info = new WifiSettingInfo.ParentalInfo();
                                            info.name = parentalJsonObj.getString("name");
                                            info.mac = parentalJsonObj.getString("mac");
                                            info.isDeletedMode = false;
                                            info.scheduleIndex = -1;
                                            info.chooseAppList = new ArrayList<>();
                                            // The block array is copied in order into
                                            // chooseAppList, which setParentalFilterConfig sends
                                            // back as the block array.
                                            JSONArray arrayObj = parentalJsonObj.getJSONArray("block");
                                            for (int j = 0; j < arrayObj.length(); j++) {
                                                info.chooseAppList.add(arrayObj.getBoolean(j));
                                            }
                                            for (WifiSettingInfo.DeviceInfo dInfo : DataCenter.mWifiSettingInfo.deviceInfoList) {
                                                if (dInfo.mac.equalsIgnoreCase(info.mac)) {
                                                    info.image = DataCenter.deviceIcon.get(dInfo.deviceType);
                                                    break;
                                                } else {
                                                    info.image = DataCenter.deviceIcon.get(0);
                                                }
                                            }
                                            DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.add(info);
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;

                        case "get_parental":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.bParentalInfoAdd = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = false;
                                    if (jsonObject.toString().contains("\"rule\":")) {
                                        JSONArray parentalJsonArray = jsonObject.getJSONArray("rule");
                                        DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.clear();
                                        for (int i = 0; i < parentalJsonArray.length(); i++) {
                                            JSONObject parentalJsonObj = parentalJsonArray.getJSONObject(i);
                                            WifiSettingInfo.ParentalInfo info = new WifiSettingInfo.ParentalInfo();
                                            info.name = parentalJsonObj.getString("name");
                                            info.mac = parentalJsonObj.getString("mac");
                                            info.isDeletedMode = false;
                                            info.scheduleIndex = -1;
                                            info.chooseAppList = new ArrayList<>();
                                            // MGAX54 sends the categories as one block array;
                                            // other devices send six named flags.
                                            if (SupportRule.isSupport("MGAX54","")) {
                                                JSONArray arrayObj = parentalJsonObj.getJSONArray("block");
                                                for (int j = 0; j < arrayObj.length(); j++) {
                                                    info.chooseAppList.add(arrayObj.getBoolean(j));
                                                }
                                            } else {
                                                // The named flags are stored in the order adult,
                                                // gamble, game, illegal, malicious, violence, the
                                                // order add_parental and edit_parental read them
                                                // back.
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("adult"));
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("gamble"));
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("game"));
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("illegal"));
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("malicious"));
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("violence"));
                                            }
                                            for (WifiSettingInfo.DeviceInfo dInfo : DataCenter.mWifiSettingInfo.deviceInfoList) {
                                                if (dInfo.mac.equalsIgnoreCase(info.mac)) {
                                                    info.image = DataCenter.deviceIcon.get(dInfo.deviceType);
                                                    break;
                                                } else {
                                                    info.image = DataCenter.deviceIcon.get(0);
                                                }
                                            }
                                            DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.add(info);
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "add_wifischedule":
                            status = jsonObject.getInt("result");
                            // add_wifischedule reads only the result code; the new schedule's uuid
                            // is not taken from the reply.
                            switch (status) {
                                case 0:
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_wifischedule":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    JSONArray allScheduleJsonArray = jsonObject.getJSONArray("rule");
                                    // The stored schedule list is rebuilt from the rule array; a
                                    // missing rule key throws and leaves it cleared.
                                    DataCenter.mWifiSettingInfo.mAllScheduleList.clear();
                                    for (int i = 0; i < allScheduleJsonArray.length(); i++) {
                                        JSONObject totalScheduleJsonObj = allScheduleJsonArray.getJSONObject(i);
                                        WifiSettingInfo.AllSchedule info = new WifiSettingInfo.AllSchedule();
                                        info.scheduleName = totalScheduleJsonObj.getString("name");
                                        info.uuid = totalScheduleJsonObj.getString("uuid");
                                        info.scheduleList.clear();
                                        JSONArray scheduleJsonArray = totalScheduleJsonObj.getJSONArray("schedule");
                                        for (int j = 0; j < scheduleJsonArray.length(); j++) {
                                            JSONObject scheduleJsonObj = scheduleJsonArray.getJSONObject(j);
                                            WifiSettingInfo.Schedule scheduleInfo = new WifiSettingInfo.Schedule();
                                            scheduleInfo.enable = scheduleJsonObj.getBoolean("enable");
                                            scheduleInfo.start = scheduleJsonObj.getInt("start");
                                            scheduleInfo.stop = scheduleJsonObj.getInt("stop");

                                            // start and stop are minutes after midnight: 90
                                            // formats as 01:30 and 1439 as 23:59.
                                            scheduleInfo.startTimeText = String.format("%02d:%02d", (scheduleInfo.start/60), (scheduleInfo.start%60));
                                            scheduleInfo.stopTimeText = String.format("%02d:%02d", (scheduleInfo.stop/60), (scheduleInfo.stop%60));

                                            // The weekday flags are copied in the order the router
                                            // sends them.
                                            JSONArray weekdaysJsonArray = scheduleJsonObj.getJSONArray("weekdays");
                                            scheduleInfo.chooseWeekList = new ArrayList<>();
                                            for (int w = 0; w < weekdaysJsonArray.length(); w++) {
                                                scheduleInfo.chooseWeekList.add(weekdaysJsonArray.getBoolean(w));
                                            }
                                            scheduleInfo.isDeletedMode = false;
                                            info.scheduleList.add(scheduleInfo);
                                        }
                                        DataCenter.mWifiSettingInfo.mAllScheduleList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_timeschedule":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The switch and the deleted-mode flag are refreshed before
                                    // the rules.
                                    DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = false;
                                    // Unlike the parental list, the time schedules are cleared
                                    // whether or not the reply has a rule key.
                                    DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.clear();
                                    if (jsonObject.toString().contains("\"rule\":")) {
                                        JSONArray ruleJsonArray = jsonObject.getJSONArray("rule");
                                        for (int i = 0; i < ruleJsonArray.length(); i++) {
                                            JSONObject ruleJsonObj = ruleJsonArray.getJSONObject(i);

                                            WifiSettingInfo.TimeSchedule info = new WifiSettingInfo.TimeSchedule();
                                            info.name = ruleJsonObj.getString("name");
                                            info.mac = ruleJsonObj.getString("mac");
                                            // The rule's enable is an integer here, matching what
                                            // add_timeschedule sends.
                                            info.enable = ruleJsonObj.getInt("enable");
                                            info.scheduleList.clear();
                                            // A rule without a schedule key keeps an empty row
                                            // list.
                                            if (ruleJsonObj.toString().contains("\"schedule\"")) {
                                                JSONArray scheduleJsonArray = ruleJsonObj.getJSONArray("schedule");
                                                for (int j = 0; j < scheduleJsonArray.length(); j++) {
                                                    JSONObject scheduleJsonObj = scheduleJsonArray.getJSONObject(j);
                                                    WifiSettingInfo.Schedule scheduleInfo = new WifiSettingInfo.Schedule();
                                                    scheduleInfo.enable = scheduleJsonObj.getBoolean("enable");
                                                    scheduleInfo.start = scheduleJsonObj.getInt("start");
                                                    scheduleInfo.stop = scheduleJsonObj.getInt("stop");

                                                    scheduleInfo.startTimeText = String.format("%02d:%02d", (scheduleInfo.start/60), (scheduleInfo.start%60));
                                                    scheduleInfo.stopTimeText = String.format("%02d:%02d", (scheduleInfo.stop/60), (scheduleInfo.stop%60));

                                                    JSONArray weekdaysJsonArray = scheduleJsonObj.getJSONArray("weekdays");
                                                    scheduleInfo.chooseWeekList = new ArrayList<>();
                                                    for (int k = 0; k < weekdaysJsonArray.length(); k++) {
                                                        scheduleInfo.chooseWeekList.add(weekdaysJsonArray.getBoolean(k));
                                                    }
                                                    scheduleInfo.isDeletedMode = false;
                                                    info.scheduleList.add(scheduleInfo);
                                                }

                                            }
                                            // Same icon lookup as the QoS list: the matching
                                            // device's icon, icon 0 after any mismatch, unset with
                                            // no devices.
                                            for (WifiSettingInfo.DeviceInfo dInfo : DataCenter.mWifiSettingInfo.deviceInfoList) {
                                                if (dInfo.mac.equalsIgnoreCase(info.mac)) {
                                                    info.image = DataCenter.deviceIcon.get(dInfo.deviceType);
                                                    break;
                                                } else {
                                                    info.image = DataCenter.deviceIcon.get(0);
                                                }
                                            }
                                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.add(info);
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_bandwidthlimiter":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The stored flag and list are replaced; the Temp copies that
                                    // the set commands send are left as they were.
                                    DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiter = jsonObject.getBoolean("enable");
                                    JSONArray bandwidthJsonArray = jsonObject.getJSONArray("rule");
                                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.clear();
                                    for (int i = 0; i < bandwidthJsonArray.length(); i++) {
                                        JSONObject bandwidthJsonObj = bandwidthJsonArray.getJSONObject(i);
                                        WifiSettingInfo.BandwidthLimiter info = new WifiSettingInfo.BandwidthLimiter();
                                        info.name = bandwidthJsonObj.getString("name");
                                        info.mac = bandwidthJsonObj.getString("mac");
                                        info.download = bandwidthJsonObj.getInt("download");
                                        info.upload = bandwidthJsonObj.getInt("upload");

                                        for (WifiSettingInfo.DeviceInfo dInfo : DataCenter.mWifiSettingInfo.deviceInfoList) {
                                            if (dInfo.mac.equalsIgnoreCase(info.mac)) {
                                                // Here the icon lookup result goes into the
                                                // deviceType field, by the same match rule as the
                                                // other lists.
                                                info.deviceType = DataCenter.deviceIcon.get(dInfo.deviceType);
                                                break;
                                            } else {
                                                info.deviceType = DataCenter.deviceIcon.get(0);
                                            }
                                        }
                                        DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_inboundfilter":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The inbound list is rebuilt only on success; each rule must
                                    // carry all five keys.
                                    DataCenter.mWifiSettingInfo.mInboundList.clear();
                                    JSONArray inboundJsonArray = jsonObject.getJSONArray("rule");
                                    for (int i = 0; i < inboundJsonArray.length(); i++) {
                                        JSONObject inboundJsonObj = inboundJsonArray.getJSONObject(i);
                                        WifiSettingInfo.InboundInfo info = new WifiSettingInfo.InboundInfo();
                                        info.name = inboundJsonObj.getString("name");
                                        info.start = inboundJsonObj.getString("start");
                                        info.end = inboundJsonObj.getString("end");
                                        info.allow = inboundJsonObj.getBoolean("allow");
                                        info.uuid = inboundJsonObj.getString("uuid");
                                        DataCenter.mWifiSettingInfo.mInboundList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_portforwarding":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.clear();
                                    JSONArray portJsonArray = jsonObject.getJSONArray("rule");
                                    for (int i = 0; i < portJsonArray.length(); i++) {
                                        JSONObject portJsonObj = portJsonArray.getJSONObject(i);
                                        WifiSettingInfo.PortInfo info = new WifiSettingInfo.PortInfo();
                                        info.target = portJsonObj.getString("target");
                                        // id is read only when the text contains an id key;
                                        // otherwise the PortInfo default stays.
                                        if (portJsonObj.toString().contains("\"id\":"))
                                            info.id = portJsonObj.getInt("id");
                                        info.ruleEnable = portJsonObj.getBoolean("enable");
                                        info.ruleName = portJsonObj.getString("name");
                                        // Single ports are always read as integers, so a rule
                                        // without them throws and the result stays "".
                                        info.publicPort = portJsonObj.getInt("external_port");
                                        info.privatePort = portJsonObj.getInt("internal_port");
                                        // Multi-port strings are read only when both the rule
                                        // allows them and the key is present. Otherwise
                                        // publicMultiPort keeps its default, which
                                        // add_portforwarding and edit_portforwarding test for
                                        // null.
                                        if (SupportRule.isSupport("get_portforwarding", "external_multi_port")&&
                                                portJsonObj.toString().contains("external_multi_port"))
                                            info.publicMultiPort = portJsonObj.getString("external_multi_port");

                                        if (SupportRule.isSupport("get_portforwarding", "internal_multi_port")&&
                                                portJsonObj.toString().contains("internal_multi_port"))
                                            info.privateMultiPort = portJsonObj.getString("internal_multi_port");

                                        info.protocol = portJsonObj.getInt("protocol");
                                        info.ipAddress = portJsonObj.getString("ip");

                                        // Protocols 1 to 3 get a label; other values leave
                                        // protocolText unset.
                                        switch (info.protocol) {
                                            case 1:
                                                info.protocolText = "TCP";
                                                break;
                                            case 2:
                                                info.protocolText = "UDP";
                                                break;
                                            case 3:
                                                info.protocolText = "TCP+UDP";
                                                break;
                                        }
                                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_survey":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.clear();
                                    JSONArray surveyJsonArray = jsonObject.getJSONArray("survey_result");
                                    for (int i = 0; i < surveyJsonArray.length(); i++) {
                                        JSONObject surveyJsonObj = surveyJsonArray.getJSONObject(i);
                                        WifiSettingInfo.Survey_result info = new WifiSettingInfo.Survey_result();
                                        if (SupportRule.isSupport("MGAX54","")) {
                                            info.Type = surveyJsonObj.getInt("Type");
                                            info.Security = surveyJsonObj.getString("Security");
                                            info.WiFiMode = surveyJsonObj.getString("WiFiMode");
                                            info.WPS = surveyJsonObj.getString("WPS");
                                        }
                                        info.channel = surveyJsonObj.getString("channel");
                                        info.essid = surveyJsonObj.getString("essid");
                                        info.mac = surveyJsonObj.getString("mac");
                                        info.quality = surveyJsonObj.getString("quality");
                                        info.strength = surveyJsonObj.getString("strength");
                                        if (!info.strength.equals("")) {
                                            // A strength of -60 gives 70 and -20 gives 110, which
                                            // is capped to 100; an empty strength gives 0. A
                                            // non-numeric strength throws NumberFormatException,
                                            // which is not caught here.
                                            info.strengthPercent = Integer.parseInt(info.strength) + 130;
                                            if (info.strengthPercent > 100)
                                                info.strengthPercent = 100;
                                        } else {
                                            info.strengthPercent = 0;
                                        }
                                        info.width = surveyJsonObj.getString("width");
                                        DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.add(info);
                                    }
                                    // Band 2 stores into slot 0, band 5 into slot 1 and any other
                                    // band into slot 2, so mAllSurveyList needs three slots.
                                    if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 2) {
                                        DataCenter.mWifiSettingInfo.networkToolInfo.mAllSurveyList.set(0, new ArrayList<WifiSettingInfo.Survey_result>(DataCenter.mWifiSettingInfo.networkToolInfo.surveyList));
                                    } else if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 5) {
                                        DataCenter.mWifiSettingInfo.networkToolInfo.mAllSurveyList.set(1, new ArrayList<WifiSettingInfo.Survey_result>(DataCenter.mWifiSettingInfo.networkToolInfo.surveyList));
                                    } else {
                                        DataCenter.mWifiSettingInfo.networkToolInfo.mAllSurveyList.set(2, new ArrayList<WifiSettingInfo.Survey_result>(DataCenter.mWifiSettingInfo.networkToolInfo.surveyList));
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_ping":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The reply's ip is stored in reip, so the ip sent by set_ping
                                    // is not overwritten.
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.hostname = jsonObject.getString("hostname");
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.reip = jsonObject.getString("ip");
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.datalen = jsonObject.getInt("datalen");
                                    JSONArray pingJsonArray = jsonObject.getJSONArray("ping");
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.pingInfoList.clear();
                                    for (int i = 0; i < pingJsonArray.length(); i++) {
                                        JSONObject pingJsonObj = pingJsonArray.getJSONObject(i);
                                        WifiSettingInfo.PingInfo info = new WifiSettingInfo.PingInfo();
                                        info.bytes = pingJsonObj.getInt("bytes");
                                        info.from = pingJsonObj.getString("from");
                                        info.seq = pingJsonObj.getInt("seq");
                                        info.ttl = pingJsonObj.getInt("ttl");
                                        info.dup = pingJsonObj.getBoolean("dup");

                                        // A reply line without time_ms, such as a lost packet,
                                        // gets zero times.
                                        if (pingJsonObj.toString().contains("time_ms")) {
                                            info.time_ms = pingJsonObj.getInt("time_ms");
                                            info.time_us = pingJsonObj.getInt("time_us");
                                        } else {
                                            info.time_ms = 0;
                                            info.time_us = 0;
                                        }
                                        DataCenter.mWifiSettingInfo.networkToolInfo.ping.pingInfoList.add(info);
                                    }
                                    // Each summary value defaults to 0 when its name does not
                                    // appear anywhere in the reply text.
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.transmitted = jsonObject.toString().contains("transmitted") ? jsonObject.getInt("transmitted") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.received = jsonObject.toString().contains("received") ? jsonObject.getInt("received") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.loss = jsonObject.toString().contains("loss") ? jsonObject.getInt("loss") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.min_ms = jsonObject.toString().contains("min_ms") ? jsonObject.getInt("min_ms") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.min_us = jsonObject.toString().contains("min_us") ? jsonObject.getInt("min_us") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.avg_ms = jsonObject.toString().contains("avg_ms") ? jsonObject.getInt("avg_ms") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.avg_us = jsonObject.toString().contains("avg_us") ? jsonObject.getInt("avg_us") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.max_ms = jsonObject.toString().contains("max_ms") ? jsonObject.getInt("max_ms") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.max_us = jsonObject.toString().contains("max_us") ? jsonObject.getInt("max_us") : 0;
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_traceroute":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.reTarget = jsonObject.getString("target");
                                    DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.address = jsonObject.getString("address");
                                    // ttl is an array of hops, each an array of probes. null
                                    // probes are skipped and every other probe becomes one row, so
                                    // a hop with three answers adds three rows.
                                    JSONArray traceRouteJsonArray = jsonObject.getJSONArray("ttl");
                                    DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.traceRouteList.clear();
                                    for (int i = 0; i < traceRouteJsonArray.length(); i++) {
                                        JSONArray traceRouteJsonObjArray = traceRouteJsonArray.getJSONArray(i);
                                        for (int j = 0; j < traceRouteJsonObjArray.length(); j++) {
                                            String temp = traceRouteJsonObjArray.get(j).toString();
                                            if (!temp.contains("null")) {
                                                JSONObject traceRouteJsonObj = traceRouteJsonObjArray.getJSONObject(j);
                                                WifiSettingInfo.TraceRouteInfo info = new WifiSettingInfo.TraceRouteInfo();
                                                // Missing name or address becomes an empty string
                                                // and missing time becomes 0.
                                                if (traceRouteJsonObj.toString().contains("name"))
                                                    info.name = traceRouteJsonObj.getString("name");
                                                else
                                                    info.name = "";

                                                if (traceRouteJsonObj.toString().contains("address"))
                                                    info.address = traceRouteJsonObj.getString("address");
                                                else
                                                    info.address = "";

                                                if (traceRouteJsonObj.toString().contains("time"))
                                                    info.time = traceRouteJsonObj.getDouble("time");
                                                else
                                                    info.time = 0;

                                                DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.traceRouteList.add(info);
                                            }
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_ml":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // enable and udp must be present; the other LED fields are
                                    // optional.
                                    DataCenter.mWifiSettingInfo.gameCenter.gameLight = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.gameCenter.udp = jsonObject.getBoolean("udp");
                                    // The udp token is kept only while both udp and the light are
                                    // on and the key is present.
                                    if (DataCenter.mWifiSettingInfo.gameCenter.udp && DataCenter.mWifiSettingInfo.gameCenter.gameLight) {
                                        if (jsonObject.toString().contains("\"udp_token\":"))
                                            DataCenter.mWifiSettingInfo.gameCenter.udpToken = jsonObject.getString("udp_token");
                                    }
                                    if (jsonObject.toString().contains("\"mode\":")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.mode = jsonObject.getInt("mode");
                                    } else {
                                        // A missing mode, colour channel or period is stored as
                                        // -1, which the type decision below relies on.
                                        DataCenter.mWifiSettingInfo.gameCenter.mode = -1;
                                    }
                                    if (jsonObject.toString().contains("\"r\":")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.r = jsonObject.getInt("r");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.r = -1;
                                    }
                                    if (jsonObject.toString().contains("\"g\":")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.g = jsonObject.getInt("g");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.g = -1;
                                    }
                                    if (jsonObject.toString().contains("\"b\":")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.b = jsonObject.getInt("b");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.b = -1;
                                    }
                                    if (jsonObject.toString().contains("\"t\":")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.t = jsonObject.getInt("t");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.t = -1;
                                    }
                                    // Mode 0 or missing picks OFF, STEADY or BREATHING from colour
                                    // and period. With mode missing, r 255, g 0, b 0 and t 0 it
                                    // picks STEADY; if t is missing it becomes -1 and BREATHING is
                                    // chosen.
                                    if (DataCenter.mWifiSettingInfo.gameCenter.mode == 0 || DataCenter.mWifiSettingInfo.gameCenter.mode == -1) {
                                        if (DataCenter.mWifiSettingInfo.gameCenter.r == 0 && DataCenter.mWifiSettingInfo.gameCenter.g == 0 && DataCenter.mWifiSettingInfo.gameCenter.b == 0) {
                                            DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.OFF.ordinal();
                                            DataCenter.mWifiSettingInfo.gameCenter.mModeText = "Off";
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = false;
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = false;
                                            // An all-zero colour normalises mode to 0 even when
                                            // the reply had no mode.
                                            DataCenter.mWifiSettingInfo.gameCenter.mode = 0;
                                        } else {
                                            if (DataCenter.mWifiSettingInfo.gameCenter.t == 0) {
                                                DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.STEADY.ordinal();
                                                DataCenter.mWifiSettingInfo.gameCenter.mModeText = "Steady";
                                                DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = true;
                                                DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = false;
                                            } else {
                                                DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.BREATHING.ordinal();
                                                DataCenter.mWifiSettingInfo.gameCenter.mModeText = "Breathing";
                                                DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = true;
                                                DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                                            }
                                        }
                                    } else {
                                        // Only modes 1 and 2 are mapped here; any other mode keeps
                                        // the previous mLEDType and text.
                                        if (DataCenter.mWifiSettingInfo.gameCenter.mode == 1) {
                                            DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.COLOR_SHIFT.ordinal();
                                            DataCenter.mWifiSettingInfo.gameCenter.mModeText = "Color Shift";
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = false;
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                                        } else if (DataCenter.mWifiSettingInfo.gameCenter.mode == 2) {
                                            DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.RAINBOW.ordinal();
                                            DataCenter.mWifiSettingInfo.gameCenter.mModeText = "Rainbow";
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = false;
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "set_ml":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // When both udp and the light are on, a success reply must
                                    // carry udp_token, or getString throws and the result stays
                                    // "".
                                    if (DataCenter.mWifiSettingInfo.gameCenter.udp && DataCenter.mWifiSettingInfo.gameCenter.gameLight) {
                                        DataCenter.mWifiSettingInfo.gameCenter.udpToken = jsonObject.getString("udp_token");
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "getDiagnosticToolResult":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The result lines come from Output when present, else from a
                                    // Result array; with neither, the old lines and status are
                                    // kept.
                                    if (jsonObject.toString().contains("\"Output\":")) {
                                        JSONArray outputJsonArray = jsonObject.getJSONArray("Output");
                                        DataCenter.mWifiSettingInfo.networkToolInfo.pingStatus = jsonObject.getString("Status");
                                        DataCenter.mWifiSettingInfo.networkToolInfo.resultList.clear();
                                        for (int i = 0; i < outputJsonArray.length(); i++) {
                                            DataCenter.mWifiSettingInfo.networkToolInfo.resultList.add(outputJsonArray.getString(i));
                                        }
                                    } else if (jsonObject.toString().contains("\"Result\":[")) {
                                        JSONArray resultJsonArray = jsonObject.getJSONArray("Result");
                                        DataCenter.mWifiSettingInfo.networkToolInfo.pingStatus = jsonObject.getString("Status");
                                        DataCenter.mWifiSettingInfo.networkToolInfo.resultList.clear();
                                        for (int i = 0; i < resultJsonArray.length(); i++) {
                                            DataCenter.mWifiSettingInfo.networkToolInfo.resultList.add(resultJsonArray.getString(i));
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "chk_ota":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The underscore test runs over the whole object text. When it
                                    // passes, the version is cut at its first underscore, so
                                    // 123_abc becomes 123.
                                    if (jsonObject.toString().contains("_")) {
                                        String version = jsonObject.getString("version").split("_")[0];
                                        DataCenter.mWifiSettingInfo.adminInfo.fwVersion = version;
                                    } else {
                                        String version = jsonObject.getString("version");
                                        DataCenter.mWifiSettingInfo.adminInfo.fwVersion = version;
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "getWebConfig":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // getWebConfig only logs the model name; nothing is stored.
                                    String model = jsonObject.getString("model");
                                    LogUtils.d("getWebconfig", "Model: "+model);
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "login":
                            // On MGAX54 the session id of a login reply becomes myToken, which
                            // every later envelope carries.
                            if (SupportRule.isSupport("MGAX54","")) {
                                if (jsonObject.toString().contains("session_id"))
                                    DataCenter.myToken = jsonObject.getString("session_id");
                            }

                            if (SupportRule.isSupport("phase2", "")) {
                                // fail_time is kept only on phase2 devices and only when present.
                                if (jsonObject.toString().contains("fail_time"))
                                    DataCenter.mWifiSettingInfo.fail_time = jsonObject.getInt("fail_time");
                            }

                            status = jsonObject.getInt("result");
                            // Login passes any result on as text, including codes above 4, unlike
                            // the other commands.
                            cmd_result = String.valueOf(status);
                            // On successful login the band labels are set for the router model
                            if (cmd_result.equals("0")) {
                                // Both label lists are replaced with new lists on every successful
                                // login.
                                DataCenter.mWifiSettingInfo.mWifiBand = new ArrayList<>();
                                DataCenter.mWifiSettingInfo.mWifiGHZ = new ArrayList<>();
                                // support6G is checked before MGAX54, so a device matching both
                                // gets the three-band labels.
                                if (SupportRule.isSupport("support6G", "")) {
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("2.4G");
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("5G");
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("6G");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("2.4GHz");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("5GHz");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("6GHz");
                                } else if (SupportRule.isSupport("MGAX54", "")) {
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("2.4G");
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("5G");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("2.4G");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("5GHz");
                                } else {
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("2.4G");
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("5G-1");
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("5G-2");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("2.4GHz");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("5GHz-1");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("5GHz-2");
                                }
                            }
                            break;
                        case "get_status":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // get_status is mapped through Gson onto a Status object
                                    // rather than read key by key.
                                    Gson gson = new Gson();
                                    Type StatusInfoType = new TypeToken<WifiSettingInfo.Status>() {}.getType();
                                    WifiSettingInfo.Status realInfo;

                                    if (SupportRule.isSupport("MGAX54","")) {
                                        // MGAX54 maps the inner statusReturn object; other devices
                                        // map the whole reply text, including the token key.
                                        realInfo = gson.fromJson(jsonObject.toString(), StatusInfoType);
                                    } else {
                                        realInfo = gson.fromJson(returnStr, StatusInfoType);
                                    }

                                    DataCenter.mWifiSettingInfo.status.devicename = realInfo.devicename;
                                    DataCenter.mWifiSettingInfo.status.mode = realInfo.mode;
                                    DataCenter.mWifiSettingInfo.status.cpu = realInfo.cpu;
                                    DataCenter.mWifiSettingInfo.status.npu = realInfo.npu;
                                    DataCenter.mWifiSettingInfo.status.mem = realInfo.mem;
                                    DataCenter.mWifiSettingInfo.status.traffic = realInfo.traffic;
                                    // A reply without traffic gets a zero traffic object, so
                                    // readers need no null check.
                                    if (DataCenter.mWifiSettingInfo.status.traffic == null) {
                                        DataCenter.mWifiSettingInfo.status.traffic = new WifiSettingInfo.trafficInfo();
                                        DataCenter.mWifiSettingInfo.status.traffic.download = 0;
                                        DataCenter.mWifiSettingInfo.status.traffic.upload = 0;
                                    }
                                    DataCenter.mWifiSettingInfo.status.version = realInfo.version;
                                    // realVersion is the number before the first underscore, so
                                    // 210_beta gives 210 and 210 gives 210; a non-numeric prefix
                                    // throws NumberFormatException, which is not caught here.
                                    if (DataCenter.mWifiSettingInfo.status.version.contains("_"))
                                        DataCenter.mWifiSettingInfo.status.realVersion = Integer.parseInt(DataCenter.mWifiSettingInfo.status.version.split("_")[0]);
                                    else
                                        DataCenter.mWifiSettingInfo.status.realVersion = Integer.parseInt(DataCenter.mWifiSettingInfo.status.version);
                                    DataCenter.mWifiSettingInfo.status.internet = realInfo.internet;
                                    DataCenter.mWifiSettingInfo.status.idletimeout = realInfo.idletimeout;
                                    DataCenter.mWifiSettingInfo.status.currenttime = realInfo.currenttime;
                                    if (DataCenter.mWifiSettingInfo.status.currenttime == null) {
                                        DataCenter.mWifiSettingInfo.status.currenttime = "";
                                    }
                                    // wizard is refreshed on every device family, wizard_mesh only
                                    // on MGAX54.
                                    DataCenter.mWifiSettingInfo.status.wizard = realInfo.wizard;
                                    if (SupportRule.isSupport("MGAX54","")) {
                                        DataCenter.mWifiSettingInfo.status.wizard_mesh = realInfo.wizard_mesh;
                                    }
                                    DataCenter.mWifiSettingInfo.status.result = realInfo.result;
                                    DataCenter.mWifiSettingInfo.status.uptime = realInfo.uptime;
                                    DataCenter.mWifiSettingInfo.status.wanIP = realInfo.wanIP;
                                    if (DataCenter.mWifiSettingInfo.status.wanIP == null) {
                                        DataCenter.mWifiSettingInfo.status.wanIP = "";
                                    }
                                    // A reply without privacy keeps the earlier privacy value.
                                    if (realInfo.privacy!=null) {
                                        DataCenter.mWifiSettingInfo.status.privacy = realInfo.privacy;
                                    }

                                    // gameBoost is true when the reported mode's ordinal matches
                                    // AI, GAMING or TRADITIONAL_QOS in DataCenter.MODE.
                                    DataCenter.mWifiSettingInfo.gameCenter.gameBoost = DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.AI.ordinal()
                                            || DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.GAMING.ordinal()
                                            || DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal();

                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_netstatus":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The net list is rebuilt from the net array;
                                    // set_devicestatus_connected later reads entry 0's internet
                                    // flag.
                                    JSONArray netJsonArray = jsonObject.getJSONArray("net");
                                    DataCenter.mWifiSettingInfo.mNetStatusList.clear();
                                    for (int i = 0; i < netJsonArray.length(); i++) {
                                        JSONObject netJsonObj = netJsonArray.getJSONObject(i);
                                        WifiSettingInfo.NetStatusInfo info = new WifiSettingInfo.NetStatusInfo();
                                        info.cable = netJsonObj.getBoolean("cable");
                                        info.type = netJsonObj.getInt("type");
                                        info.internet = netJsonObj.getBoolean("internet");
                                        info.mac = netJsonObj.getString("mac");
                                        info.ip = netJsonObj.getString("ip");

                                        // Entry 0 carries a mask and entry 1 a prefix; other
                                        // entries read neither.
                                        if (i == 0) {
                                            info.mask = netJsonObj.getString("mask");
                                        }
                                        if (i == 1) {
                                            info.prefix = netJsonObj.getInt("prefix");
                                        }

                                        info.gateway = netJsonObj.getString("gateway");
                                        info.dns1 = netJsonObj.getString("dns1");
                                        info.dns2 = netJsonObj.getString("dns2");
                                        DataCenter.mWifiSettingInfo.mNetStatusList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_devicestatus":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.mDeviceStatusInfo.mac = jsonObject.getString("mac");
                                    DataCenter.mWifiSettingInfo.mDeviceStatusInfo.name = jsonObject.getString("name");
                                    DataCenter.mWifiSettingInfo.mDeviceStatusInfo.ipv4 = jsonObject.getString("ipv4");
                                    if (jsonObject.toString().contains("ipv6"))
                                        DataCenter.mWifiSettingInfo.mDeviceStatusInfo.ipv6 = jsonObject.getString("ipv6");

                                    // Both channel_array and wifi are required; the channel list
                                    // and band list are rebuilt from them.
                                    JSONArray channelJsonArray = jsonObject.getJSONArray("channel_array");
                                    JSONArray allBandJsonArray = jsonObject.getJSONArray("wifi");
                                    DataCenter.mWifiSettingInfo.mDeviceStatusInfo.mChannelList.clear();
                                    DataCenter.mWifiSettingInfo.mDeviceStatusInfo.mWifiBandList.clear();
                                    for (int i = 0; i < channelJsonArray.length(); i++) {
                                        DataCenter.mWifiSettingInfo.mDeviceStatusInfo.mChannelList.add(channelJsonArray.getInt(i));
                                    }
                                    for (int i = 0; i < allBandJsonArray.length(); i++) {
                                        JSONObject bandJsonObj = allBandJsonArray.getJSONObject(i);
                                        WifiSettingInfo.WifiBand info = new WifiSettingInfo.WifiBand();
                                        info.band = bandJsonObj.getInt("band");
                                        info.ssid = bandJsonObj.getString("ssid");
                                        info.isauto = bandJsonObj.getBoolean("isauto");
                                        DataCenter.mWifiSettingInfo.mDeviceStatusInfo.mWifiBandList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_status_with_scan":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    Gson gson = new Gson();
                                    Type StatusInfoType = new TypeToken<WifiSettingInfo.StatusWithScan>() {}.getType();
                                    WifiSettingInfo.StatusWithScan realInfo;
                                    if (SupportRule.isSupport("MGAX54","")) {
                                        realInfo = gson.fromJson(jsonObject.toString(), StatusInfoType);
                                    } else {
                                        realInfo = gson.fromJson(returnStr, StatusInfoType);
                                    }
                                    // The scan result fields are copied first, and the loops below
                                    // read them back from the model.
                                    DataCenter.mWifiSettingInfo.statusWithScan.result = realInfo.result;
                                    DataCenter.mWifiSettingInfo.statusWithScan.wired = realInfo.wired;
                                    DataCenter.mWifiSettingInfo.statusWithScan.wireless = realInfo.wireless;
                                    DataCenter.mWifiSettingInfo.statusWithScan.usb = realInfo.usb;

                                    // deviceInfoList is rebuilt in a fixed order: wireless devices
                                    // first, then wired, then USB disks.
                                    DataCenter.mWifiSettingInfo.deviceInfoList.clear();
                                    for (WifiSettingInfo.wirelessInfo wiInfo : DataCenter.mWifiSettingInfo.statusWithScan.wireless) {
                                        WifiSettingInfo.DeviceInfo info = new WifiSettingInfo.DeviceInfo();
                                        info.name = wiInfo.name;
                                        info.ip = wiInfo.ip;
                                        info.mac = wiInfo.mac;
                                        // A missing blocked value counts as not blocked.
                                        info.isBanSelect = wiInfo.blocked != null ? wiInfo.blocked : false;

                                        // Band 5 maps to 5G or 5G-1 and band 6 to 6G or 5G-2
                                        // depending on 6G support. Any other band leaves connect
                                        // and the type fields at their defaults.
                                        if (wiInfo.band == 5) {
                                            if (SupportRule.isSupport("support6G","")) {
                                                info.connect = "5G";
                                            } else {
                                                info.connect = "5G-1";
                                            }
                                            info.deviceType = WifiSettingInfo.DEVICE_TYPE.PHONE.ordinal();
                                            info.connectType = WifiSettingInfo.CONNECT_TYPE.XG.ordinal();
                                        } else if (wiInfo.band == 2) {
                                            info.connect = "2.4G";
                                            info.deviceType = WifiSettingInfo.DEVICE_TYPE.PHONE.ordinal();
                                            info.connectType = WifiSettingInfo.CONNECT_TYPE.XG.ordinal();
                                        } else if (wiInfo.band == 6) {
                                            if (SupportRule.isSupport("support6G","")) {
                                                info.connect = "6G";
                                            } else {
                                                info.connect = "5G-2";
                                            }
                                            info.deviceType = WifiSettingInfo.DEVICE_TYPE.PHONE.ordinal();
                                            info.connectType = WifiSettingInfo.CONNECT_TYPE.XG.ordinal();
                                        }

                                        // available and autoip are copied only when the rule
                                        // allows them; otherwise they keep the DeviceInfo
                                        // defaults.
                                        if (SupportRule.isSupport("get_status_with_scan","available")) {
                                            info.available = wiInfo.available;
                                            info.autoip = wiInfo.autoip;
                                        }
                                        DataCenter.mWifiSettingInfo.deviceInfoList.add(info);
                                    }

                                    for (WifiSettingInfo.wiredInfo wiInfo : DataCenter.mWifiSettingInfo.statusWithScan.wired) {
                                        WifiSettingInfo.DeviceInfo info = new WifiSettingInfo.DeviceInfo();
                                        info.name = wiInfo.name;
                                        info.ip = wiInfo.ip;
                                        info.mac = wiInfo.mac;
                                        info.isBanSelect = wiInfo.blocked != null ? wiInfo.blocked : false;
                                        info.connect = "Wired";
                                        // Wired clients are always typed as NB with a wired
                                        // connection.
                                        info.deviceType = WifiSettingInfo.DEVICE_TYPE.NB.ordinal();
                                        info.connectType = WifiSettingInfo.CONNECT_TYPE.WIRED.ordinal();

                                        if (SupportRule.isSupport("get_status_with_scan","available")) {
                                            info.available = wiInfo.available;
                                            info.autoip = wiInfo.autoip;
                                        }

                                        DataCenter.mWifiSettingInfo.deviceInfoList.add(info);
                                    }

                                    for (WifiSettingInfo.usbInfo uInfo : DataCenter.mWifiSettingInfo.statusWithScan.usb) {
                                        // USB entries without a description are skipped.
                                        if (uInfo.description != null) {
                                            WifiSettingInfo.DeviceInfo info = new WifiSettingInfo.DeviceInfo();
                                            info.name = uInfo.description;
                                            // For USB disks the ip and mac fields carry free and total space
                                            info.ip = GetDiskContent(uInfo.free);
                                            // GetDiskContent formats the total size for the mac
                                            // slot, as it did the free size for the ip slot.
                                            info.mac = GetDiskContent(uInfo.total);
                                            info.isBanSelect = false;
                                            info.connect = "USB";
                                            info.deviceType = WifiSettingInfo.DEVICE_TYPE.USB.ordinal();
                                            info.connectType = WifiSettingInfo.CONNECT_TYPE.USB.ordinal();
                                            DataCenter.mWifiSettingInfo.deviceInfoList.add(info);
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                default:
                                    // Any failure of this command is reported as "1"
                                    cmd_result = "1";
                                    break;
                            }
                            break;
                        case "check_wan":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The WAN status code is stored as given; only result picks
                                    // the returned code.
                                    DataCenter.mWifiSettingInfo.status.wanStatus = jsonObject.getInt("status");
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_rebootschedule":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    // The reboot schedule is rebuilt from the reply, with a
                                    // formatted hh:mm text for display.
                                    DataCenter.mWifiSettingInfo.adminInfo.autoReboot = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.adminInfo.mode = jsonObject.getInt("mode");
                                    DataCenter.mWifiSettingInfo.adminInfo.hour = jsonObject.getInt("hour");
                                    DataCenter.mWifiSettingInfo.adminInfo.minute = jsonObject.getInt("minute");
                                    // hour 7 and minute 5 give 07:05.
                                    DataCenter.mWifiSettingInfo.adminInfo.autoRebootTimeText = String.format("%02d:%02d",
                                            DataCenter.mWifiSettingInfo.adminInfo.hour,
                                            DataCenter.mWifiSettingInfo.adminInfo.minute);
                                    if (DataCenter.mWifiSettingInfo.adminInfo.mode == 2) {
                                        DataCenter.mWifiSettingInfo.adminInfo.weekday = jsonObject.getInt("weekday");
                                    } else {
                                        DataCenter.mWifiSettingInfo.adminInfo.weekday = 0;
                                    }
                                    // The weekday becomes a one-hot list: mode 2 with weekday 3
                                    // sets only index 3. Any other mode sets weekday to 0, so only
                                    // index 0 is true.
                                    for (int i = 0; i < DataCenter.mWifiSettingInfo.adminInfo.chooseWeekList.size(); i++) {
                                        if (DataCenter.mWifiSettingInfo.adminInfo.weekday == i) {
                                            DataCenter.mWifiSettingInfo.adminInfo.chooseWeekList.set(i, true);
                                        } else {
                                            DataCenter.mWifiSettingInfo.adminInfo.chooseWeekList.set(i, false);
                                        }
                                    }
                                    if (DataCenter.mWifiSettingInfo.adminInfo.mode == 3) {
                                        DataCenter.mWifiSettingInfo.adminInfo.monthday = jsonObject.getInt("monthday");
                                    } else {
                                        // Modes other than 3 reset monthday to 1.
                                        DataCenter.mWifiSettingInfo.adminInfo.monthday = 1;
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                    }
            } else {
                // Responses without a token only carry a result code; otherwise the raw response is returned
                cmd_result = returnStr;
                // An array result takes its first element, so {"result":[3]} gives "3".
                if (returnStr.contains("\"result\":[")) {
                    cmd_result = String.valueOf(new JSONObject(returnStr).getJSONArray("result").getInt(0));
                } else if (returnStr.contains("\"result\":")) {
                    // {"result":2} gives "2", while {"result":9} leaves the whole raw reply as the
                    // code.
                    int result = new JSONObject(returnStr).getInt("result");
                    if (result >= 0 && result <= 4) {
                        cmd_result = String.valueOf(result);
                    }
                }
                LogUtils.d("HttpUtils fail result", cmd_result);
                return cmd_result;
            }
        } catch (JSONException e) {
            // A JSONException from any getter ends parsing with cmd_result as set so far, usually
            // "".
            LogUtils.d("HttpUtils error", e.toString());
            e.printStackTrace();
        }
        // Reached by every parsed path; the get_key path and the no-token path return earlier.
        return cmd_result;
    }

    /**
     * Encrypts a secret with the router's RSA public key and returns it as Base64 text. The result
     * is also left in DataCenter.mPwd.
     */
    public String EncryptPwd(String str) {
        // An empty input returns an empty string without touching DataCenter.mPwd.
        if (str.equals(""))
            return "";

        // Cleared first, so any failure below leaves an empty result instead of the previous
        // value.
        DataCenter.mPwd = "";
        try {
            // Loads the key stored by a get_key reply; without one the load fails and the result
            // is empty.
            PublicKey publicKey = RSAUtils.loadPublicKey(DataCenter.mWifiSettingInfo.loginInfo.mPublicKey);
            // getBytes uses the platform default charset.
            byte[] encryptByte = RSAUtils.encryptData(str.getBytes(), publicKey);

            DataCenter.mPwd = Base64Utils.encodeBase64(encryptByte);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pattern removes all whitespace, such as line breaks inserted by the Base64 encoder,
        // so the value fits into a JSON string as one token.
        DataCenter.mPwd = DataCenter.mPwd.replaceAll("\\s*", "");
        return DataCenter.mPwd;
    }

    /**
     * Reverses router-side RSA encryption of a Wi-Fi key with DataCenter.privateKey and returns
     * the plain text. Empty input and any failure both give an empty string.
     */
    public String DecryptPwd(String str) {
        if (str.equals(""))
            return "";
        String output = "";
        try {
            PrivateKey privateKey = RSAUtils.loadPrivateKey(DataCenter.privateKey);
            // The padding scheme must match what the router used, or doFinal throws and an empty
            // string is returned.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // The input is standard Base64 as it appears in the reply's key field.
            byte[] inputByte = Base64.decode(str, Base64.DEFAULT);
            byte[] decryptedData = cipher.doFinal(inputByte);
            // The decrypted bytes are turned into text with the platform default charset.
            output = new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Formats a size given in KB: 512 gives 512 KB, 2048 gives 2.00 MB and 1572864 gives 1.50 GB.
     */
    public String GetDiskContent(long size) {
        String content = "";
        double value = 0;

        // The thresholds are products of int values; 1024*1024*1024 still fits in an int, so the
        // comparisons are exact.
        if (size >= 1024*1024*1024) { //TB
            value = (double)size/1024/1024/1024.0;
            content = String.format("%.2f TB",value);

        } else if (size >= 1024*1024) { //GB
            value = (double)size/1024/1024.0;
            content = String.format("%.2f GB",value);

        } else if (size >= 1024) { //MB
            value = (double)size/1024;
            content = String.format("%.2f MB",value);
        } else { //KB
            // Below 1024 the value is printed as a whole number with no decimals.
            content = String.format("%d KB",size);
        }
        return content;
    }
}
