package com.pelvolin.standin;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

/**
 * The stand-in's area for what the app does for itself: the files it downloads (the update APK, the hot
 * patch, the H5 and animation zips, built from the request), the server switches it sends with every answer
 * (x-menu-*, x-ease) and the parts of the start configuration these jobs read (js_android_patch,
 * localH5Detail, max_animate, the statistics switches). The state is the server's and settable by tests; a new
 * server offers none of it.
 */
public final class SystemApi {

    /** Response headers every answer carries: the menu switch (x-menu-*) and the throttle (x-ease). */
    public static final Map<String, String> headers = new ConcurrentHashMap<>();
    /** The hot patch version the server offers (setting/init js_android_patch), or null. */
    public static String patchVersion;
    /** The offline H5 packages (setting/init config.localH5Detail: dlurl, search, replace, version, times in s). */
    public static final List<JSONObject> h5 = new ArrayList<>();
    /** The animation overlay (setting/init max_animate), or null. */
    public static JSONObject animate;
    /** Whether setting/init turns every statistics switch on (is_request_config bi_send*). */
    public static boolean statistics;

    private SystemApi() {
    }

    static void register() {
        Store.onReset(SystemApi::reset);
        StandInServer.route("apk/*", SystemApi::apk);
        StandInServer.route("patch/*", request -> new StandInServer.Raw("application/java-archive",
                signed(zip("classes.dex", "patch " + name(request.path, ".jar")))));
        StandInServer.route("h5/*", SystemApi::page);
        StandInServer.route("magic/*", SystemApi::page);
    }

    private static void reset() {
        headers.clear();
        patchVersion = null;
        h5.clear();
        animate = null;
        statistics = false;
    }

    /** Adds what these jobs read to the start configuration (StartApi's setting/init answer). */
    static JSONObject init(JSONObject data) throws Exception {
        JSONObject config = data.getJSONObject("config");
        if (patchVersion != null) {
            config.put("js_android_patch", new JSONObject().put("enabled_jspatch", 1).put("jspatch_version", patchVersion)
                    .put("jspatch_url", "http://static.shop.example/patch/" + patchVersion + ".jar"));
        }
        if (!h5.isEmpty()) {
            config.put("localH5Detail", StandInServer.array(h5));
        }
        if (animate != null) {
            data.put("max_animate", animate);
        }
        if (statistics) {
            for (String kind : new String[]{"page", "exposure", "clik", "start", "crash", "api", "performance"}) {
                data.getJSONObject("is_request_config").put("bi_send" + kind, 1);
            }
        }
        return data;
    }

    /** haohuo-<version>.apk: an installable package for every version up to the latest one. */
    private static Object apk(StandInServer.Request request) throws Exception {
        String version = name(request.path, ".apk").replaceFirst("^haohuo-", "");
        if (!version.matches("[\\d.]+") || StartApi.compare(version, Store.latestVersion) > 0) {
            return null;
        }
        return new StandInServer.Raw("application/vnd.android.package-archive",
                zip("AndroidManifest.xml", "<manifest package=\"com.pelvolin.haohuo\" android:versionName=\"" + version + "\"/>"));
    }

    /** An H5 or animation package: a zip holding the page index.html, named after the zip. */
    private static Object page(StandInServer.Request request) throws Exception {
        String name = name(request.path, ".zip");
        return new StandInServer.Raw("application/zip",
                zip("index.html", "<html><body><h1>" + name + "</h1></body></html>"));
    }

    private static String name(String path, String extension) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        return file.endsWith(extension) ? file.substring(0, file.length() - extension.length()) : file;
    }

    /** The jar signed with the server's own key (the one its https certificate holds), as a release is. */
    private static byte[] signed(byte[] jar) throws Exception {
        char[] password = System.getProperty("standin.keyStorePassword", "standin").toCharArray();
        KeyStore store = StandInServer.keyStore(password);
        File unsigned = File.createTempFile("patch", ".jar");
        Files.write(unsigned.toPath(), jar);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipFile zip = new ZipFile(unsigned)) {
            new JarSigner.Builder((PrivateKey) store.getKey("standin", password), CertificateFactory.getInstance("X.509")
                    .generateCertPath(Arrays.asList(store.getCertificateChain("standin")))).build().sign(zip, out);
        } finally {
            unsigned.delete();
        }
        return out.toByteArray();
    }

    private static byte[] zip(String entry, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
