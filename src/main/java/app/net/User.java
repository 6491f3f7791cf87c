/*
 * An immutable value handed to the SDK's login, with one getter per field and no checks, so any
 * field may be null as given. The extra JSON is kept by reference, not copied, so later changes
 * the caller makes to that object show through.
 */
package app.net;

import com.valnezo.sdk.constant.DTGender;

import org.json.JSONObject;

/**
 * The app's user as the SDK's login gives it: its key in the app, name, gender, contact details
 * and extra JSON, sent with the user's auth.
 */
public class User {
    public final String thirdKey;
    public final String name;
    public final DTGender gender;
    public final String address;
    public final String email;
    public final String phone;
    public final JSONObject extraJson;

    public User(String thirdKey, String name, DTGender gender, String address, String email, String phone, JSONObject extraJson) {
        this.thirdKey = thirdKey;
        this.name = name;
        this.gender = gender;
        this.address = address;
        this.email = email;
        this.phone = phone;
        this.extraJson = extraJson;
    }

    public String getThirdKey() {
        return thirdKey;
    }

    public String getName() {
        return name;
    }

    public DTGender getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }
}
