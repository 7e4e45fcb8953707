/*
 * A small working replacement for the app's video server (Utility.base_url), which can't be had
 * here, and a plain stand-in for its two ad services, the ad ids (Utility.ads_id_url) and the exit
 * screen's more apps (Utility.ads_url). It serves a media folder, on loopback, with the JDK's HTTP
 * server:
 *   <folder>/<Category>.<ext>             one image per category; the name is the category's
 *   <folder>/press/<Category>.<ext>       the category image's pressed copy
 *   <folder>/<Category>/<video>.mp4       the category's videos
 *   <folder>/<Category>/thumbs|mask/<video>.webp   their pictures
 *   <folder>/AdsID/<package>.json         the ad-id reply for that app
 *   <folder>/AdsIcon/<package>/<app package>_<Title>.<ext>   the more apps shown by that app
 * A POST to any path, with form field "package", answers {"data":{"posts":[{"file_name":URL}]}}:
 * every video for ..._Videos_All, the category images for ..._Videos_Categories, and the videos of
 * the category of that name otherwise. A GET of /getappads.php?package=<package> answers
 * {"data":{"posts":[...]}}, the file names in AdsIcon/<package>/. A GET of /media/<path>, or of
 * /<path>, sends that file of the folder.
 * Run on its own: java stubs/server/videoserver/VideoServer.java <media folder> [port]
 */
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class VideoServer {
    public static final String ALL = "SampleStudio_MitronIndianShortVideos_Videos_All";
    public static final String CATEGORIES = "SampleStudio_MitronIndianShortVideos_Videos_Categories";
    private static final String MEDIA = "/media/";
    private static final String ADS_ICON = "AdsIcon";

    private final File root;
    private final HttpServer server;

    public VideoServer(File folder, int port) throws IOException {
        root = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if ("POST".equals(exchange.getRequestMethod())) {
                        answerPost(exchange);
                    } else if (exchange.getRequestURI().getPath().equals("/getappads.php")) {
                        answerAppAds(exchange);
                    } else {
                        sendFile(exchange);
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The address to post to: what Utility.base_url is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/getvideos";
    }

    /** What Utility.ads_url is set to; Utility.ads_id_url is this with "AdsID/". */
    public String adsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answerPost(HttpExchange exchange) throws IOException {
        String pack = readForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).get("package");
        if (pack == null || pack.isEmpty()) {
            send(exchange, 400, "text/plain", "package is required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<File> files = new ArrayList<>();
        if (pack.equals(CATEGORIES)) {
            files.addAll(filesIn(root));
        } else {
            for (File category : pack.equals(ALL) ? categories() : Arrays.asList(childOf(root, pack))) {
                files.addAll(filesIn(category));
            }
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + MEDIA;
        List<String> posts = new ArrayList<>();
        for (File file : files) {
            String path = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
            posts.add("{\"file_name\":\"" + escape(host + path) + "\"}");
        }
        sendPosts(exchange, posts);
    }

    /** The more apps for a package: the names of the files in its folder, unknown giving none. */
    private void answerAppAds(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String pack = readForm(query == null ? "" : query).get("package");
        List<String> posts = new ArrayList<>();
        for (File file : filesIn(childOf(new File(root, ADS_ICON), pack == null ? "" : pack))) {
            posts.add("\"" + escape(file.getName()) + "\"");
        }
        sendPosts(exchange, posts);
    }

    /** Answers {"data":{"posts":[...]}}, the shape both services reply in, with these JSON values. */
    private static void sendPosts(HttpExchange exchange, List<String> posts) throws IOException {
        String json = "{\"data\":{\"posts\":[" + String.join(",", posts) + "]}}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The folder of that name right inside parent, or null when the name leads elsewhere. */
    private static File childOf(File parent, String name) throws IOException {
        File child = new File(parent, name).getCanonicalFile();
        return child.getParentFile().equals(parent.getCanonicalFile()) ? child : null;
    }

    /** The category folders: those with an image of their name beside them. */
    private List<File> categories() {
        List<File> folders = new ArrayList<>();
        for (File image : filesIn(root)) {
            String name = image.getName();
            folders.add(new File(root, name.substring(0, name.lastIndexOf('.'))));
        }
        return folders;
    }

    private static List<File> filesIn(File folder) {
        List<File> files = new ArrayList<>();
        File[] all = folder == null ? null : folder.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                if (file.isFile() && file.getName().lastIndexOf('.') > 0) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private void sendFile(HttpExchange exchange) throws IOException {
        // The app builds some paths with a doubled slash ("thumbs//x.webp").
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        File file = new File(root, path.startsWith(MEDIA) ? path.substring(MEDIA.length()) : path).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** A form body or a query: name=value pairs joined by "&". */
    private static Map<String, String> readForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: VideoServer <media folder> [port]");
            System.exit(2);
        }
        VideoServer server = new VideoServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + server.root + " at " + server.baseUrl());
    }
}
