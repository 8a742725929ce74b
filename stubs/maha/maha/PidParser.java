/* Stand-in for the AEPS helpers of package maha (outside code that no registry serves): reads the
 * answers of the UIDAI RD service apps (PID_DATA: <PidData> with Resp, DeviceInfo, Skey, Hmac and
 * Data; DEVICE_INFO: <DeviceInfo>), which all vendors give in the same form. */
package maha;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class PidParser {
    /** Error code of an answer that is no PID or device XML. */
    static final String INVALID = "-1";
    /** Error code of a usable device info, on which the caller starts the capture. */
    static final String DEVICE_READY = "919";

    public CaptureResponse parseDeviceInfo(View view, String deviceInfoXml) {
        CaptureResponse info = new CaptureResponse();
        Element device = read(view, deviceInfoXml, "DeviceInfo", info);
        if (device != null) {
            readDevice(device, info);
            info.errorCode = DEVICE_READY;
        }
        return info;
    }

    /** Morpho's PID data; what it lacks of the device comes from the device info read before. */
    public CaptureResponse parseMorphoPidData(View view, String pidXml, PidData deviceInfo) {
        CaptureResponse pid = parse(view, pidXml);
        if (deviceInfo != null && pid.deviceProviderId == null) {
            pid.deviceProviderId = deviceInfo.deviceProviderId;
            pid.rdsId = deviceInfo.rdsId;
            pid.rdsVersion = deviceInfo.rdsVersion;
            pid.deviceCode = deviceInfo.deviceCode;
            pid.modelId = deviceInfo.modelId;
            pid.deviceCertificate = deviceInfo.deviceCertificate;
        }
        return pid;
    }

    public CaptureResponse parseMantraPidData(View view, String pidXml) {
        return parse(view, pidXml);
    }

    public CaptureResponse parseSecuGenPidData(View view, String pidXml) {
        return parse(view, pidXml);
    }

    public CaptureResponse parseTatvikPidData(View view, String pidXml) {
        return parse(view, pidXml);
    }

    public CaptureResponse parseStartekPidData(View view, String pidXml) {
        return parse(view, pidXml);
    }

    /** The installed RD service's version, or "" when the app is not installed. */
    public static String getRdServiceInfo(Context context, String packageName) {
        try {
            return "RD Service version " + context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void showRdServiceInfo(Context context, String info) {
        new AlertDialog.Builder(context).setTitle("RD Service").setMessage(info).setPositiveButton("OK", null).show();
    }

    private CaptureResponse parse(View view, String pidXml) {
        CaptureResponse pid = new CaptureResponse();
        Element root = read(view, pidXml, "PidData", pid);
        Element resp = child(root, "Resp");
        if (resp == null) {
            return root == null ? pid : invalid(view, pid);
        }
        pid.errorCode = resp.getAttribute("errCode");
        pid.errorInfo = resp.getAttribute("errInfo");
        pid.fingerCount = resp.getAttribute("fCount");
        pid.qualityScore = resp.getAttribute("qScore");
        pid.nmPoints = resp.getAttribute("nmPoints");
        Element device = child(root, "DeviceInfo");
        if (device != null) {
            readDevice(device, pid);
        }
        Element skey = child(root, "Skey");
        Element data = child(root, "Data");
        if (skey != null && data != null) {
            pid.sessionKey = skey.getTextContent().trim();
            pid.certificateIdentifier = skey.getAttribute("ci");
            pid.hmac = child(root, "Hmac") == null ? null : child(root, "Hmac").getTextContent().trim();
            pid.pidData = data.getTextContent().trim();
            pid.pidDataType = data.getAttribute("type");
        }
        return pid;
    }

    private static void readDevice(Element device, PidData into) {
        into.deviceProviderId = device.getAttribute("dpId");
        into.rdsId = device.getAttribute("rdsId");
        into.rdsVersion = device.getAttribute("rdsVer");
        into.deviceCode = device.getAttribute("dc");
        into.modelId = device.getAttribute("mi");
        into.deviceCertificate = device.getAttribute("mc");
    }

    /** The root element named root, or null after marking into invalid and telling the user. */
    private static Element read(View view, String xml, String root, CaptureResponse into) {
        try {
            Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            if (element.getTagName().equals(root)) {
                return element;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalid(view, into);
        return null;
    }

    private static CaptureResponse invalid(View view, CaptureResponse into) {
        into.errorCode = INVALID;
        into.errorInfo = "Invalid answer from the RD service";
        new AepsUtils().showSnackbar(view, into.errorInfo, AepsConstants.ERROR);
        return into;
    }

    private static Element child(Element parent, String name) {
        NodeList list = parent == null ? null : parent.getElementsByTagName(name);
        return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
    }
}
