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

/**
 * Http handler
 */
public class HttpUtils extends AsyncTask<String, Void, String> {

    //For API Network paras
    public static final String NETWORK_GET = "NETWORK_GET";
    public static final String NETWORK_POST_JSON = "NETWORK_POST_JSON";

    private static final String TAG = "***Allen HTTP***";
    public final static int FINISHED = 0; // worker is finished
    public final static int RUNNING = 1; // worker is running
    public IAsyncResponse<String> connectionTestResult = null;  // Call back interface for processing data
    int status; // long running status
    String[] strings;
    private boolean isFirstTime = true; //allows one fallback to the other protocol
    private String mCmd = "";
    //WeakReference to the activity to avoid memory leak
    private WeakReference<Activity> mActivityRef;

    OkHttpClient okHttpClient;

    public HttpUtils(Activity activity) {
        //WeakReference to the activity to avoid memory leak
        this.mActivityRef = new WeakReference<>(activity);
    }

    // get the current state of this long running task
    public int getHttpStatus() {
        return status;
    }

    public String getCmd() {
        return mCmd;
    }

    @Override
    protected String doInBackground(String... strings) {
        return POST(strings);
    }

    private String POST(String[] strings) {

        status = RUNNING;
        String result;

        if (DataCenter.isHttp) {
            result = tryHttp(strings);
        } else {
            result = tryHttps(strings);
        }

        return result;
    }

    private String tryHttp(String[] strings) {

        try {
            okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(25, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)//read time out.
                    .writeTimeout(60, TimeUnit.SECONDS)//write time out.
                    .build();
            URL url = new URL(strings[0]);

            if (!isCancelled()) {
                if (NETWORK_GET.equals(strings[1])) {

                    Request request = new Request.Builder()
                            .method("GET", null)
                            .url(url)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();

                    if (response.isSuccessful()) {

                        String responseJson = Objects.requireNonNull(response.body()).string();

                        DataCenter.isHttp = true;

                        return responseJson;

                    } else {
                        return "";
                    }

                } else if (NETWORK_POST_JSON.equals(strings[1])) {

                    RequestBody body = RequestBody.create(strings[2], MediaType.parse("application/json"));

                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();

                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String responseJson = Objects.requireNonNull(response.body()).string();
                        DataCenter.isHttp = true;
                        return responseJson;
                    } else {
                        return "";
                    }
                }
            }
            return "status:7777";

        } catch (Exception e) {
            e.printStackTrace();

            //let the exception in English Only
            Locale originLocale = Locale.getDefault();
            Locale.setDefault(Locale.ENGLISH);

            LogUtils.d("ATask InputStream", e.getLocalizedMessage());
            //message may be Connection timed out / Failed to connect to 192.168.1.1:80
            if (Objects.requireNonNull(e.getLocalizedMessage()).contains("Failed to connect") && isFirstTime) {
                //If the response is "failed to connect", the request may need https
                Locale.setDefault(originLocale); //Recover default Locale Language
                isFirstTime = false;
                return tryHttps(strings);
            } else {
                Locale.setDefault(originLocale);//Recover default Locale Language
                return "status:9999";
            }
        }
    }

    private String tryHttps(String[] strings) {
        try {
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
                url = new URL(strings[0]);
            } else {
                url = new URL(strings[0].replace("http", "https"));
            }

            if (!isCancelled()) {

                if (NETWORK_GET.equals(strings[1])) {

                    Request request = new Request.Builder()
                            .method("GET", null)
                            .url(url)
                            .build();

                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String responseJson = Objects.requireNonNull(response.body()).string();
                        DataCenter.isHttp = false;
                        return responseJson;
                    } else {
                        return "";
                    }

                } else if (NETWORK_POST_JSON.equals(strings[1])) {
                    RequestBody body = RequestBody.create(strings[2], MediaType.parse("application/json"));

                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String responseJson = Objects.requireNonNull(response.body()).string();
                        DataCenter.isHttp = false;
                        return responseJson;
                    } else {
                        return "";
                    }
                }
            }
            return "status:8888";
        } catch (Exception e) {
            e.printStackTrace();

            //let the exception in English Only
            Locale originLocale = Locale.getDefault();
            Locale.setDefault(Locale.ENGLISH);

            LogUtils.d("tryhttps InputStream", e.getLocalizedMessage());
            //message may be Connection timed out / Failed to connect to RP-192.168.1.1:443
            if (Objects.requireNonNull(e.getLocalizedMessage()).contains("Failed to connect") && isFirstTime) {
                //If the response is "failed to connect", the request may need http
                Locale.setDefault(originLocale); //Recover default Locale Language
                //will use the other one
                isFirstTime = false;
                return tryHttp(strings);
            } else {
                Locale.setDefault(originLocale); //Recover default Locale Language
                return "status:9999";
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        LogUtils.d(TAG, "onPostExecute");
        // if the Fragment is not attached to activity, do nothing.
        Activity activity = mActivityRef.get();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            String response = getResult(s);
            connectionTestResult.processFinish(mCmd, response);
        } else {
            LogUtils.d(TAG, "onPostExecute not attach activity");
        }
        status = FINISHED;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        LogUtils.d(TAG, "onCancelled");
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
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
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
}
