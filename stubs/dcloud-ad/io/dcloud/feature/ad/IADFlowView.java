// Stand-in for the DCloud 5+ runtime: the provider's part of an ad flow view, showing one ad.
package io.dcloud.feature.ad;

import org.json.JSONObject;

public interface IADFlowView {
    /** The ad entry (as the module handed it out, with "__id") this view shows. */
    void setADData(JSONObject adObj);

    Object getADData();
}
