/*
 * Performs a blocking HTTP GET from a base URL plus a table of parameters and returns the whole
 * response body as one string. getJSONResponseFromURL turns the Hashtable into name-value pairs,
 * URL-encodes them onto the URL, picks a client by Android API level and reads the body line by
 * line. The static httpclient field is shared by all calls: the request method reassigns it each
 * time, and getThreadSafeClient returns it whenever it is non-null.
 */
package bravofen.i.bravofen.utils;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HelperHttp {

    public static HttpClient httpclient;

    /**
     * The encoded pairs are appended directly, with no '?' or '&' added, so url must already end
     * with the separator. For example, a url ending in "?" with pairs a=1 and b=2 gives
     * "...?a=1&b=2", though the pairs may come in either order.
     */
    private static String buildGetUrl(List<NameValuePair> params, String url) {
        String paramString = URLEncodedUtils.format(params, "utf-8");
        url += paramString;
        return url;
    }

    private static List<NameValuePair> buildNameValuePair(
            Hashtable<String, String> params) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Hashtable enumeration order is unspecified, so the order of parameters in the query
        // string may differ from insertion order. A null params table throws here, outside the try
        // block, so it does not become a null result.
        Enumeration<String> keys = params.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            String value = params.get(key);
            BasicNameValuePair basicNameValuePair = new BasicNameValuePair(key,
                    value);
            nvps.add(basicNameValuePair);
        }
        return nvps;
    }



    public static String getJSONResponseFromURL(String url,
                                                Hashtable<String, String> params) {
        String result = "";
        List<NameValuePair> listParams = buildNameValuePair(params);
        url = buildGetUrl(listParams, url);
        System.out.println("URL==>"+url);
        try {
            HttpGet httpget = new HttpGet(url);
            HttpResponse response;
            httpclient = new DefaultHttpClient();


            HttpContext localContext = new BasicHttpContext();
            // Above API 19 a new DefaultHttpClient runs the request with a fresh context. At or
            // below API 19 the request goes through getThreadSafeClient.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                Log.d("inHigh", " ");
                response = httpclient.execute(httpget, localContext);
            } else {

                DefaultHttpClient mHttpClient = getThreadSafeClient();
                Log.d("inLow", " ");
                response = mHttpClient.execute(httpget);

            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()), 8192);

            String line;
            // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            response.getEntity().consumeContent();
            System.out.println("Json Response==>"+result);

        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
            // Any failure, including a read error or a missing entity, returns null rather than a
            // partial body, so callers must check for null as well as for an empty string.
            result = null;
        }
        return result;
    }

    public static DefaultHttpClient getThreadSafeClient() {

        if (httpclient != null) {
            return (DefaultHttpClient) HelperHttp.httpclient;
        }

        // The client built here uses a thread-safe connection manager capped at 100 total
        // connections and speaks HTTP/1.1. Only the https scheme on port 443 is registered.
        HttpParams params = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(params, 100);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        HelperHttp.httpclient = new DefaultHttpClient(
                new ThreadSafeClientConnManager(params, registry), params);

        return (DefaultHttpClient) HelperHttp.httpclient;
    }
}
