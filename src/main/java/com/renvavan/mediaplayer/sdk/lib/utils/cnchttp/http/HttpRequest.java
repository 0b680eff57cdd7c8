package com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to a URL. With a body it is a POST: either body content set as it is (JSON when
 * asked), or named parameters sent as a form. A body parameter with no name is the whole body,
 * of the content type given with it.
 */
public class HttpRequest {
    private final String url;
    private final Map<String, String> bodyParameters = new LinkedHashMap<>();
    private String bodyContent;
    private String contentType;
    private boolean asJsonContent;

    public HttpRequest(String url) {
        this.url = url;
    }

    /**
     * A null name makes the value the whole body, replacing any earlier one. A repeated name
     * replaces its value but keeps its first place in the form.
     */
    public void addBodyParameter(String name, String value, String contentType) {
        if (name == null) {
            this.bodyContent = value;
            this.contentType = contentType;
        } else {
            bodyParameters.put(name, value);
        }
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    /**
     * Leaves the content type as it was. This content also wins over any named parameters.
     */
    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        // The JSON flag wins over a content type given with a body parameter.
        if (asJsonContent) {
            return "application/json;charset=utf-8";
        }
        return contentType != null ? contentType : "application/x-www-form-urlencoded";
    }

    /** The body's bytes in UTF-8, or null when the request has no body. */
    public byte[] getBody() {
        if (bodyContent != null) {
            return bodyContent.getBytes(StandardCharsets.UTF_8);
        }
        if (bodyParameters.isEmpty()) {
            return null;
        }
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Both names and values are form-encoded, so "a b&c" is sent as "a+b%26c".
                form.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the JVM, so this cannot happen.
            throw new AssertionError(e);
        }
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }
}
