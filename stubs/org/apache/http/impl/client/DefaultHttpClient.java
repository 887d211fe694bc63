// Stand-in for the DefaultHttpClient of Android's platform Apache HTTP library (org.apache.http.legacy),
// which android-all lacks: like the platform's, it routes through the system proxy (ProxySelector).
// The served httpclient 4.5.14 supplies everything else.
package org.apache.http.impl.client;

import org.apache.http.HttpVersion;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.params.SyncBasicHttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.RequestConnControl;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.protocol.RequestUserAgent;

import java.net.ProxySelector;

public class DefaultHttpClient extends AbstractHttpClient {

    public DefaultHttpClient() {
        super(null, null);
    }

    @Override
    protected HttpParams createHttpParams() {
        HttpParams params = new SyncBasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // UTF-8, where the platform's DefaultHttpClient uses ISO-8859-1; no User-Agent or
        // Expect-Continue parameter is set either, unlike there.
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        return params;
    }

    @Override
    protected BasicHttpProcessor createHttpProcessor() {
        // Unlike the platform class, no cookie or authentication interceptors are added.
        BasicHttpProcessor processor = new BasicHttpProcessor();
        processor.addInterceptor(new RequestContent());
        processor.addInterceptor(new RequestTargetHost());
        processor.addInterceptor(new RequestConnControl());
        processor.addInterceptor(new RequestUserAgent());
        return processor;
    }

    @Override
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
    }
}
