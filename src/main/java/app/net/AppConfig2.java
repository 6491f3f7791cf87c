/*
 * Holds app configuration read from a JSON object, with a default for every switch and interval
 * that the JSON omits. toJson writes the same keys back, so a stored copy reloads to the same
 * values. findEntrance looks up an entrance entry by name, but only while the entrance switch is
 * on.
 */
package app.net;

import android.text.TextUtils;

import org.json.JSONObject;

public class AppConfig2 implements JsonConvertible {
    /**
     * May be null when the JSON has no usable "entrance_config" array; findEntrance checks for
     * that.
     */
    public final EntranceConfig[] entranceConfigs;
    public final String defaultLaunchPage;
    public final boolean associationSwitch;
    public final boolean entranceSwitch;
    public final long logUploadInterval;
    public final long codesPromotionInterval;
    public final long whitelistUpdateInterval;
    public final long configUpdateInterval;
    public final long emojiCodesPromotionInterval;
    public final long adPlatformConfigUpdateInterval;
    public final boolean tailSwitch;
    public final boolean inputboxFocusSwitch;


    public AppConfig2(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        entranceConfigs = wrapper.getTypedArray("entrance_config", EntranceConfig.PARSER);
        defaultLaunchPage = wrapper.getStringOrNull("default_launch_page");
        // Switches default to true, so a config missing these keys leaves each feature on.
        associationSwitch = json.optBoolean("association_switch", true);
        entranceSwitch = json.optBoolean("entrance_switch", true);
        // The defaults work out to 2 * 60 * 60 * 1000 = 7,200,000, 5 * 60 * 1000 = 300,000 and 30
        // * 1000 = 30,000. Each product fits in an int before it is widened to long.
        logUploadInterval = json.optLong("log_upload_interval", 2 * 60 * 60 * 1000);
        codesPromotionInterval = json.optLong("codes_promotion_interval", 5 * 60 * 1000);
        whitelistUpdateInterval = json.optLong("whitelist_update_interval", 2 * 60 * 60 * 1000);
        configUpdateInterval = json.optLong("config_update_interval", 2 * 60 * 60 * 1000);
        emojiCodesPromotionInterval = json.optLong("emoji_codes_promotion_interval", 5 * 60 * 1000);
        adPlatformConfigUpdateInterval = json.optLong("ad_platform_config_update_interval", 30 * 1000);
        tailSwitch = json.optBoolean("tail_switch", true);
        inputboxFocusSwitch = json.optBoolean("inputbox_focus_switch", true);
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder writer = new JsonBuilder();
        // The keys mirror those read in the constructor. A key renamed on only one side means a
        // saved config loses that value on reload and falls back to the default.
        writer.putModelArray("entrance_config", entranceConfigs);
        writer.put("default_launch_page", defaultLaunchPage);
        writer.put("association_switch", associationSwitch);
        writer.put("entrance_switch", entranceSwitch);
        writer.put("log_upload_interval", logUploadInterval);
        writer.put("codes_promotion_interval", codesPromotionInterval);
        writer.put("whitelist_update_interval", whitelistUpdateInterval);
        writer.put("config_update_interval", configUpdateInterval);
        writer.put("emoji_codes_promotion_interval", emojiCodesPromotionInterval);
        writer.put("ad_platform_config_update_interval", adPlatformConfigUpdateInterval);
        writer.put("tail_switch", tailSwitch);
        writer.put("inputbox_focus_switch", inputboxFocusSwitch);
        return writer.json;
    }

    /**
     * Returns the first entry whose name equals the argument, or null when the switch is off, the
     * array is absent or nothing matches. TextUtils.equals treats two nulls as equal, so a null
     * name matches an entry with a null name.
     */
    public EntranceConfig findEntrance(String name){

        if(entranceSwitch && entranceConfigs!=null){
            for(EntranceConfig config:entranceConfigs){
                if(TextUtils.equals(config.name,name)){
                    return config;
                }
            }
        }

        return null;
    }
}
