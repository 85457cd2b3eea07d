/*
 * IOException that keeps the context of a failed HTTP load: the requested DataSpec, the URI
 * reached after redirects, the response headers and the number of bytes loaded before the failure.
 * The underlying exception is kept as the cause.
 */
package unnamed;

import android.net.Uri;
import androidx.media3.datasource.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class HttpResponseException extends IOException {
    public final long bytesLoaded;
    public final DataSpec dataSpec;
    public final Map<String, List<String>> responseHeaders;
    public final Uri uriAfterRedirects;

    public HttpResponseException(DataSpec dataSpec, Uri uriAfterRedirects, Map responseHeaders, long bytesLoaded, Exception e) {
        super(e);
        this.dataSpec = dataSpec;
        this.uriAfterRedirects = uriAfterRedirects;
        this.responseHeaders = responseHeaders;
        this.bytesLoaded = bytesLoaded;
    }
}
