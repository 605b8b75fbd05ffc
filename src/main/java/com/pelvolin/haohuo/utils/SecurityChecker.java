package com.pelvolin.haohuo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks a downloaded patch jar before it is loaded: every entry must be signed, unaltered, by the
 * key that signed this app.
 */
public class SecurityChecker {

    private static final String TAG = "SecurityChecker";

    /** The app's signing key; null when it could not be read, and then no patch passes. */
    private PublicKey mPublicKey;

    public SecurityChecker(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature signature = info.signatures[0];
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Certificate cert = factory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
            mPublicKey = cert.getPublicKey();
        } catch (Exception e) {
            JPLog.e(TAG, "app signature unreadable", e);
        }
    }

    /**
     * True when the jar has at least one file entry and each one (META-INF aside) verifies against
     * a certificate with the app's key. Reading an entry fully makes JarFile check its digest.
     */
    public boolean verifyApk(File file) {
        if (mPublicKey == null) {
            return false;
        }
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(file, true);
            boolean signed = false;
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                InputStream in = jarFile.getInputStream(entry);
                try {
                    while (in.read(buffer) != -1) {
                        // read to the end so the digest is checked
                    }
                } finally {
                    in.close();
                }
                if (!hasAppKey(entry.getCertificates())) {
                    JPLog.i(TAG, "verifyApk# entry not signed by the app key: " + entry.getName());
                    return false;
                }
                signed = true;
            }
            return signed;
        } catch (Exception e) {
            JPLog.e(TAG, "verifyApk# " + file, e);
            return false;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private boolean hasAppKey(Certificate[] certs) {
        if (certs != null) {
            for (Certificate cert : certs) {
                if (mPublicKey.equals(cert.getPublicKey())) {
                    return true;
                }
            }
        }
        return false;
    }
}
