/*
 * Sends HTTP requests to the service named by a connection's URL setting and turns failures into
 * the driver's errors. get and patch both go through send, which builds the full URL, always asks
 * for JSON, adds Basic credentials when a User is set, and returns the body text. get then parses
 * that text as a ResponseElement. A status of 300 or more becomes a data-source error whose
 * message comes from an OData-style error body when one parses, and is "HTTP <status>" otherwise.
 * The attribute table lets handlers hand values to one another through the same request object.
 */
package GarbeVex;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Hashtable;

/**
 * One request context against the service of a connection: GET/PATCH of paths relative to the
 * URL setting, Basic auth from User/Password, JSON answers as ResponseElement, and the
 * attributes handlers pass on ("QUERY", "CATALOG", "PATH", "RESULT").
 */
public class ServiceRequest {
    /**
     * One client is shared by all instances; java.net.http.HttpClient may be used from many
     * threads at once.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private final ConnectionSettings settings;
    /**
     * A Hashtable throws NullPointerException on a null name or value, so setAttribute cannot
     * store null.
     */
    private final Hashtable<String, Object> attributes = new Hashtable<>();

    public ServiceRequest(ConnectionSettings settings) {
        this.settings = settings;
    }

    public ConnectionSettings getSettings() {
        return settings;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public ResponseElement get(String path) throws QueryException {
        return ResponseElement.parse(send("GET", path, null));
    }

    public void patch(String path, String json) throws QueryException {
        send("PATCH", path, json);
    }

    /** The body of the answer; an HTTP error raises the service's message. */
    public String send(String method, String path, String body) throws QueryException {
        String url = settings.get("URL");
        url = (url.endsWith("/") ? url : url + "/") + path.replace(" ", "%20");
        HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(url)).header("Accept", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        // Content-Type is sent only with a body, so a GET carries none.
        if (body != null) {
            req.header("Content-Type", "application/json");
        }
        // Credentials go out only when User is non-empty, and a missing Password counts as empty:
        // User "u" alone encodes "u:".
        if (!SettingsUtil.isEmpty(settings.get("User"))) {
            String auth = settings.get("User") + ":" + SettingsUtil.nvl(settings.get("Password"), "");
            req.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
        }
        HttpResponse<String> resp;
        try {
            resp = CLIENT.send(req.build(), HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            throw ErrorFactory.wrap(e);
        }
        // Redirects count as errors here too, because a default HttpClient does not follow them.
        if (resp.statusCode() >= 300) {
            String message = "HTTP " + resp.statusCode();
            try {
                ResponseElement m = ResponseElement.parse(resp.body()).get("error").get("message");
                // The service gives the message either as a plain string at error.message or as an
                // object whose value field holds it; any failure to parse or find it is swallowed
                // below.
                message = m.getValue() != null ? m.getValue() : m.get("value").getValue();
            } catch (Exception e) {
                // not an OData error body: the status stands
            }
            throw ErrorFactory.create(ErrorBuilder.withMessage(message).code(resp.statusCode())
                    .category(ErrorCategory.DATA_SOURCE).with("url", url).build());
        }
        return resp.body();
    }
}
