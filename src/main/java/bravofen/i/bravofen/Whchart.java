/*
 * Shows a screen whose content is a WebView loading the chart address from URLConstants, with a
 * transparent background so the layout behind it shows through.
 */
package bravofen.i.bravofen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import bravofen.i.bravofen.utils.URLConstants;

public class Whchart extends AppCompatActivity {
      WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whchart);
        webView=(WebView)findViewById(R.id.webview);
        webView.loadUrl(URLConstants.WHCHART_URL);
        webView.setBackgroundColor(Color.TRANSPARENT);

    }
}
