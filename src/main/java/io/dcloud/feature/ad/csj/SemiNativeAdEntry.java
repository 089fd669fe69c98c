/*
 * One ad's data as handed to the page, filled through the nested Builder and turned into JSON by
 * getJSONObject. The Builder holds a single entry and build() returns that very object, so setter
 * calls made after build() change the entry already returned.
 */
package io.dcloud.feature.ad.csj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 交给页面的一条广告数据，"__id" 对应广告对象的 hashCode
 */
public class SemiNativeAdEntry {
    /**
     * ADCsjFlowView.setADData reads this value back from the JSON's "__id" to find the loaded ad
     * object.
     */
    private int __id;
    private String provider;
    private int showMode;
    private int actionType;
    private String adpid;
    private String dcloudAdpid;
    private String buttonText;
    private String description;
    private String title;
    /**
     * Main image URL; while it is null, getJSONObject also leaves out imgWidth and imgHeight.
     */
    private String img;
    private int imgWidth;
    private int imgHeight;
    /**
     * Stored as given, without a copy, so later changes to the caller's list show up in the JSON.
     */
    private List<String> imgs;

    public int get__id() {
        return __id;
    }

    public String getAdpid() {
        return adpid;
    }

    public String getDcloudAdpid() {
        return dcloudAdpid;
    }

    /** Fields left unset (null texts, no image) are left out. */
    public JSONObject getJSONObject() {
        JSONObject object = new JSONObject();
        try {
            // The int fields are always written, so an unset showMode or actionType appears as 0,
            // while a null String makes put drop that key.
            object.put("__id", __id);
            object.put("provider", provider);
            object.put("showMode", showMode);
            object.put("actionType", actionType);
            object.put("adpid", adpid);
            object.put("dcloudAdpid", dcloudAdpid);
            object.put("buttonText", buttonText);
            object.put("description", description);
            object.put("title", title);
            // Width and height go with img, so an entry that has img but no sizes emits 0 for
            // both.
            if (img != null) {
                object.put("img", img);
                object.put("imgWidth", imgWidth);
                object.put("imgHeight", imgHeight);
            }
            if (imgs != null) {
                // The list is copied into a JSON array at the moment this is called.
                object.put("imgs", new JSONArray(imgs));
            }
        } catch (JSONException e) {
            // The error is only logged, and the object built so far is still returned.
            e.printStackTrace();
        }
        return object;
    }

    public static class Builder {
        /**
         * A single instance per Builder; build() hands out this object itself, not a copy.
         */
        private final SemiNativeAdEntry entry = new SemiNativeAdEntry();

        public Builder __id(int __id) {
            entry.__id = __id;
            return this;
        }

        public Builder provider(String provider) {
            entry.provider = provider;
            return this;
        }

        public Builder showMode(int showMode) {
            entry.showMode = showMode;
            return this;
        }

        public Builder actionType(int actionType) {
            entry.actionType = actionType;
            return this;
        }

        public Builder adpid(String adpid) {
            entry.adpid = adpid;
            return this;
        }

        public Builder dcloudAdpid(String dcloudAdpid) {
            entry.dcloudAdpid = dcloudAdpid;
            return this;
        }

        public Builder buttonText(String buttonText) {
            entry.buttonText = buttonText;
            return this;
        }

        public Builder description(String description) {
            entry.description = description;
            return this;
        }

        public Builder title(String title) {
            entry.title = title;
            return this;
        }

        public Builder img(String img) {
            entry.img = img;
            return this;
        }

        public Builder imgWidth(int imgWidth) {
            entry.imgWidth = imgWidth;
            return this;
        }

        public Builder imgHeight(int imgHeight) {
            entry.imgHeight = imgHeight;
            return this;
        }

        public Builder imgs(List<String> imgs) {
            entry.imgs = imgs;
            return this;
        }

        public SemiNativeAdEntry build() {
            return entry;
        }
    }
}
