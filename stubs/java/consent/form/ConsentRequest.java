// Stand-in for UMP's consent-info request: the values posted by ConsentController.requestConsentInfo.
package consent.form;

import com.google.android.gms.internal.ads.Bd;

import java.util.List;
import java.util.Map;

import holders.TaggedTriple;
import sdk.SdkInfo;

public final class ConsentRequest {
    public String appId;
    public DeviceInfo deviceInfo;
    public String languageCode;
    public Boolean underAgeOfConsent;
    public Map storedInfos;
    public Bd screenInfo;
    public TaggedTriple appInfo;
    public SdkInfo sdkInfo;
    public List debugParams;
}
