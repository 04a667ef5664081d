// Stand-in for PubMatic OpenWrap's POWConfiguration (com.pubmatic.openwrap), which no registry
// serves: the process-wide holder of the privacy strings that OpenWrap ad requests carry.
package com.pubmatic.openwrap;

public final class POWConfiguration {
    private static final POWConfiguration INSTANCE = new POWConfiguration();

    private String ccpaString;
    private String gppString;

    private POWConfiguration() {
    }

    public static POWConfiguration getInstance() {
        return INSTANCE;
    }

    /** The IAB US privacy string, e.g. "1YNY"; null until set. */
    public String getCCPAString() {
        return ccpaString;
    }

    public void setCCPAString(String ccpaString) {
        this.ccpaString = ccpaString;
    }

    /** The IAB GPP string; null until set. */
    public String getGPPString() {
        return gppString;
    }

    public void setGPPString(String gppString) {
        this.gppString = gppString;
    }
}
