package rdservice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in, under Robolectric, for a UIDAI RD service app with its fingerprint scanner (such as
 * com.mantra.rdservice): another app on the device, which Robolectric does not run. install()
 * makes the app present; answer(caller) answers the intent that caller started for result, as the
 * app would. in.gov.uidai.rdservice.fp.INFO gives DEVICE_INFO (<DeviceInfo dpId rdsId rdsVer dc mi
 * mc/>); in.gov.uidai.rdservice.fp.CAPTURE reads PID_OPTIONS (<PidOptions><Opts fCount fType
 * format pidVer .../></PidOptions>) and gives PID_DATA: a <PidData> whose Resp has errCode 0, or
 * 100 for options it cannot read and 700 when no finger lies on the scanner. A capture scans
 * fCount fingers (a template of minutiae each), puts them in a Pid XML, encrypts it with a new
 * AES session key (AES-GCM, the IV before the cipher text: Data, type X for format 0, else P),
 * encrypts the Pid's SHA-256 the same way (Hmac) and the session key with the UIDAI key it was
 * given (Skey, ci naming that key).
 */
public class RdService {
    public final String packageName;
    /** Whether a finger lies on the scanner when a capture runs. */
    public boolean fingerOnScanner = true;
    private final PublicKey uidai;
    private final String ci, dpId, deviceCode, deviceCertificate;
    private final SecureRandom random = new SecureRandom();

    public RdService(String packageName, String uidaiCertificate) throws GeneralSecurityException {
        this.packageName = packageName;
        byte[] certificate = Base64.getDecoder().decode(uidaiCertificate);
        uidai = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(certificate));
        ci = String.format("%064x", new java.math.BigInteger(1, MessageDigest.getInstance("SHA-256").digest(certificate))).substring(0, 8);
        dpId = packageName.split("\\.")[1].toUpperCase();
        deviceCode = UUID.randomUUID().toString();
        deviceCertificate = Base64.getEncoder().encodeToString(bytes(32));
    }

    public RdService install() {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0.4";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return this;
    }

    public void answer(Activity caller) throws GeneralSecurityException {
        ShadowActivity shadow = shadowOf(caller);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        Intent reply = new Intent();
        if (request.getAction().equals("in.gov.uidai.rdservice.fp.INFO")) {
            reply.putExtra("DEVICE_INFO", deviceInfo());
        } else {
            reply.putExtra("PID_DATA", capture(request.getStringExtra("PID_OPTIONS")));
        }
        shadow.receiveResult(request, Activity.RESULT_OK, reply);
    }

    private String deviceInfo() {
        return "<DeviceInfo dpId=\"" + dpId + "\" rdsId=\"" + dpId + ".AND.001\" rdsVer=\"1.0.4\" dc=\"" + deviceCode
                + "\" mi=\"" + dpId + "-FP\" mc=\"" + deviceCertificate + "\"/>";
    }

    private String capture(String pidOptions) throws GeneralSecurityException {
        Element opts = null;
        int fingers = 0;
        try {
            opts = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(pidOptions.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("Opts").item(0);
            fingers = Integer.parseInt(opts.getAttribute("fCount"));
        } catch (Exception e) {
            // no options, or none that can be read: fingers stays 0
        }
        if (fingers < 1 || !opts.getAttribute("pidVer").equals("2.0")) {
            return "<PidData><Resp errCode=\"100\" errInfo=\"Invalid PidOptions\"/></PidData>";
        }
        if (!fingerOnScanner) {
            return "<PidData><Resp errCode=\"700\" errInfo=\"Capture timed out\"/></PidData>";
        }
        StringBuilder bios = new StringBuilder();
        StringBuilder points = new StringBuilder();
        int quality = 0;
        for (int i = 0; i < fingers; i++) {
            int minutiae = 25 + random.nextInt(30);
            quality += 40 + random.nextInt(56);
            points.append(i == 0 ? "" : ",").append(minutiae);
            bios.append("<Bio type=\"FMR\" posh=\"UNKNOWN\">").append(Base64.getEncoder().encodeToString(bytes(6 * minutiae))).append("</Bio>");
        }
        byte[] pid = ("<Pid ts=\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()) + "\" ver=\"2.0\" wadh=\"\"><Bios>"
                + bios + "</Bios></Pid>").getBytes(StandardCharsets.UTF_8);
        SecretKeySpec key = new SecretKeySpec(bytes(32), "AES");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, uidai);
        return "<PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"" + fingers + "\" fType=\"" + opts.getAttribute("fType")
                + "\" nmPoints=\"" + points + "\" qScore=\"" + quality / fingers + "\"/>" + deviceInfo()
                + "<Skey ci=\"" + ci + "\">" + Base64.getEncoder().encodeToString(rsa.doFinal(key.getEncoded())) + "</Skey>"
                + "<Hmac>" + seal(key, MessageDigest.getInstance("SHA-256").digest(pid)) + "</Hmac>"
                + "<Data type=\"" + (opts.getAttribute("format").equals("0") ? "X" : "P") + "\">" + seal(key, pid) + "</Data></PidData>";
    }

    private String seal(SecretKeySpec key, byte[] data) throws GeneralSecurityException {
        byte[] iv = bytes(12);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = aes.doFinal(data);
        byte[] out = new byte[12 + sealed.length];
        System.arraycopy(iv, 0, out, 0, 12);
        System.arraycopy(sealed, 0, out, 12, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private byte[] bytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }
}
