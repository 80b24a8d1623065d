/*
 * Holds the signed-in user's identifiers and contact fields as strings set once in the
 * constructor, with getters only. There are no setters, so an updated profile needs a new
 * instance.
 */
package app.wallpaper.model;

/**
 * The signed-in user's profile.
 */
public class UserModel {

    private String userId, name, email, phone, authId, deviceId;

    public UserModel(String userId, String name, String email, String phone, String authId, String deviceId) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.authId = authId;
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAuthId() {
        return authId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
